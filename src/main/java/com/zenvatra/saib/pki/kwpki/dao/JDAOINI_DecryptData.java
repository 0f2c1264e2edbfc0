/*
 * Same shape as JDAOBlockDec: a session string and a second string, each null until set, with
 * direct getters and setters.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOINI_DecryptData {
    String sessionInfo;
    String before;
    
    public String getBefore() {
	return before;
    }
    public String getSessionInfo() {
	return sessionInfo;
    }
    public void setBefore(String before) {
	this.before = before;
    }
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }
}
