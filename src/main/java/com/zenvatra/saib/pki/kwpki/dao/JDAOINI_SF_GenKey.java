/*
 * Wraps a single session string with a getter and a setter.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOINI_SF_GenKey {
    String sessionInfo;
    
    public String getSessionInfo() {
	return sessionInfo;
    }
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }
}
