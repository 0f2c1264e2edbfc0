/*
 * Stores four text fields (serial and three options) in one private file as a single line. The
 * fields are URL/Base64 encoded, joined with "&" and encrypted under a key derived from the user's
 * password; the ciphertext is written with an HMAC-SHA1 of it. loadEtcFile reverses this and
 * reports BROKEN_FILE if the line is missing, the MAC differs, or decryption or parsing fails.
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
import com.sysavex.motplib.model.EtcInfoModel;
import com.sysavex.motplib.util.DecoderException;
import com.sysavex.motplib.util.URLCodec;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.StringTokenizer;

public class EtcInfo extends FileManager {
	public final String NAVEROTP_EFILE = "NAVEROTP_EFILE.MOB";
	public final String ENC_KEY = "ENC_KEY_PLACEHOLDER";

	public EtcInfo(Context context) {
		super(context);
	}

	/**
	 * Maps any failure to ENCRYPTION_FAILED or DECRYPTION_FAILED by direction; inside loadEtcFile
	 * the decryption error is caught again and reported as BROKEN_FILE.
	 */
	private byte[] PBES(byte[] message, byte[] key, boolean direct) throws OTPException {
		PBES pbes = new PBES();
		try {
			if (direct)
				return pbes.encryptPBES(key, message);
			else
				return pbes.decryptPBES(key, message);
		} catch (Exception e) {
			if (direct) throw new OTPException(OTPConstants.OTPErrCode.ENCRYPTION_FAILED);
			else        throw new OTPException(OTPConstants.OTPErrCode.DECRYPTION_FAILED);
		}
    }
    
    /**
     * Both load and save call this with iteration 1, so changing either side breaks reading
     * existing files.
     */
    private byte[] PBKDF1(String mess, int iteration) {
		PBKDF1 pbkdf1 = new PBKDF1();
		byte[] salt = pbkdf1.createSalt(mess.getBytes());
		
		pbkdf1.update(mess.getBytes(), salt, iteration, 16);
		return pbkdf1.createDK();
    }

	public void deleteEtcFile() {
		context.deleteFile(NAVEROTP_EFILE);
	}

	public boolean existEtcFile() {
		return existFile(NAVEROTP_EFILE);
	}

	public String getFileName() {
		return NAVEROTP_EFILE;
	}

	/**
	 * The mac buffer is sized by getMacSize, 20 bytes for SHA-1. The same computation signs the
	 * data on save and verifies it on load.
	 */
	public byte[] getHMac(byte[] message) {
		HMac hmac = new HMac(new SHA1Digest());
		byte[] mac = new byte[hmac.getMacSize()];
		
		hmac.update(message, 0, message.length);
		hmac.doFinal(mac, 0);
		
		return mac;
	}

	public EtcInfoModel loadEtcFile(String userValue) throws IOException, DecoderException, OTPException {
		openInputFile(NAVEROTP_EFILE);
		String readStr = loadFile();
		closeInputFile();
		
		if (readStr == null)
			throw new OTPException(OTPConstants.OTPErrCode.BROKEN_FILE);
		readStr = readStr.trim();
		// StringTokenizer skips empty tokens, and only the first two are read; any extra ones are
		// ignored.
		StringTokenizer token = new StringTokenizer(readStr, "&");
		if (token.countTokens() < 2)
			throw new OTPException(OTPConstants.OTPErrCode.BROKEN_FILE);
		byte[] encry64Etc     = Base64.decode(URLCodec.decode(token.nextToken()));
		byte[] hMac64Etc      = Base64.decode(URLCodec.decode(token.nextToken()));
		
		byte[] hmac     = hMac64Etc;
		byte[] compHmac = getHMac(encry64Etc);
		
		//Hmac이 다르면 파일이 손상된 것으로 본다
		if (!MessageDigest.isEqual(hmac, compHmac))
			throw new OTPException(OTPConstants.OTPErrCode.BROKEN_FILE);
		
		// Any exception below, including a wrong password, a bad decode or fewer than four fields,
		// becomes BROKEN_FILE.
		try {
			byte[] decKey   = PBKDF1(userValue, 1);
			byte[] decEtc64 = PBES(encry64Etc, decKey, false);
			
			// trim drops leading and trailing characters at or below space, such as zero bytes,
			// before splitting.
			String decEtc = new String(decEtc64).trim();
			StringTokenizer decToken = new StringTokenizer(decEtc, "&");
			
			String serial = new String(Base64.decode(URLCodec.decode(decToken.nextToken())));
			String option1 = new String(Base64.decode(URLCodec.decode(decToken.nextToken())));
			String dsCode = new String(Base64.decode(URLCodec.decode(decToken.nextToken())));
			String svcCode = new String(Base64.decode(URLCodec.decode(decToken.nextToken())));
			
			EtcInfoModel etcInfoModel = new EtcInfoModel();
			etcInfoModel.setSerial(serial);
			etcInfoModel.setOption1(option1);
			etcInfoModel.setOption2(dsCode);
			etcInfoModel.setOption3(svcCode);
			
			return etcInfoModel;
		} catch (Exception e) {
			throw new OTPException(OTPConstants.OTPErrCode.BROKEN_FILE);
		}
	}

	/**
	 * Returns the joined plaintext field string, not the file contents.
	 */
	public String saveEtcFile(EtcInfoModel etcInfoModel, String userValue) throws IOException, OTPException {
		
		byte[] serialByte64 = URLCodec.encode(Base64.encode(etcInfoModel.getSerial().getBytes()));
		byte[] option1Byte64 = URLCodec.encode(Base64.encode(etcInfoModel.getOption1().getBytes()));
		byte[] dsByte64 = URLCodec.encode(Base64.encode(etcInfoModel.getOption2().getBytes()));
		byte[] svcCode64 = URLCodec.encode(Base64.encode(etcInfoModel.getOption3().getBytes()));
		
		String etcByte64Str = new String(serialByte64)
				+ "&" + new String(option1Byte64)
				+ "&" + new String(dsByte64)
				+ "&" + new String(svcCode64);
		// getBytes uses the platform default charset, as does new String on load, so both must run
		// with the same one.
		byte[] etc = etcByte64Str.getBytes();

		byte[] encKey     = PBKDF1(userValue, 1);
		byte[] encryEtc   = PBES(etc, encKey, true);
		byte[] hMacEtcVal = getHMac(encryEtc);
		
		byte[] encryEtcEnc = URLCodec.encode(Base64.encode(encryEtc));
		byte[] hMacEtcEnc  = URLCodec.encode(Base64.encode(hMacEtcVal));
		
		String result = new String(encryEtcEnc) + "&" + new String(hMacEtcEnc);
		
		// MODE_PRIVATE replaces any existing file.
		openOutputFile(NAVEROTP_EFILE);
		saveFile(result.getBytes());
		closeOutputFile();
		
		return etcByte64Str;
	}
}
