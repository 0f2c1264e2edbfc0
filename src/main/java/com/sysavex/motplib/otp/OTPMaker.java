/*
 * Produces six-digit one-time passwords: createOTP opens the key file with a password taken from
 * the decrypted etc file, then bumps or resets the stored counter and saves it. It then hashes a
 * fixed label, the stored time, an optional challenge, the seed and the counter with SHA-512 and
 * truncates the digest to digits.
 */
package com.sysavex.motplib.otp;

import android.content.Context;

import com.sysavex.bouncycastle.util.encoders.Base64;
import com.sysavex.crypto.SHA512;
import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.model.KeyInfoModel;
import com.sysavex.motplib.storage.EtcInfo;
import com.sysavex.motplib.storage.KeyInfo;
import com.sysavex.motplib.util.CommonUtil;
import com.sysavex.motplib.util.DecoderException;
import com.sysavex.motplib.util.URLCodec;

import java.io.IOException;

public class OTPMaker {
	private Context context = null;
	public final int OTP_DIGIT = 1000000;
	public final int OTP_LENGTH = 6;
	private int diffTime;
	
	public OTPMaker(Context context){
		this.context = context;
	}

	/**
	 * The offset is built from the low bits of the last three bytes, so it runs from 0 to 53. Four
	 * bytes read from there, with the top bit cleared, form a non-negative int; it is taken modulo
	 * OTP_DIGIT and zero-padded, e.g. 1000123 becomes "000123".
	 */
	private String convertNumbers(byte[] hash, int len){
		int tmp = 0;
		
		tmp = (hash[hash.length - 1] & 0x1f) + (hash[hash.length - 2] & 0xf) + (hash[hash.length - 3] & 0x07);
		tmp = ((hash[tmp] & 0x7f) << 24) | ((hash[tmp+1] & 0xff) << 16) | ((hash[tmp+2] & 0xff) << 8) | (hash[tmp+3] & 0xff);
		
		String otpNumber = Integer.toString(tmp % OTP_DIGIT);
		
		while(otpNumber.length() < len)
			otpNumber = "0" + otpNumber;
		
		return otpNumber;
	}

	/**
	 * Second within the current minute, 0 to 59.
	 */
	private int getCurrentSeconds()
	{
	    return (int)((System.currentTimeMillis()/1000) % (OTP_LENGTH*10) );
	}
	
	private byte[] makeOTPByte(byte[] fixedVar, byte[] lastGenTime, byte[] challengeID, byte[] seed, byte placeHolder)
	{
		SHA512 sha=new SHA512();
		sha.update(fixedVar, 0, fixedVar.length);
		sha.update(lastGenTime, 0, lastGenTime.length);
		if(challengeID != null)
		{
			sha.update(challengeID, 0, challengeID.length);
		}
		sha.update(seed, 0, seed.length);
		sha.update(placeHolder);

		return sha.digest();
	}
	
	public String createOTP(String challengeID, String otpPassword) throws IOException, DecoderException, OTPException{
		EtcInfo etcInfo = new EtcInfo(context);
		KeyInfo keyInfo = new KeyInfo(context);
		KeyInfoModel keyInfoModel = keyInfo.loadKeyFile(etcInfo.loadEtcFile(otpPassword).getEtcInfo());
		String lastGenTime   = keyInfoModel.getLastGenTime();
		int keyStrokes       = keyInfoModel.getOtpCount();
		
		// Repeated calls within one getCurTime() value get counts 0, 1, 2 and so on, so each OTP
		// differs.
		if (lastGenTime.equals(CommonUtil.getCurTime())) {  //LastGenTime이 현재시간인 경우
			keyStrokes += 1;
			keyInfoModel.setOtpCount(keyStrokes);
		}
		else {  //keyStrokes 0으로 초기화
			keyStrokes = 0;
			keyInfoModel.setOtpCount(keyStrokes);
			keyInfoModel.setLastGenTime(CommonUtil.getCurTime());
		}
		
		//세팅된 keyInfoModel객체 저장
		keyInfo.saveKeyFile(keyInfoModel, etcInfo.loadEtcFile(otpPassword).getEtcInfo());
		// The key file is saved before hashing, so a failure below still uses up the count.
		byte[] seed            = Base64.decode(URLCodec.decode(keyInfoModel.getOtpSeed()));
		byte[] byteChallengeID = null;
		if(challengeID != null)
		{
			byteChallengeID = Base64.decode(challengeID);
		}
		// The counter enters the hash as one byte, so 257 acts like 1.
		byte[] otpByte         = makeOTPByte("Sysavex AHENDPRPWKDBFMF MOTP2 OTPGeneration Computation".getBytes(), keyInfoModel.getLastGenTime().getBytes(), byteChallengeID, seed, (byte)keyInfoModel.getOtpCount());
		
		setDiffTime();
		
		return convertNumbers(otpByte, OTP_LENGTH);
	}
	
	public int getRemainOtpTime(){
		// With d the second recorded at generation and s the current second: d=20, s=50 gives 30,
		// while s=20 gives 60, which is reduced to 0. The result is always 0 to 59.
		int remainTime = 60 - getCurrentSeconds() + diffTime;
		
		//60 이상 일 경우 60을 빼준다
		if(remainTime >= 60)
			remainTime -= 60;
		return remainTime;
	}
	
	public void setDiffTime(){
		this.diffTime = 0 + getCurrentSeconds();
	}
}
