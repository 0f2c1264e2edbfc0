/*
 * Holds the file paths, subject and issuer names, validity dates, serial number and OID of one
 * certificate as public strings, next to the parsed X509Certificate, and renders the string fields
 * as one brace-wrapped text record.
 */
package com.zenvatra.saib.pub;

import java.security.cert.X509Certificate;

public class IBLCertInfo {

	public int index;
	
	public String certPath  = null;
	public String keyPath   = null;
	public String subjectDN     = "";
	public String subjectName   = "";
	public String issuerDN      = "";
	public String issuerName    = "";
	public String notBefore     = "";
	public String notAfter      = "";
	public String serialNumber  = "";
	public String oid           = "";
	public X509Certificate certificate = null;
	
	/**
	 * Each field is written as a tab, the quoted name, an equals sign and the quoted value, with a
	 * comma after every pair except oid. Values are appended as they are, so a null certPath or
	 * keyPath prints as null inside the quotes and index prints as its decimal digits. The
	 * certificate object is not included in the output.
	 */
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("{");
    	sb.append("\t\"").append("index").append("\"=\"").append(this.index).append("\",");
    	sb.append("\t\"").append("certPath").append("\"=\"").append(this.certPath).append("\",");
    	sb.append("\t\"").append("keyPath").append("\"=\"").append(this.keyPath).append("\",");
    	sb.append("\t\"").append("subjectDN").append("\"=\"").append(this.subjectDN).append("\",");
    	sb.append("\t\"").append("subjectName").append("\"=\"").append(this.subjectName).append("\",");
    	sb.append("\t\"").append("issuerDN").append("\"=\"").append(this.issuerDN).append("\",");
    	sb.append("\t\"").append("issuerName").append("\"=\"").append(this.issuerName).append("\",");
    	sb.append("\t\"").append("notBefore").append("\"=\"").append(this.notBefore).append("\",");
    	sb.append("\t\"").append("notAfter").append("\"=\"").append(this.notAfter).append("\",");
    	sb.append("\t\"").append("serialNumber").append("\"=\"").append(this.serialNumber).append("\",");
    	sb.append("\t\"").append("oid").append("\"=\"").append(this.oid).append("\"");
		sb.append("}");
		
		
		return sb.toString();
	}
}
