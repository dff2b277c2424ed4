/*
 * Holds one serializable record of string fields, read and written only through plain getters and
 * setters, and renders it as a log line with toString. No field is checked or converted, so each
 * getter returns whatever was last set, or null if nothing was.
 */
package com.telsarel.smarthomewater.session;

import java.io.Serializable;

/**
 * Every field is a String, so numbers, flags and times are kept as the text they were set with.
 */
public class Cpsc implements Serializable{
	private String TEID;
	private String IsActivated;
	private String Email;
	private String CellPhone;
	private String NickName;
	private String CreateTime;
	private String Sms;
	private String AgingTime;
	private String CaptchaTokenA;
	private String UserName;
	private String Description;
	private String Type;
	private String AccessKey;
	private String SoftwareVer;
	private String ClientName;
	private String InternetIp;
	private String BindTime;
	private String IsShared;
	private String Custom;
	/**
	 * The getters and setters do no checks or trimming, so a value passed to a setter is what the
	 * next get returns.
	 */
	public String getAccessKey() {
		return AccessKey;
	}
	public String getAgingTime() {
		return AgingTime;
	}
	public String getBindTime() {
		return BindTime;
	}
	public String getCaptchaTokenA() {
		return CaptchaTokenA;
	}
	/**
	 * The getter is spelled getCellphone but the setter is setCellPhone, so callers and any
	 * name-based bean mapping must use each spelling as it stands.
	 */
	public String getCellphone() {
		return CellPhone;
	}
	public String getClientName() {
		return ClientName;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getCustom() {
		return Custom;
	}
	public String getDescription() {
		return Description;
	}
	public String getEmail() {
		return Email;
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
	public String getNickName() {
		return NickName;
	}
	public String getSms() {
		return Sms;
	}
	public String getSoftwareVer() {
		return SoftwareVer;
	}
	public String getTeid() {
		return TEID;
	}
	public String getType() {
		return Type;
	}
	public String getUserName() {
		return UserName;
	}
	public void setAccessKey(String AccessKey) {
		this.AccessKey = AccessKey;
	}
	public void setAgingTime(String AgingTime) {
		this.AgingTime = AgingTime;
	}
	public void setBindTime(String BindTime) {
		this.BindTime = BindTime;
	}
	public void setCaptchaTokenA(String CaptchaTokenA) {
		this.CaptchaTokenA = CaptchaTokenA;
	}
	public void setCellPhone(String CellPhone) {
		this.CellPhone = CellPhone;
	}
	public void setClientName(String ClientName) {
		this.ClientName = ClientName;
	}
	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
	public void setCustom(String Custom) {
		this.Custom = Custom;
	}
	public void setDescription(String Description) {
		this.Description = Description;
	}
	public void setEmail(String Email) {
		this.Email = Email;
	}
	public void setInternetIp(String InternetIp) {
		this.InternetIp = InternetIp;
	}
	public void setIsShared(String IsShared) {
		this.IsShared = IsShared;
	}
	/**
	 * The parameter is lower-case isActivated, so the bare assignment still reaches the field
	 * without this.
	 */
	public void setIsActivated(String isActivated) {
		IsActivated = isActivated;
	}
	public void setNickName(String NickName) {
		this.NickName = NickName;
	}
	public void setSms(String Sms) {
		this.Sms = Sms;
	}
	public void setSoftwareVer(String SoftwareVer) {
		this.SoftwareVer = SoftwareVer;
	}
	public void setTeid(String TEID) {
		this.TEID = TEID;
	}
	public void setType(String Type) {
		this.Type = Type;
	}
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}
	
	/**
	 * Builds a one-line label for logs, not a parseable form: values are unquoted and fields are
	 * split by a bare comma. From Description onward the labels have no space after the colon.
	 */
	@Override
	public String toString() {
		// StringBuilder writes a null field as the text null. With only TEID set to a1, the output
		// starts "PL" { TEID: a1,IsActivated: null,Email: null and ends Custom:null}.
		StringBuilder  sb = new StringBuilder();
		    //加引号
		sb.append("\"")
		.append("PL")
		.append("\" {")
		
		.append(" TEID: ")
		.append(this.TEID)
		.append(',')
		
		.append("IsActivated: ")
		.append(this.IsActivated)
		.append(',')

		.append("Email: ")
		.append(this.Email)
		.append(',')
		
		.append("CellPhone: ")
		.append(this.CellPhone)
		.append(',')
		
		.append("NickName: ")
		.append(this.NickName)
		.append(',')
		
		.append("CreateTime: ")
		.append(this.CreateTime)
		.append(',')
		
		.append("Sms: ")
		.append(this.Sms)
		.append(',')
		
		.append("AgingTime: ")
		.append(this.AgingTime)
		.append(',')		
		
		.append("CaptchaTokenA: ")
		.append(this.CaptchaTokenA)
		.append(',')	
		
		.append("UserName: ")
		.append(this.UserName)
		.append(',')
		
		.append("Description:")
		.append(this.Description)
		.append(',')
		
		.append("Type:")
		.append(this.Type)
		.append(',')
		
		.append("AccessKey:")
		.append(this.AccessKey)
		.append(',')
		
		.append("SoftwareVer:")
		.append(this.SoftwareVer)
		.append(',')
		
		.append("ClientName:")
		.append(this.ClientName)
		.append(',')
		
		.append("InternetIp:")
		.append(this.InternetIp)
		.append(',')
		
		.append("BindTime:")
		.append(this.BindTime)
		.append(',')
		
		.append("IsShared:")
		.append(this.IsShared)
		.append(',')
		.append("Custom:")
		.append(this.Custom)
		.append('}');

		// Nothing is cached; each call rebuilds the text from the current field values.
		return sb.toString();
	}
}
