/*
 * Holds an id string and a session string, each null until set and each stored without checks.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOSetIDNum {
    String id;
    String sessionInfo;
    
    public String getId() {
	return id;
    }
    
    public String getSessionInfo() {
	return sessionInfo;
    }
    
    public void setId(String id) {
	this.id = id;
    }
    
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }

}
