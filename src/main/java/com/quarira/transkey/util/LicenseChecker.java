package com.quarira.transkey.util;

import android.content.Context;

import com.raonsecure.license.RSLicenseChecker;
import com.quarira.transkey.PopupWindows;
import com.quarira.transkey.pattern.zhanghai.AlgorithmStrings;

/**
 * Verifies the license key with RSLicenseChecker and reads the licensed feature flags.
 */
public class LicenseChecker {
	private final String tag = this.getClass().getSimpleName();
	private String licenseKey;
  	private static final String EMPTY = "";
	private static final int ERROR_CODE = -1000;
	private Context context;
	private int result;
	private int flags;
	public final static String[] suspiciousTraces = {
			AlgorithmStrings.m(""),
			PopupWindows.m(""),
			AlgorithmStrings.m(""),
			PopupWindows.m("")
		};

	/**
	 * Constructor that checks the license key given.
	 * 
	 * @param context The context to check the license for.
	 * @param licenseKey The license key to check.
	 */
	public LicenseChecker(Context context, String licenseKey) {	
		// Store off key and context
		this.licenseKey = licenseKey;
		this.context = context;
		this.result = 0;
		this.flags = 0;
		
		// Verify that licensekey is valid
		checkLicense();
	}

	/**
	 * Run check to check validity of license key
	 */
	private void checkLicense()
	{
		DebugLog.debug(tag, PopupWindows.m("")+licenseKey);
		DebugLog.debug(tag, AlgorithmStrings.m("")+isTampered());
		if (isTampered()) {
			//Exit Function without setting the flag.
			result = ERROR_CODE;
			return;
		}		

		// Initialize license checker for processing
		RSLicenseChecker licenseChecker = RSLicenseChecker.getInstance(context);
		result = licenseChecker.checkLicenseFile(licenseKey + PopupWindows.m(""));
		DebugLog.debug(tag, AlgorithmStrings.m("")+result);			// Log recieved result for debugging purposes
																			// All errors are negative
		
		// First check the license file for the given key, then fall back to the second license file
		if(result < 0  ||  (result = licenseChecker.checkLicenseFile(PopupWindows.m(""))) < 0)
		{
			return;
		}
		
		// Double check the license
		boolean isValid = licenseChecker.doubleCheckLicense();
		DebugLog.debug(tag, AlgorithmStrings.m("")+isValid);
		if (isValid) {		
			
			// Get the schema options returned by the key
			String schemaOptions = licenseChecker.getSchema_Options();
			DebugLog.debug(tag, PopupWindows.m("")+schemaOptions);	// Log for debugging purposes;
		
			if (schemaOptions != null) {
				
				// Split the schema options into flags
				String[] optionFlags = schemaOptions.split(AlgorithmStrings.m(""));
				for (String next:optionFlags) {
					for (PatternFlag nextFlag:PatternFlag.values()) {
						if (next.equals(nextFlag.getLabel())) {
							flags += nextFlag.code;
						}
					}
				}
			}
			
			DebugLog.debug(tag, PopupWindows.m("")+flags);				// Log recieved flags for debugging purposes
				
		} else {
			result = -1;		
		}
	}	
	
	/**
	 * Check the license without checking a feature flag
	 * 
	 * @return the result, negative on failure
	 */
	public int verify()
	{
		return checkFeature(null);
	}

	/**
	 * Returns last result
	 * 
	 * @return the result
	 */
	public int getResult()
	{
		return result;
	}

	/**
	 * Check validity of a particular flag in license key
	 * 
	 * @param patternFlag the flag to check
	 * 
	 * @return the result, ERROR_CODE if the flag is not licensed
	 */
	public int checkFeature(PatternFlag patternFlag)
	{
		// No flag to check or an earlier error, so just return result
		if (patternFlag == null || result < 0) {
			return result;
		}

		// Check if attribute is enabled
		if (patternFlag.getCode() != (patternFlag.getCode() & flags)) {
			result = ERROR_CODE;
		}

		DebugLog.debug(tag, AlgorithmStrings.m("")+result);
		return result;
	}
	
	/**
	 * Check the call stack for signs of tampering
	 * 
	 * @return true if tampered, false otherwise
	 */
	public boolean isTampered()
	{
		Exception e = new Exception();
		for (int i = 0; i < e.getStackTrace().length; i++) {
			for (int j = 0; j < suspiciousTraces.length; j++) {
				if (e.getStackTrace()[i].toString().contains(suspiciousTraces[j])) {
					return true;
				}				
			}		
		}
		
		return false;
	}
}
