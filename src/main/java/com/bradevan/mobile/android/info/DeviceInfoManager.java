/*
 * Gathers device and app details into an encoded protocol string, sends it to a collector host,
 * and builds device authentication strings from hardware and platform identifiers. A caller sets
 * the collector with setCollectInfo (and the second server with setWasInfo), then calls
 * collectProtocol, which fills the protocolString and uKey fields that sendAndCollect and
 * sendRequest later read. For hosts in a fixed address set, sending runs on a single-thread
 * executor as raw bytes with a bounded wait; other hosts get a plain request. buildAuthString is
 * static and uses no instance state; it picks identifier sources by auth type and, from API 18 on,
 * caches some results in a key store.
 */
package com.bradevan.mobile.android.info;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bradevan.mobile.android.analyzer.AnalyzerClone;
import com.bradevan.mobile.android.network.CollectorClient;
import com.bradevan.mobile.android.util.ByteEncoder;
import com.bradevan.mobile.android.util.ContextUtil;
import com.bradevan.mobile.android.util.SessionKey;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class DeviceInfoManager
{
	/**
	 * Collector timeout. Where a send waits on its future, it is treated as milliseconds and
	 * extended by 1000.
	 */
	private int timeout;
	String host;
	int port;
	private String version;
	/**
	 * Encoded payload from the last collectProtocol call; both senders prefix it with "I3GAnd=".
	 * It is set to empty rather than null after collectProtocol.
	 */
	private String protocolString;
	private String resultString;
	/**
	 * Taken from the device info after each protocol build, so it matches the current
	 * protocolString.
	 */
	private String uKey;
	/**
	 * Starts at 0, and every log or debug string in this class runs only at level 3 or above, so
	 * by default nothing is logged from here except in buildProtocolString.
	 */
	private byte debugLevel = 0;
	private String smartHost;
	private int smartPort;
	/**
	 * sendRequest and updateProtocol call length() on this, so setWasInfo must have stored a
	 * non-null URL first. An empty URL means no second-server string is built.
	 */
	private String smartUrl;
	public String authMode;
	/**
	 * When non-null, its JSON text is encoded and appended as eParams to the string sendRequest
	 * passes to sendResult.
	 */
	public JSONObject extraParams;
	
	/**
	 * Stores the fixed agent version string in the field and returns it.
	 */
	public final String getVersion()
	{
		this.version = "I3GAnd:1.0.0.0";

		if (debugLevel >= 3) new StringBuilder("I3GVersionInfo: ").append(this.version).toString();
		return this.version;
	}
	
	/**
	 * Stores the collector address and timeout that both send methods read; call it before
	 * sending.
	 */
	public final void setCollectInfo(String coll_host, int coll_port, int coll_timeout)
	{
		this.host = coll_host;
		this.port = coll_port;
		this.timeout = coll_timeout;
		if (debugLevel >= 3) new StringBuilder("CollInfo: ").append(coll_host).append(", ").append(coll_port).append(", ").append(coll_timeout).toString();
	}
	
	/**
	 * Stores the second server's host, port and URL path, which sendRequest uses to build its
	 * result string.
	 */
	public final void setWasInfo(String was_host, int was_port, String was_url)
	{
		this.smartHost = was_host;
		this.smartPort = was_port;
		this.smartUrl = was_url;
		if (debugLevel >= 3) new StringBuilder("WasInfo: ").append(was_host).append(", ").append(was_port).append(", ").append(was_url).toString();
	}
	
	/**
	 * Builds device info for the app with the work code resolved through ContextUtil, encodes it
	 * into protocolString and records uKey. It returns that string, with null turned into empty so
	 * later code can concatenate it safely.
	 */
	public final String collectProtocol(Context pContext, int pI3gkind, String pWorkCode, String pItem_01, String pItem_02, String pItem_03, String pItem_04)
	{
		String ret = "";
		
		DeviceInfo2 devInfo = new DeviceInfo2(pContext);
		devInfo.initAppInfo(pContext, pI3gkind, ContextUtil.resolveWorkCode(pContext, pWorkCode), pItem_01, pItem_02, pItem_03, pItem_04);
		protocolString = buildProtocolString(devInfo);
		uKey = devInfo.deviceInfo.getUKey();
		
		if (protocolString == null) protocolString = "";
		ret = protocolString;
		return ret;
	}
	
	/**
	 * Sends the current protocolString to the collector when pInternal is true and writes the
	 * outcome into the caller's map. result is 1 when the connection is neither MOBILE nor WIFI, 0
	 * once a send returns (or, for the fixed hosts, once its wait ends), and 2 when any other
	 * exception escapes. natIP (the reply, or empty) and sProtocolString are always added, and the
	 * same map is returned; with pInternal false only those two keys are set.
	 */
	public final Map<String, String> sendAndCollect(final Context pContext, Map<String, String> map, boolean pInternal)
	{
		CollectorClient cs = new CollectorClient();
		String nIP = "";
		if (pInternal)
		{
			String connectionType = ContextUtil.getConnectionType(pContext);
				
			// Full request used by the fixed-host branch; the other branch sends only the bare
			// parameters through CollectorClient.sendRequest.
			final String url = CollectorClient.buildRequest(0, "/androidagent.jsc", host, port, "I3GAnd=" + protocolString);
		
			try
			{
				if (!"MOBILE".equalsIgnoreCase(connectionType) && !"WIFI".equalsIgnoreCase(connectionType))
				{
					if (debugLevel >= 3) Log.w("DeviceInfoMgr", "can not found connection. ");
					map.put("result", "1");
				}
				else
				{
					url.getBytes();
					url.getBytes();
					
					// Copied into finals so the anonymous Callables can capture them. The raw-byte
					// task still reads host and port from the instance when it runs.
					final String finalHost = host;
					final int finalPort = port;
					final int finalTimeout = timeout;
					final String params = "I3GAnd=" + protocolString;
					
					// Membership in this fixed address set selects the raw-byte send with a
					// bounded wait. Any other host uses sendRequest with an unbounded wait.
					Set<String> hostNames = new HashSet<String>();
					hostNames.add("203.0.113.15");
					hostNames.add("203.0.113.121");
					hostNames.add("203.0.113.101");
					
					if (hostNames.contains(host))
					{
						ExecutorService executor = Executors.newSingleThreadExecutor();
						Future<String> future = executor.submit(new Callable<String>() {
							@Override
							public String call() {
								return CollectorClient.sendBytes(url.getBytes(), url.getBytes().length, DeviceInfoManager.this.host, DeviceInfoManager.this.port, finalTimeout);
							}
						});

						try
						{
							// Waits one second past the socket timeout, e.g. 5000 gives 6000 ms. A
							// timeout or failure is swallowed, nIP stays empty and result is still
							// set to 0.
							long timeout = finalTimeout + 1000;
							nIP = future.get(timeout, TimeUnit.MILLISECONDS);
						}
						catch (Exception e)
						{
							e.fillInStackTrace();
						}
						// shutdown lets the worker thread end once the task finishes; it does not
						// cancel a task still running after the timed wait.
						executor.shutdown();
					}
					else
					{
						ExecutorService executor = Executors.newSingleThreadExecutor();
						Future<String> future = executor.submit(new Callable<String>() {
							@Override
							public String call() {
								return CollectorClient.sendRequest(finalHost, finalPort, finalTimeout, params);
							}
						});
						// Shutting down before get is allowed: the submitted task still runs and
						// get blocks with no limit. A failure inside the task surfaces as
						// ExecutionException and leads to result 2.
						executor.shutdown();
						nIP = future.get();
					}
					
					map.put("result", "0");
				}
			}
			catch (Exception e)
			{
				if (debugLevel >= 3) Log.e("DeviceInfoMgr", "send error.", e.fillInStackTrace());
				
				map.put("result", "2");
			}	
		}
		
		map.put("natIP", nIP);
		map.put("sProtocolString", protocolString);

		return map;
	}
	
	/**
	 * Sends protocolString to the collector, then passes the collector's reply and the
	 * second-server parameter string to CollectorClient.sendResult and returns its code. The
	 * result stays -1 when the connection is neither MOBILE nor WIFI, or when an exception occurs
	 * before sendResult returns.
	 */
	public final int sendRequest(Context pContext)
	{
		CollectorClient cs = new CollectorClient();
		int nRet = -1;
		
		String connectionType = ContextUtil.getConnectionType(pContext);
			
		String protocol = CollectorClient.buildRequest(0, "/androidagent.jsc", host, port, "I3GAnd=" + protocolString);
		
		String smartlogSender = "";
		// With an empty smartUrl nothing is built, so smartlogSender stays empty and only an
		// eParams part, if any, reaches sendResult.
		if (smartUrl.length() > 0)
		{
			smartlogSender = CollectorClient.buildRequest(1, smartUrl, smartHost, smartPort, "smartSender=" + protocolString);
		}
		
		try
		{
			if (!"MOBILE".equalsIgnoreCase(connectionType) && !"WIFI".equalsIgnoreCase(connectionType))
			{
				if (debugLevel >= 3) Log.w("DeviceInfoMgr", "can not found connection. ");
			}
			else
			{
				protocol.getBytes();
				protocol.getBytes();
				
				final int finalTimeout = timeout;
				final String protocolBigData = "I3GAnd=" + protocolString;
				
				String r = "";
				Set<String> hostNames = new HashSet<String>();
				hostNames.add("203.0.113.15");
				hostNames.add("203.0.113.121");
				hostNames.add("203.0.113.101");
				
				StringBuilder sb = new StringBuilder("uKey:");
				sb.append(uKey);
				
				// For the fixed hosts the send runs on its own thread with a wait of timeout plus
				// 1000 ms. Other hosts are sent synchronously on the calling thread with no extra
				// bound.
				if (hostNames.contains(host))
				{
					ExecutorService executor = Executors.newSingleThreadExecutor();
					Future<String> future = executor.submit(new Callable<String>() {
						@Override
						public String call() {
							return CollectorClient.sendBytes(protocol.getBytes(), protocol.getBytes().length, DeviceInfoManager.this.host, DeviceInfoManager.this.port, finalTimeout);
						}
					});

					try
					{
						// On timeout or failure the exception is swallowed, r stays empty, and
						// sendResult is still called with it.
						long timeout = finalTimeout + 1000;
						r = future.get(timeout, TimeUnit.MILLISECONDS);
					}
					catch (Exception e)
					{
						e.fillInStackTrace();
					}
					executor.shutdown();
				}
				else r = CollectorClient.sendRequest(host, port, timeout, protocolBigData);
				
				// Drops everything up to and including the 12-character "smartSender=" marker,
				// keeping only the text buildRequest placed after it.
				if(smartlogSender.indexOf("smartSender=") >= 0) {
					smartlogSender = smartlogSender.substring(smartlogSender.indexOf("smartSender=")+ 12);
				}
				if(extraParams != null){
					new StringEncoder();
					// Appended even when smartlogSender is empty, in which case the string starts
					// with "&eParams=".
					smartlogSender += "&eParams="+StringEncoder.encode(extraParams.toString());
				}
				
				nRet = CollectorClient.sendResult(smartlogSender, r, timeout, smartUrl);
			}
		}
		catch (Exception e)
		{
			if (debugLevel >= 3) Log.e("DeviceInfoMgr", "send error.", e.fillInStackTrace());
			e.printStackTrace();
		}
		if (debugLevel >= 3) String.format("Send Result: %d", nRet);
		return nRet;
	}
	


	/**
	 * Rebuilds protocolString and uKey only when no second-server URL is set. At debug level 3 or
	 * more it then hands resultString to an AnalyzerClone for parsing, and it returns resultString
	 * unchanged.
	 */
	private String updateProtocol(Context pContext, int pI3gkind, String pWorkCode, String pItem_01, String pItem_02, String pItem_03, String pItem_04)
	{
		DeviceInfo2 devInfo = new DeviceInfo2(pContext);

		if (smartUrl.length() <= 0)
		{
			devInfo.initAppInfo(pContext, pI3gkind, ContextUtil.resolveWorkCode(pContext, pWorkCode), pItem_01, pItem_02, pItem_03, pItem_04);
			protocolString = buildProtocolString(devInfo);
			uKey = devInfo.deviceInfo.getUKey();
		}
		
		// analyzer
		AnalyzerClone mAnalyzer = new AnalyzerClone();
		if (debugLevel >= 3) mAnalyzer.AnalyzingParsingString(resultString);

		return resultString;
	}

	// build protocol
	private static String buildProtocolString(DeviceInfo2 devInfo)
	{
		String protocol = "";

		SessionKey sessionKey = new SessionKey((byte) 0);

		// Pads each key part to at least three digits, e.g. 7 becomes "007" and 42 becomes "042".
		DecimalFormat df = new DecimalFormat("000");
		String key_01 = df.format(SessionKey.nextKeyPart());
		String key_02 = df.format(SessionKey.nextKeyPart());
		
		// The session key is the prefix followed by both padded parts. It is stored on the device
		// info as protocolKey before the encryption call below.
		sessionKey.value = SessionKey.getKeyPrefix() + key_01 + key_02;
		protocol = sessionKey.value;

		devInfo.deviceInfo.protocolKey = protocol;
		
		try
		{
			// Each failure is only logged; the method goes on to encode whatever getEncryptedBytes
			// returns.
			devInfo.sendEncryptedData();
		}
		catch (NoSuchAlgorithmException e)
		{
			Log.e("DeviceInfoMgr", "set protocol error", e.fillInStackTrace());
		}
		catch (IOException e)
		{
			Log.e("DeviceInfoMgr", "set protocol error", e.fillInStackTrace());
		}
		catch (Exception e)
		{
			Log.e("DeviceInfoMgr", "set protocol error", e.fillInStackTrace());
		}
		byte[] bytes = devInfo.getEncryptedBytes();
		String sEncData = ByteEncoder.encode(bytes, bytes.length);
		
		return sEncData;
	}


	
	private String getAuthMode() {
		return authMode;
	}

	private static String getHost(DeviceInfoManager dim)
	{
		return dim.host;
	}

	private static int getPort(DeviceInfoManager dim)
	{
		return dim.port;
	}
	
	/**
	 * getDeviceCode and getDeviceKey both return the Wi-Fi MAC from a new DeviceInfo2.
	 */
	private static String getDeviceCode(Context pContext) {
		DeviceInfo2 devInfo = new DeviceInfo2(pContext);
		return devInfo.getWifiMac();
		}
	
	private static String getDeviceKey(Context pContext) {
		DeviceInfo2 devInfo = new DeviceInfo2(pContext);
		return devInfo.getWifiMac();
	} 
	
	private void setHost(String host) {
		this.host = host;
	}

	private void setPort(int port) {
		this.port = port;
	}
	
	private void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	private void setProtocolString(String protocolString) {
		this.protocolString = protocolString;
	}

	private void setUKey(String uKey) {
		this.uKey = uKey;
	}
	
	private void setSmartHost(String smartHost) {
		this.smartHost = smartHost;
	}

	private void setSmartPort(int smartPort) {
		this.smartPort = smartPort;
	}

	private void setSmartUrl(String smartUrl) {
		this.smartUrl = smartUrl;
	}
	
	private void setExtraParams(JSONObject ep){
		this.extraParams = ep;
	}
	
	private static String getAuthValue(Context pContext) {
		String authValue = "";
		DeviceInfo2 devInfo = new DeviceInfo2(pContext);
		authValue = devInfo.getAndroidId(pContext);
		return authValue;
	}
	
	private static String getSecondaryId(Context pContext) {
		String authValue = "";
		DeviceInfo2 devInfo = new DeviceInfo2(pContext);
		authValue = devInfo.getWidevineId();
		return authValue;
	}
	
	private static String getTertiaryId(Context pContext) {
		String authValue = "";
		DeviceInfo2 devInfo = new DeviceInfo2(pContext);
		authValue = devInfo.getDeviceKey();
		return authValue;
	}
	
	private static String loadAuthValue(Context pContext, int pAuthType) { // 단말인증정보 생성
		DeviceInfo2 devInfo = new DeviceInfo2(pContext);
		return devInfo.getDeviceIdentifier(pContext, pAuthType);
	}
	
	/**
	 * Builds an encoded device authentication string for pAuthType. As a side effect it sets
	 * DeviceInfo2's static code fields, which record the kind of string and the sources used.
	 * Types 31, 41 and 410 may reuse a string cached in the key store from API 18 on, and build
	 * and cache a new one only when none is stored. Types 23 and 24, and type 11 without MAC info,
	 * return empty; any unlisted type builds a state record that is the only use of pAuthOption.
	 * Every other result passes through StringEncoder.encode.
	 */
	public static String buildAuthString(Context pContext, int pAuthOption, int pAuthType) {
		
		String strAuthString = ""; 
		DeviceInfo2 devInfo = new DeviceInfo2(pContext);
		
		String keyAuth02_Mac = "";
		// Cleared on every call so codes from an earlier call do not carry over; each branch sets
		// only the codes it uses.
		DeviceInfo2.authTypeCode = "";
		DeviceInfo2.authSourceCode = "";
		DeviceInfo2.subscriberSourceCode = "";
		DeviceInfo2.widevineSourceCode = "";
		
		new StringEncoder();
		
		switch (pAuthType) {

		case 11:
			// With no MAC info this returns empty and authTypeCode stays empty.
			if (devInfo.widevineInfo.getMacInfo().equals("")) break;
			strAuthString = StringEncoder.encode(devInfo.widevineInfo.getMacInfo());
			DeviceInfo2.authTypeCode = "M";
			break;
		case 21:
			// MAC info and a trace key of the type-21 identifier, joined as "<mac>$<key>".
			String encBase64_E02 = DeviceInfo3.makeTraceKey(devInfo.getDeviceIdentifier(pContext, pAuthType));
			strAuthString = devInfo.widevineInfo.getMacInfo();
			strAuthString = strAuthString + "$" + encBase64_E02;
			DeviceInfo2.authTypeCode = "M";
			strAuthString = StringEncoder.encode(strAuthString);
			break;
		case 31:
			
			if (Build.VERSION.SDK_INT >= 18) {
				keyAuth02_Mac = DeviceInfo2.readKeyStoreValue("I3G_AUTH_31", pContext);
			}
			
			// When nothing was read (which includes below API 18, where no read happens), a new
			// value is built and cached.
			if (keyAuth02_Mac == "") {
				// MAC info is used only when the Wi-Fi MAC is not empty and not one of the two
				// all-zero or fixed addresses checked below. Otherwise the Android ID is wrapped
				// as "[id:1:0:wlan0];" with type code A.
				String wifiMac = devInfo.getWifiMac();
				
				// fall back to the Android ID when no usable MAC address is available
				if (!wifiMac.equals("00-00-00-00-00-00") && !wifiMac.equals("") && !wifiMac.equals("02-00-00-00-00-00")) {
					strAuthString = devInfo.widevineInfo.getMacInfo();
					DeviceInfo2.authTypeCode = "M";
				} else {
					strAuthString = "["+DeviceInfo2.getAndroidId(pContext)+":1:0:wlan0];";
					DeviceInfo2.authTypeCode = "A";
				}
				// Both choices get the same "$" plus trace-key suffix.
				strAuthString = strAuthString + "$" + DeviceInfo3.makeTraceKey(devInfo.getDeviceIdentifier(pContext, pAuthType));
				
				if (Build.VERSION.SDK_INT >= 18) {
					// The string and its code (type letter then source letter) are cached together
					// so later calls return the same value.
					DeviceInfo2.writeKeyStoreValue("I3G_AUTH_31", strAuthString, pContext);
					DeviceInfo2.writeKeyStoreValue("I3G_AUTH_CODE_31", DeviceInfo2.authTypeCode+DeviceInfo2.authSourceCode, pContext);
				}
			} else {
				strAuthString = keyAuth02_Mac;
				
				keyAuth02_Mac = DeviceInfo2.readKeyStoreValue("I3G_AUTH_CODE_31", pContext);
				// Only a two-character stored code, such as "MI", is split into type and source
				// letters. Any other length leaves both codes empty.
				if (keyAuth02_Mac.length() == 2) {
					
					DeviceInfo2.authTypeCode = keyAuth02_Mac.substring(0, 1);
					DeviceInfo2.authSourceCode = keyAuth02_Mac.substring(1);
				}
			}
			strAuthString = StringEncoder.encode(strAuthString);
			
			break;
		case 41:
			
			// Up to API 28 the value is rebuilt on every call from MAC info and the type-21
			// identifier, and overwrites the cache. From API 29 a cached value is reused, or else
			// one is built from the Android ID and Widevine ID with codes A and W.
			if (Build.VERSION.SDK_INT <= 28) {
				
				String encBase64_Key41 = devInfo.getDeviceIdentifier(pContext, 21);
				encBase64_Key41 = DeviceInfo3.makeTraceKey(encBase64_Key41);
				
				strAuthString = devInfo.widevineInfo.getMacInfo();
				strAuthString = strAuthString + "$" + encBase64_Key41;
				DeviceInfo2.authTypeCode = "M";
				
				if (Build.VERSION.SDK_INT >= 18) {
					DeviceInfo2.writeKeyStoreValue("I3G_AUTH_41", strAuthString, pContext);
					DeviceInfo2.writeKeyStoreValue("I3G_AUTH_CODE_41", DeviceInfo2.authTypeCode+DeviceInfo2.authSourceCode, pContext);
				}
			} else {
				
				if (Build.VERSION.SDK_INT >= 18) {
					keyAuth02_Mac = DeviceInfo2.readKeyStoreValue("I3G_AUTH_41", pContext);
				}
				
				if (keyAuth02_Mac == "") {
					strAuthString = "["+devInfo.getAndroidId(pContext)+":1:0:wlan0];";
					DeviceInfo2.authTypeCode = "A";
					
					keyAuth02_Mac = devInfo.getWidevineId();
					keyAuth02_Mac = DeviceInfo3.makeTraceKey(keyAuth02_Mac);
					
					DeviceInfo2.authSourceCode = "W";
					strAuthString = strAuthString + "$" + keyAuth02_Mac;
					
					if (Build.VERSION.SDK_INT >= 18) {
						DeviceInfo2.writeKeyStoreValue("I3G_AUTH_41", strAuthString, pContext);
						DeviceInfo2.writeKeyStoreValue("I3G_AUTH_CODE_41", DeviceInfo2.authTypeCode+DeviceInfo2.authSourceCode, pContext);
					}
				} else {
					strAuthString = keyAuth02_Mac;
					
					keyAuth02_Mac = DeviceInfo2.readKeyStoreValue("I3G_AUTH_CODE_41", pContext);
					if (keyAuth02_Mac.length() == 2) {
						
						DeviceInfo2.authTypeCode = keyAuth02_Mac.substring(0, 1);
						DeviceInfo2.authSourceCode = keyAuth02_Mac.substring(1);
					}
				}
			}
			strAuthString = StringEncoder.encode(strAuthString);
			
			break;
			
		// From API 29 its own cache is tried first, then the type-41 cache, but only when that
		// entry's code is exactly "MI". Only when both give nothing is a Widevine-based string
		// built with codes W and A and stored under the 410 keys.
		case 410:
				
				if (Build.VERSION.SDK_INT <= 28) {
					
					String keyAuth02_MacIMEIX = devInfo.getDeviceIdentifier(pContext, 21);
					keyAuth02_MacIMEIX = DeviceInfo3.makeTraceKey(keyAuth02_MacIMEIX);
					
					strAuthString = devInfo.widevineInfo.getMacInfo();
					strAuthString = strAuthString + "$" + keyAuth02_MacIMEIX;
					DeviceInfo2.authTypeCode = "M";
					
					if (Build.VERSION.SDK_INT >= 18) {
						DeviceInfo2.writeKeyStoreValue("I3G_AUTH_410", strAuthString, pContext);
						DeviceInfo2.writeKeyStoreValue("I3G_AUTH_CODE_410", DeviceInfo2.authTypeCode+DeviceInfo2.authSourceCode, pContext);
					}
					
				} else {
					
					if (Build.VERSION.SDK_INT >= 18) {
						keyAuth02_Mac = DeviceInfo2.readKeyStoreValue("I3G_AUTH_410", pContext);
						
						if (keyAuth02_Mac != "") {
							String keyMac = DeviceInfo2.readKeyStoreValue("I3G_AUTH_CODE_410", pContext);
							
							strAuthString = keyAuth02_Mac;
							keyAuth02_Mac = keyMac;
							
						} else {
							String keyMac = DeviceInfo2.readKeyStoreValue("I3G_AUTH_CODE_41", pContext);
							
							if ("MI".equals(keyMac)) {
								strAuthString = DeviceInfo2.readKeyStoreValue("I3G_AUTH_41", pContext);
								keyAuth02_Mac = keyMac;
							} else {
								strAuthString = "";
								keyAuth02_Mac = "";
							}
						}
					}
					
					if (strAuthString == "") {
						strAuthString = "["+DeviceInfo2.getWidevineId()+":1:0:wlan0];";
						DeviceInfo2.authTypeCode = "W";
						
						keyAuth02_Mac = devInfo.getAndroidId(pContext);
						keyAuth02_Mac = DeviceInfo3.makeTraceKey(keyAuth02_Mac);
						DeviceInfo2.authSourceCode = "A";
						strAuthString = strAuthString + "$" + keyAuth02_Mac;
						
						if (Build.VERSION.SDK_INT >= 18) {
							DeviceInfo2.writeKeyStoreValue("I3G_AUTH_410", strAuthString, pContext);
							DeviceInfo2.writeKeyStoreValue("I3G_AUTH_CODE_410", DeviceInfo2.authTypeCode+DeviceInfo2.authSourceCode, pContext);
						}
					}
					else if (keyAuth02_Mac.length() == 2) {
						
						DeviceInfo2.authTypeCode = keyAuth02_Mac.substring(0, 1);
						DeviceInfo2.authSourceCode = keyAuth02_Mac.substring(1);
					}
				}
				strAuthString = StringEncoder.encode(strAuthString);
				
				break;
		// Joins MAC info and an IMEI trace key, then appends the Android ID and Widevine ID in
		// brackets, e.g. "<mac>$<key>#[<androidId>]#[<widevineId>]", and sets all four code
		// fields. Unlike types 31, 41 and 410, nothing is written to the key store.
		case 121:
			if (Build.VERSION.SDK_INT <= 28) {
				String keyMac = devInfo.deviceInfo.getImei();
				keyMac = DeviceInfo3.makeTraceKey(keyMac);
				
				strAuthString = devInfo.widevineInfo.getMacInfo();
				strAuthString = strAuthString + "$" + keyMac;
				DeviceInfo2.authTypeCode = "M";
				DeviceInfo2.authSourceCode = "I";
			} else {

				if (Build.VERSION.SDK_INT >= 18) {
					keyAuth02_Mac = DeviceInfo2.readKeyStoreValue("I3G_WDATA_IMEI", pContext);
				
					if (keyAuth02_Mac.length()>1) {
						strAuthString = keyAuth02_Mac;
					}
				}
				// When no stored IMEI longer than one character exists, strAuthString is still
				// empty here, so the trace key is made from an empty string.
				String keyMac = DeviceInfo3.makeTraceKey(strAuthString);
				
				strAuthString = devInfo.widevineInfo.getMacInfo();
				strAuthString = strAuthString + "$" + keyMac;
				DeviceInfo2.authTypeCode = "M";
				DeviceInfo2.authSourceCode = "I";
			}
			keyAuth02_Mac = DeviceInfo2.getAndroidId(pContext);
			DeviceInfo2.subscriberSourceCode = "A";
			
			String keyAuth03_WidevineId = "WidevineId==================================";
			if (Build.VERSION.SDK_INT >= 18) {
				keyAuth03_WidevineId = DeviceInfo2.getWidevineId(); 
			}
			
			DeviceInfo2.widevineSourceCode = "W";
			
			strAuthString = strAuthString + "#[" + keyAuth02_Mac + "]#[" + keyAuth03_WidevineId + "]";
			strAuthString = StringEncoder.encode(strAuthString);

			break;
		
		// Types 23 and 24 return an empty string and leave every code empty.
		case 23:
		case 24:
			break;
		default:
			// Any other type encodes "[400:option:detail:state]" from pAuthOption, the Widevine
			// detail value and LibraryStartThread.readState, with codes M and U.
			new LibraryStartThread();
			String encBase64_TR = "[400:" + pAuthOption + ":" + devInfo.widevineInfo.detail.getValue() + ":" + LibraryStartThread.readState(pContext) + "]";
			strAuthString = StringEncoder.encode(encBase64_TR);
			DeviceInfo2.authTypeCode = "M";
			DeviceInfo2.authSourceCode = "U";
			break;
		}
		
		return strAuthString;
	}
	
	/**
	 * Returns encoded MAC info, or empty when there is none. This is the same string that type 11
	 * of buildAuthString produces, but without setting any code fields.
	 */
	private static String encodeDeviceId(Context pContext) {
		String encodeDeviceId = "";
		DeviceInfo2 devInfo = new DeviceInfo2(pContext);
		if (devInfo.widevineInfo.getMacInfo().equals("")) return "";
		new StringEncoder();
		encodeDeviceId = StringEncoder.encode(devInfo.widevineInfo.getMacInfo());
		return encodeDeviceId;
	}
	
	/**
	 * Encodes MAC info joined by "$" to an IMEI trace key. This matches the first part that type
	 * 121 builds up to API 28, before the bracketed IDs are added.
	 */
	private static String buildEncodedInfo(Context pContext) {
		String encodeDeviceInfo = "";
		DeviceInfo2 devInfo = new DeviceInfo2(pContext);
		new StringEncoder();
		encodeDeviceInfo = devInfo.widevineInfo.getMacInfo();
		encodeDeviceInfo = encodeDeviceInfo + "$" + DeviceInfo3.makeTraceKey(devInfo.deviceInfo.getImei());

		return StringEncoder.encode(encodeDeviceInfo);
	}
}
