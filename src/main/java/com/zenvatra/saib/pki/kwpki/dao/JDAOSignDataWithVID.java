/*
 * Bundles six values for one call: three strings, two byte arrays and an int option. Every getter
 * returns its field unchanged and every setter assigns its argument directly, with no validation
 * or copying. Fields are package-private, so other classes in this package can reach them without
 * the accessors.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOSignDataWithVID {
    String sessionInfo;
    String serverCert;
	String pass;
	/**
	 * This array and certPath are shared with the caller rather than copied, so changing them
	 * after set also changes what the getters return.
	 */
	byte[] plain;
	/**
	 * Defaults to 0 until setOption is called, which cannot be told apart from an explicit 0.
	 */
	int option;
	byte[] certPath;
	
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
	
    public String getServerCert() {
		return serverCert;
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
	
	
    public void setServerCert(String serverCert) {
		this.serverCert = serverCert;
	}
	
	
    public void setSessionInfo(String sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

}
