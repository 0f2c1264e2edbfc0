/*
 * Posts one request as a URL-encoded form and turns the reply body into a key/value table. Each
 * call makes a new HTTP client with 6-second connect and read timeouts and up to three retries.
 * Its connection manager is shut down on both the error path and the success path, so nothing is
 * kept between calls.
 */
package com.sysavex.motplib.network;

import com.sysavex.motplib.constants.KeyExchangeConstants;
import com.sysavex.motplib.exception.KeyExchangeException;
import com.sysavex.motplib.util.Log;
import com.sysavex.motplib.util.ParamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DoNetwork {
	static final int HTTP_TIMEOUT = 6000;

	/**
	 * This has a return type, so it is an ordinary method that shares the class's name, not a
	 * constructor.
	 */
	public Hashtable<String, String> DoNetwork(final PacketData pd) throws IOException, KeyExchangeException
	{
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, HTTP_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, HTTP_TIMEOUT);
		
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		// The second argument also allows a retry after the request was already sent, so a POST
		// may reach the server more than once.
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, Boolean.TRUE));
		HttpPost m_HttpPost = new HttpPost(pd.getUrl());
		
        UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(pd.getNameValuePairs());
        m_HttpPost.setEntity(urlEntity);

        Log.e("test", "url = "+pd.getUrl());
        // Logs only the field names, never their values.
        for(int i=0;i<pd.getNameValuePairs().size();i++)
        {
            Log.e("test", "DoNetwork : DATASET["+i+"] = "+pd.getNameValuePairs().get(i).getName());
        }

        HttpResponse response = httpClient.execute(m_HttpPost);
        HttpEntity entityResponse = response.getEntity();
        StatusLine statusLine = response.getStatusLine();
        // Any status other than 200 ends the call. For example, a 404 yields the
        // NO_SUCCESS_HTTPSTATUSCODE message followed by "(404)".
        if(HttpStatus.SC_OK != statusLine.getStatusCode())
        {
        	httpClient.getConnectionManager().shutdown();
        	throw new KeyExchangeException(KeyExchangeConstants.KeyExchangeCode.NO_SUCCESS_HTTPSTATUSCODE.getCode(),KeyExchangeConstants.KeyExchangeCode.NO_SUCCESS_HTTPSTATUSCODE.getMessage()+"("+statusLine.getStatusCode()+")");
        }

        BufferedReader bufKeyexRead = new BufferedReader(new InputStreamReader(entityResponse.getContent())); 
        String line = "";
        String s = "";
        try
        {
            while((line = bufKeyexRead.readLine()) != null)
            {
                // readLine drops line breaks, so a body with a=1 and b=2 on two lines becomes
                // "a=1b=2" before it is parsed.
                s = s + line;
            }
        }
        finally
        {
            bufKeyexRead.close();
            httpClient.getConnectionManager().shutdown();
        }
        Log.e("test", "s length = "+s.length());
        
		//param to hashtable
		ParamUtil paramUtil = new ParamUtil();
		Hashtable<String,String> ht = new Hashtable<String,String>();
		ht = paramUtil.getKeyValue(s);
		return ht;
	}
}
