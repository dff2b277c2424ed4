/*
 * Serializable record for one device entry that carries status and temperature text beside the
 * common device fields. Callers fill it through the setters and read it back through the getters
 * or as the JSON-shaped text from toString, which is keyed by the TEID.
 */
package com.telsarel.smarthomewater.session;

import java.io.Serializable;

/**
 * Unlike Cpsc it has no user fields such as Email or UserName, and it adds DevStatus, DevTemp and
 * DevSetTemp.
 */
public class CpscPLArray implements Serializable{

	/**
	 * toString uses TEID twice, as the outer key and as the last inner value, so it should be set
	 * before rendering.
	 */
	private String TEID;
	private String IsActivated;
	private String Description;
	private String Type;
	private String DevStatus;
	private String DevTemp;
	private String DevSetTemp;
	private String AccessKey;
	private String SoftwareVer;
	private String ClientName;
	private String InternetIp;
	private String BindTime;
	private String IsShared;
	private String Custom;
	public String getAccessKey() {
		return AccessKey;
	}
	public String getBindTime() {
		return BindTime;
	}
	public String getClientName() {
		return ClientName;
	}
	public String getCustom() {
		return Custom;
	}
	public String getDescription() {
		return Description;
	}
	public String getDevSetTemp() {
		return DevSetTemp;
	}
	public String getDevStatus() {
		return DevStatus;
	}
	public String getDevTemp() {
		return DevTemp;
	}
	public String getInternetIp() {
		return InternetIp;
	}
	public String getIsActivated() {
		return IsActivated;
	}
	public String getIsShared() {
		return IsShared;
	}
	public String getSoftwareVer() {
		return SoftwareVer;
	}
	/**
	 * Named getTEID here, whereas Cpsc spells its getter getTeid.
	 */
	public String getTEID() {
		return TEID;
	}
	public String getType() {
		return Type;
	}
	/**
	 * The setters store the value as given, with no trimming or checks.
	 */
	public void setAccessKey(String accessKey) {
		AccessKey = accessKey;
	}
	public void setBindTime(String bindTime) {
		BindTime = bindTime;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public void setCustom(String custom) {
		Custom = custom;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public void setDevSetTemp(String devSetTemp) {
		DevSetTemp = devSetTemp;
	}
	public void setDevStatus(String devStatus) {
		DevStatus = devStatus;
	}
	public void setDevTemp(String devTemp) {
		DevTemp = devTemp;
	}
	public void setInternetIp(String internetIp) {
		InternetIp = internetIp;
	}
	public void setIsActivated(String isActivated) {
		IsActivated = isActivated;
	}
	public void setIsShared(String isShared) {
		IsShared = isShared;
	}
	public void setSoftwareVer(String softwareVer) {
		SoftwareVer = softwareVer;
	}
	/**
	 * The parameter tEID differs from the field TEID only in case, which is why the plain
	 * assignment reaches the field.
	 */
	public void setTEID(String tEID) {
		TEID = tEID;
	}
	public void setType(String type) {
		Type = type;
	}
	
	
	/**
	 * Writes the fields as comma-separated quoted key and quoted value pairs inside two levels of
	 * braces, the outer key being the TEID.
	 * DevStatus, DevTemp and DevSetTemp go out under the keys 2.1.1.8.1, 2.1.1.8.2 and 2.1.1.8.3,
	 * so keep each key next to its field if the order changes. TEID is written again as the last
	 * inner pair.
	 */
	@Override
	public String toString() {
		// With TEID d9, IsActivated 1 and every other field null, the result is
		// {"d9":{"IsActivated":"1","Description":"null", and so on through
		// "Custom":"null","TEID":"d9"}}. A null field becomes the quoted text null, not a JSON
		// null.
		StringBuilder  sb = new StringBuilder();
		    //加引号
		sb.append("{")
			.append("\"")
			.append(this.TEID)
			.append("\"")
			.append(':')
			
		    .append("{")
		    .append("\"")
		    .append("IsActivated")
		    .append("\"")
		    .append(':')
		    .append("\"")
			.append(this.IsActivated)
			.append("\"")
			.append(',')
			
			.append("\"")
			.append("Description")
			.append("\"")
			.append(':')
			.append("\"")
			.append(this.Description)
			.append("\"")
			.append(',')
			
			.append("\"")
			.append("Type")
			.append("\"")
			.append(':')
			.append("\"")			
			.append(this.Type)
			.append("\"")
			.append(',')
			
			.append("\"")
			.append("2.1.1.8.1")
			.append("\"")
			.append(':')
			.append("\"")			
			.append(this.DevStatus)
			.append("\"")
			.append(',')
			
			.append("\"")
			.append("2.1.1.8.2")
			.append("\"")
			.append(':')
			.append("\"")			
			.append(this.DevTemp)
			.append("\"")
			.append(',')
			
			.append("\"")
			.append("2.1.1.8.3")
			.append("\"")
			.append(':')
			.append("\"")			
			.append(this.DevSetTemp)
			.append("\"")
			.append(',')
			
			.append("\"")
			.append("AccessKey")
			.append("\"")
			.append(':')
			.append("\"")
			.append(this.AccessKey)
			.append("\"")
			.append(',')

			.append("\"")
			.append("SoftwareVer")
			.append("\"")
			.append(':')
			.append("\"")
			.append(this.SoftwareVer)
			.append("\"")
			.append(',')
			
			.append("\"")
			.append("ClientName")
			.append("\"")
			.append(':')
			.append("\"")
			.append(this.ClientName)
			.append("\"")
			.append(',')
			
			.append("\"")
			.append("InternetIp")
			.append("\"")
			.append(':')
			.append("\"")
			.append(this.InternetIp)
			.append("\"")
			.append(',')
			
			.append("\"")
			.append("BindTime")
			.append("\"")
			.append(':')
			.append("\"")
			.append(this.BindTime)
			.append("\"")
			.append(',')
			
			.append("\"")
			.append("IsShared")
			.append("\"")
			.append(':')
			.append("\"")
			.append(this.IsShared)
			.append("\"")
			.append(',')
			
			.append("\"")
			.append("Custom")
			.append("\"")
			.append(':')
			.append("\"")
			.append(this.Custom)
			.append("\"")
			.append(',')
		
			.append("\"")
			.append("TEID")
			.append("\"")
			.append(':')
			.append("\"")
			.append(this.TEID)
			.append("\"")
			.append('}')
			.append('}');
		

		// Values are appended without escaping, so the text parses as JSON only while no field
		// holds a quote or backslash. A null TEID gives the outer key "null".
		return sb.toString();
	}
	
	
	
	
}
