package com.sysavex.motplib.model;

import com.sysavex.bouncycastle.util.encoders.Base64;
import com.sysavex.motplib.util.URLCodec;

public class EtcInfoModel {
	private String serial;
	private String option1;
	private String option2;
	private String option3;

	/** The same text EtcInfo.saveEtcFile returns: each field Base64- then URL-encoded, joined by '&'. */
	public String getEtcInfo() {
		return encode(serial) + "&" + encode(option1) + "&" + encode(option2) + "&" + encode(option3);
	}

	private static String encode(String value) {
		return new String(URLCodec.encode(Base64.encode(value.getBytes())));
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getOption1() {
		return option1;
	}

	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public String getOption2() {
		return option2;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public String getOption3() {
		return option3;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}
}
