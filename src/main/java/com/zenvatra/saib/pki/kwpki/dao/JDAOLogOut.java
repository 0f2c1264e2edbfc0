/*
 * Wraps a single session string, null until set.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOLogOut {
    String sessionInfo;
    
    public String getSessionInfo() {
	return sessionInfo;
    }
    
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }

}
