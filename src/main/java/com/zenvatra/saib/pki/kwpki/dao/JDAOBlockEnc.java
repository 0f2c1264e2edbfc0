/*
 * Bundles a session string, a method string, a path string, a byte payload and an int into one
 * mutable object with plain pass-through accessors and no checks. Fields are package-private, so
 * classes in this package can also read or write them directly.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOBlockEnc {
    String sessionInfo;
    String method;
    String Path;
    /**
     * The array is kept by reference, so later changes to the caller's array show through
     * getPostData.
     */
    byte[] PostData;
    /**
     * Holds 0 until setnDirect is called.
     */
    int nDirect;
    
    public String getMethod() {
	return method;
    }
    public String getPath() {
	return Path;
    }
    public byte[] getPostData() {
	return PostData;
    }
    public String getSessionInfo() {
	return sessionInfo;
    }
    public int getnDirect() {
	return nDirect;
    }
    public void setMethod(String method) {
	this.method = method;
    }
    public void setPath(String path) {
	Path = path;
    }
    public void setPostData(byte[] postData) {
	PostData = postData;
    }
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }
    public void setnDirect(int nDirect) {
	this.nDirect = nDirect;
    }
    
}
