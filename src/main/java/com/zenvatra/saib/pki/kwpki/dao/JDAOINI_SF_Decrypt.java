/*
 * Holds three strings, a session value, a time value and an encoded payload. Each starts null and
 * is stored exactly as passed.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOINI_SF_Decrypt {
    String sessionInfo;
    String time;
    String encData;
    
    public String getEncData() {
	return encData;
    }
    public String getSessionInfo() {
	return sessionInfo;
    }
    public String getTime() {
	return time;
    }
    public void setEncData(String encData) {
	this.encData = encData;
    }
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }
    public void setTime(String time) {
	this.time = time;
    }
}
