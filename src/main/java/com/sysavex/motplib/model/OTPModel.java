/*
 * Plain mutable holder for the identity, seed, date and display data of one registered OTP token,
 * kept mostly as strings. Fields start as null, or 0 for the counter, and each setter stores its
 * argument without any check.
 */
package com.sysavex.motplib.model;

public class OTPModel {

	private String serial;
	private String otpSeed;
	private String regDate;
	private String name;
	private String cpid;
	private byte[] icon;
	private String helpMsg;
	private int	   otpCount;
	private String otpDate;
	
	public String getCpid() {
		return cpid;
	}
	public String getHelpMsg() {
		return helpMsg;
	}
	public byte[] getIcon() {
		return icon;
	}
	public String getName() {
		return name;
	}
	public int getOtpCount() {
		return otpCount;
	}
	public String getOtpDate() {
		return otpDate;
	}
	public String getOtpSeed() {
		return otpSeed;
	}
	public String getRegDate() {
		return regDate;
	}
	public String getSerial() {
		return serial;
	}
	public void setCpid(String cpid) {
		this.cpid = cpid;
	}
	public void setHelpMsg(String helpMsg) {
		this.helpMsg = helpMsg;
	}
	/**
	 * The array is stored and handed back by reference, so later changes a caller makes to it show
	 * through getIcon.
	 */
	public void setIcon(byte[] icon) {
		this.icon = icon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOtpCount(int otpCount) {
		this.otpCount = otpCount;
	}
	public void setOtpDate(String otpDate) {
		this.otpDate = otpDate;
	}
	public void setOtpSeed(String otpSeed) {
		this.otpSeed = otpSeed;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
}
