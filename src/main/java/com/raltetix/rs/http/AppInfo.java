/*
 * Per-app record that VersionChecker fills from the server list; checked marks an installed
 * version that meets versionCode.
 */
package com.raltetix.rs.http;

/**
 * 어플리케이션의 정보를 담은 VO이다.
 * */
public final class AppInfo 
{	
	int 		versionCode;
	String 		packageName;
	boolean 	enabled 			= true;
	boolean 	forced;
	String 		name 				= "";
	String 		message 			= "";
	String 		url 				= "";
	boolean 	checked 			= false;
	String 		description 		= "";
	boolean		skip				= false;
}
