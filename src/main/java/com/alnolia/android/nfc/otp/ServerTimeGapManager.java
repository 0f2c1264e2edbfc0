/*
 * Keeps the offset between a time server's clock and the device clock, in milliseconds, in shared
 * preferences. load fetches eight big-endian bytes of server time over HTTPS, subtracts the device
 * time and stores the difference. getTimeGap reads the difference back, storing 0 first if none
 * exists. The Application is static, so setApp must run on some instance before either method is
 * used.
 */
package com.alnolia.android.nfc.otp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alnolia.util.Logger2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ServerTimeGapManager {
	
	/**
	 * The preference file name is this value plus "_PREF".
	 */
	public final static String DEFAULT_NAME = "DEFAULT";
	private static Application application;
	
	/**
	 * Right-aligns up to eight bytes into a zeroed 8-byte buffer and reads it big-endian, so {01,
	 * 00} gives 256; more than eight bytes throws.
	 */
	private long byteToLong(byte[] byteData) {
		ByteBuffer buf = ByteBuffer.allocate(8);
		
		byte empty8byte[] = new byte[8];
		for(int idx = 0 ; idx < 8 ; idx++){
			empty8byte[idx] = 0;
		}

		for(int idx = 0 ; idx < byteData.length ; idx++){
			empty8byte[(empty8byte.length-1)-idx] = byteData[(byteData.length-1)-idx];
		}
		
		ByteBuffer buffer= ByteBuffer.wrap(empty8byte);
		buffer.order(ByteOrder.BIG_ENDIAN);
		
		return buffer.getLong();
	}
	
	private void saveTimeGap(long serverTime) {
		SharedPreferences prefs = application.getApplicationContext().getSharedPreferences(DEFAULT_NAME + "_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("SERVER_TIME_GAP", serverTime);
		editor.commit();
		
		Logger2.debug("ServerTimeGapManager", "서버와 시간차이 저장");
	}

	public static long getTimeGap() {
		SharedPreferences prefs = application.getApplicationContext().getSharedPreferences(DEFAULT_NAME + "_PREF", Context.MODE_PRIVATE);
		// On first use it stores 0, so time stays uncorrected until load succeeds.
		if(!prefs.contains("SERVER_TIME_GAP")){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("SERVER_TIME_GAP", 0);
			editor.commit();
		}
		return prefs.getLong("SERVER_TIME_GAP", 0);
	}
	
	/**
	 * Takes no arguments, so it is not a Java entry point; it only runs load on a new instance.
	 */
	public static void main(){
		ServerTimeGapManager seed = new ServerTimeGapManager();
		seed.load();
	}
	
	/**
	 * 시간 서버에 HTTP로 접속해서 서버 시간을 가져오고, 서버와 단말간의 시간 차이를 shared preference에 저장한다.<p/>
	 * 
	 * @return 성공 여부
	 */
	public boolean load(){
		
		HttpURLConnection httpConnection = null;
		
		try{
			URL url = new URL("https://time2.otp-vendor.example/timesvc/index.jsp");
            httpConnection = (HttpURLConnection)url.openConnection();
            
            if (httpConnection != null){
            	
				// Sets 3-second connect and read timeouts.
				httpConnection.setConnectTimeout(3000);
				httpConnection.setReadTimeout(3000);
				httpConnection.setUseCaches(false);

                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    InputStream is = httpConnection.getInputStream();
                    byte[] bytes = new byte[8];
                    int off = 0;
                    int n;
                    // Reads until 8 bytes arrive or the stream ends; a short read leaves the
                    // remaining bytes zero.
                    while (off < bytes.length && (n = is.read(bytes, off, bytes.length - off)) > 0) {
                        off += n;
                    }

                    long serverMili = byteToLong(bytes); // 서버 시간 mili
                    Logger2.info(ServerTimeGapManager.class.getSimpleName(),"서버시간 : " + serverMili );
                    
                    long currentTime = System.currentTimeMillis();  // 스마트폰 시간 mili
					// Positive when the server is ahead; MNOManager adds this value to the device
					// time.
					long diff = serverMili - currentTime;
					Logger2.info(ServerTimeGapManager.class.getSimpleName(),"서버시간과 차이 : " + diff);

					saveTimeGap(diff);

				} else {
                	// A non-200 response returns false and leaves the stored gap unchanged.
                	return false;
                }
            } else {
                return false;
            }
            
		}catch(Exception x){
			// Any exception, including a null Application inside saveTimeGap, returns false.
			Logger2.error(ServerTimeGapManager.class.getSimpleName(), "load error ", x);
			return false;
		}finally{
			// Disconnect runs on every path, success or failure.
			if(null != httpConnection){
				try{httpConnection.disconnect();}catch(Exception ig){}
			}
		}
		
		return true;
	}

	public void setApp(Application app){
		application = app;
	}
	
}
