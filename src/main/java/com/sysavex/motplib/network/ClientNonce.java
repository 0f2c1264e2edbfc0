/*
 * Builds the client's second key-exchange message and derives the OTP seed along the way. The
 * constructor does all the work in a fixed order. It decodes the server's RSA modulus, exponent
 * and nonce, draws a 20-byte client nonce, and RSA-OAEP-encrypts that nonce under the server key.
 * It then hashes both nonces and the key into a 64-byte SHA-512 seed, and hashes the seed again
 * into a MAC. getData posts the encrypted nonce and the MAC but not the seed, which only
 * getOtpSeed hands out.
 */
package com.sysavex.motplib.network;

import com.lordara.util.RandomUtil;
import com.sysavex.bouncycastle.java.security.SecureRandom;
import com.sysavex.bouncycastle.util.encoders.Base64;
import com.sysavex.crypto.RSAOAEPPublicCipher;
import com.sysavex.crypto.SHA512;
import com.sysavex.motplib.util.DecoderException;
import com.sysavex.motplib.util.URLCodec;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClientNonce {
	private byte[] exchangeKeyN;
	private byte[] exchangeKeyE;
	private byte[] clientNonce;
	private byte[] serverNonce;
	private byte[] rsa_clientNonce;
	private byte[] otpSeed;
	private byte[] mac;
	private String hwInfo;
	private String sessionId;
	
	public ClientNonce(String sesId, String n, String e, String sNonce,String infoOfHw) throws DecoderException
	{
		this.sessionId = sesId;
		// N is URL-decoded as a string and then turned into bytes, while E and the server nonce
		// are URL-decoded from bytes; all three end up as raw bytes after Base64 decoding.
		this.exchangeKeyN = Base64.decode(URLCodec.decode(n).getBytes());
		this.exchangeKeyE = Base64.decode(URLCodec.decode(e.getBytes()));
		this.serverNonce = Base64.decode(URLCodec.decode(sNonce.getBytes()));

		// 20-byte nonce buffer filled with DRBG output
		byte[] cn = makeHashDrbgClientNonce();
		this.clientNonce = new byte[20];
		// Keeps the first 20 of the 64 DRBG bytes; if the DRBG call returned null, this copy
		// throws NullPointerException. The encryption, seed and MAC steps below all read this
		// 20-byte array, so it must be filled first.
		System.arraycopy(cn, 0, clientNonce, 0, clientNonce.length);
		
		//rsa(client nonce)
		this.rsa_clientNonce = Base64.encode(makeRSAClientNonce(clientNonce));
		//otpSeed
		this.otpSeed = makeOTPSeed(this.serverNonce, this.clientNonce, this.exchangeKeyN, this.exchangeKeyE);

		//mac(otpseed)
		this.mac = Base64.encode(makeMAC(this.otpSeed));

		this.hwInfo = infoOfHw;
	}
			
	
	private byte[] makeClientNonce()
	{
		return new SecureRandom().getSeed(16);
	}
	/**
	 * Asks RandomUtil for 64 bytes using SHA512; any exception is printed and null is returned in
	 * its place.
	 */
	private byte[] makeHashDrbgClientNonce()
	{
		RandomUtil randomUtil = new RandomUtil();
		try
		{
			byte[] randomBytes = randomUtil.doSecureRandom(64, "SHA512");
			return randomBytes;
		} catch (Exception exception)
		{
			exception.printStackTrace();		
		}
		return null;
	}
	/**
	 * MAC = SHA-512(fixed label bytes, then seed), 64 bytes; the label's getBytes uses the
	 * platform default charset.
	 */
	private byte[] makeMAC(byte[] otpSeed)
	{
		SHA512 sha512 = new SHA512();
		byte temp[] = "SYSAVEX DLRJSDJSWPEHEKAKCLFRK MOTP2 OTPKeyVerificationMAC Computation".getBytes();
		sha512.update(temp, 0, temp.length);
		sha512.update(otpSeed, 0, otpSeed.length);
		temp = sha512.digest();
		return temp;
	}
	/**
	 * Seed = SHA-512(label, serverNonce, clientNonce, n, e); the order of these updates is part of
	 * the derivation, so reordering them gives a different seed.
	 */
	private byte[] makeOTPSeed(byte[] serverNonce,byte[] clientNonce,byte[] n,byte[] e)
	{
		SHA512 sha512 = new SHA512();
		byte temp[] = "Sysavex GODQHRGKSTPTKDEHLQTLEK MOTP2 OTPSeed Generation Computation".getBytes();
		sha512.update(temp, 0, temp.length);
		sha512.update(serverNonce, 0, serverNonce.length);
		sha512.update(clientNonce, 0, clientNonce.length);
		sha512.update(n, 0, n.length);
		sha512.update(e, 0, e.length);
		temp = sha512.digest();
		return temp;
	}
	/**
	 * Any encryption failure is rethrown as DecoderException, which the constructor passes on to
	 * its caller.
	 */
	private byte[] makeRSAClientNonce(byte[] clientNonce) throws DecoderException
	{
		RSAOAEPPublicCipher cipher = new RSAOAEPPublicCipher(this.exchangeKeyN, this.exchangeKeyE);
		byte result[] = null;
		try {
			result = cipher.encrypt(clientNonce);
		} catch (Exception e) {
			System.out.print("rsa error");
			throw new DecoderException("rsa error");
		}
		return result;
	}
	/**
	 * Returns the 64-byte seed as Base64 text that is then URL-encoded.
	 */
	public String getOtpSeed()
	{
		return new String(URLCodec.encode(Base64.encode(this.otpSeed)));
	}
	public List<NameValuePair> getData()
	{
		List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
		nvps.add(new BasicNameValuePair("ProtocolVersion"				,"2_0"));
		nvps.add(new BasicNameValuePair("MessageCode"					,"ClientNonce"));
		nvps.add(new BasicNameValuePair("SessionID"						,this.sessionId));
		nvps.add(new BasicNameValuePair("TokenName"						,"ANDOTP2"));
		nvps.add(new BasicNameValuePair("HwInfo"						,this.hwInfo));
		nvps.add(new BasicNameValuePair("EncryptedClientNonce"			,new String(this.rsa_clientNonce)));
		nvps.add(new BasicNameValuePair("OTPKeyVerificationMAC"			,new String(this.mac)));
		return nvps;
	}
	
	
}
