package com.lordara.pkix.cmp.client;

/** A CMP exchange the CA refused or that failed: the CA's text, its failure code, and where it happened. */
public class CMPException extends Exception {
	private final String errorCode;
	private final String classCode;
	private final String methodCode;

	public CMPException(String guideMessage, String errorCode, String classCode, String methodCode) {
		super(guideMessage);
		this.errorCode = errorCode;
		this.classCode = classCode;
		this.methodCode = methodCode;
	}

	public String getGuideMessage() { return getMessage(); }
	public String getErrorCode() { return errorCode; }
	public String getClassCode() { return classCode; }
	public String getMethodCode() { return methodCode; }
}
