/*
 * Parses the server's first key-exchange reply and keeps the session ID, the RSA exchange key
 * parts and the server nonce as the raw strings received. decode checks for status 0, protocol 2_0
 * and message code ServerHello in that order, returning the code of the first check that fails. A
 * result of 200 means N, E and ServerNonce were all found.
 */
package com.sysavex.motplib.network;

import com.sysavex.motplib.constants.KeyExchangeConstants;
import com.sysavex.motplib.util.DecoderException;
import com.sysavex.motplib.util.ParamUtil;

import java.util.Hashtable;

public class ServerHello {
	private String exchangeKeyN;
	private String exchangeKeyE;
	private String sessionId;
	private String serverNonce;
	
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
		if(str.equals("ServerHello") == false)
			return KeyExchangeConstants.KeyExchangeCode.WRONG_MESSAGE_CODE.getCode();

		// SessionID is stored without a presence check, so a reply that lacks it still passes
		// decode, with a null session ID.
		sessionId = ht.get("SessionID"); //세션아이디

		exchangeKeyN = ht.get("ExchangeKey.N");
		exchangeKeyE = ht.get("ExchangeKey.E");
		serverNonce  = ht.get("ServerNonce");

		if(exchangeKeyN == null || exchangeKeyE == null || serverNonce == null )
			return KeyExchangeConstants.KeyExchangeCode.NOT_EXIST_CONTENTS.getCode();
		
		return 200;
	}

	public String getExchangeKeyE() {
		return exchangeKeyE;
	}

	public String getExchangeKeyN() {
		return exchangeKeyN;
	}

	public String getServerNonce() {
		return serverNonce;
	}

	public String getSessionId() {
		return sessionId;
	}
	
}
