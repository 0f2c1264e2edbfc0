package com.sysavex.motplib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {
	/** The OTP time step: local time to the minute. */
	public static String getCurTime() {
		return new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
	}
}
