/*
 * Mutable settings holder with four int fields and two string fields, all read and written through
 * plain accessors. The ints default to 0 and the strings to null until set.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAONTS_Init {
    int KeyStrokeType;
    int ReadCertType;
    int GNCertType;
    int Alg;
    String ValidCertInfo;
    String BaseURL;
    
    public int getAlg() {
	return Alg;
    }
    public String getBaseURL() {
	return BaseURL;
    }
    public int getGNCertType() {
	return GNCertType;
    }
    public int getKeyStrokeType() {
	return KeyStrokeType;
    }
    public int getReadCertType() {
	return ReadCertType;
    }
    public String getValidCertInfo() {
	return ValidCertInfo;
    }
    /**
     * The field starts with a capital letter and the parameter does not, so the bare assignment
     * targets the field; the other setters here work the same way, and renaming either side to
     * match would shadow the field.
     */
    public void setAlg(int alg) {
	Alg = alg;
    }
    public void setBaseURL(String baseURL) {
	BaseURL = baseURL;
    }
    public void setGNCertType(int gNCertType) {
	GNCertType = gNCertType;
    }
    public void setKeyStrokeType(int keyStrokeType) {
	KeyStrokeType = keyStrokeType;
    }
    public void setReadCertType(int readCertType) {
	ReadCertType = readCertType;
    }
    public void setValidCertInfo(String validCertInfo) {
	ValidCertInfo = validCertInfo;
    }
}
