/*
 * Wraps one int, 0 until setHashType is called.
 */
package com.zenvatra.saib.pki.kwpki.dao;

public class JDAONTS_SetHash {
    int hashType;

    public int getHashType() {
	return hashType;
    }

    public void setHashType(int hashType) {
	this.hashType = hashType;
    }

}
