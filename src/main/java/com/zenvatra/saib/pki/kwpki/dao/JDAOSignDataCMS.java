/*
 * Holds a session string, two byte arrays, another string and an int option for one call.
 * Accessors read and write fields directly.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOSignDataCMS {
    String sessionInfo;
    /**
     * Both arrays here are kept by reference, so the caller's later edits are visible through the
     * getters.
     */
    byte[] plain;
    byte[] certPath;
    String pass;
    /**
     * Reads 0 when setOption is never called.
     */
    int option;
    
    public byte[] getCertPath() {
	return certPath;
    }
    public int getOption() {
	return option;
    }
    public String getPass() {
	return pass;
    }
    public byte[] getPlain() {
	return plain;
    }
    public String getSessionInfo() {
	return sessionInfo;
    }
    public void setCertPath(byte[] certPath) {
	this.certPath = certPath;
    }
    public void setOption(int option) {
	this.option = option;
    }
    public void setPass(String pass) {
	this.pass = pass;
    }
    public void setPlain(byte[] plain) {
	this.plain = plain;
    }
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }
}
