package com.zenvatra.saib.api;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {

	SSLContext sslContext = SSLContext.getInstance("TLS"); //프로토콜에대한 버전임 

 public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		 super(truststore);

		 TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		 tmf.init((KeyStore) null);
		 TrustManager[] tms = tmf.getTrustManagers();
		 sslContext.init(null, tms, null);
	 }

	 @Override
	 public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		 // 호스트와 포트 번호를 받아서 소켓을 생성합니다.
		 // autoClose는 소켓 자동 닫힘 여부를 나타냅니다.
		 // 이 메소드에서는 플랫폼 기본 신뢰 관리자로 설정된 SSL 컨텍스트를 사용하여 소켓을 생성합니다.
		 SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		 try {
			 getHostnameVerifier().verify(host, sslSocket);
		 } catch (IOException e) {
			 sslSocket.close();
			 throw e;
		 }
		 return sslSocket;
	 }

	@Override
 public Socket createSocket() throws IOException {
     // 소켓을 생성합니다.
     // 이 메소드에서는 플랫폼 기본 신뢰 관리자로 설정된 SSL 컨텍스트를 사용하여 소켓을 생성합니다.
     return sslContext.getSocketFactory().createSocket();
 }
 
}
