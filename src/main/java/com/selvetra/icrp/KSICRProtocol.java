/*
 * Runs a client for a certificate import and export exchange with one server host and port,
 * returning every outcome as a Hashtable with at least CODE and MESSAGE instead of throwing.
 * import1 and import2 send messages tagged "R1" and "R2", while export1 and export2 send "S1" and
 * "S2". import1 must run first on an instance, because it stores the session seed, random value,
 * key and IV that import2 sends and that readResponse uses to decrypt R2 replies. On the normal
 * path each request opens a new k on host and port, writes the built bytes, passes the channel to
 * readResponse, then calls a() on it. The saveCertAndKey, getCert and getKey methods wrap
 * KSCertificateManager and KSUtil file storage.
 */
package com.selvetra.icrp;

import android.content.Context;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSUtil;
import com.selvetra.ks.KSX509Util;
import com.selvetra.ks.k;
import com.selvetra.ks.l;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * Fields set by import1 stay on the instance and are read by later import2 and readResponse calls
 * on the same object.
 */
public class KSICRProtocol extends a_2 {
	
	public static final String ver = "2.1.0";

	private byte[] sessionSeed = null;
	public String userRandomValue = null;
	/**
	 * Replaced by import1 with values from the session table; readResponse passes both to c when
	 * it decrypts an R2 body.
	 */
	private byte[] seedIv = new byte[16];
	private byte[] seedKey = new byte[16];
	/**
	 * Becomes a fresh 5-byte array when null is given; it is placed in the R1, R2 and S2 messages.
	 */
	private byte[] tagBytes = null;
	private String host = null;
	private int port = 0;
	
	/**
	 * Each request method reassigns its own field, so close() can reach whichever channels were
	 * last opened.
	 */
	k import1Channel = null;
	k import2Channel = null;
	k exportChannel = null;
	
	public KSICRProtocol(String host, int port){
		// Same result as passing null to the three-argument constructor.
		this(host, port, new byte[5]);
	}
	
	public KSICRProtocol(String host, int port, byte[] tagBytes){
		this.host = host;
		this.port = port;
		if(tagBytes == null){
			this.tagBytes = new byte[5];	
		}else{
			this.tagBytes = tagBytes;
		}
		
		
	}
	
	public KSICRProtocol(String host, int port, byte[] tagBytes, boolean hashFlag){
		this.host = host;
		this.port = port;
		// hashFlag is written through the class name, so the value is static and shared by every
		// instance; export2 reads it to pick certificateType.
		a_2.hashFlag = hashFlag;
		
		if(tagBytes == null){
			this.tagBytes = new byte[5];	
		}else{
			this.tagBytes = tagBytes;
		}
		
	}
	
	/**
	 * 함수명 : readResponse
	 * 설명 : 서버에서 받은 데이터를 클라이언트에서 처리할수 있는 형태로 변환한다.
	 * @param channel
	 * @return
	 */
	private Hashtable readResponse(k channel){
		
		Hashtable response 		= null;
		// The header has a fixed size of 44 bytes; a_4 takes the identifier from it and a takes
		// the body length from it.
		byte [] dataIdentifier 	= new byte[44];
		response 	 			= new Hashtable();
		String tmpDataIden		= "";
		String message			= "";
		String code				= "";
	
		try {
			//전문 헤더 읽기
			channel.a(dataIdentifier);
			
		}catch(IOException e) {
			e.printStackTrace();
			response.put("CODE", "NT301");
			response.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage("NT301"));
			return response;
		}
		
		
		//헤더에서 전문구분자를 읽어 전문처리
		tmpDataIden = a_4(dataIdentifier);
		
		// Any identifier other than these four returns PT202 before the body is read.
		if(!tmpDataIden.equals("R1") && !tmpDataIden.equals("R2") && !tmpDataIden.equals("S1") && !tmpDataIden.equals("S2")){
			code = "PT202";
			response.put("CODE", code);
			message = KSUtil.getTranslator().TranslateICRPErrorMessage(code);
			response.put("MESSAGE", message);
			return response;
		}
		
		int dataLength = 0;
		try {
			dataLength = a(dataIdentifier);
		} catch (KSICRProtocolException e1) {
			e1.printStackTrace();
			code = "PT205";
			response.put("CODE", code);
			message = KSUtil.getTranslator().TranslateICRPErrorMessage(code);
			response.put("MESSAGE", message);
			return response;
		}
		// A thrown error and a negative length both give PT205, so readBody is only reached with a
		// length of zero or more.
		if (dataLength < 0) {
			code = "PT205";
			response.put("CODE", code);
			message = KSUtil.getTranslator().TranslateICRPErrorMessage(code);
			response.put("MESSAGE", message);
			return response;
		}
		byte[] dataMessage = null;
		
		//전문데이타 읽기
		try {
			dataMessage = readBody(channel, dataLength);
			
		}catch(IOException e) {
			e.printStackTrace();
			response.put("CODE", "NT301");
			response.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage("NT301"));
			return response;
		}
		// CODE and MESSAGE both come from the plain body, so they are set even when the decryption
		// below fails and replaces them.
		message = c(dataMessage);
		code	= b(dataMessage);
		
		response.put("CODE", code);
		response.put("MESSAGE", message);
		
		// Only R2 replies carry key material. SC201 adds CERT and KEY, and SC203 also adds KMCERT
		// and KMKEY. Any other R2 code returns with just CODE and MESSAGE.
		if(tmpDataIden.equals("R2")){
			if(code.equals("SC201")) {
				
				byte[] decryptedData = null;
				try {
					// The decryption depends on seedIv and seedKey from import1 on this same
					// instance.
					decryptedData = c(dataMessage, seedIv, seedKey);
					
					byte[] cert 		= c_4(decryptedData);
					byte[] key			= d(decryptedData);
					
					response.put("CERT", cert);
					response.put("KEY", key);
					
				} catch (KSICRProtocolException e) {
					e.printStackTrace();
					// The puts for CERT and KEY come after every extraction step, so a failure
					// returns PT206 or PT201 without partial key material in the table.
					response.put("CODE", "PT206");
					message = KSUtil.getTranslator().TranslateICRPErrorMessage("PT206");
					response.put("MESSAGE", message);
					return response;
				} catch (KSException e) {
					e.printStackTrace();
					response.put("CODE", "PT201");
					message = KSUtil.getTranslator().TranslateICRPErrorMessage("PT201");
					response.put("MESSAGE", message);
					return response;
				}
				
			} else if(code.equals("SC203")) {
				byte[] decryptedData = null;
				try {
					decryptedData = c(dataMessage, seedIv, seedKey);
					
					byte[] cert 		= c_4(decryptedData);
					byte[] key			= d(decryptedData);
					byte[] kmcert		= e(decryptedData);
					byte[] kmkey		= f(decryptedData);

					response.put("CERT", cert);
					response.put("KEY", key);
					response.put("KMCERT", kmcert);
					response.put("KMKEY", kmkey);
				} catch (KSICRProtocolException e) {
					e.printStackTrace();
					response.put("CODE", "PT206");
					message = KSUtil.getTranslator().TranslateICRPErrorMessage("PT206");
					response.put("MESSAGE", message);
					return response;
				} catch (KSException e) {
					e.printStackTrace();
					response.put("CODE", "PT201");
					message = KSUtil.getTranslator().TranslateICRPErrorMessage("PT201");
					response.put("MESSAGE", message);
					return response;
				}
				
			}
			
		} else {
			return response;
		}
		
		return response;
	}
	
	private byte[] readBody(k channel, int length) throws IOException {
		// Reads in pieces of at most 8192 bytes. For length 20000 the reads are 8192, 8192 and
		// then 3616, and the last one uses a new array of that size. For length 0 the loop never
		// runs and an empty array is returned.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunkSize);
			// The shared chunk can be reused on each pass because ByteArrayOutputStream.write
			// copies the bytes out before the next read.
			byte[] part = (n == chunkSize) ? chunk : new byte[n];
			channel.c(part);
			buffer.write(part, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}
	
	private Hashtable buildErrorResult(String code) {
		Hashtable result = new Hashtable();
		result.put("CODE", code);
		result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage(code));
		return result;
	}
	
	/**
	 * If one channel's a() throws l, the channels after it are not reached, and the exception is
	 * ignored.
	 */
	public void close(){
		try {
			if (import1Channel != null)
				import1Channel.a();
			if (import2Channel != null)
				import2Channel.a();
			if (exportChannel != null)
				exportChannel.a();
		} catch (l e) {
		}
	}

	/**
	 * 함수명 : import1
	 * 설명 : 가져오기 서비스 1단계 요청
	 */
	public Hashtable import1(){
		
		Hashtable result = new Hashtable();
		// a() supplies the session table, and a(session) derives the seed that both import
		// requests send.
		Hashtable session = a();
		sessionSeed = a(session);
		userRandomValue = (String)session.get("USERRANDOMVALUE");
		seedKey = (byte[])session.get("SEED_SECRETKEY");
		seedIv = (byte[])session.get("SEED_IV");
		
		byte[] sendData = null;
		// code records the stage: NL108 if building the R1 message fails, and NT110 once opening
		// and writing the channel begins. The l and KSICRProtocolException handlers report
		// whichever stage was reached.
		String code = "NL108";
		try {
			sendData = a("R1", sessionSeed, tagBytes);
			
			code = "NT110";
			import1Channel = new k(host, port);
			import1Channel.b(sendData);
		} catch (KSICRProtocolException e) {
			return buildErrorResult(code);
		} catch (l e) {
			return buildErrorResult(code);
		} catch (IOException e) {
			// An IOException gives NT302 and closes the channel that was just opened.
			result.put("CODE", "NT302");
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage("NT302"));
			try {
				import1Channel.a();
			} catch (l e1) {
			}
			return result;
		}
		
		result = readResponse(import1Channel);
		
		// readResponse always puts a CODE string, so the first two characters can be taken. Codes
		// not starting with "SC" return without RANDOMNUMBER.
		code = ((String)result.get("CODE")).substring(0, 2);
		
		if(!code.equals("SC")) {

			try {
				import1Channel.a();
			} catch (l e) {
			}
			return result;
		}
		
		// Returns to the caller the same random value that import1 stored in the public field.
		result.put("RANDOMNUMBER", userRandomValue);
		
		try {
			import1Channel.a();
		} catch (l e) {
		}
		return result;
	}

	/**
	 * 함수명 : import2
	 * 설명 : 가져오기 서비스 2단계 요청
	 */
	public Hashtable import2(){
		
		Hashtable result = new Hashtable();
		byte[] sendData = null;
		// Uses the same staging of NL108 and NT110 as import1, but relies on sessionSeed left by a
		// previous import1 call.
		String code = "NL108";
		
		try {
			sendData = a("R2", sessionSeed, tagBytes);
			
			code = "NT110";
			import2Channel = new k(host, port);
			import2Channel.b(sendData);
		} catch (KSICRProtocolException e) {
			result.put("CODE", code);
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage(code));
			return result;
		} catch (l e) {
			result.put("CODE", code);
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage(code));
			return result;
		} catch (IOException e) {
			result.put("CODE", "NT302");
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage("NT302"));
			try {
				import2Channel.a();
			} catch (l e1) {
				e1.printStackTrace();
			}
			return result;
		}
		
		result = readResponse(import2Channel);
		
		code = ((String)result.get("CODE")).substring(0, 1);
		
		if(!code.equals("SC")) {

			try {
				import2Channel.a();
			} catch (l e) {
			}
			return result;
		}
		
		try {
			import2Channel.a();
		} catch (l e) {
		}
		return result;
	}
	
	/**
	 * 함수명 : saveCertAndKey
	 * 설명 : 인증서와 개인키를 파일로 저장하는 메서드
	 * @param subjectDn	사용자 subject Dn
	 * @param cert		사용자 subject 	인증서 바이트 배열
	 * @param key		사용자 subject 	개인키 바이트 배열
	 * @param context	액티비티 Context
	 * @return
	 * @throws IOException
	 */
    public boolean saveCertAndKey(String subjectDn, byte[] cert, byte[] key, Context context) throws IOException {
		
		return KSCertificateManager.saveCertAndKey(subjectDn, cert, key, context);
	}
	
	public boolean saveCertAndKey(byte[] cert, byte[] key, Context context) throws IOException {
		return KSCertificateManager.saveCertAndKey(cert, key, context);
	}
	
	/**
	 * Returns false when signCert cannot be parsed. If a_9 is true, only the signing pair is saved
	 * and kmCert and kmKey are not used. Otherwise all four parts go to saveCertAndKey_Sign_Km.
	 */
	public boolean saveCertAndKey(byte[] signCert, byte[] signKey, byte[] kmCert, byte[] kmKey, Context context) throws IOException {
		KSX509Util x509SignCert;
		try {
			x509SignCert = new KSX509Util(signCert);
		} catch (KSException e) {
			e.printStackTrace();
			return false;
		}
		
		if(x509SignCert.a_9()){
			return KSCertificateManager.saveCertAndKey(signCert, signKey, context);
		} else {
			return KSCertificateManager.saveCertAndKey_Sign_Km(signCert, signKey, kmCert, kmKey, context);
		}
	}
	
	/**
	 * 함수명 : getCert
	 * 설명 : 저장된 인증서를 로드하는 메서드
	 * @param subjectDn	사용자 subject Dn
	 * @return
	 */
	public byte[] getCert(String subjectDn) throws KSICRProtocolException {
		
		byte[] cert = null;
		try {
			// An IOException is printed and ignored, so a read failure and a null result both end
			// in the KSICRProtocolException below.
			cert = KSUtil.readFile(KSUtil.makeCertFilePath(subjectDn));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(cert == null) {
			throw new KSICRProtocolException();
		}
		
		return cert;
	}
	
	/**
	 * 함수명 : getKey
	 * 설명 : 저장된 개인키를 로드하는 메서드
	 * @param subjectDn	사용자 subject Dn
	 * @return
	 */
	public byte[] getKey(String subjectDn) throws KSICRProtocolException {
		
		byte[] key = null;
		try {
			// Same pattern as getCert: a read error or a null result becomes
			// KSICRProtocolException.
			key = KSUtil.readFile(KSUtil.makeKeyFilePath(subjectDn));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(key == null) {
			throw new KSICRProtocolException();
		}
		
		return key;
	}

	/**
	 * 함수명 : export1
	 * 설명 : 내보내기 서비스 1단계 요청
	 * @param pri		사용자 개인키
	 * @param cert		사용자 인증서
	 * @param subjectDn	사용자 subject Dn
	 * @return
	 */
	public Hashtable export1(byte[] pri, byte[] cert, String subjectDn){
		
		Hashtable result = new Hashtable();
		
		// The arguments go in the order pri then cert, which is the reverse of the two-argument
		// call in export2.
		byte[] key = a(pri, cert);
		byte[] sendData = null;
		// PT204 applies if building S1 throws KSICRProtocolException, and NT110 applies once the
		// channel is being opened. KSException always maps to PT200, and l always maps to NT110.
		String code = "PT204";
		
		try {
			sendData = a("S1", subjectDn, key);
			
			code = "NT110";
			exportChannel = new k(host, port);
			exportChannel.b(sendData);
		} catch (KSICRProtocolException e) {
			result.put("CODE", code);
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage(code));
			return result;
		} catch (KSException e) {
			e.printStackTrace();
			code = "PT200";
			result.put("CODE", code);
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage(code));
			return result;
		} catch(l e) {
			e.printStackTrace();
			code = "NT110";
			result.put("CODE", code);
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage(code));
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			result.put("CODE", "NT302");
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage("NT302"));
			try {
				exportChannel.a();
			} catch (l e1) {
			}
			return result;
		}
		
		// The channel is closed after reading whatever CODE comes back, unlike import1, which
		// branches on the code first.
		result = readResponse(exportChannel);
		
		try {
			exportChannel.a();
		} catch (l e) {
		}
		return result;
	}
	
	/**
	 * 함수명 : export2
	 * 설명 : 내보내기 서비스 2단계 요청
	 * @param certificate	사용자 인증서
	 * @param subjectDn		사용자 subject Dn
	 * @return
	 */
	public Hashtable export2(KSCertificate certificate, String subjectDn){
		
		Hashtable result = new Hashtable();
		
		byte[] cert = certificate.getCertByteArray();
		byte[] pri = KSCertificateManager.getPri(certificate);
		byte[] key;
		int certificateType = 0;
		// certificateType encodes two choices. Without a KM certificate it is 0, or 2 when
		// hashFlag is set. With one it is 1, or 3 when hashFlag is set. For example, a KM
		// certificate with hashFlag true gives 3.
		if (KSCertificateManager.getKmCert(certificate) == null) {
			key = a(cert, pri);
			certificateType = hashFlag == true ? 2 : 0;
		} else {
			key = a(cert, pri, KSCertificateManager.getKmCert(certificate), KSCertificateManager.getKmPri(certificate));
			certificateType = hashFlag == true ? 3: 1;
		}
		
		byte[] certEnc = null;
		byte[] sendData = null;
		String code = null;
		try {
			String str;
			// getBytes() without an argument uses the platform default charset. The result is then
			// decoded as UTF-8 and encoded again as UTF-8. certEnc stays null only if UTF-8 is
			// reported as unsupported.
			str = new String(certificate.getSubjectDn().getBytes(), "UTF-8");
			certEnc = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		try {
			// code is PT200 while the message is built, so a KSException maps to PT200. It is
			// NT110 during connect and write, so l maps to NT110. KSICRProtocolException always
			// becomes PT204.
			code = "PT200";
			if (certEnc != null) {
				sendData = a("S2", subjectDn, tagBytes, certificateType, certEnc, key);
			}
			
			code = "NT110";
			exportChannel = new k(host, port);
			exportChannel.b(sendData);
		} catch (KSICRProtocolException e) {
			code = "PT204";
			result.put("CODE", code);
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage(code));
			return result;
		} catch (KSException e) {
			result.put("CODE", code);
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage(code));
			return result;
		} catch(l e) {
			result.put("CODE", code);
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage(code));
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			result.put("CODE", "NT302");
			result.put("MESSAGE", KSUtil.getTranslator().TranslateICRPErrorMessage("NT302"));
			try {
				exportChannel.a();
			} catch (l e1) {
			}
			return result;
		}
		
		// The reply is parsed first, and the channel is then closed whatever code came back.
		result = readResponse(exportChannel);
		
		try {
			exportChannel.a();
		} catch (l e) {
		}
		return result;
	}
}
