/*
 * Carries a session string and one other string between callers; both start null and each setter
 * stores exactly what it is given.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOBlockDec {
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
