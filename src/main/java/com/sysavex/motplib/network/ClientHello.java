/*
 * Builds the form fields of the first key-exchange request. Only the OtpCaId value comes from the
 * caller; the rest are fixed and announce protocol 2_0, RSA-OAEP with 1024-bit keys, the token
 * name, Android, and the image format and size.
 */
package com.sysavex.motplib.network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClientHello {
	private String cpid;
	
	public ClientHello(String cpId)
	{
		cpid = cpId;
	}
	
	//protocolVersion!MessageCode!OtpCaId!EncAlgorithm!EncKeySize!TokenName!Platform!SupportImageFormat!SupportImageSize
	public List<NameValuePair> getData()
	{
		// The 2 is only an initial capacity; the list grows to hold all nine pairs, added in the
		// order given by the comment above.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
		nvps.add(new BasicNameValuePair("ProtocolVersion"	,"2_0"));
		nvps.add(new BasicNameValuePair("MessageCode"		,"ClientHello"));
		nvps.add(new BasicNameValuePair("OtpCaId"			,cpid));
		nvps.add(new BasicNameValuePair("EncAlgorithm"		,"RSA-OAEP"));
		nvps.add(new BasicNameValuePair("EncKeySize"		,"1024"));
		nvps.add(new BasicNameValuePair("TokenName"			,"ANDOTP2"));
		nvps.add(new BasicNameValuePair("Platform"			,"Android"));
		nvps.add(new BasicNameValuePair("SupportImageFormat","PNG"));
		nvps.add(new BasicNameValuePair("SupportImageSize"	,"3"));
		return nvps;
	}
}
