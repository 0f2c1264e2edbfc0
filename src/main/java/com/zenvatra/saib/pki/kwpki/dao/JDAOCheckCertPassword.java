/*
 * Pairs a byte-array path with a string; both are null until set and are passed through untouched.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOCheckCertPassword {
    byte[] certPath;
    String pass;
    
    public byte[] getCertPath() {
	return certPath;
    }
    public String getPass() {
	return pass;
    }
    public void setCertPath(byte[] certPath) {
	this.certPath = certPath;
    }
    public void setPass(String pass) {
	this.pass = pass;
    }
}
