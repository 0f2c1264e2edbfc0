/*
 * Gathers seven values for one request: four strings, two byte arrays and an int version. Every
 * accessor reads or writes its field directly, and nothing enforces that a field is set before it
 * is read.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOINI_PluginData {
    String timeData;
    String pass;
    /**
     * This array and plain are stored by reference rather than copied, so the caller must not
     * reuse or clear them while this object is still in use.
     */
    byte[] certPath;
    byte[] plain;
    String serverCert;
    String sessionInfo;
    /**
     * Defaults to 0 when setVersion is never called.
     */
    int version;
    
    public byte[] getCertPath() {
	return certPath;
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
    public String getTimeData() {
	return timeData;
    }
    public int getVersion() {
	return version;
    }
    public void setCertPath(byte[] certPath) {
	this.certPath = certPath;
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
    public void setTimeData(String timeData) {
	this.timeData = timeData;
    }
    public void setVersion(int version) {
	this.version = version;
    }
}
