/*
 * Posts form data over HTTP through one lazily created AsyncHttpClient that both senders share:
 * business inquiry fields go to businessUrl, and debug log fields go to pingLogUrl. Each request
 * uses a 30-second timeout, and results reach the caller only through the AsyncHttpResponseHandler
 * it passes in.
 */
package com.zenvatra.saib.api;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class PingReporter {

	/**
	 * pingLogUrl is built from this value once, when the class initializes, so reassigning pingUrl
	 * later leaves pingLogUrl unchanged.
	 */
	public static String pingUrl = "http://ping.service.example";
	// 디버그 로그 전송 주소
	public static String pingLogUrl = pingUrl + "/ping/debug/log";
	public static String businessUrl = "https://inquiry.service.example/business/";
	private Context context;
	private AsyncHttpClient client;
	
	public PingReporter(Context context) {
		this.context = context;
	}
	
	// 사업 문의 전송
	public void sendBusinessRequest(AsyncHttpResponseHandler aHandler, String bizName, String usrName, String usrPhone, String memo) {
		// When isUnrestrictedNetwork returns true, a long toast asks the user to check the network
		// connection and no request is sent.
		if (NetworkHelper.isUnrestrictedNetwork(this.context)) {
			String msg = "네트워크 연결상태를 확인해주세요.";
			Toast toast = Toast.makeText(this.context, msg, Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		String url = businessUrl;
		if (this.client == null) {//만약에 없으면
			this.client = new AsyncHttpClient();
		}
		
		RequestParams params = new RequestParams();
		try {
			params.put("BIZ_NAME", bizName);
			params.put("USR_NAME", usrName);
			params.put("USR_PHONE", usrPhone);
			params.put("MEMO", memo);
		}
		catch(Exception e) {
				}
		
		this.client.setTimeout(30000);
		this.client.post(url, params, aHandler);       
	}
	
	public void sendDebugLog(String fcode, String errMsg, String bigo, AsyncHttpResponseHandler aHandler) {
		String url = pingLogUrl;
		if (this.client == null) {
			this.client = new AsyncHttpClient();
		}
		
		this.client.setTimeout(30000);
		
		RequestParams params = new RequestParams();
		String pkg = this.context.getApplicationContext().getPackageName();
		// The device's ANDROID_ID is sent alongside the package name with every debug log.
		String android_id = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		params.put("pkg", pkg);
		params.put("android_id", android_id);
		params.put("fCode", fcode);
		params.put("errMsg", errMsg);
		params.put("bigo", bigo);
		
		this.client.post(url, params, aHandler);

	}
	
}
