/*
 * Pairs a session string with a second string taken as given. Neither value is checked, and both
 * read as null until their setters run.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOINI_SF_Handshake {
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
