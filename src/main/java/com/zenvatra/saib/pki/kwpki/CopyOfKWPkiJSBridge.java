/*
 * Exposes a KWPki instance to JavaScript in an Android WebView. Each fly_ method takes a JSON
 * string and parses it with Gson into the matching dao parameter object. It passes that object's
 * fields, in order, to the KWPki method of the same name and returns the result as a string or
 * boolean. The only shared state is the kwPki field, set by the constructor or by setKwPki. While
 * it is null, every method returns null (or false) without parsing its argument.
 */
package com.zenvatra.saib.pki.kwpki;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zenvatra.saib.pki.kwpki.dao.JDAOBlockDec;
import com.zenvatra.saib.pki.kwpki.dao.JDAOBlockEnc;
import com.zenvatra.saib.pki.kwpki.dao.JDAOCertInfo;
import com.zenvatra.saib.pki.kwpki.dao.JDAOCheckCertPassword;
import com.zenvatra.saib.pki.kwpki.dao.JDAOGetVidInfo;
import com.zenvatra.saib.pki.kwpki.dao.JDAOINI_DecryptData;
import com.zenvatra.saib.pki.kwpki.dao.JDAOINI_PluginData;
import com.zenvatra.saib.pki.kwpki.dao.JDAOINI_SF_Decrypt;
import com.zenvatra.saib.pki.kwpki.dao.JDAOINI_SF_GenKey;
import com.zenvatra.saib.pki.kwpki.dao.JDAOINI_SF_Handshake;
import com.zenvatra.saib.pki.kwpki.dao.JDAOINI_SF_Sign;
import com.zenvatra.saib.pki.kwpki.dao.JDAOLogOut;
import com.zenvatra.saib.pki.kwpki.dao.JDAONTS_CertAuth;
import com.zenvatra.saib.pki.kwpki.dao.JDAONTS_Init;
import com.zenvatra.saib.pki.kwpki.dao.JDAONTS_SetHash;
import com.zenvatra.saib.pki.kwpki.dao.JDAONTS_SetSessionId;
import com.zenvatra.saib.pki.kwpki.dao.JDAOPKI_Sign3;
import com.zenvatra.saib.pki.kwpki.dao.JDAOPKI_VIDInfo;
import com.zenvatra.saib.pki.kwpki.dao.JDAOSetIDNum;
import com.zenvatra.saib.pki.kwpki.dao.JDAOSignDataWithVID;

public class CopyOfKWPkiJSBridge{

	/**
	 * Every bridge method reaches this through getKwPki, so overriding that getter redirects all
	 * calls; null disables the whole bridge.
	 */
	protected KWPki kwPki;
	/**
	 * Leaves kwPki null, so every call returns null or false until setKwPki supplies an instance.
	 */
	public CopyOfKWPkiJSBridge(){ 
	}
 
	public CopyOfKWPkiJSBridge(KWPki _kwpki) {
		kwPki = _kwpki;
	}

	/**
	 * On Android API 17 and later, only methods carrying this annotation are callable from page
	 * script. This method decodes the returned bytes as EUC-KR, unlike fly_INI_DecryptData and
	 * fly_INI_SF_Decrypt, which use the platform default charset (UTF-8 on Android).
	 */
	@JavascriptInterface
	public String fly_BlockDec(String param) {

		if (getKwPki() != null) {
			// Malformed JSON makes Gson throw JsonSyntaxException, which propagates out of the
			// bridge call instead of producing a null result.
			JDAOBlockDec vo = new Gson().fromJson(param, JDAOBlockDec.class);
			return new String(getKwPki()
					.BlockDec(vo.getSessionInfo(), vo.getBefore()), java.nio.charset.Charset.forName("EUC-KR"));
		}
		return null;
	}

	@JavascriptInterface
	public String fly_BlockEnc(String param) {

		if (getKwPki() != null) {
			JDAOBlockEnc vo = new Gson().fromJson(param, JDAOBlockEnc.class);
			// Arguments are passed positionally, so their order here must match the parameter
			// order of KWPki.BlockEnc.
			return getKwPki().BlockEnc(
					vo.getnDirect(),
					vo.getSessionInfo(),
					vo.getPath(),
					vo.getPostData(),
					vo.getMethod()
					);
		}
		return null;
	}

	@JavascriptInterface
	public String fly_CertInfo(String param) {

		if (getKwPki() != null) {
			JDAOCertInfo vo = new Gson().fromJson(param, JDAOCertInfo.class);
			return getKwPki().CertInfo(
					vo.getSessionInfo(),
					vo.getCertPath(),
					vo.getCert(),
					vo.getField_id()
					);
		}
		return null;
	}

	/**
	 * Returns false both when the password check fails and when no KWPki is set, so script cannot
	 * tell these two cases apart.
	 */
	@JavascriptInterface
	public boolean fly_CheckCertPassword(String param) {

		if (getKwPki() != null) {
			JDAOCheckCertPassword vo = new Gson().fromJson(param, JDAOCheckCertPassword.class);
			return getKwPki().CheckCertPassword(
					vo.getCertPath(),
					vo.getPass()
					);
		}
		return false;
	}

	@JavascriptInterface
	public String fly_GetVidInfo(String param) {

		if (getKwPki() != null) {
			JDAOGetVidInfo vo = new Gson().fromJson(param, JDAOGetVidInfo.class);
			return getKwPki().GetVidInfo(
					vo.getSessionInfo(),
					vo.getOption()
					);
		}
		return null;
	}

	@JavascriptInterface
	public String fly_INI_DecryptData(String param) {

		if (getKwPki() != null) {
			JDAOINI_DecryptData vo = new Gson().fromJson(param, JDAOINI_DecryptData.class);
			// Raw bytes come back from the engine and must be converted, because the bridge hands
			// only strings to script.
			byte[] byteData = getKwPki().INI_DecryptData(
					vo.getSessionInfo(),
					vo.getBefore()
					);
			// A null result from the engine becomes a null string instead of an exception.
			if(byteData != null){
				return new String(byteData);
			}
		}
		return null;
	}

	@JavascriptInterface
	public String fly_INI_PluginData(String param) {

		if (getKwPki() != null) {
			JDAOINI_PluginData vo = new Gson().fromJson(param, JDAOINI_PluginData.class);
			// Seven values are forwarded in a fixed order; a field added to JDAOINI_PluginData has
			// no effect until it is passed here.
			return getKwPki().INI_PluginData(
					vo.getSessionInfo(),
					vo.getVersion(),
					vo.getServerCert(),
					vo.getTimeData(),
					vo.getCertPath(), 
					vo.getPass(),
					vo.getPlain()
					);
		}
		return null;
	}

	@JavascriptInterface
	public String fly_INI_SF_Decrypt(String param) {

		if (getKwPki() != null) {
			JDAOINI_SF_Decrypt vo = new Gson().fromJson(param, JDAOINI_SF_Decrypt.class);
			// The decrypt call takes the encrypted data together with a time value from the same
			// JSON object.
			byte[] byteData = getKwPki().INI_SF_Decrypt(
					vo.getSessionInfo(),
					vo.getEncData(),
					vo.getTime()
					);
			if(byteData != null){
				return new String(byteData);
			}
		}
		return null;
	}

	@JavascriptInterface
	public String fly_INI_SF_GenKey(String param) {

		if (getKwPki() != null) {
			JDAOINI_SF_GenKey vo = new Gson().fromJson(param, JDAOINI_SF_GenKey.class);
			return getKwPki().INI_SF_GenKey(
					vo.getSessionInfo()
					);
		}
		return null;
	}

	@JavascriptInterface
	public String fly_INI_SF_Handshake(String param) {

		if (getKwPki() != null) {
			JDAOINI_SF_Handshake vo = new Gson().fromJson(param, JDAOINI_SF_Handshake.class);
			return getKwPki().INI_SF_Handshake(
					vo.getSessionInfo(),
					vo.getServerCert()
					);
		}
		return null;
	}

	@JavascriptInterface
	public String fly_INI_SF_Sign(String param) {

		if (getKwPki() != null) {
			JDAOINI_SF_Sign vo = new Gson().fromJson(param, JDAOINI_SF_Sign.class);
			return getKwPki().INI_SF_Sign(
					vo.getSessionInfo(),
					vo.getSecureSequence(),
					vo.getCertPath(),
					vo.getPass()
					);
		}
		return null;
	}

	/**
	 * The engine's LogOut result, if any, is not returned, and script always receives null.
	 */
	@JavascriptInterface
	public String fly_LogOut(String param) {

		if (getKwPki() != null) {
			JDAOLogOut vo = new Gson().fromJson(param, JDAOLogOut.class);
			getKwPki().LogOut(
					vo.getSessionInfo()
					);
		}
		return null;
	}

	@JavascriptInterface
	public String fly_NTS_CertAuth(String param) {

		if (getKwPki() != null) {
			JDAONTS_CertAuth vo = new Gson().fromJson(param, JDAONTS_CertAuth.class);
			return getKwPki().NTS_CertAuth(
					vo.getCertPath(),
					vo.getPass(),
					vo.getData()
					);
		}
		return null;
	}

	/**
	 * Takes no argument, so script calls it with no parameters and no JSON is parsed.
	 */
	@JavascriptInterface
	public String fly_NTS_GetR() {

		if (getKwPki() != null) {
			return getKwPki().NTS_GetR();
		}
		return null;
	}

	@JavascriptInterface
	public String fly_NTS_Init(String param) {

		if (getKwPki() != null) {
			JDAONTS_Init vo = new Gson().fromJson(param, JDAONTS_Init.class);
			// The int status is returned as its decimal text, e.g. a result of 0 reaches script as
			// "0", because bridge methods return strings.
			int result = getKwPki().NTS_Init(
					vo.getAlg(),
					vo.getGNCertType(),
					vo.getValidCertInfo(),
					vo.getReadCertType(),
					vo.getKeyStrokeType(),
					vo.getBaseURL()
					);

			try {
				return Integer.toString(result);
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Script always receives null here, whether or not a KWPki was set.
	 */
	@JavascriptInterface
	public String fly_NTS_Logout() {

		if (getKwPki() != null) {
			getKwPki().NTS_Logout();
		}
		return null;
	}

	@JavascriptInterface
	public String fly_NTS_SetHash(String param) {

		if (getKwPki() != null) {
			JDAONTS_SetHash vo = new Gson().fromJson(param, JDAONTS_SetHash.class);
			// As with fly_NTS_Init, the integer result is returned as its decimal text.
			int result = getKwPki().NTS_SetHash(
					vo.getHashType()
					);

			try {
				return Integer.toString(result);
			} catch (Exception e) {
			}
		}
		return null;
	}

	@JavascriptInterface
	public String fly_NTS_SetSessionId(String param) {

		if (getKwPki() != null) {
			JDAONTS_SetSessionId vo = new Gson().fromJson(param, JDAONTS_SetSessionId.class);
			// The session id is read from the sessionID field of the JSON object, and the int
			// result is returned as text.
			int result = getKwPki().NTS_SetSessionId(
					vo.getSessionID()
					);

			try {
				return Integer.toString(result);
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Parameterless like fly_NTS_GetR, and it returns the engine's string as is.
	 */
	@JavascriptInterface
	public String fly_NTS_Tranx2Pem() {

		if (getKwPki() != null) {
			return getKwPki().NTS_Tranx2Pem();
		}
		return null;
	}

	@JavascriptInterface
	public String fly_PKI_Sign3(String param) {

		if (getKwPki() != null) {
			JDAOPKI_Sign3 vo = new Gson().fromJson(param, JDAOPKI_Sign3.class);
			// The password here comes from the certPassword field, not from the pass field used by
			// the other signing methods.
			return getKwPki().PKI_Sign3(
					vo.getSessionInfo(),
					vo.getMethod(),
					vo.getInputData(),
					vo.getCertPath(), 
					vo.getCertPassword(), 
					vo.getOutputFormat()
					);
		}
		return null;
	}

	@JavascriptInterface
	public String fly_PKI_VIDInfo(String param) {

		if (getKwPki() != null) {
			JDAOPKI_VIDInfo vo = new Gson().fromJson(param, JDAOPKI_VIDInfo.class);
			return getKwPki().PKI_VIDInfo(
					vo.getSessionInfo(),
					vo.getServerCert()
					);
		}
		return null;
	}

	@JavascriptInterface
	public String fly_SetIDNum(String param) {

		if (getKwPki() != null) {
			JDAOSetIDNum vo = new Gson().fromJson(param, JDAOSetIDNum.class);
			return getKwPki().SetIDNum(
					vo.getSessionInfo(),
					vo.getId()
					);
		}
		return null;
	}

	/**
	 * Reuses JDAOSignDataWithVID, but only session info, certificate path, password, plain text
	 * and option are read; the server certificate field is ignored here.
	 */
	@JavascriptInterface
	public String fly_SignDataCMS(String param) {

		if (getKwPki() != null) {
			JDAOSignDataWithVID vo = new Gson().fromJson(param, JDAOSignDataWithVID.class);
			return getKwPki().SignDataCMS(
					vo.getSessionInfo(),
					vo.getCertPath(),
					vo.getPass(),
					vo.getPlain(),
					vo.getOption()
					);
		}
		return null;
	}

	@JavascriptInterface
	public String fly_SignDataWithVID(String param) {

		if (getKwPki() != null) {
			JDAOSignDataWithVID vo = new Gson().fromJson(param, JDAOSignDataWithVID.class);
			// Same JSON shape as fly_SignDataCMS, with the server certificate also passed between
			// the plain text and the option.
			return getKwPki().SignDataWithVID(
					vo.getSessionInfo(),
					vo.getCertPath(),
					vo.getPass(),
					vo.getPlain(),
					vo.getServerCert(),
					vo.getOption()
					);
		}
		return null;
	}

	/**
	 * Each bridge method calls this twice, once for the null check and once for the engine call
	 * itself.
	 */
	public KWPki getKwPki() {
		return kwPki;
	}

	/**
	 * Replaces the engine for all later bridge calls, and passing null disables every method.
	 */
	public void setKwPki(KWPki _kwpki) {
		this.kwPki = _kwpki;
	}
}
