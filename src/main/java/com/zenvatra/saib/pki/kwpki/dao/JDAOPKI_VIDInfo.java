/*
 * Pairs a session string with a second string; both pass through unchanged and read null until
 * set.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOPKI_VIDInfo {
    String sessionInfo;
    String serverCert;
    
    public String getServerCert() {
	return serverCert;
    }
    
    public String getSessionInfo() {
	return sessionInfo;
    }
    public void setServerCert(String serverCert) {
	this.serverCert = serverCert;
    }
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }
}
