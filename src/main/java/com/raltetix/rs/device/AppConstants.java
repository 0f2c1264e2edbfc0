/*
 * Holds retry counts and connection strings as static constants. Each string is computed once, at
 * class load, by a decode call on HttpClient2 or PayloadBuilder.
 */
package com.raltetix.rs.device;

import com.raltetix.rs.http.HttpClient2;
import com.raltetix.rs.http.PayloadBuilder;

public final class AppConstants 
{
	public static final int RETRY_COUNT 		= 3;
	/**
	 * Derived as twice RETRY_COUNT, so 3 * 2 = 6 with the current value.
	 */
	public static final int RETRY_LIMIT 		= RETRY_COUNT * 2;

	public static final String HOST_URL			= HttpClient2.decodeString("");

	public static final String HOST_PATH 		= PayloadBuilder.decodeString("");
	public static final String API_URL 			= HttpClient2.decodeString("");

	public static final String API_PATH 		= PayloadBuilder.decodeString("");

	public static final String CACHE_URL 		= HttpClient2.decodeString("");

	public static final String CACHE_PATH = PayloadBuilder.decodeString("");	
	
	/**
	 * Unlike the other strings, this one is not final, so other code may reassign it after load.
	 */
	public static String userAgent 			= HttpClient2.decodeString("");
}
