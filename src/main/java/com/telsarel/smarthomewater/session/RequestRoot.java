/*
 * Serializable holder for six string fields, set and read only through plain accessors.
 */
package com.telsarel.smarthomewater.session;

import java.io.Serializable;

public class RequestRoot implements Serializable{
	private String SID;
	private String RC;
	private String SN;
	private String SEID;
	private String CID;
	private String PL;

	/**
	 * PL is left out of the text, so a log line shows SID, RC, SN, SEID and CID but never PL. With
	 * SID x and the rest null it gives RequestRoot [SID=x, RC=null, SN=null, SEID=null, CID=null].
	 */
	@Override
	public String toString() {
		return "RequestRoot [SID=" + SID + ", RC=" + RC + ", SN=" + SN 
				+ ", SEID=" + SEID + ", CID=" + CID + "]";
	}
	public String getCID() {
		return CID;
	}
	public String getPL() {
		return PL;
	}
	public String getRC() {
		return RC;
	}
	public String getSEID() {
		return SEID;
	}
	public String getSID() {
		return SID;
	}
	
	public String getSN() {
		return SN;
	}

	public void setCID(String cID) {
		CID = cID;
	}
	public void setPL(String pL) {
		PL = pL;
	}
	public void setRC(String rC) {
		RC = rC;
	}
	public void setSEID(String sEID) {
		SEID = sEID;
	}
	public void setSID(String sID) {
		SID = sID;
	}
	public void setSN(String sN) {
		SN = sN;
	}
	
	
	
}
