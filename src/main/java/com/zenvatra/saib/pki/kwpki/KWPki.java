/*
 * Binds Java to a native library loaded as "KWPki" and wraps its calls for signing, certificate
 * and password checks, block encryption and decryption, and a group of NTS_ calls. Most operations
 * come in pairs: a native overload with a trailing boolean that returns a PKI_Result, and a
 * same-named wrapper that calls it with true and flattens the result to a String, byte[], boolean
 * or int, turning a negative retCode into "retReason - retCode" text. PKI_Sign3 picks one of
 * several native signing paths from a type string and can re-encode a Base64 signature as hex
 * through bytesToHex. INI_PluginData Base64-decodes encCpId before its native call, and the
 * XW_SIGN_OPTION fields are bit values handed to the natives as an int option.
 */
package com.zenvatra.saib.pki.kwpki;

import android.util.Base64;

/**
 * Every field is final, so an instance carries no changing state of its own. The option values are
 * instance fields, not static ones, so code outside the class reads them through an object.
 */
public class KWPki {
			

	static {
		// Runs once, when the class initializes and before any native method can be bound. If the
		// library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class
		// fails to initialize.
		System.loadLibrary("KWPki");
	}
	
	/** Option for PKI_Sign3 **/
    public final int XW_SIGN_OPTION_ENCODING_HEX = 0x0000;                    /** signvalue = hex*/
    /**
     * Apart from ENCODING_HEX, these option values are distinct single bits, so they can be OR-ed
     * into one int; for example VIEW_CONFIRM_WINDOW | ENCODING_BASE64 is 0x0101. ENCODING_HEX is
     * 0, so OR-ing it adds nothing, and PKI_Sign3's hex request reaches the native as option 0.
     */
    public final int XW_SIGN_OPTION_VIEW_CONFIRM_WINDOW = 0x0001;            /** 서명내용 표시 옵션*/    
    public final int XW_SIGN_OPTION_VIEW_MATCHED_ONLY = 0x0002;            /** 본인 일치 시에만 서명내용 표시*/
    
	public final int XW_SIGN_OPTION_VID_OPT_VERIFY = 0x0004;                /** 주민번호 비교 옵션*/
	public final int XW_SIGN_OPTION_VID_OPT_SET_IDN = 0x0008;                /** 주민번호 설정 옵션      - IDN = VID */
	public final int XW_SIGN_OPTION_VID_OPT_NULL_IDN = 0x0010;                /** 보안매체 내에서 주민번호 삭제*/

	/**
	 * PKI_Sign3 only ever passes this value or ENCODING_HEX. The other bits reach a native only
	 * when a caller puts them into the int option of a public method such as SignDataCMS.
	 */
	public final int XW_SIGN_OPTION_ENCODING_BASE64 = 0x0100;                /** signvalue = base64*/
	
	public final int XW_SIGN_OPTION_USE_SIGNEDATTRS = 0x0200;                /** use valid signedattrs; */
	public final int XW_SIGN_OPTION_NO_CMS = 0x10000;                        /** signvalue = signdata (no CMS)*/
	public final int XW_SIGN_OPTION_USE_CERT_SERIAL = 0x20000;                /** use signers' certificate serial */
	public final int XW_SIGN_OPTION_USE_DATA_EX = 0x40000;                    /** use data ex */
	public final int XW_SIGN_OPTION_USE_DATA_EX2 = 0x80000;                /** use data ex 2 */
	public final int XW_SIGN_OPTION_NOT_CONFIRM_WINDOW = 0x200000;            /** Not Confirm Window */
	public final int XW_SIGN_OPTION_DATA_DETACHED = 0x400000;                /** detached data */
	/**
	 * This is the highest bit defined here, so OR-ing every option gives 0xEF031F, which still
	 * fits well inside a positive int.
	 */
	public final int XW_SIGN_OPTION_PKCS1 = 0x800000;							/** PKCS1 서명 */

	/** Option for CertInfo **/
	public final int CERT_SERIAL	= 1;
	public final int CERT_NOTBEFORE	= 2;
	public final int CERT_NOTAFTER	= 3;
	/**
	 * These three are single bits (2^13, 2^14, 2^16), but SERIAL, NOTBEFORE and NOTAFTER are plain
	 * 1, 2 and 3. Because 1 | 2 equals 3, those first three cannot be combined without becoming
	 * ambiguous.
	 */
	public final int CERT_ISSUER	= 8192;
	public final int CERT_SUBJECT	= 16384;
	public final int CERT_CERTPOLICY = 65536;

	/**
	 * The digits are upper case, so bytesToHex turns 0xAB into "AB". The array is indexed by a
	 * nibble value from 0 to 15.
	 */
	protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
	/**
	 * Returns null, not "", for a null or zero-length array. So a signature from
	 * INI_SignDataWithRandom that Base64-decodes to no bytes leaves PKI_Sign3 with a null
	 * retString.
	 */
	private static String bytesToHex(byte[] bytes) {
		if(bytes == null || bytes.length == 0) return null;
	    // Two characters per byte, so a 20-byte input yields a 40-character string.
	    char[] hexChars = new char[bytes.length * 2];
	    int v;
	    for ( int j = 0; j < bytes.length; j++ ) {
	        // The 0xFF mask turns the signed byte into 0-255. Without it, byte -1 widens to int
	        // -1, and -1 >>> 4 is 0x0FFFFFFF, far past the 16-entry table. With it, -1 becomes
	        // 255, whose two nibbles, 15 and 15, both map to 'F'.
	        v = bytes[j] & 0xFF;
	        hexChars[j * 2] = hexArray[v >>> 4];
	        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	    }
	    return new String(hexChars);
	}
	
	/**
	 * Reverses bytesToHex and, like it, returns null for null or empty input.
	 */
	private static byte[] hexToBytes(String hex){
		if(hex == null || hex.length() == 0) return null;
		// Integer division drops a trailing odd character: "ABC" yields the single byte 0xAB, and
		// the "C" is ignored.
		byte[] bytes = new byte[hex.length()/2];
		for(int i=0;i<bytes.length;i++){
			// Each pair is parsed in base 16 and then narrowed, so "FF" gives 255 and then the
			// byte -1. Lower-case digits are accepted, and a pair that is not hex makes
			// Integer.parseInt throw NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2*i,2*i+2), 16);
		}
		return bytes;
	}
	
    /**
     * Returns nothing, so Java receives no result code for this call; NTS_Logout has the same
     * shape.
     */
    public native void LogOut(String id);
    /**
     * Java cannot overload on return type alone. The trailing boolean is what lets this PKI_Result
     * native share its name with the String wrapper below, and every wrapper passes true.
     */
    public native PKI_Result PKI_VIDInfo(String id, String type , boolean res);
	/**
	 * Success and failure both come back as a String. For example, retReason "bad id" with retCode
	 * -3 gives "bad id - -3", so a caller that must tell failure apart should call the PKI_Result
	 * overload instead.
	 */
	public String PKI_VIDInfo(String id, String type) {
		PKI_Result pki_Result = PKI_VIDInfo(id, type, true);
		// Zero counts as success here and in every wrapper below; only a negative retCode selects
		// the error text.
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	} 
	/**
	 * The SignDataCMS natives differ in how key material arrives: a private-key block as bytes or
	 * a String password, each with or without a sub-certificate block. The int iOption carries the
	 * XW_SIGN_OPTION bits.
	 */
	public native PKI_Result SignDataCMS(String id, byte[] CertBlock, byte[] SubCertBlock , byte[] PriKeyBlock, byte[] Data, int iOption, boolean res);
	public String SignDataCMS(String id, byte[] CertBlock, byte[] SubCertBlock , byte[] PriKeyBlock, byte[] Data, int iOption){
		PKI_Result pki_Result = SignDataCMS(id, CertBlock, SubCertBlock, PriKeyBlock, Data, iOption, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	/**
	 * PKI_Sign3 reaches this three-array native from its forms that have cert and subCert but no
	 * password, so subCert lands in the PriKeyBlock position.
	 */
	public native PKI_Result SignDataCMS(String id, byte[] CertBlock, byte[] PriKeyBlock, byte[] Data, int iOption, boolean res);
	public String SignDataCMS(String id, byte[] CertBlock, byte[] PriKeyBlock, byte[] Data, int iOption){
		PKI_Result pki_Result = SignDataCMS(id, CertBlock, PriKeyBlock, Data, iOption, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	/**
	 * PKI_Sign3 reaches this overload from its forms that take subCert and a String password.
	 */
	public native PKI_Result SignDataCMS(String id, byte[] CertBlock, byte[] SubCertBlock, String strPriKeyPass, byte[] Data, int iOption, boolean res);
	public String SignDataCMS(String id, byte[] CertBlock, byte[] SubCertBlock, String strPriKeyPass, byte[] Data, int iOption) {
		PKI_Result pki_Result = SignDataCMS(id, CertBlock, SubCertBlock, strPriKeyPass, Data, iOption, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	/**
	 * PKI_Sign3 reaches this overload from its forms that take only cert and a String password.
	 */
	public native PKI_Result SignDataCMS(String id, byte[] CertBlock, String strPriKeyPass, byte[] Data, int iOption, boolean res);
	public String SignDataCMS(String id, byte[] CertBlock, String strPriKeyPass, byte[] Data, int iOption) {
		PKI_Result pki_Result = SignDataCMS(id, CertBlock, strPriKeyPass, Data, iOption, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	/**
	 * CheckCertPassword comes in four shapes: a String or byte[] password with a sub-certificate,
	 * a String password without one, and a sub-certificate with no password.
	 */
	public native PKI_Result CheckCertPassword(byte[] CertBlock, byte[] SubCertBlock, String strPriKeyPass, boolean res);
	public boolean CheckCertPassword(byte[] CertBlock, byte[] SubCertBlock, String strPriKeyPass){
		PKI_Result pki_Result = CheckCertPassword(CertBlock, SubCertBlock, strPriKeyPass, true);
		// True only when retCode is non-negative and retString equals "True" in any letter case. A
		// null retString makes equalsIgnoreCase return false, and a failed call also gives false,
		// so a false result does not say which of the two happened.
		return pki_Result.retCode >= 0 && "True".equalsIgnoreCase(pki_Result.retString) ? true : false;
	}
	public native PKI_Result CheckCertPassword(byte[] CertBlock, byte[] SubCertBlock, byte[] strPriKeyPass, boolean res);
	public boolean CheckCertPassword(byte[] CertBlock, byte[] SubCertBlock, byte[] strPriKeyPass){
		PKI_Result pki_Result = CheckCertPassword(CertBlock, SubCertBlock, strPriKeyPass, true);
		return pki_Result.retCode >= 0 && "True".equalsIgnoreCase(pki_Result.retString) ? true : false;
	}
	public native PKI_Result CheckCertPassword(byte[] CertBlock, String strPriKeyPass, boolean res);
	public boolean CheckCertPassword(byte[] CertBlock, String strPriKeyPass){
		PKI_Result pki_Result = CheckCertPassword(CertBlock, strPriKeyPass, true);
		return pki_Result.retCode >= 0 && "True".equalsIgnoreCase(pki_Result.retString) ? true : false;
	}
	/**
	 * This form passes no password at all, only the two certificate blocks.
	 */
	public native PKI_Result CheckCertPassword(byte[] CertBlock, byte[] SubCertBlock, boolean res);
	public boolean CheckCertPassword(byte[] CertBlock, byte[] SubCertBlock){
		PKI_Result pki_Result = CheckCertPassword(CertBlock, SubCertBlock, true);
		return pki_Result.retCode >= 0 && "True".equalsIgnoreCase(pki_Result.retString) ? true : false;
	}
	/**
	 * On failure the text ends in " - " followed by the negative code, for example "... - -1",
	 * which a caller can split off if it needs the number.
	 */
	public native PKI_Result CertInfo(String id, byte[] CertBlock, byte[] SubCertBlock, int infoType, boolean res);
	public String CertInfo(String id, byte[] CertBlock, byte[] SubCertBlock, int infoType) {
		PKI_Result pki_Result = CertInfo(id, CertBlock, SubCertBlock, infoType, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	public native PKI_Result GetVidInfo(String id, int infoType, boolean res);
	public String GetVidInfo(String id, int infoType) {
		PKI_Result pki_Result = GetVidInfo(id, infoType, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	/**
	 * The four BlockEnc natives differ in key material and in whether subCertBlock is present. One
	 * takes a String password with a private-key block and no sub-certificate; the rest take a
	 * sub-certificate with a String password, with no password, or with a byte[] password.
	 */
	public native PKI_Result BlockEnc(int cpType,String id, String key,byte[] certBlock,String priKeyPass,byte[] priKeyBlock,String data, boolean res);
	public String BlockEnc(int cpType,String id, String key,byte[] certBlock,String priKeyPass,byte[] priKeyBlock,String data){
		PKI_Result pki_Result = BlockEnc(cpType, id, key, certBlock, priKeyPass, priKeyBlock, data, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	public native PKI_Result BlockEnc(int cpType,String id, String key,byte[] certBlock,byte[] subCertBlock,String priKeyPass,byte[] priKeyBlock,String data, boolean res);
	public String BlockEnc(int cpType,String id, String key,byte[] certBlock,byte[] subCertBlock,String priKeyPass,byte[] priKeyBlock,String data){
		PKI_Result pki_Result = BlockEnc(cpType, id, key, certBlock, subCertBlock, priKeyPass, priKeyBlock, data, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	public native PKI_Result BlockEnc(int cpType,String id, String key,byte[] certBlock,byte[] subCertBlock,byte[] priKeyBlock,String data, boolean res);
	public String BlockEnc(int cpType,String id, String key,byte[] certBlock,byte[] subCertBlock,byte[] priKeyBlock,String data){
		PKI_Result pki_Result = BlockEnc(cpType, id, key, certBlock, subCertBlock, priKeyBlock, data, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	public native PKI_Result BlockEnc(int cpType,String id, String key,byte[] certBlock,byte[] subCertBlock,byte[] priKeyPass,byte[] priKeyBlock,String data, boolean res);
	public String BlockEnc(int cpType,String id, String key,byte[] certBlock,byte[] subCertBlock,byte[] priKeyPass,byte[] priKeyBlock,String data){
		PKI_Result pki_Result = BlockEnc(cpType, id, key, certBlock, subCertBlock, priKeyPass, priKeyBlock, data, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	/**
	 * Convenience form with no certificates: it sends null for both certBlock and subCertBlock and
	 * passes only the private-key block.
	 */
	public String BlockEnc(int cpType,String id, String key,byte[] priKeyBlock,String data){
		// The (byte[]) casts select the native that takes certBlock, subCertBlock and priKeyBlock.
		// A bare null in the fifth slot would fit both that native and the one with a String
		// priKeyPass, and the call would not compile because it is ambiguous.
		PKI_Result pki_Result = BlockEnc(cpType, id, key, (byte[]) null, (byte[]) null, priKeyBlock, data, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	/**
	 * Unlike most wrappers here, BlockDec's result comes from retByteArray, not retString.
	 */
	public native PKI_Result BlockDec(String type, String decryptData, boolean res);
	
	public byte[] BlockDec(String type, String decryptData){
		PKI_Result pki_Result = BlockDec(type, decryptData, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retByteArray;
		}else{
			// The error text is encoded with the platform default charset. A failure therefore
			// arrives as bytes in the same byte[] return as real data, and a caller can tell the
			// two apart only by their content.
			return (pki_Result.retReason + " - " + pki_Result.retCode).getBytes();
		}
	}
	
	/**
	 * The NTS_CertAuth overloads cover a byte[] or String sub-key password, a form with no
	 * password, and a form without a sub-certificate that takes a String password.
	 */
	public native PKI_Result NTS_CertAuth(byte[] get_CertBlock, byte[] get_SubCertBlock, byte[] get_SubPriKeyPass, byte[] get_SubPriKeyBlock, boolean res);
	public String NTS_CertAuth(byte[] get_CertBlock, byte[] get_SubCertBlock, byte[] get_SubPriKeyPass, byte[] get_SubPriKeyBlock) {
		PKI_Result pki_Result = NTS_CertAuth(get_CertBlock,get_SubCertBlock,get_SubPriKeyPass,get_SubPriKeyBlock, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	public native PKI_Result NTS_CertAuth(byte[] get_CertBlock, byte[] get_SubCertBlock, String get_SubPriKeyPass, byte[] get_SubPriKeyBlock, boolean res);
	public String NTS_CertAuth(byte[] get_CertBlock, byte[] get_SubCertBlock, String get_SubPriKeyPass, byte[] get_SubPriKeyBlock) {
		PKI_Result pki_Result = NTS_CertAuth(get_CertBlock,get_SubCertBlock,get_SubPriKeyPass,get_SubPriKeyBlock, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	public native PKI_Result NTS_CertAuth(byte[] get_CertBlock, byte[] get_SubCertBlock, byte[] get_SubPriKeyBlock, boolean res);
	public String NTS_CertAuth(byte[] get_CertBlock, byte[] get_SubCertBlock, byte[] get_SubPriKeyBlock) {
		PKI_Result pki_Result = NTS_CertAuth(get_CertBlock,get_SubCertBlock,get_SubPriKeyBlock, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}	
	
	public native PKI_Result NTS_CertAuth(byte[] get_CertBlock, String get_SubPriKeyPass, byte[] get_SubPriKeyBlock, boolean res);
	public String NTS_CertAuth(byte[] get_CertBlock, String get_SubPriKeyPass, byte[] get_SubPriKeyBlock) {
		PKI_Result pki_Result = NTS_CertAuth(get_CertBlock, get_SubPriKeyPass, get_SubPriKeyBlock, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}		

	
	/**
	 * The NTS_Init, NTS_SetHash and NTS_SetSessionId wrappers return an int instead of text. They
	 * give 0 for any non-negative retCode and the retCode itself on failure, and retReason is
	 * dropped.
	 */
	public native PKI_Result NTS_Init(int iOption, int iTimeout, String IP, int port, int proxyType, String proxyIP, boolean res);
	public int NTS_Init(int iOption, int iTimeout, String IP, int port, int proxyType, String proxyIP) {
		PKI_Result pki_Result = NTS_Init(iOption, iTimeout, IP,port,proxyType,proxyIP,true);
		// Collapsing success to 0 lets a caller test for a non-zero result. For example, retCode 7
		// returns 0, while retCode -2 returns -2.
		if (pki_Result.retCode >= 0) {
			return 0;
		} else {
			
			return pki_Result.retCode;
		}
	}
	
	/**
	 * Follows the same int convention as NTS_Init.
	 */
	public native PKI_Result NTS_SetHash(int iHash, boolean res);
	public int NTS_SetHash(int iHash) {
		PKI_Result pki_Result = NTS_SetHash(iHash, true);
		if (pki_Result.retCode >= 0) {
			return 0;
		} else {
			return pki_Result.retCode;
		}
	}
	
	/**
	 * Follows the same int convention as NTS_Init.
	 */
	public native PKI_Result NTS_SetSessionId(String sessionId, boolean res);
	public int NTS_SetSessionId(String sessionId) {
		PKI_Result pki_Result = NTS_SetSessionId(sessionId, true);
		if (pki_Result.retCode >= 0) {
			return 0;
		} else {
			return pki_Result.retCode;
		}
	}
	
	/**
	 * Like LogOut, this returns nothing, so no result code reaches Java.
	 */
	public native void NTS_Logout();
	public native PKI_Result NTS_GetR(boolean res);
	public String NTS_GetR() {
		PKI_Result pki_Result = NTS_GetR(true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	public native PKI_Result NTS_Tranx2Pem(boolean res);
	public String NTS_Tranx2Pem() {
		PKI_Result pki_Result = NTS_Tranx2Pem(true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	/**
	 * The wrapper's parameter names differ from the native's, but the values pass in the same
	 * order: get_SecurityCardID goes in as securityCardId and get_IDNum as idNum.
	 */
	public native PKI_Result SetIDNum(String securityCardId, String idNum, boolean res);
	public String SetIDNum(String get_SecurityCardID, String get_IDNum) {
		PKI_Result pki_Result = SetIDNum(get_SecurityCardID, get_IDNum, true);
		if (pki_Result.retCode >= 0) {
			return pki_Result.retString;
		} else {
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	/**
	 * The GetVidRandom natives have no res parameter and no wrapper. Their PKI_Result returns as
	 * is from PKI_Sign3's PKI_Result forms and is turned into text by its String forms.
	 */
	private native PKI_Result GetVidRandom(String id, byte[] certBlock, byte[] subCertBlock, String priKeyPass, int iOption);
	
	private native PKI_Result GetVidRandom(String id, byte[] certBlock, byte[] subCertBlock, byte[] priKeyPass, int iOption);
	
	private native PKI_Result GetVidRandom(String id, byte[] certBlock, String priKeyPass, int iOption);

	/**
	 * This is the overload PKI_Sign3 uses when it has subCert but no password.
	 */
	private native PKI_Result GetVidRandom(String id, byte[] certBlock, byte[] subCertBlock, int iOption);
	
	/**
	 * Dispatches on type, ignoring case. A null or unknown type matches no branch and yields an
	 * empty PKI_Result. LORDARA_LOGIN, MOA, SOFTFORUM, WIZVERA and VID_RANDOM return the native
	 * result as it comes; only LORDARA reaches the encoding step below. For SOFTFORUM, WIZVERA and
	 * VID_RANDOM, any hex value other than "BASE64", null included, selects hex. For LORDARA, only
	 * "HEX" converts, and anything else keeps Base64. The trailing res only separates this
	 * overload from the String one.
	 */
	public PKI_Result PKI_Sign3(String id, String type, String data, byte[] cert, String password, String hex, boolean res) {
		if("LORDARA_LOGIN".equalsIgnoreCase(type)) {
			return INI_CertProcess(id, data, cert, password);
		} else {
			PKI_Result pki_Result = null;
			// isIni records that pki_Result came from INI_SignDataWithRandom. In the hex test
			// below it is checked before pki_Result.retCode, so when no type matched and
			// pki_Result is still null, the && stops early and no NullPointerException occurs.
			boolean isIni=false;
			if("MOA".equalsIgnoreCase(type)) {
				return INI_MoaSignData(id, data, cert, password);
			} else if("LORDARA".equalsIgnoreCase(type)) {
				// Resolves to the private INI_SignDataWithRandom that takes cert and a String
				// password.
				pki_Result = INI_SignDataWithRandom(id, data, cert, password);
				isIni = true;
			} else if("SOFTFORUM".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				// String.getBytes() uses the platform default charset, so non-ASCII data can sign
				// to different bytes under another default. A null data throws
				// NullPointerException here.
				byte[] byteData = data.getBytes();
				// The extra true selects the native SignDataCMS with a String password, so this
				// PKI_Result form returns the native result unconverted.
				if(isBase64) return SignDataCMS(id, cert, password, byteData, XW_SIGN_OPTION_ENCODING_BASE64, true);
				else return SignDataCMS(id, cert, password, byteData, XW_SIGN_OPTION_ENCODING_HEX, true);
			} else if("WIZVERA".equalsIgnoreCase(type)) {
				// This branch makes the same call with the same option as the one above it, so
				// both type strings produce the same signature request.
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, password, byteData, XW_SIGN_OPTION_ENCODING_BASE64, true);
				else return SignDataCMS(id, cert, password, byteData, XW_SIGN_OPTION_ENCODING_HEX, true);
			} else if("VID_RANDOM".equalsIgnoreCase(type)) {
				// GetVidRandom here is the private overload that takes cert and a String password.
				if("BASE64".equalsIgnoreCase(hex))
					return GetVidRandom(id, cert, password, XW_SIGN_OPTION_ENCODING_BASE64);
				else
					return GetVidRandom(id, cert, password, XW_SIGN_OPTION_ENCODING_HEX);
			}

			// the LORDARA signature comes back Base64-encoded; re-encode it as hex on request
			if("HEX".equalsIgnoreCase(hex) && isIni && pki_Result.retCode >= 0) {
				// Base64.decode with flag 0 (DEFAULT), then hex: a retString of "AQI=" decodes to
				// the bytes 01 02 and becomes "0102". A retString that is not valid Base64 makes
				// Base64.decode throw IllegalArgumentException.
				pki_Result.retString = bytesToHex(Base64.decode(pki_Result.retString, 0));
			}
			
			// Reached only for LORDARA or for a type that matched nothing. In the second case no
			// native call was made, and this empty result keeps the caller from receiving null.
			if(pki_Result == null) {
				pki_Result = new PKI_Result();
			}
			return pki_Result;
			
		}
	}
	
	/**
	 * Same dispatch as the form above, with subCert added. Each branch calls the native overload
	 * that takes cert, subCert and a String password.
	 */
	public PKI_Result PKI_Sign3(String id, String type, String data, byte[] cert, byte[] subCert, String password, String hex, boolean res) {
		if("LORDARA_LOGIN".equalsIgnoreCase(type)) {
			return INI_CertProcess(id, data, cert, subCert, password);
		} else {
			PKI_Result pki_Result = null;
			boolean isIni=false;
			if("MOA".equalsIgnoreCase(type)) {
				return INI_MoaSignData(id, data, cert, subCert, password);
			} else if("LORDARA".equalsIgnoreCase(type)) {
				pki_Result = INI_SignDataWithRandom(id, data, cert, subCert, password);
				isIni = true;
			} else if("SOFTFORUM".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_BASE64, true);
				else return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_HEX, true);
			} else if("WIZVERA".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_BASE64, true);
				else return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_HEX, true);
			} else if("VID_RANDOM".equalsIgnoreCase(type)) {
				if("BASE64".equalsIgnoreCase(hex))
					return GetVidRandom(id, cert, subCert, password, XW_SIGN_OPTION_ENCODING_BASE64);
				else
					return GetVidRandom(id, cert, subCert, password, XW_SIGN_OPTION_ENCODING_HEX);
			}
			
			// The retCode test comes last, so only a successful signature is re-encoded, and a
			// failed one keeps retString as the native set it.
			if("HEX".equalsIgnoreCase(hex) && isIni && pki_Result.retCode >= 0) {
				pki_Result.retString = bytesToHex(Base64.decode(pki_Result.retString, 0));
			}
			
			if(pki_Result == null) {
				pki_Result = new PKI_Result();
			}
			return pki_Result;
			
		}
	}
	
	/**
	 * Form without a password. The four-argument INI_CertProcess, INI_SignDataWithRandom and
	 * INI_MoaSignData calls below resolve to the natives whose fourth parameter is byte[]
	 * password, so subCert fills that slot.
	 */
	public PKI_Result PKI_Sign3(String id, String type, String data, byte[] cert, byte[] subCert, String hex, boolean res) {
		if("LORDARA_LOGIN".equalsIgnoreCase(type)) {
			return INI_CertProcess(id, data, cert, subCert);
		} else {
			PKI_Result pki_Result = null;
			boolean isIni=false;
			if("MOA".equalsIgnoreCase(type)) {
				return INI_MoaSignData(id, data, cert, subCert);
			} else if("LORDARA".equalsIgnoreCase(type)) {
				pki_Result = INI_SignDataWithRandom(id, data, cert, subCert);
				isIni = true;
			} else if("SOFTFORUM".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				// With byte[] data and an int option, this call resolves to the three-array
				// SignDataCMS native.
				if(isBase64) return SignDataCMS(id, cert, subCert, byteData, XW_SIGN_OPTION_ENCODING_BASE64, true);
				else return SignDataCMS(id, cert, subCert, byteData, XW_SIGN_OPTION_ENCODING_HEX, true);
			} else if("WIZVERA".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, subCert, byteData, XW_SIGN_OPTION_ENCODING_BASE64, true);
				else return SignDataCMS(id, cert, subCert, byteData, XW_SIGN_OPTION_ENCODING_HEX, true);
			} else if("VID_RANDOM".equalsIgnoreCase(type)) {
				// GetVidRandom here is the overload with subCert and no password.
				if("BASE64".equalsIgnoreCase(hex))
					return GetVidRandom(id, cert, subCert, XW_SIGN_OPTION_ENCODING_BASE64);
				else
					return GetVidRandom(id, cert, subCert, XW_SIGN_OPTION_ENCODING_HEX);
			}
			
			if("HEX".equalsIgnoreCase(hex) && isIni && pki_Result.retCode >= 0) {
				pki_Result.retString = bytesToHex(Base64.decode(pki_Result.retString, 0));
			}
			
			if(pki_Result == null) {
				pki_Result = new PKI_Result();
			}
			return pki_Result;
		}
	}

	/**
	 * Byte-array password form: each branch hands certPassword to the byte[] overload of the
	 * native it chose.
	 */
	public PKI_Result PKI_Sign3(String id, String type, String data, byte[] cert, byte[] subCert, byte[] certPassword, String hex, boolean res) {
		if("LORDARA_LOGIN".equalsIgnoreCase(type)) {
			return INI_CertProcess(id, data, cert, subCert, certPassword);
		} else {
			PKI_Result pki_Result = null;
			boolean isIni=false;
			if("MOA".equalsIgnoreCase(type)) {
				return INI_MoaSignData(id, data, cert, subCert, certPassword);
			} else if("LORDARA".equalsIgnoreCase(type)) {
				pki_Result = INI_SignDataWithRandom(id, data, cert, subCert, certPassword);
				isIni = true;
			} else if("SOFTFORUM".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				// With four arrays, this call lands on the SignDataCMS native whose parameters are
				// CertBlock, SubCertBlock, PriKeyBlock and Data, so certPassword fills
				// PriKeyBlock.
				if(isBase64) return SignDataCMS(id, cert, subCert, certPassword, byteData, XW_SIGN_OPTION_ENCODING_BASE64, true);
				else return SignDataCMS(id, cert, subCert, certPassword, byteData, XW_SIGN_OPTION_ENCODING_HEX, true);
			} else if("WIZVERA".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, subCert, certPassword, byteData, XW_SIGN_OPTION_ENCODING_BASE64, true);
				else return SignDataCMS(id, cert, subCert, certPassword, byteData, XW_SIGN_OPTION_ENCODING_HEX, true);
			} else if("VID_RANDOM".equalsIgnoreCase(type)) {
				if("BASE64".equalsIgnoreCase(hex))
					return GetVidRandom(id, cert, subCert, certPassword, XW_SIGN_OPTION_ENCODING_BASE64);
				else
					return GetVidRandom(id, cert, subCert, certPassword, XW_SIGN_OPTION_ENCODING_HEX);
			}
			
			if("HEX".equalsIgnoreCase(hex) && isIni && pki_Result.retCode >= 0) {
				pki_Result.retString = bytesToHex(Base64.decode(pki_Result.retString, 0));
			}
			
			if(pki_Result == null) {
				pki_Result = new PKI_Result();
			}
			return pki_Result;
			
		}
	}

	/**
	 * The String form of PKI_Sign3. LORDARA_LOGIN, MOA and VID_RANDOM turn a negative retCode into
	 * "retReason - retCode". SOFTFORUM and WIZVERA go through the String SignDataCMS wrappers,
	 * which do the same. For an unknown or null type, this returns null rather than error text.
	 */
	public String PKI_Sign3(String id, String type, String data, byte[] cert, String password, String hex) {
		// Each early branch converts its own result, because this form returns a String rather
		// than the PKI_Result.
		if("LORDARA_LOGIN".equalsIgnoreCase(type)) {
			PKI_Result pki_Result = INI_CertProcess(id, data, cert, password);
			if (pki_Result.retCode >= 0) {
				return pki_Result.retString;
			} else {
				return pki_Result.retReason + " - " + pki_Result.retCode;
			}
		} else {
			PKI_Result pki_Result = null;
			boolean isIni=false;
			if("MOA".equalsIgnoreCase(type)) {
				PKI_Result moaResult = INI_MoaSignData(id, data, cert, password);
				if (moaResult.retCode >= 0) {
					return moaResult.retString;
				} else {
					return moaResult.retReason + " - " + moaResult.retCode;
				}
			} else if("LORDARA".equalsIgnoreCase(type)) {
				pki_Result = INI_SignDataWithRandom(id, data, cert, password);
				isIni = true;
			} else if("SOFTFORUM".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				// Without the trailing true, this calls the String SignDataCMS wrapper, which
				// already turns a negative retCode into text.
				if(isBase64) return SignDataCMS(id, cert, password, byteData, XW_SIGN_OPTION_ENCODING_BASE64);
				else return SignDataCMS(id, cert, password, byteData, XW_SIGN_OPTION_ENCODING_HEX);
			} else if("WIZVERA".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, password, byteData, XW_SIGN_OPTION_ENCODING_BASE64);
				else return SignDataCMS(id, cert, password, byteData, XW_SIGN_OPTION_ENCODING_HEX);
			} else if("VID_RANDOM".equalsIgnoreCase(type)) {
				// Kept apart from pki_Result so that this branch converts and returns its own
				// result.
				PKI_Result vidResult;
				if("BASE64".equalsIgnoreCase(hex))
					vidResult = GetVidRandom(id, cert, password, XW_SIGN_OPTION_ENCODING_BASE64);
				else
					vidResult = GetVidRandom(id, cert, password, XW_SIGN_OPTION_ENCODING_HEX);
				if (vidResult.retCode >= 0) {
					return vidResult.retString;
				} else {
					return vidResult.retReason + " - " + vidResult.retCode;
				}
			}

			if("HEX".equalsIgnoreCase(hex) && isIni && pki_Result.retCode >= 0) {
				pki_Result.retString = bytesToHex(Base64.decode(pki_Result.retString, 0));
			}
			
			// Only the INI_SignDataWithRandom branch gets this far with a result. Any hex
			// re-encoding has already been applied to retString, and the error text uses
			// retReason, which that step leaves untouched.
			if (pki_Result != null) {
				if (pki_Result.retCode < 0) {
					return pki_Result.retReason + " - " + pki_Result.retCode;
				}
				return pki_Result.retString;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Same as the String form above, with subCert and a String password passed to each native.
	 */
	public String PKI_Sign3(String id, String type, String data, byte[] cert, byte[] subCert, String password, String hex) {
		if("LORDARA_LOGIN".equalsIgnoreCase(type)) {
			PKI_Result pki_Result = INI_CertProcess(id, data, cert, subCert, password);
			if (pki_Result.retCode >= 0) {
				return pki_Result.retString;
			} else {
				return pki_Result.retReason + " - " + pki_Result.retCode;
			}
		}else {
			PKI_Result pki_Result = null;
			boolean isIni=false;
			if("MOA".equalsIgnoreCase(type)) {
				PKI_Result moaResult = INI_MoaSignData(id, data, cert, subCert, password);
				if (moaResult.retCode >= 0) {
					return moaResult.retString;
				} else {
					return moaResult.retReason + " - " + moaResult.retCode;
				}
			} else if("LORDARA".equalsIgnoreCase(type)) {
				pki_Result = INI_SignDataWithRandom(id, data, cert, subCert, password);
				isIni = true;
			} else if("SOFTFORUM".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_BASE64);
				else return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_HEX);
			} else if("WIZVERA".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_BASE64);
				else return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_HEX);
			} else if("VID_RANDOM".equalsIgnoreCase(type)) {
				PKI_Result vidResult;
				if("BASE64".equalsIgnoreCase(hex))
					vidResult = GetVidRandom(id, cert, subCert, password, XW_SIGN_OPTION_ENCODING_BASE64);
				else
					vidResult = GetVidRandom(id, cert, subCert, password, XW_SIGN_OPTION_ENCODING_HEX);
				if (vidResult.retCode >= 0) {
					return vidResult.retString;
				} else {
					return vidResult.retReason + " - " + vidResult.retCode;
				}
			}

			if("HEX".equalsIgnoreCase(hex) && isIni && pki_Result.retCode >= 0) {
				pki_Result.retString = bytesToHex(Base64.decode(pki_Result.retString, 0));
			}
			
			if (pki_Result != null) {
				if (pki_Result.retCode < 0) {
					return pki_Result.retReason + " - " + pki_Result.retCode;
				}
				return pki_Result.retString;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * No-password String form. As in its PKI_Result counterpart, the four-argument native calls
	 * put subCert in the byte[] password slot.
	 */
	public String PKI_Sign3(String id, String type, String data, byte[] cert, byte[] subCert, String hex) {
		if("LORDARA_LOGIN".equalsIgnoreCase(type)) {
			PKI_Result pki_Result = INI_CertProcess(id, data, cert, subCert);
			if (pki_Result.retCode >= 0) {
				return pki_Result.retString;
			} else {
				return pki_Result.retReason + " - " + pki_Result.retCode;
			}
		}else {
			PKI_Result pki_Result = null;
			boolean isIni=false;
			if("MOA".equalsIgnoreCase(type)) {
				PKI_Result moaResult = INI_MoaSignData(id, data, cert, subCert);
				if (moaResult.retCode >= 0) {
					return moaResult.retString;
				} else {
					return moaResult.retReason + " - " + moaResult.retCode;
				}
			} else if("LORDARA".equalsIgnoreCase(type)) {
				pki_Result = INI_SignDataWithRandom(id, data, cert, subCert);
				isIni = true;
			} else if("SOFTFORUM".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, subCert, byteData, XW_SIGN_OPTION_ENCODING_BASE64);
				else return SignDataCMS(id, cert, subCert, byteData, XW_SIGN_OPTION_ENCODING_HEX);
			} else if("WIZVERA".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, subCert, byteData, XW_SIGN_OPTION_ENCODING_BASE64);
				else return SignDataCMS(id, cert, subCert, byteData, XW_SIGN_OPTION_ENCODING_HEX);
			} else if("VID_RANDOM".equalsIgnoreCase(type)) {
				PKI_Result vidResult;
				if("BASE64".equalsIgnoreCase(hex))
					vidResult = GetVidRandom(id, cert, subCert, XW_SIGN_OPTION_ENCODING_BASE64);
				else
					vidResult = GetVidRandom(id, cert, subCert, XW_SIGN_OPTION_ENCODING_HEX);
				if (vidResult.retCode >= 0) {
					return vidResult.retString;
				} else {
					return vidResult.retReason + " - " + vidResult.retCode;
				}
			}
	
			// Re-encoding happens only after success, so a failed result reaches the error text
			// below with retReason and retCode unchanged.
			if("HEX".equalsIgnoreCase(hex) && isIni && pki_Result.retCode >= 0) {
				pki_Result.retString = bytesToHex(Base64.decode(pki_Result.retString, 0));
			}
			
			if (pki_Result != null) {
				if (pki_Result.retCode < 0) {
					return pki_Result.retReason + " - " + pki_Result.retCode;
				}
				return pki_Result.retString;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Byte-array password String form; each native receives password through its byte[] overload.
	 */
	public String PKI_Sign3(String id, String type, String data, byte[] cert, byte[] subCert, byte[] password, String hex) {
		if("LORDARA_LOGIN".equalsIgnoreCase(type)) {
			PKI_Result pki_Result = INI_CertProcess(id, data, cert, subCert, password);
			if (pki_Result.retCode >= 0) {
				return pki_Result.retString;
			} else {
				return pki_Result.retReason + " - " + pki_Result.retCode;
			}
		}else {
			PKI_Result pki_Result = null;
			boolean isIni=false;
			if("MOA".equalsIgnoreCase(type)) {
				PKI_Result moaResult = INI_MoaSignData(id, data, cert, subCert, password);
				if (moaResult.retCode >= 0) {
					return moaResult.retString;
				} else {
					return moaResult.retReason + " - " + moaResult.retCode;
				}
			} else if("LORDARA".equalsIgnoreCase(type)) {
				pki_Result = INI_SignDataWithRandom(id, data, cert, subCert, password);
				isIni = true;
			} else if("SOFTFORUM".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_BASE64);
				else return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_HEX);
			} else if("WIZVERA".equalsIgnoreCase(type)) {
				boolean isBase64 = "BASE64".equalsIgnoreCase(hex);
				byte[] byteData = data.getBytes();
				if(isBase64) return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_BASE64);
				else return SignDataCMS(id, cert, subCert, password, byteData, XW_SIGN_OPTION_ENCODING_HEX);
			} else if("VID_RANDOM".equalsIgnoreCase(type)) {
				PKI_Result vidResult;
				if("BASE64".equalsIgnoreCase(hex))
					vidResult = GetVidRandom(id, cert, subCert, password, XW_SIGN_OPTION_ENCODING_BASE64);
				else
					vidResult = GetVidRandom(id, cert, subCert, password, XW_SIGN_OPTION_ENCODING_HEX);
				if (vidResult.retCode >= 0) {
					return vidResult.retString;
				} else {
					return vidResult.retReason + " - " + vidResult.retCode;
				}
			}

			if("HEX".equalsIgnoreCase(hex) && isIni && pki_Result.retCode >= 0) {
				pki_Result.retString = bytesToHex(Base64.decode(pki_Result.retString, 0));
			}
			
			if (pki_Result != null) {
				if (pki_Result.retCode < 0) {
					return pki_Result.retReason + " - " + pki_Result.retCode;
				}
				return pki_Result.retString;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * These natives are private and are called only from PKI_Sign3. INI_CertProcess serves
	 * LORDARA_LOGIN, INI_SignDataWithRandom serves LORDARA, and INI_MoaSignData serves MOA.
	 */
	private native PKI_Result INI_CertProcess(String id, String data, byte[] cert, byte[] subCert, String password);
	/**
	 * Each INI_ native has four overloads, differing in whether subCert is present and whether the
	 * password is a String or a byte[].
	 */
	private native PKI_Result INI_CertProcess(String id, String data, byte[] cert, byte[] subCert, byte[] password);
	private native PKI_Result INI_CertProcess(String id, String data, byte[] cert, String password);
	private native PKI_Result INI_CertProcess(String id, String data, byte[] cert, byte[] password);
	private native PKI_Result INI_SignDataWithRandom(String id, String data, byte[] cert, byte[] subCert, String password);
	private native PKI_Result INI_SignDataWithRandom(String id, String data, byte[] cert, byte[] subCert, byte[] password);
	private native PKI_Result INI_SignDataWithRandom(String id, String data, byte[] cert, String password);
	private native PKI_Result INI_SignDataWithRandom(String id, String data, byte[] cert, byte[] password);
	private native PKI_Result INI_MoaSignData(String id, String data, byte[] cert, byte[] subCert, String password);
	private native PKI_Result INI_MoaSignData(String id, String data, byte[] cert, byte[] subCert, byte[] password);
	private native PKI_Result INI_MoaSignData(String id, String data, byte[] cert, String password);
	private native PKI_Result INI_MoaSignData(String id, String data, byte[] cert, byte[] password);
	
	/**
	 * Returns bytes from retByteArray. Like BlockDec, a failure returns the default-charset bytes
	 * of the error text in the same byte[] slot.
	 */
	public native PKI_Result INI_DecryptData(String type, String encryptData, boolean res);
	public byte[] INI_DecryptData(String type, String encryptData){
		PKI_Result pki_Result = INI_DecryptData(type, encryptData, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retByteArray;
		}else{
			return (pki_Result.retReason + " - " + pki_Result.retCode).getBytes();
		}
	}

	/**
	 * The four internal natives differ in whether encK and encV are String or byte[] and whether
	 * encRet is passed. Each public INI_PluginData overload forwards to the one whose types match.
	 */
	private native PKI_Result INI_PluginData_Internal(String id, int option, String data, String cpId, byte[] encType, String encK, byte[] encV);
	private native PKI_Result INI_PluginData_Internal(String id, int option, String data, String cpId, byte[] encType, byte[] encK, String encV, byte[] encRet);
	private native PKI_Result INI_PluginData_Internal(String id, int option, String data, String cpId, byte[] encType, byte[] encK, byte[] encV);
	private native PKI_Result INI_PluginData_Internal(String id, int option, String data, String cpId, byte[] encType, byte[] encK, byte[] encV, byte[] encRet);
	
	// the CP id arrives Base64-encoded and is decoded before it is handed to the native layer
	public PKI_Result INI_PluginData(String id, int option, String data, String encCpId, byte[] encType, String encK, byte[] encV, boolean res){
		// Decoding happens before any native call, so malformed Base64 makes Base64.decode throw
		// IllegalArgumentException and the native is never reached. For example, "QUJD" decodes to
		// the bytes of "ABC".
		byte[] base64DecodeByte = Base64.decode(encCpId, Base64.DEFAULT);
		// new String(byte[]) uses the platform default charset, so the decoded id reaches the
		// native intact only if it is text in that charset.
		String base64CpId = new String(base64DecodeByte);
		return INI_PluginData_Internal(id, option, data, base64CpId, encType, encK, encV);
	}
	/**
	 * The String forms repeat the decoding instead of calling the PKI_Result form, then convert
	 * retCode the same way the other wrappers do.
	 */
	public String INI_PluginData(String id, int option, String data, String encCpId, byte[] encType, String encK, byte[] encV){
		byte[] base64DecodeByte = Base64.decode(encCpId, Base64.DEFAULT);
		String base64CpId = new String(base64DecodeByte);
		PKI_Result pki_Result = INI_PluginData_Internal(id, option, data, base64CpId, encType, encK, encV);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	/**
	 * This form has byte[] encK and String encV and adds encRet, matching the eight-argument
	 * internal native.
	 */
	public PKI_Result INI_PluginData(String id, int option, String data, String encCpId, byte[] encType, byte[] encK, String encV, byte[] encRet, boolean res){
		byte[] base64DecodeByte = Base64.decode(encCpId, Base64.DEFAULT);
		String base64CpId = new String(base64DecodeByte);
		return INI_PluginData_Internal(id, option, data, base64CpId, encType, encK, encV, encRet);
	}
	public String INI_PluginData(String id, int option, String data, String encCpId, byte[] encType, byte[] encK, String encV, byte[] encRet){
		byte[] base64DecodeByte = Base64.decode(encCpId, Base64.DEFAULT);
		String base64CpId = new String(base64DecodeByte);
		PKI_Result pki_Result = INI_PluginData_Internal(id, option, data, base64CpId, encType, encK, encV, encRet);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	/**
	 * Both encK and encV are byte[] here, and there is no encRet.
	 */
	public PKI_Result INI_PluginData(String id, int option, String data, String encCpId, byte[] encType, byte[] encK, byte[] encV, boolean res){
		byte[] base64DecodeByte = Base64.decode(encCpId, Base64.DEFAULT);
		String base64CpId = new String(base64DecodeByte);
		return INI_PluginData_Internal(id, option, data, base64CpId, encType, encK, encV);
	}
	public String INI_PluginData(String id, int option, String data, String encCpId, byte[] encType, byte[] encK, byte[] encV){
		byte[] base64DecodeByte = Base64.decode(encCpId, Base64.DEFAULT);
		String base64CpId = new String(base64DecodeByte);
		PKI_Result pki_Result = INI_PluginData_Internal(id, option, data, base64CpId, encType, encK, encV);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	public PKI_Result INI_PluginData(String id, int option, String data, String encCpId, byte[] encType, byte[] encK, byte[] encV, byte[] encRet, boolean res){
		byte[] base64DecodeByte = Base64.decode(encCpId, Base64.DEFAULT);
		String base64CpId = new String(base64DecodeByte);
		return INI_PluginData_Internal(id, option, data, base64CpId, encType, encK, encV, encRet);
	}
	public String INI_PluginData(String id, int option, String data, String encCpId, byte[] encType, byte[] encK, byte[] encV, byte[] encRet){
		byte[] base64DecodeByte = Base64.decode(encCpId, Base64.DEFAULT);
		String base64CpId = new String(base64DecodeByte);
		PKI_Result pki_Result = INI_PluginData_Internal(id, option, data, base64CpId, encType, encK, encV, encRet);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	/**
	 * Result handling matches the other String wrappers: retString on success, "retReason -
	 * retCode" on failure.
	 */
	public native PKI_Result INI_SF_GenKey(String id, boolean res);
	public String INI_SF_GenKey(String id){
		PKI_Result pki_Result =INI_SF_GenKey(id, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	public native PKI_Result INI_SF_Handshake(String id, String data, boolean res);
	public String INI_SF_Handshake(String id, String data){
		PKI_Result pki_Result =INI_SF_Handshake(id, data, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	/**
	 * Encrypt takes raw bytes and returns a String, while INI_SF_Decrypt takes a String and
	 * returns retByteArray.
	 */
	public native PKI_Result INI_SF_Encrypt(String id, byte[] data, String key, boolean res);
	public String INI_SF_Encrypt(String id, byte[] data, String key){
		PKI_Result pki_Result =INI_SF_Encrypt(id, data, key, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	public native PKI_Result INI_SF_Decrypt(String id, String data, String key, boolean res);
	public byte[] INI_SF_Decrypt(String id, String data, String key){
		PKI_Result pki_Result =INI_SF_Decrypt(id, data, key, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retByteArray;
		}else{
			// As in BlockDec, a failure comes back as the default-charset bytes of "retReason -
			// retCode".
			return (pki_Result.retReason + " - " + pki_Result.retCode).getBytes();
		}
	}

	/**
	 * The four INI_SF_Sign natives cover a byte[] or String password with subCert, subCert with no
	 * password, and a String password without subCert. Each String overload below forwards to the
	 * native whose types match.
	 */
	public native PKI_Result INI_SF_Sign(String id, String data, byte[] cert, byte[] subCert, byte[] password, boolean res);
	public native PKI_Result INI_SF_Sign(String id, String data, byte[] cert, byte[] subCert, String password, boolean res);
	public native PKI_Result INI_SF_Sign(String id, String data, byte[] cert, byte[] subCert, boolean res);
	public native PKI_Result INI_SF_Sign(String id, String data, byte[] cert, String password, boolean res);
	public String INI_SF_Sign(String id, String data, byte[] cert, byte[] subCert, byte[] password){
		PKI_Result pki_Result =INI_SF_Sign(id, data, cert, subCert, password, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	public String INI_SF_Sign(String id, String data, byte[] cert, byte[] subCert, String password){
		PKI_Result pki_Result =INI_SF_Sign(id, data, cert, subCert, password, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	public String INI_SF_Sign(String id, String data, byte[] cert, byte[] subCert){
		PKI_Result pki_Result =INI_SF_Sign(id, data, cert, subCert, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	public String INI_SF_Sign(String id, String data, byte[] cert, String password){
		PKI_Result pki_Result =INI_SF_Sign(id, data, cert, password, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	
	/**
	 * The SignDataWithVID natives differ by a String or byte[] password, a sub-certificate with no
	 * password, and a String password without a sub-certificate. idNum and value pass through
	 * unchanged.
	 */
	public native PKI_Result SignDataWithVID(String id, byte[] certBlock, String priKeyPass, byte[] data, String idNum, int value, boolean res);
	public native PKI_Result SignDataWithVID(String id, byte[] certBlock, byte[] subCertBlock, String priKeyPass, byte[] data, String idNum, int value, boolean res);
	/**
	 * Three byte[] parameters sit side by side here (certBlock, subCertBlock, data), so the
	 * compiler cannot catch two of them swapped.
	 */
	public native PKI_Result SignDataWithVID(String id, byte[] certBlock, byte[] subCertBlock, byte[] data, String idNum, int value, boolean res);
	public native PKI_Result SignDataWithVID(String id, byte[] certBlock, byte[] subCertBlock, byte[] priKeyPass, byte[] data, String idNum, int value, boolean res);
	public String SignDataWithVID(String id, byte[] certBlock, String priKeyPass, byte[] data, String idNum, int value){
		PKI_Result pki_Result =SignDataWithVID(id, certBlock, priKeyPass, data, idNum, value, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	public String SignDataWithVID(String id, byte[] certBlock, byte[] subCertBlock, String priKeyPass, byte[] data, String idNum, int value){
		PKI_Result pki_Result =SignDataWithVID(id, certBlock, subCertBlock, priKeyPass, data, idNum, value, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	public String SignDataWithVID(String id, byte[] certBlock, byte[] subCertBlock, byte[] data, String idNum, int value){
		PKI_Result pki_Result =SignDataWithVID(id, certBlock, subCertBlock, data, idNum, value, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
	
	/**
	 * The password bytes and the data are both byte[] and sit next to each other, so exchanging
	 * them still compiles; the order must be checked by hand.
	 */
	public String SignDataWithVID(String id, byte[] certBlock, byte[] subCertBlock, byte[] priKeyPass, byte[] data, String idNum, int value){
		PKI_Result pki_Result =SignDataWithVID(id, certBlock, subCertBlock, priKeyPass, data, idNum, value, true);
		if(pki_Result.retCode >= 0){
			return pki_Result.retString;
		}else{
			return pki_Result.retReason + " - " + pki_Result.retCode;
		}
	}
}
