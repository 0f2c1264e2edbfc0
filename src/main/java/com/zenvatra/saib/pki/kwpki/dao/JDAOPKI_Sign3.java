/*
 * Gathers five strings and one byte array for one request. Every setter stores its argument
 * unchanged and every getter returns it, with no checks for null, empty or format.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOPKI_Sign3 {
    String sessionInfo;
    /**
     * This is the only non-string field; its array is shared by reference with the caller, not
     * copied.
     */
    byte[] certPath;
    String inputData;
    /**
     * No check limits which values this or method may take; any string, including null, is
     * accepted.
     */
    String outputFormat;
    String method;
    String certPassword;
    
    public String getCertPassword() {
	return certPassword;
    }
    public byte[] getCertPath() {
	return certPath;
    }
    public String getInputData() {
	return inputData;
    }
    public String getMethod() {
	return method;
    }
    public String getOutputFormat() {
	return outputFormat;
    }
    public String getSessionInfo() {
	return sessionInfo;
    }
    public void setCertPassword(String certPassword) {
	this.certPassword = certPassword;
    }
    public void setCertPath(byte[] certPath) {
	this.certPath = certPath;
    }
    public void setInputData(String inputData) {
	this.inputData = inputData;
    }
    public void setMethod(String method) {
	this.method = method;
    }
    public void setOutputFormat(String outputFormat) {
	this.outputFormat = outputFormat;
    }
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }
    
	
}
