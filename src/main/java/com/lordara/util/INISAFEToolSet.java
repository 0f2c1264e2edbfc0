package com.lordara.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class INISAFEToolSet {
	public static final String 	PRODUCT_VERSION = "1.1.6";
	public static String 				PRODUCT_UPDATE_DATE = "2016/07/07";
	public static final String 	LORDARA_INFO = "Copyright(c) by EXAMPLESOFT"; 
	public static final String 	PRODUCT_NAME = "INISAFE ToolSet for Java";
	private static String 			currentTime;
	
	protected static void versionInfo() {
		// The pattern puts a space, not a colon, between minutes and seconds; the result goes into
		// the static currentTime, which each call overwrites.
		SimpleDateFormat dd = new SimpleDateFormat("yyyy/MM/dd HH:mm ss");
		currentTime = dd.format(new Date());
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("\n#################################################");
		sb.append("\n#######      EXAMPLESOFT Product Info     #######");
		sb.append("\n    Package Name : "+PRODUCT_NAME);
		sb.append("\n    Version Info : "+PRODUCT_VERSION+" release");
		sb.append("\n    Update Date  : "+PRODUCT_UPDATE_DATE);
		sb.append("\n    Current Time : "+currentTime);
		sb.append("\n####### "+LORDARA_INFO+" #######");
		sb.append("\n##################################################");
		sb.append("\n\n");
		System.out.println(sb.toString());
	}
}
