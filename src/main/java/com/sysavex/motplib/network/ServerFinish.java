/*
 * Parses the server's final key-exchange reply and keeps its OTP serial and expiry date. decode
 * checks status, protocol version and message code in that order and returns the code of the first
 * check that fails. It returns 200 only when OtpSN is present.
 */
package com.sysavex.motplib.network;

import com.sysavex.motplib.constants.KeyExchangeConstants;
import com.sysavex.motplib.util.DecoderException;
import com.sysavex.motplib.util.ParamUtil;

import java.util.Hashtable;

public class ServerFinish {
	private String otpSN;
	private String expireDate;
	
	public int decode(String s) throws DecoderException
	{
		//decode
		Hashtable<String , String> ht = new Hashtable<String, String>();
		ParamUtil pu = new ParamUtil();
		ht = pu.getKeyValue(s);

		//status code 
		String str = ht.get("StatusCode");
		if(str.equals("0") == false)
			return KeyExchangeConstants.KeyExchangeCode.NO_SUCCESS_STATUS.getCode();
		
		//protocol version check
		str = ht.get("ProtocolVersion");
		if(str.equals("2_0") == false)
			return KeyExchangeConstants.KeyExchangeCode.WRONG_PROTOCOL_VERSION.getCode();
		
		//message code check
		str = ht.get("MessageCode");
		if(str.equals("ServerFinish") == false)
			return KeyExchangeConstants.KeyExchangeCode.WRONG_MESSAGE_CODE.getCode();
		
		otpSN = ht.get("OtpSN");
		// ExpireDate is not required and may stay null. Both fields are stored before the OtpSN
		// check, so they hold values even when decode reports missing contents.
		expireDate = ht.get("ExpireDate");
		
		if(otpSN == null)
			return KeyExchangeConstants.KeyExchangeCode.NOT_EXIST_CONTENTS.getCode();
		
		return 200;
	}
	public String getExpireDate() {
		return expireDate;
	}
	public String getOtpSN() {
		return otpSN;
	}
}
