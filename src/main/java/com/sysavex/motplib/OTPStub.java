/*
 * Front end of the OTP library: it runs a two-round key exchange with the server, stores the
 * resulting serial and seed in an etc file and a key file, and produces OTP numbers from them. The
 * password held by PasswordFileController ties the pieces together: saveFile passes it to
 * saveEtcFile, and getOtpNumber, getSerialNumber and password changes read it back to reach the
 * stored data. doKeyExchange reports integer codes instead of throwing: 200 for success, 896 for a
 * non-200 HTTP status, 898 for decode or OTP errors and 999 for I/O failures. A stored
 * hardware-info flag decides whether getOtpNumber also starts a background update request.
 */
package com.sysavex.motplib;

import android.content.Context;
import android.os.AsyncTask;

import com.sysavex.motplib.constants.NetworkDefine;
import com.sysavex.motplib.constants.OTPConstants;
import com.sysavex.motplib.data.controller.PasswordFileController;
import com.sysavex.motplib.exception.KeyExchangeException;
import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.model.EtcInfoModel;
import com.sysavex.motplib.model.KeyInfoModel;
import com.sysavex.motplib.network.ClientHello;
import com.sysavex.motplib.network.ClientNonce;
import com.sysavex.motplib.network.DoNetwork;
import com.sysavex.motplib.network.PacketDataCreater;
import com.sysavex.motplib.network.ServerFinish;
import com.sysavex.motplib.network.ServerHello;
import com.sysavex.motplib.otp.OTPMaker;
import com.sysavex.motplib.storage.EtcInfo;
import com.sysavex.motplib.storage.KeyInfo;
import com.sysavex.motplib.util.CommonUtil;
import com.sysavex.motplib.util.DecoderException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class OTPStub implements NetworkDefine{
	private Context context;
	private OTPMaker otp;
	/**
	 * Returned unchanged by getOtpApiVersion.
	 */
	private final String API_VERSION = "Android-1.0.2-20191001-Acme";
	/** Address of the hardware-info update; a setting so that it can point at this machine. */
	public static String updateUserHwInfoUrl = "https://motp-server.example:50908/motp/updateUserHWInfo";
	
	/**
	 * When the hardware-info flag is set, it is saved again as true only if both OTP files exist,
	 * and cleared otherwise. A user without files therefore never triggers updateUserHwInfo.
	 */
	public OTPStub(Context context){
		this.context = context;
		this.otp = new OTPMaker(context);
		
		PasswordFileController pfc = new PasswordFileController(context);
		
		// 기존 사용자일 경우 파일 존재 여부 확인 후 업데이트를 위한 체크 작업
		if(pfc.getUsedHWInfo()){
			if(this.isExistOtpFile()){
				pfc.saveUsedHWInfo(true);
			}else{
				pfc.saveUsedHWInfo(false);
			}
		}
	}
	
	/**
	 * function for update user hw info.
	 */
	private void updateUserHwInfo(){
		// Runs only while the flag is set. The task clears the flag once the server answers "00",
		// so a request is sent on each OTP generation until one succeeds.
		PasswordFileController pfc = new PasswordFileController(context);
		if(pfc.getUsedHWInfo()){
			// 비동기로 update user hw info 요청
			new UpdateUserHwInfoTask().execute();
		}
	}
	
	/**
	 * 휴대폰 루팅여부 (항상 false 반환)
	 * @return	true : 루팅폰임 / false : 루팅폰 아님
	 */
	private boolean checkIsRooted(){
		return false;
	}
	
	/**
	 * HW 정보 (항상 null 반환)
	 */
	private String makeHWInfoHigh(){
		// This null is passed on as the hardware info to both ClientNonce and createOTP.
		return null;
	}
	
	/**
	 * API 버전 확인 
	 */
	public String getOtpApiVersion(){
		return API_VERSION;
	}


	////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////KEY EXCHANGE/////////////////////////////////// 
	////////////////////////////////////////////////////////////////////////////////////
	public int doKeyExchange(Context context, String url) throws ClientProtocolException {
		String ret = "";			//서버로부터 받은 json 데이터
		
		PasswordFileController pfc = new PasswordFileController(context);			//패스워드 처리 컨트롤러
		// One client serves both rounds, and the finally block shuts its connection manager down
		// on every return path.
		HttpClient httpclient = new DefaultHttpClient();
		try {
		HttpPost httppost = new HttpPost(url);
		HttpEntity entity;
		
		// Round one posts a ClientHello built with "2000".
		ClientHello clientHelloObj = new ClientHello("2000");
		try {
			httppost.setEntity(new UrlEncodedFormEntity(clientHelloObj.getData()));
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		
		//### 키교환 Step 1 (Client Hello / Server Hello)
		HttpResponse response = null;
		try {
			// A transport failure returns 999, and any status other than 200 returns 896 before
			// the body is read.
			response = httpclient.execute(httppost);
		} catch (IOException e) {
			
			e.printStackTrace();
			return 999;
		}
		entity = response.getEntity();
		
		if( 200 != response.getStatusLine().getStatusCode() ) {
			
			return 896;
		}
		
		ServerHello serverHelloObj = new ServerHello();
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(entity.getContent()));
		} catch (IllegalStateException e) {
			
			e.printStackTrace();
			return 999;
		} catch (IOException e) {
			
			e.printStackTrace();
			return 999;
		}
		
		String sLine = "";
		ret = "";
		
		try {
			// readLine drops line breaks, so the body is decoded as one joined string; a read
			// error here returns 999.
			while ((sLine = reader.readLine()) != null) {
				ret += sLine;
			}
		} catch (IOException e) {
			
			e.printStackTrace();
			return 999;
		}
		
		
		int rc = 0;
		try {
			// ServerHello decodes the joined body and reports its own result code. Any code other
			// than 200 is returned to the caller unchanged, and a body that cannot be decoded
			// gives 898.
			rc = serverHelloObj.decode(ret);
		} catch (DecoderException e) {
			
			e.printStackTrace();
			return 898;
		}
		if( 200 != rc ){
		
			return rc;
		}
		
		//### 키교환 Step 2 (Client Nonce / Server Finish)
		ClientNonce clientNonceObj = null;

		// In round two, the nonce is built from the session id, the server's exchange key parts N
		// and E, and the server nonce. The ClientNonce object later supplies the OTP seed written
		// by saveFile.
		String logHwInfo = makeHWInfoHigh();
		
		try {
			clientNonceObj = new ClientNonce(serverHelloObj.getSessionId(), serverHelloObj.getExchangeKeyN(), serverHelloObj.getExchangeKeyE(),
					serverHelloObj.getServerNonce(), logHwInfo);
		} catch ( DecoderException e) {
			
			e.printStackTrace();
			return 898;
		}
		
		try {
			// The same HttpPost is reused with the new entity, so round two goes to the same url.
			httppost.setEntity(new UrlEncodedFormEntity(clientNonceObj.getData()));
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			return 999;
		}
		
		try {
			response = httpclient.execute(httppost);
		} catch (IOException e) {
			
			e.printStackTrace();
			return 999;
		}
		entity = response.getEntity();
		if( 200 != response.getStatusLine().getStatusCode() ) {
			
			return 896;
		}
		
		ServerFinish serverFinishObj = new ServerFinish();
		
		reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(entity.getContent()));
		} catch (IllegalStateException e) {
			
			e.printStackTrace();
			return 999;
		} catch (IOException e) {
			
			e.printStackTrace();
			return 999;
		}
		
		sLine = "";
		ret = "";
		
		try {
			while ((sLine = reader.readLine()) != null) {
				ret += sLine;
			}
		} catch (IOException e) {
			
			e.printStackTrace();
			return 999;
		}
		
		try {
			// The same decoding rules as round one apply to ServerFinish.
			rc = serverFinishObj.decode(ret);
		} catch (DecoderException e) {
			
			e.printStackTrace();
			return 898;
		}
		if( 200 != rc ){
		
			return rc;
		}
		
		// The expiry date is stored only when the server sent one; otherwise any earlier stored
		// date remains.
		if( null != serverFinishObj.getExpireDate() ) {
			pfc.saveExpireDate(serverFinishObj.getExpireDate());
		}
		
		String password = "";
		try {
			password = pfc.getPassword();
		} catch (DecoderException e) {
			
			e.printStackTrace();
			return 898;
		}
		
		try {
			// The serial from ServerFinish and the seed from ClientNonce are written under the
			// stored password. A failure here returns 898 or 999 even though the expiry date has
			// already been saved.
			saveFile(serverFinishObj.getOtpSN(), password, clientNonceObj.getOtpSeed());
		} catch (DecoderException e) {
			
			e.printStackTrace();
			return 898;
		}
		catch (OTPException e) {
			
			e.printStackTrace();
			return 898;
		} catch (IOException e) {
			
			e.printStackTrace();
			return 999;
		}

		return 200;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}


	////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////OTP GENERATE/////////////////////////////////// 
	////////////////////////////////////////////////////////////////////////////////////
	public String getOtpNumber() throws IOException, DecoderException, OTPException {
		if( true == checkIsRooted() ){
			throw new OTPException(OTPConstants.OTPErrCode.ROOTED_PHONE);
		}
		
		//otp Number생성시 기존사용자 hw정보 업데이트
		updateUserHwInfo();
		
		String password = "";
		
		PasswordFileController pfc = new PasswordFileController(this.context);
		
		password = pfc.getPassword();
		
		//otp 생성 
		return otp.createOTP(makeHWInfoHigh(), password);
	}
	
	//남은 otp 유효시간 조회
	public int getRemainOtpTime(){
		// Delegates to the OTPMaker built in the constructor.
		return otp.getRemainOtpTime();
	}


	////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////OTP PASSWORD MANAGEMENT///////////////////////////// 
	////////////////////////////////////////////////////////////////////////////////////
	//비밀번호 존재유무 확인
	public int isExistPassword(Context context) {
		PasswordFileController pfc = new PasswordFileController(context);
		
		// 201 means a password is stored and 202 that none is.
		if( pfc.isPassword() ) {
			return 201;
		}
		else {
			return 202;
		}

	}

	// 기존 비밀번호 유무 확인 후 기존비밀번호와 일치 유무 확인 후 변경 ( 비밀번호 분실시 설정없음)
	public int modifyPasswordWithOldPassword(Context context ,String oldPassword, String newPassword){
		// isSave stays true when no OTP files exist, so only the password is replaced. For
		// example, a matching old password with no files returns 200 right after savePassword.
		boolean isSave = true;
		PasswordFileController pfc = new PasswordFileController(context);
		
		//기존 비밀번호 확인
		if(true == pfc.isEqual(oldPassword)){
			//OTP 파일 존재여부 확인 (OTP파일이 존재할 경우만 OTP Seed Change)
			if(true == isExistOtpFile()){
				
				try {
					// The files are opened with the currently stored password and rewritten under
					// doHash of the new one, before the new password itself is saved.
					String tempPW 		= pfc.getPassword();			//기존 비밀번호 가져옴
					String password 	= pfc.doHash(newPassword);	//hash 생성
					isSave = setChangeSeed(tempPW,password);		
					
				} catch (DecoderException e) {
					e.printStackTrace();
					return 998;
				}
			}
		}else{
			return 994;
		}
		
		
		
		// Because the files are rewritten first, a failed rewrite returns 995 and leaves the old
		// password stored, so the files and the password stay consistent.
		if( false == isSave ){
			return 995;
		}
		else {
			
			pfc.savePassword(newPassword);
		}

		return 200;

	}

	// 새 비밀번호로 OTP 파일 다시 저장
	private boolean setChangeSeed(String oldPassword, String newPassword) {
		boolean isSave = true;

		if( true == checkIsRooted() ){
			try {
				throw new OTPException(OTPConstants.OTPErrCode.ROOTED_PHONE);
			} catch (OTPException e) {
				
				e.printStackTrace();
			}
		}
		
		EtcInfo eInfo = new EtcInfo(context);
		KeyInfo key = new KeyInfo(context);
		
		String temp = "";
		KeyInfoModel kModel = null;
		try {
			// The etc file is opened with the old password, and its etc info is then used to open
			// the key file.
			temp = eInfo.loadEtcFile(oldPassword).getEtcInfo();
			kModel = key.loadKeyFile(temp);
		} catch (IOException e1) {
			
			e1.printStackTrace();
		} catch (DecoderException e1) {
			
			e1.printStackTrace();
		} catch (OTPException e1) {
			
			e1.printStackTrace();
		}

		// Load errors above and here are only logged. They leave eModel or kModel null, and the
		// method then returns false.
		EtcInfoModel eModel = null;
		try {
			// The etc file is loaded a second time to get the model that holds the serial.
			eModel = eInfo.loadEtcFile(oldPassword);
		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (DecoderException e) {
			
			e.printStackTrace();
		} catch (OTPException e) {
			
			e.printStackTrace();
		}
		
		if( null == eModel || null == kModel ){
			return false;
		}
		
		try {
			// Writes the same serial and seed as fresh files under the new password. Because
			// saveFile is used, this also resets the OTP count to 0 and the last generation time
			// to now.
			saveFile(eModel.getSerial(), newPassword, kModel.getOtpSeed());
		} catch (IOException e) {
			
			e.printStackTrace();
			isSave = false;
		} catch (OTPException e) {
			
			e.printStackTrace();
			isSave = false;
		} catch (DecoderException e) {
			
			e.printStackTrace();
			isSave = false;
		}
		
		return isSave;
	}
	
	/**
	 * OTP 파일 존재 유무 확인 (etc정보, key정보)
	 * @return 파일 있을시 true / 없을시 false 리턴
	 */
	public boolean isExistOtpFile() {
		EtcInfo eInfo = new EtcInfo(context);
		KeyInfo key = new KeyInfo(context);
		
		// Both files must exist; either one on its own counts as no OTP file.
		if(eInfo.existEtcFile() && key.existKeyFile()) {
			return true;
		} else {
			return false;
		}
	}

	
	////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////OTHER FUNCTION/////////////////////////////////// 
	////////////////////////////////////////////////////////////////////////////////////
	// OTP시리얼 조회
	public String getSerialNumber() throws IOException, DecoderException, OTPException {
		if( true == checkIsRooted() ){
			throw new OTPException(OTPConstants.OTPErrCode.ROOTED_PHONE);
		}
		
		String password = "";
		
		PasswordFileController pfc = new PasswordFileController(this.context);
		
		// The serial lives in the etc file, so it can only be read with the stored password.
		password = pfc.getPassword();
		
		EtcInfo eInfo = new EtcInfo(context);
		
		return eInfo.loadEtcFile(password).getSerial();
	}

	// OTP Expire date 정보 조회
	public String getExpireDate(Context context) {
		
		
		PasswordFileController otpFile = new PasswordFileController(context);
		
		// Read from the password store rather than from the OTP files, so it is whatever the last
		// key exchange saved.
		return otpFile.getExpireDate();
	}
	
	// 사용자 시스템시간 네트워크 전송
	public String syncSystemTime(String url) throws IOException, DecoderException, OTPException, KeyExchangeException {
		String ret = "";
		
		// Sends the serial and the current time tagged "ANDOTP2" and returns only the rescode
		// field of the response map. getSerialNumber is evaluated first, so a failure to read the
		// OTP files throws before any network call.
		ret =  (String) new DoNetwork().DoNetwork( 	new PacketDataCreater().createPacketData( NetworkDefine.ID.SYNC_SYSTEM_TIME, 
																			url, getSerialNumber(), "ANDOTP2", CommonUtil.getCurTime() )).get("rescode");
		
		return ret;
	}
	
	// 사용자 hw정보 업데이트 네트워크 요청
	private String networkUpdateUserHwInfo() throws IOException, DecoderException, OTPException, KeyExchangeException {
		String ret = "";
		
		// Posts "2000" and the serial to updateUserHwInfoUrl. UpdateUserHwInfoTask treats a
		// rescode of "00" as success.
		ret = (String) new DoNetwork().DoNetwork( 	new PacketDataCreater().createPacketData( NetworkDefine.ID.UPDATE_USER_HWINFO, 
																			updateUserHwInfoUrl, "2000", "ANDOTP2", getSerialNumber() )).get("rescode");
		return ret;
	}
	
	
	// otp파일을 쓴다.
	public void saveFile(String numSerial, String password, String otpSeed) throws IOException, OTPException, DecoderException {
		
		EtcInfoModel eInfoModel = new EtcInfoModel();
		
		eInfoModel.setSerial(numSerial);
		eInfoModel.setOption1("option1");
		eInfoModel.setOption2("option2");
		eInfoModel.setOption3("option3");
		
		KeyInfoModel kInfoModel = new KeyInfoModel();
		kInfoModel.setOtpSeed(otpSeed);
		// The key record starts with a count of 0 and the current time as its last generation
		// time.
		kInfoModel.setLastGenTime(CommonUtil.getCurTime());
		
		kInfoModel.setOtpCount(0);
		
		EtcInfo eInfo = new EtcInfo(context);
		KeyInfo key = new KeyInfo(context);
		
		
		// saveEtcFile runs first, and its result is passed to saveKeyFile. This is the same chain
		// setChangeSeed follows when it reads the etc info back to open the key file.
		key.saveKeyFile(kInfoModel, eInfo.saveEtcFile(eInfoModel, password));
	}

	////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////OTP PASSWORD MANAGEMENT///////////////////////////// 
	////////////////////////////////////////////////////////////////////////////////////
	// 비밀번호 체크 (사용자입력 비밀번호, 내부 비밀번호) 
	public int checkPassword(Context context, String password) {
		PasswordFileController pfc = new PasswordFileController(context);
		
		if( true == pfc.isEqual(password) ){
			return 200;
		}
		else {
			// Here 999 only means the passwords differ, not an I/O error.
			return 999;
		}
	}
	
	// 비밀번호 저장
	public int savePassword(Context context, String password) {
		boolean isSave = true;
		
		PasswordFileController pfc = new PasswordFileController(context);
		isSave = pfc.savePassword(password);
		
		if( !isSave ){
			// 999 is returned when the store reports that the save failed.
			return 999;
		}
		
		return 200;
	}

	public int deletePassword(byte[] mainkeyhigh) {
		
		
		return 999;
	}
	
	// OTP 파일 및 비밀번호 초기화 (비밀번호 분실시 사용)
	public void deleteOtpFile(Context context) {
		EtcInfo eInfo = new EtcInfo(context);
		KeyInfo key = new KeyInfo(context);
		PasswordFileController pfc = new PasswordFileController(context);
		
		// Removes both OTP files and everything in the password store, so a new key exchange and
		// password are needed before OTPs can be generated.
		eInfo.deleteEtcFile();
		key.deleteKeyFile();
		pfc.removeAll();
	}

	public boolean isCheckData(String callerNumber, String callerName) {
		boolean ret = false; 
		
		if(callerNumber.equals("123456789123") && callerName.equals("54837258") ){
			ret =  true;
		}
		
		return ret;
	}
	
	//기존 사용자 hw정보 업데이트(usedHWInfo) 헬퍼 async
	private class UpdateUserHwInfoTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... aParam) {
			// "99" is returned when any exception occurs. onPostExecute treats it as a failure,
			// which keeps the flag set for the next attempt.
			String rs = "99";
			try {
				rs = networkUpdateUserHwInfo();
			} catch (KeyExchangeException e) {
				e.printStackTrace();
			} catch (OTPException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (DecoderException e) {
				e.printStackTrace();
			}
			return rs;
		}

		@Override
		protected void onPostExecute(String aResult) {
			// Runs on the UI thread, and only "00" clears the flag.
			if(aResult.equals("00")){
				PasswordFileController pfc = new PasswordFileController(context);
				pfc.saveUsedHWInfo(false);
			}
		}
	}
	
	//재사용자정보 서버등록
	private String registerUesdSerialNumber(	String url, 
												String year, 
												String deviceInfo, 
												String mobileCarrier, 
												String phoneNum, 
												String ci) 
			throws ClientProtocolException, IOException, DecoderException, OTPException, 
			NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, 
			IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, KeyExchangeException{
		
		String ret = "";
		
		// Maps the platform name to a device code; any value other than "iOS" becomes "ANDOTP2".
		if( deviceInfo.equals("Android") ){
			deviceInfo = "ANDOTP2";
		}
		else if( deviceInfo.equals("iOS") ){
			deviceInfo = "AIPOTP2";
		}else{
			deviceInfo = "ANDOTP2"; 
		}
		
		// The serial is read with the stored password while the request is built, and only the
		// rescode of the reply is returned.
		ret = (String) new DoNetwork().DoNetwork( 	new PacketDataCreater().createPacketData(	NetworkDefine.ID.REGISTER_REUSE_SERIAL, 
																			url, 
																			year, 
																			deviceInfo,
																			getSerialNumber(), 
																			"ANDOTP2", 
																			mobileCarrier, 
																			phoneNum, 
																			ci)).get("rescode");
		
		return ret;
	}
	
	//재사용자 정보 서버조회
	private String requestUesdSerialNumber(	String url, 
											String mobileCarrier, 
											String phoneNum,
											String ci ) 
			throws ClientProtocolException, IOException, DecoderException, OTPException, KeyExchangeException{
		
		String ret = "";
		
		// Only the rescode field of the reply is returned; the serial again comes from the etc
		// file via getSerialNumber.
		ret = (String) new DoNetwork().DoNetwork( 	new PacketDataCreater().createPacketData(	NetworkDefine.ID.REQUEST_REUSE_SERIAL, 
																			url, 
																			getSerialNumber(), 
																			"ANDOTP2", 
																			mobileCarrier, 
																			phoneNum, 
																			ci )).get("rescode");
		return ret;
	}
}
