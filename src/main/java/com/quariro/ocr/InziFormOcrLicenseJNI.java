/*
 * Declares eight static native methods, all implemented in the library loaded by the static block,
 * so none of them needs an instance.
 */
package com.quariro.ocr;

public class InziFormOcrLicenseJNI {
	public static native int checkLicense( Object context );
	public static native String getReleaseDate();
	public static native String getExpireDate();
	public static native int[] getRecognitionType();
	public static native String getEncSerialNumber( String szSerial);
	public static native String getDecSerialNumber();
	public static native int isPkgNameValid(String szFilename, Object context );
	public static native int decryptable();
	
	static {

		System.loadLibrary("ml_formOcr_initializer");
	}
}
