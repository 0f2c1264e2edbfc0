/*
 * Byte and hex helpers that derive key material from strings. MD5 hex digests are combined with
 * XOR, AND and OR over string bytes, and these steps are chained by generateAesKey, deriveXorKey
 * and md5OfHexBytes into a 32-character hex password. Strings are turned into bytes with the
 * platform default charset, so results match across callers only when that charset does. One
 * lazily created instance is shared through getInstance.
 */
package com.zenvatra.saib.pub;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class KeyGenerator {
	private static KeyGenerator instance;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static KeyGenerator getInstance() {
		if (instance == null)
			instance = new KeyGenerator();

		return instance;
	}

	/**
	 * Hashes the default-charset bytes of input and writes each digest byte as two lowercase hex
	 * digits, giving 32 characters. Adding 256 makes every value three hex digits long so that
	 * dropping the first digit keeps a leading zero: 0x0a becomes 266, then "10a", then "0a".
	 */
	public String md5Hex(String input) {
		StringBuffer sb = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input.getBytes());
			byte[] digest = md.digest();

			sb = new StringBuffer();

			for (int i = 0; i < digest.length; i++) {
				int value = digest[i] & 0xFF;
				value += 256;
				String cell = Integer.toString(value, 16).substring(1);
				sb.append(cell);
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * nFK is XORed with aesMaterial and the result is XORed with t1K, each step cut to the shorter
	 * input. The bytes are turned back into a String in between, so the second XOR works on
	 * default-charset bytes. The MD5 hex of the final bytes is the 32-character key.
	 */
	public String generateAesKey(String t1K, String nFK, String aesMaterial) {

		byte[] aesKeyMaterial = xorBytes(nFK, aesMaterial);
		byte[] aesKey = xorBytes(new String(aesKeyMaterial), t1K);

		// return aes key
		return md5Hex(aesKey);
	}

	/**
	 * Same digest-to-hex steps as the String overload, but applied to the raw bytes.
	 */
	public String md5Hex(byte[] input) {
		StringBuffer sb = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input);
			byte[] digest = md.digest();

			sb = new StringBuffer();

			for (int i = 0; i < digest.length; i++) {
				int value = digest[i] & 0xFF;
				value += 256;
				String cell = Integer.toString(value, 16).substring(1);
				sb.append(cell);
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * The result has the length of the shorter input, so any tail of the longer one is dropped: 5
	 * bytes XOR 3 bytes gives 3 bytes.
	 */
	public byte[] xorBytes(String str1, String str2) {
		byte[] input1 = str1.getBytes();
		byte[] input2 = str2.getBytes();

		byte[] xorBlock = new byte[input1.length > input2.length ? input2.length : input1.length];

		for (int i = 0; i < input1.length && i < input2.length; i++) {
			xorBlock[i] = (byte) (input1[i] ^ input2[i]);
		}

		return xorBlock;
	}

	/**
	 * The result takes the longer input's length, but only the overlapping prefix is computed, so
	 * any extra bytes stay zero. For example, 4 bytes AND 6 bytes gives 6 bytes, the last two of
	 * them 0.
	 */
	public byte[] andBytes(byte[] input1, byte[] input2) {

		byte[] andBlock = new byte[input1.length < input2.length ? input2.length : input1.length];

		for (int i = 0; i < input1.length && i < input2.length; i++) {
			andBlock[i] = (byte) (input1[i] & input2[i]);
		}

		return andBlock;
	}

	/**
	 * Sized and filled like andBytes: bytes past the shorter input stay zero.
	 */
	public byte[] orBytes(byte[] input1, byte[] input2) {
		byte[] orBlock = new byte[input1.length < input2.length ? input2.length : input1.length];

		for (int i = 0; i < input1.length && i < input2.length; i++) {
			orBlock[i] = (byte) (input1[i] | input2[i]);
		}

		return orBlock;
	}

	/**
	 * XORs the 32-character MD5 hex of the key with the key's own bytes, giving min(32, key
	 * length) bytes.
	 */
	public byte[] deriveXorKey(String oneTimeKey) {

		byte[] blockResult = xorBytes(md5Hex(oneTimeKey), oneTimeKey);

		return blockResult;

	}

	// MD5 hex of the blocks combined from the first 72 characters
	public byte[] md5OfHexBytes(String hexString) {
		// The input needs at least 72 characters. The result is the ASCII bytes of a 32-character
		// hex digest.
		return md5Hex(combineBlocks(splitIntoBlocks(hexString))).getBytes();
	}
	
	/**
	 * Cuts the first 72 characters into nine 8-character tokens and ignores the rest. Inputs
	 * shorter than 72 characters throw StringIndexOutOfBoundsException from substring.
	 */
	public String[] splitIntoBlocks(String hexString) {

		String[] oneBlock = new String[9];
		for(int i=0; i<9; i++) {
			String token = hexString.substring(0,8);
			oneBlock[i] = token;
			hexString = hexString.substring(8);
		}

		System.out.println(Arrays.toString(oneBlock));

		return oneBlock;
	}

	/**
	 * Tokens are paired as 0 AND 1, 2 AND 3, 4 OR 5 and 6 OR 7, so only the first eight of the
	 * nine are read. The i+1 index is reached only from the even cases below 8. The two AND
	 * results are ANDed, the two OR results are ORed, and those two are XORed, giving 8 bytes when
	 * every token is 8 ASCII characters.
	 */
	public byte[] combineBlocks(String[] oneBlock) {

		byte[] block1 = null;
		byte[] block2 = null;
		byte[] block3 = null;
		byte[] block4 = null;

		for(int i=0; i<oneBlock.length; i++) {

			switch(i) {
			case 0:
				 block1 = andBytes(oneBlock[i].getBytes(), oneBlock[i+1].getBytes());

				break;
			case 2:
				 block2 = andBytes(oneBlock[i].getBytes(), oneBlock[i+1].getBytes());

				break;
			case 4:

				 block3 = orBytes(oneBlock[i].getBytes(), oneBlock[i+1].getBytes());

				break;
			case 6:

				 block4 = orBytes(oneBlock[i].getBytes(), oneBlock[i+1].getBytes());

				break;
			}

		}

		// block1, block2 => AND
		byte[] andResult = andBytes(block1, block2);

		// block3, block4 => OR
		byte[] orResult = orBytes(block3, block4);

		// andResult, orResult => XOR
		byte[] blockResult = xorBytes(new String(andResult), new String(orResult));

		return blockResult;
	}

	/**
	 * Writes each byte as two lowercase hex digits followed by a comma, including after the last
	 * one: {0x0a, 0xff} gives "0a,ff,". Null or empty input gives null.
	 */
	public String toCommaHex(byte[] data){
        if(data == null || data.length == 0) return null;
        StringBuffer strBuf = new StringBuffer(data.length * 2);
        for(int i=0; i < data.length; i++){
            String hexStr = "0" + Integer.toHexString(data[i] & 0xff);
            strBuf.append(hexStr.substring(hexStr.length() - 2)+",");
        }
        return strBuf.toString();
    }

    /**
     * Reads two hex digits per byte and drops an odd trailing character, so "0aF" gives {0x0a}.
     * Null or empty input gives null, and a non-hex pair throws NumberFormatException.
     */
    public byte[] hexToBytes(String str){
        if(str == null || str.length() == 0) return null;
        byte[] buf = new byte[str.length()/2];

        for(int i=0; i < buf.length; i++){
            int idx = i*2;
            buf[i] = (byte)Integer.parseInt(str.substring(idx, idx+2), 16);
        }

        return buf;
    }

}
