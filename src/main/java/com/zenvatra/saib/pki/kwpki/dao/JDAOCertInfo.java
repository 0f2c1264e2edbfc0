/*
 * Mutable holder for an int id, a session string and two byte arrays. Setters store arguments as
 * given and getters return them unchanged, with no copying or validation.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOCertInfo {
    /**
     * Stays 0 when never set, so an unset id reads the same as an explicit 0.
     */
    int field_id;
    String sessionInfo;
    /**
     * Both arrays are shared with whoever set them; edits made elsewhere appear here.
     */
    byte[] cert;
    byte[] certPath;
    
    public byte[] getCert() {
	return cert;
    }
    public byte[] getCertPath() {
	return certPath;
    }
    public int getField_id() {
	return field_id;
    }
    public String getSessionInfo() {
	return sessionInfo;
    }
    public void setCert(byte[] cert) {
	this.cert = cert;
    }
    public void setCertPath(byte[] certPath) {
	this.certPath = certPath;
    }
    public void setField_id(int field_id) {
	this.field_id = field_id;
    }
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }
    

}
