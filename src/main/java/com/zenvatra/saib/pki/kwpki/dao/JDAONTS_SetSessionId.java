/*
 * Wraps one string, stored in a capitalised field that the lowercase setter parameter does not
 * shadow.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAONTS_SetSessionId {
    String SessionID;
    
    public String getSessionID() {
	return SessionID;
    }
    
    public void setSessionID(String sessionID) {
	SessionID = sessionID;
    }

}
