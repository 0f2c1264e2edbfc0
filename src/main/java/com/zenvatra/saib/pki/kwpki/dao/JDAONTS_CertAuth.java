/*
 * Holds two byte arrays and a string. Neither array is copied on set or get, so callers share the
 * same array instance.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAONTS_CertAuth {
    byte[] certPath;
    byte[] data;
    String pass;

    public byte[] getCertPath() {
	return certPath;
    }

    public byte[] getData() {
	return data;
    }

    public String getPass() {
	return pass;
    }

    public void setCertPath(byte[] certPath) {
	this.certPath = certPath;
    }

    public void setData(byte[] data) {
	this.data = data;
    }

    public void setPass(String pass) {
	this.pass = pass;
    }
}
