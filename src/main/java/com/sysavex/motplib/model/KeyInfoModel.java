/*
 * Plain mutable holder for one key's OTP seed string, its last generation time kept as text, and
 * an OTP counter that starts at 0.
 */
package com.sysavex.motplib.model;

public class KeyInfoModel {
	private String otpSeed;
	private String lastGenTime;
	private int	   otpCount;
	
	public String getLastGenTime() {
		return lastGenTime;
	}
	public int getOtpCount() {
		return otpCount;
	}
	public String getOtpSeed() {
		return otpSeed;
	}
	public void setLastGenTime(String lastGenTime) {
		this.lastGenTime = lastGenTime;
	}
	public void setOtpCount(int otpCount) {
		this.otpCount = otpCount;
	}
	public void setOtpSeed(String otpSeed) {
		this.otpSeed = otpSeed;
	}
}
