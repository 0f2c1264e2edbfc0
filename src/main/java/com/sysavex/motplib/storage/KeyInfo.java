/*
 * Persists the OTP seed, last generation time and counter in a private file, in the same layout as
 * the etc file. The fields are URL/Base64 encoded, joined by "&" and encrypted under a
 * password-derived key; the ciphertext and its HMAC-SHA1 are stored encoded and joined by "&".
 * loadKeyFile checks the MAC, decrypts and parses the three fields, and reports any failure as
 * BROKEN_FILE.
 */
package com.sysavex.motplib.storage;

import android.content.Context;

import com.sysavex.bouncycastle.crypto.digests.SHA1Digest;
import com.sysavex.bouncycastle.crypto.macs.HMac;
import com.sysavex.bouncycastle.util.encoders.Base64;
import com.sysavex.crypto.PBES;
import com.sysavex.crypto.PBKDF1;
import com.sysavex.motplib.constants.OTPConstants;
import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.model.KeyInfoModel;
import com.sysavex.motplib.util.DecoderException;
import com.sysavex.motplib.util.URLCodec;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.StringTokenizer;

public class KeyInfo extends FileManager {
	public final String NAVEROTP_KFILE = "NAVEROTP_KFILE.MOB";

	public KeyInfo(Context context) {
		super(context);
	}

    /**
     * Unlike EtcInfo, exceptions are not wrapped here. On load the catch turns them into
     * BROKEN_FILE; on save they reach the caller as thrown.
     */
    private byte[] PBES(byte[] message, byte[] key, boolean direct) {
		PBES pbes = new PBES();
		if(direct) return pbes.encryptPBES(key, message);
		else       return pbes.decryptPBES(key, message);
    }
    
    /**
     * Save and load both use iteration 1; they must stay identical or existing files stop
     * decrypting.
     */
    private byte[] PBKDF1(String mess, int iteration) {
		PBKDF1 pbkdf1 = new PBKDF1();
		byte[] salt = pbkdf1.createSalt(mess.getBytes());
		
		pbkdf1.update(mess.getBytes(), salt, iteration, 16);
		return pbkdf1.createDK();
    }

	public void deleteKeyFile() {
		context.deleteFile(NAVEROTP_KFILE);
	}

	public boolean existKeyFile() {
		return existFile(NAVEROTP_KFILE);
	}

	public String getFileName() {
		return NAVEROTP_KFILE;
	}

	public byte[] getHMac(byte[] message) {
		HMac hmac = new HMac(new SHA1Digest());
		byte[] mac = new byte[hmac.getMacSize()];
		
		hmac.update(message, 0, message.length);
		hmac.doFinal(mac, 0);
		
		return mac;  //hMac
	}

	public KeyInfoModel loadKeyFile(String userValue) throws IOException, DecoderException, OTPException {
		openInputFile(NAVEROTP_KFILE);
		String readStr = loadFile();
		closeInputFile();
		
		if (readStr == null)
			throw new OTPException(OTPConstants.OTPErrCode.BROKEN_FILE);
		readStr = readStr.trim();
		StringTokenizer token = new StringTokenizer(readStr, "&");
		// Only the first two non-empty tokens are used, and a line without an "&" is rejected.
		if (token.countTokens() < 2)
			throw new OTPException(OTPConstants.OTPErrCode.BROKEN_FILE);
		byte[] encry64Key = Base64.decode(URLCodec.decode(token.nextToken()));
		byte[] hMac64Key  = Base64.decode(URLCodec.decode(token.nextToken()));
		
		byte[] hmac = hMac64Key;
		byte[] compHMac = getHMac(encry64Key);
		
		// The MAC is checked before decryption, so a changed file fails without being decrypted.
		if (!MessageDigest.isEqual(hmac, compHMac))
			throw new OTPException(OTPConstants.OTPErrCode.BROKEN_FILE);
		
		// A wrong password, bad encoding, a missing field or a non-numeric counter all end up as
		// BROKEN_FILE.
		try {
			byte[] decKey = PBKDF1(userValue, 1);
			byte[] decKey64 = PBES(encry64Key, decKey, false);
			
			String decKeyStr = new String(decKey64).trim();
			StringTokenizer decToken = new StringTokenizer(decKeyStr, "&");  //base64로 인코딩 돼어 있음
			
			// The seed is returned as decoded text; createOTP decodes it again into bytes.
			String otpSeed = new String(Base64.decode(URLCodec.decode(decToken.nextToken())));
			String lastGenTime = new String(Base64.decode(URLCodec.decode(decToken.nextToken())));
			int otpCount = Integer.parseInt(new String(Base64.decode(URLCodec.decode(decToken.nextToken()))));
			
			KeyInfoModel keyInfoModel = new KeyInfoModel();
			keyInfoModel.setOtpSeed(otpSeed);
			keyInfoModel.setLastGenTime(lastGenTime);
			keyInfoModel.setOtpCount(otpCount);
			
			return keyInfoModel;
		} catch (Exception e) {
			throw new OTPException(OTPConstants.OTPErrCode.BROKEN_FILE);
		}
	}

	public void saveKeyFile(KeyInfoModel keyInfoModel, String userValue) throws IOException {
		byte[] otpSeedByte64 = URLCodec.encode(Base64.encode(keyInfoModel.getOtpSeed().getBytes()));
		byte[] dateTimeByte64 = URLCodec.encode(Base64.encode(keyInfoModel.getLastGenTime().getBytes()));
		// The counter is written as decimal text, so any int, including values above 255, survives
		// the round trip.
		byte[] keyStrokesByte64 = URLCodec.encode(Base64.encode(Integer.toString(keyInfoModel.getOtpCount()).getBytes()));
		
		//Base64 encode 된 keyInfoModel attribute 합친다.
		String keyByte64Str = new String(otpSeedByte64) + "&" + new String(dateTimeByte64) + "&" + new String(keyStrokesByte64);
		byte[] totalKey = keyByte64Str.getBytes();  //Base64로 인코딩된 keyValInfo
		
		byte[] encKey     = PBKDF1(userValue, 1);
		byte[] encryKey   = PBES(totalKey, encKey, true);
		byte[] hMacKeyVal = getHMac(encryKey);
		
		byte[] encryKeyEnc = URLCodec.encode(Base64.encode(encryKey));
		byte[] hMacKeyEnc  = URLCodec.encode(Base64.encode(hMacKeyVal));
		
		String result = new String(encryKeyEnc) + "&" + new String(hMacKeyEnc);
		
		// MODE_PRIVATE overwrites the previous file; nothing is written until all encoding and
		// encryption succeed.
		openOutputFile(NAVEROTP_KFILE);
		saveFile(result.getBytes());
		closeOutputFile();
	}
}
