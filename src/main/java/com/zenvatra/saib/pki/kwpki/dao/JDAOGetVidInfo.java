/*
 * Holds an int option and a session string for one call. The option reads as 0 until setOption
 * runs, and the string reads as null until it is set.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAOGetVidInfo {
    int option;
    String sessionInfo;
    
    public int getOption() {
	return option;
    }
    public String getSessionInfo() {
	return sessionInfo;
    }
    public void setOption(int option) {
	this.option = option;
    }
    public void setSessionInfo(String sessionInfo) {
	this.sessionInfo = sessionInfo;
    }
}
