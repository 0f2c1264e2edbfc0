/*
 * Collects three strings and a byte array for one call. Accessors pass values straight through, so
 * a null or empty argument is kept as is.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOINI_SF_Sign {
    String sessionInfo;
    String pass;
    String secureSequence;
    /**
     * The array is held by reference, and getCertPath hands back that same array, so any change to
     * it through one side is seen through the other.
     */
    byte [] certPath;
    
    public byte[] getCertPath() {
	return certPath;
    }
    public String getPass() {
	return pass;
    }
    public String getSecureSequence() {
	return secureSequence;
    }
    public String getSessionInfo() {
	return sessionInfo;
    }
    public void setCertPath(byte[] certPath) {
	this.certPath = certPath;
    }
    public void setPass(String pass) {
	this.pass = pass;
    }
    public void setSecureSequence(String secureSequence) {
	this.secureSequence = secureSequence;
    }
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }
    
}
