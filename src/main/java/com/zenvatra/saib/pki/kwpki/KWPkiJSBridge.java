/*
 * Exposes a PKI engine to JavaScript in an Android WebView through methods marked
 * @JavascriptInterface. Most of these methods parse numeric string arguments and pass the call on
 * to KWPki, using the certificate directory saved at construction. Two paths do their own work.
 * BlockDecWithPatterns decrypts data, then masks or re-encrypts byte runs that match digit
 * patterns. The five-argument fly_BlockEnc first swaps #SENSITIVE tags for values read from the
 * SmartAIB request before it encrypts. Decrypted plaintext and grown buffers are zero-filled once
 * their contents have been copied out.
 */
package com.zenvatra.saib.pki.kwpki;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zenvatra.crypto.CipherHelper;
import com.zenvatra.crypto.seed.SeedCrypto;
import com.zenvatra.saib.api.SecureCharBuffer;
import com.zenvatra.saib.pub.AIBLog;
import com.zenvatra.saib.pub.KW_CIPHER_TYPE;
import com.zenvatra.saib.pub.KeySecurity;
import com.zenvatra.saib.pub.SmartAIB;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class KWPkiJSBridge {
    protected KWPki kwPki;
    protected SmartAIB mAIB;

    /**
     * Certificate directory as bytes in the platform default charset, ending in '/', or null when
     * the constructor got null; most wrappers pass this to KWPki in place of a directory string
     * from JavaScript.
     */
    protected byte[] mCertDirectory = null;

    /**
     * Leaves kwPki, mAIB and mCertDirectory null, so kwPki has to be supplied through setKwPki
     * before any bridge call that uses it.
     */
    public KWPkiJSBridge () {

    }

    public KWPkiJSBridge(SmartAIB aib, KWPki kwPki, String certdir) {
        this.mAIB = aib;
        this.kwPki = kwPki;
        if(certdir == null) {
            AIBLog.logDebug("SmartAIB", "CERTDIRECTORY: IS NULL");
        } else {
            // Makes the stored directory always end with a slash, so "certs" is stored as "certs/"
            // and "certs/" stays unchanged.
            if (!certdir.endsWith("/")) {
                certdir = certdir + "/";

            }
            AIBLog.logDebug(this.getClass(), "CERTDIRECTORY:" + certdir);
            this.mCertDirectory = certdir.getBytes();
        }
    }

    /**
     * Pattern byte '0' acts as a wildcard for any ASCII digit '0' to '9', so a literal '0' cannot
     * be required on its own; any other pattern byte must equal the data byte exactly.
     */
    private boolean checkPattern(byte data, byte pattern) {
        if(pattern == '0') { //digit pattern
            if(data >= '0' && data <= '9') {
                return true;
            }
            return false;
        } else {
            return data == pattern ? true : false;
        }
    }

    /**
     * Appends src and returns the buffer to use from then on, which may be a new one. When space
     * runs out it grows to the larger of double the capacity and position plus src length; for
     * example, capacity 8, position 6 and src 5 give max(16, 11) = 16.
     */
    private static ByteBuffer putGrow(ByteBuffer buf, byte[] src) {
        if(buf.remaining() < src.length) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buf.capacity() * 2, buf.position() + src.length));
            bigger.put(buf.array(), 0, buf.position());
            // The old backing array is zero-filled after its written prefix has been copied, so no
            // second copy of the data stays in memory.
            Arrays.fill(buf.array(), (byte) 0);
            buf = bigger;
        }
        buf.put(src);
        return buf;
    }

    /**
     * Builds the bytes to encrypt. Each "#SENSITIVE@TAG#" is replaced by a value from
     * mAIB.requestJson, and the text before each tag is kept. Returns null if any step throws.
     */
    private byte[] replaceTags(String input)
    {
        try {
            SecureCharBuffer output = SecureCharBuffer.fromBytes("".getBytes());
            String thisString = input;
            int pos = thisString.indexOf("#SENSITIVE");
            // Input with no tag is returned as its default-charset bytes, without using mAIB.
            if(pos == -1) {
                return thisString.getBytes();
            }

            while(pos != -1) {
                output.append(SecureCharBuffer.fromBytes(thisString.substring(0, pos).getBytes()));
                // Skips the leading '#', so thisString now starts at "SENSITIVE"; the tag then
                // runs from just after the first '@' up to the next '#'.
                thisString = thisString.substring(pos + 1);
                int tagPos = thisString.indexOf("@") + 1;
                int endPos = thisString.indexOf("#");
                // For "a=#SENSITIVE@JUMIN1#&b", "a=" is appended first; the remainder
                // "SENSITIVE@JUMIN1#&b" gives tagPos 10 and endPos 16, so the tag is "JUMIN1". If
                // there is no '#', endPos is -1, substring throws, and the method returns null.
                String tag = thisString.substring(tagPos, endPos);


                // Only the three JUMIN tags add anything to the output; for any other tag, the
                // whole "#SENSITIVE@TAG#" marker is removed and nothing is put in its place.
                if(tag.equals("JUMIN") || tag.equals("JUMIN1") || tag.equals("JUMIN2")) {
                    byte []jumin;
                    // An inputCipherDict entry means the request value is stored encrypted. Its
                    // encType chooses SEED128 decryption with a UTF-8 key string, or decoding
                    // through the KEY_SECURITY_INFO object stored under encKey.
                    if(mAIB.inputCipherDict.containsKey("JUMIN")) {
                        KW_CIPHER_TYPE encType = (KW_CIPHER_TYPE) mAIB.inputCipherDict.get("JUMIN").get("encType");
                        if (encType == KW_CIPHER_TYPE.KW_CIPHER_SEED128) {
                            jumin = SeedCrypto.decrypt(
                                    mAIB.requestJson.getString("JUMIN"),
                                    (String) mAIB.inputCipherDict.get("JUMIN").get("encKey"),
                                    "UTF-8").getBytes("UTF-8");
                        } else if (encType == KW_CIPHER_TYPE.KW_CIPHER_KeyboardNFilter ||
                                encType == KW_CIPHER_TYPE.KW_CIPHER_KeyboardNFilter_STANDALONE ||
                                encType == KW_CIPHER_TYPE.KW_CIPHER_KeyboardMTranskey) {
                            jumin = ((KeySecurity.KEY_SECURITY_INFO) (mAIB.inputCipherDict.get("JUMIN").get("encKey"))).
                                    decodeByte(mAIB.requestJson.getString("JUMIN"));
                        } else {
                            jumin = null;
                        }
                    } else {
                        // With no cipher entry, the request value is used as plain default-charset
                        // bytes.
                        jumin = mAIB.requestJson.getString("JUMIN").getBytes();
                    }

                    if(tag.compareTo("JUMIN") == 0) {
                        SecureCharBuffer scb = SecureCharBuffer.fromBytes(jumin);
                        output.append(scb);
                        scb.close();
                    } else if (tag.compareTo("JUMIN1") == 0) {
                        // JUMIN1 and JUMIN2 take the bounds 0,6 and 6,13 of the same decoded
                        // value, as passed to fromBytesRange.
                        SecureCharBuffer scb = SecureCharBuffer.fromBytesRange(jumin, 0, 6);
                        output.append(scb);
                        scb.close();
                    } else if (tag.compareTo("JUMIN2") == 0) {
                        SecureCharBuffer scb = SecureCharBuffer.fromBytesRange(jumin, 6, 13);
                        output.append(scb);
                        scb.close();
                    }

                    //fill jumin
                    Arrays.fill(jumin, (byte) 0);
                }
                // Continues after the closing '#' and looks for the next tag.
                thisString = thisString.substring(endPos + 1);
                pos = thisString.indexOf("#SENSITIVE");
            }

            byte[] ret = output.toBytes();
            output.close();
            return ret;
        } catch (Exception ex) {
            // Any failure, including a missing request field or a failed decryption, is printed
            // here and turns into a null return, which fly_BlockEnc passes on as null.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts data, then rewrites matches of the encpatterns set. In a pattern value, MASKING
     * mode swaps each match for the first byte of the second pattern field, and SEED128BASE64 mode
     * swaps it for CipherHelper output keyed by that field. Filter matches and bytes that match no
     * pattern are copied through unchanged.
     */
    @JavascriptInterface
    public String BlockDecWithPatterns (String vid, String data, String inputencoding, String encpatterns, String pattern, String filterString) {
        String data2dec;
        try {
            // The default-charset bytes of data are read again in inputencoding. An unknown
            // encoding makes BlockDec get null.
            data2dec = new String(data.getBytes(), inputencoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            data2dec = null;
        }

        byte [] output = kwPki.BlockDec(vid, data2dec);

        // With no patterns, the plaintext is returned as decoded text, falling back to the default
        // charset if inputencoding is unknown.
        if(encpatterns == null) {
            try {
                return new String(output, inputencoding);
            } catch (UnsupportedEncodingException e) {
                AIBLog.logError("SmartAIB", "outputencoding exception:" + e.getMessage());
                return new String(output);
            }
        }

        // All multi-value arguments use the literal separator "|^|", which is escaped here because
        // split takes a regex.
        String []encpatternss = encpatterns.split("\\|\\^\\|");
        byte [][] patterns = new byte[encpatternss.length][];
        for(int i=0; i<patterns.length; i++) {
            patterns[i] = encpatternss[i].getBytes();
        }

        /*
          Current match position for each pattern.
          A value of -1 indicates the fail of matching.
         */
        int []index = new int[encpatternss.length];
        Arrays.fill(index, 0);

        // temp[k] holds the bytes taken so far by pattern k, at positions 0 to index[k]-1.
        byte [][]temp = new byte[encpatternss.length][];
        for(int i=0; i<temp.length; i++) {
            temp[i] = new byte[patterns[i].length];
            Arrays.fill(temp[i], (byte) 0);
        }
        String [] patterntypes = pattern.split("\\|\\^\\|");

        // Only the first field picks the mode; the second field is read later as the mask byte or
        // as the key.
        int patternType = 0;
        if(patterntypes[0].equals("SEED128BASE64")) {
            patternType = 1;
        } else if (patterntypes[0].endsWith("MASKING")){
            patternType = 2;
        } else {
            AIBLog.logInfo("SmartAIB", "unsupport pattern type:" + patterntypes);
            try {
                return new String(output, inputencoding);
            } catch (UnsupportedEncodingException e) {
                AIBLog.logError("SmartAIB", "outputencoding exception:" + e.getMessage());
                return new String(output);
            }
        }

        boolean found;

        byte [][] filters = null;
        String []filtersStr;
        // An empty filterString is treated like null, so no filters are checked.
        if(filterString != null) {
            if(filterString.length() > 0) {
                filtersStr = filterString.split("\\|\\^\\|");
            } else {
                filtersStr = null;
            }
            if(filtersStr != null) {
                filters = new byte[filtersStr.length][];
                for(int i=0; i<filters.length; i++) {
                    filters[i] = filtersStr[i].getBytes();
                }
            }
        }

        found = false;
        // Starts at twice the plaintext size; putGrow enlarges it when encrypted output is longer.
        ByteBuffer cipher = ByteBuffer.allocate(output.length * 2);
        int len = 0;
        int cipherLen;

        for(int i=0; i<output.length; i++) {
            found = false;
            int filterLen = 0;
            // Filters are checked first at each position. The first filter that fits within the
            // data and matches (with '0' as a digit wildcard) is copied through unchanged, and i
            // jumps past it.
            for(int k=0; filters != null && k<filters.length; k++) {
                if(filters[k].length + i <= output.length) {
                    boolean matched = true;
                    for (int j = 0; j < filters[k].length; j++) {
                        if (!checkPattern(output[i + j],filters[k][j])) {
                            matched = false;
                            break;
                        }
                    }
                    if (matched) {
                        filterLen = filters[k].length;
                        found = true;
                        break;
                    }
                }
            }
            if(found) {
                // filtered bytes are copied as they are
                cipher = putGrow(cipher, Arrays.copyOfRange(output, i, i + filterLen));
                i += filterLen - 1;
                continue;
            }

            // Every pattern still in progress takes the current byte. The loop stops at the first
            // pattern that completes, or at a failure after which no pattern is still in progress,
            // so later patterns never see that byte.
            for(int k=0; k<index.length; k++) {
                found = false;
                if(index[k] != -1) {
                    temp[k][index[k]] = output[i];
                    if(checkPattern(output[i], patterns[k][index[k]])) {
                        temp[k][index[k]] = output[i];
                        index[k]++;
                        // A complete match resets every pattern to index 0. For example, with one
                        // pattern "00" and mask '*', the input "a12" becomes "a**".
                        if(index[k] == temp[k].length) { //successfully pattern matching
                            found = true;
                            // In masking mode, temp[k] is overwritten with the mask byte before it
                            // is appended, so the output has as many mask bytes as the pattern is
                            // long.
                            if(patternType == 2) {
                                for (int z = 0; z < temp.length; z++) {
                                    Arrays.fill(temp[z], patterntypes[1].getBytes()[0]);
                                    index[z] = 0;
                                }
                                cipher = putGrow(cipher, temp[k]);
                            } else if (patternType == 1) {
                                byte[] cip;
                                try {
                                    cip = CipherHelper.encryptEncoded(temp[k], patterntypes[1], inputencoding, true);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    cip = null;
                                    // A failed encryption zeroes the plaintext and returns null
                                    // instead of a partly processed string.
                                    Arrays.fill(output, (byte) 0);
                                    return null;
                                }
                                cipher = putGrow(cipher, cip);
                                cipherLen = cip.length;
                                len += cipherLen;
                                for(int z=0; z<temp.length; z++) {
                                    Arrays.fill(temp[z], (byte) 0);
                                    index[z] = 0;
                                }
                            }
                        }
                    } else {
                        //this pattern failed; flush once no pattern is still matching
                        int matchedLen = index[k] + 1;
                        // matchedLen counts the current byte as well, because it was already
                        // stored at temp[k][index[k]]. In the "a12" example, 'a' fails at index 0,
                        // and one byte, "a", is flushed.
                        index[k] = -1;
                        //check if -1
                        boolean nothingInProgress = true;
                        for(int i1 = 0; i1 < index.length; i1++) {
                            if(index[i1] != -1) {
                                nothingInProgress = false;
                                break;
                            }
                        }
                        // Bytes are flushed only when the last pattern still in progress fails.
                        // While another pattern is still matching, the failed pattern's bytes are
                        // not appended here.
                        if(nothingInProgress) {
                            cipher = putGrow(cipher, Arrays.copyOfRange(temp[k], 0, matchedLen));
                            len = matchedLen + len;
                            for(int l=0; l<index.length; l++) {
                                index[l] = 0;
                                Arrays.fill(temp[l], patterntypes[1].getBytes()[0]);
                            }
                            found = true;
                        }
                    }
                }
                if(found) {
                    break;
                }
            }
        }

        // At end of input, the first pattern with a partial match has its buffered bytes appended
        // unchanged, so a match cut short by the end stays in plain form.
        for(int k=0; k<index.length; k++) {
            if(index[k] > 0) {
                cipher = putGrow(cipher, Arrays.copyOfRange(temp[k], 0, index[k]));
                break;
            }
        }

        //fill the contents with 0
        Arrays.fill(output, (byte) 0);
        // Only the written part of the buffer is kept; the plaintext array has already been
        // zeroed.
        output = Arrays.copyOf(cipher.array(), cipher.position());

        try {
            return new String(output, inputencoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Logs to logcat under the "FullLog" tag in pieces of 1000 characters; for example, 2500
     * characters are logged as 0-1000, 1000-2000 and 2000-2500. Null is ignored.
     */
    @JavascriptInterface
    public void FullLog(String msg) {
        if(msg == null) {
            return;
        }
        if(msg.length() < 1000) {
            Log.i("FullLog", msg);
        } else {
            int startI = 0;
            int lastI = 0;
            while(startI < msg.length()) {
                lastI = startI + 1000;
                if(lastI > msg.length()) {
                    Log.i("FullLog", msg.substring(startI, msg.length()));
                    break;
                } else {
                    Log.i("FullLog", msg.substring(startI, lastI));
                    startI = lastI;
                }
            }
        }
    }

    /**
     * Decodes the decrypted bytes as EUC-KR. Any exception, including a null result from BlockDec,
     * is logged and null is returned.
     */
    @JavascriptInterface
    public String fly_BlockDec(String vid, String data) {
        byte[] ret = null;
        String res = null;
        try {
            ret = kwPki.BlockDec(vid, data);
            res = new String(ret, "EUC-KR");
        } catch(Exception ex) {
            AIBLog.logError("", "", ex);
        }
        return res;
    }

    /**
     * For each i, startpattern[i] is paired with endpattern[i], so endpattern needs at least as
     * many entries as startpattern.
     */
    @JavascriptInterface
    public String fly_BlockDecWithMask(String vid, String data, String []startpattern, String[] endpattern) {
        byte []dec = null;
        String ret = null;

        dec = kwPki.BlockDec(vid, data);
        SecureCharBuffer plain = SecureCharBuffer.fromBytes(dec);
        for(int i=0; i<startpattern.length; i++) {
            String sp = startpattern[i];
            String ep = endpattern[i];
            int spIdx = plain.indexOf(sp);
            // The end marker is looked for only after the start marker. The loop runs while both
            // are found, and each next start is looked for after the previous end marker.
            int epIdx = plain.indexOf(ep, spIdx + sp.length());
            while (spIdx >= 0 && epIdx >= 0) {
                // Calls fill with the range from just after the start marker to epIdx - 1, filling
                // with '*'; both markers stay as they are.
                plain.fill(spIdx + startpattern[i].length(), epIdx - 1, '*');
                spIdx = plain.indexOf(startpattern[i], epIdx + ep.length());
                epIdx = plain.indexOf(endpattern[i], spIdx + sp.length());
            }
        }
        Arrays.fill(dec, (byte) 0);
        ret = plain.toEucKrString("EUC-KR");
        plain.close();
        return ret;
    }

    @JavascriptInterface
    public String fly_BlockEnc(String type, String vid, String oaep, String data, String caPem) {
        // Tag replacement runs before encryption, and the plaintext bytes are zeroed once KWPki
        // returns.
        byte []input = replaceTags(data);
        if(input == null) {
            return null;
        }
        // A non-numeric type throws NumberFormatException back to the JavaScript caller; the other
        // wrappers behave the same way on their numeric string arguments.
        String ret = kwPki.BlockEnc(Integer.parseInt(type), vid, oaep, input, caPem);
        Arrays.fill(input, (byte)0);
        return ret;
    }

    @JavascriptInterface
    public String fly_BlockEnc(String type, String vid, String oaep, String naser, String caPem, String randomHex, String decryptData) {
        // This overload encrypts with the stored certificate directory and the bytes of randomHex,
        // not with a data argument.
        return kwPki.BlockEnc(Integer.parseInt(type), vid, oaep, mCertDirectory, caPem, randomHex.getBytes(), decryptData);
    }

    @JavascriptInterface
    public String fly_CertInfo(String vid, String naserFlag, String certAll, String infoMode) {
        // Passes the stored certificate directory; infoMode must be a decimal integer string.
        return kwPki.CertInfo (
                vid,
                mCertDirectory,
                certAll.getBytes(),
                Integer.parseInt(infoMode));
    }
    @JavascriptInterface
    public String fly_CheckCertPassword(String vid, String passwd) {
        // The KWPki result is turned into a string by joining it with an empty string, since
        // JavaScript receives it as text.
        return "" + kwPki.CheckCertPassword(mCertDirectory,  passwd);
    }

    @JavascriptInterface
    public String fly_GetVidInfo(String vid, String infoid) {
        return kwPki.GetVidInfo(vid, Integer.parseInt(infoid));
    }

    @JavascriptInterface
    public String fly_INI_DecryptData(String data, String decryptKey) {
        // The decrypted bytes are decoded in the platform default charset, unlike the EUC-KR
        // decoding used by fly_BlockDec.
        return new String(kwPki.INI_DecryptData(data, decryptKey));
    }

    @JavascriptInterface
    public String fly_INI_PluginData(String vid, String iniPluginType, String iniPlugindata, String vkey, String naser, String password, String naserPlainData) {
        // The plugin type is parsed as an integer; the certificate directory comes from the
        // constructor, and naserPlainData is passed as default-charset bytes.
        return kwPki.INI_PluginData(
                vid,
                Integer.parseInt(iniPluginType),
                iniPlugindata,
                vkey,
                mCertDirectory,
                password,
                naserPlainData.getBytes());
    }

    @JavascriptInterface
    public String fly_INI_SF_Decrypt(String session, String data, String option) {
        // Decrypted bytes are decoded in the platform default charset.
        return new String(kwPki.INI_SF_Decrypt(session, data, option));
    }

    @JavascriptInterface
    public String fly_INI_SF_Encrypt(String session, String data, String option) {
        // The plaintext is passed to KWPki as default-charset bytes.
        return kwPki.INI_SF_Encrypt(session, data.getBytes(), option);
    }

    @JavascriptInterface
    public String fly_INI_SF_GenKey(String session) {
        return kwPki.INI_SF_GenKey(session);
    }

    @JavascriptInterface
    public String fly_INI_SF_Handshake(String session, String data) {
        return kwPki.INI_SF_Handshake(session, data);
    }

    @JavascriptInterface
    public String fly_INI_SF_Sign(String session, String data, String signOption, String hashType) {
        // Signs with the stored certificate directory and hashType.
        return kwPki.INI_SF_Sign(session, data, mCertDirectory, hashType);
    }

    @JavascriptInterface
    public void fly_LogOut(String path) {
        kwPki.LogOut(path);
    }

    @JavascriptInterface
    public String fly_NTS_CertAuth(String naser, String passwd, String data) {
        // Authenticates with the stored certificate directory, and data is passed as
        // default-charset bytes.
        return kwPki.NTS_CertAuth(mCertDirectory, passwd, data.getBytes());
    }

    @JavascriptInterface
    public String fly_NTS_GetR() {
        return kwPki.NTS_GetR();
    }

    @JavascriptInterface
    public String fly_NTS_Init(String protocol, String domain, String host, String port, String serverType, String keystorePath) {
        // Protocol, domain, port and serverType must each be decimal integer strings; the numeric
        // result is returned as text.
        return "" + kwPki.NTS_Init(Integer.parseInt(protocol),
                Integer.parseInt(domain),
                host,
                Integer.parseInt(port),
                Integer.parseInt(serverType),
                keystorePath);
    }

    @JavascriptInterface
    public void fly_NTS_Logout() {
        kwPki.NTS_Logout();
    }

    @JavascriptInterface
    public String fly_NTS_SetHash(String hashAlgo) {
        // The hash algorithm arrives as a decimal string and is parsed before the call.
        return "" + kwPki.NTS_SetHash(Integer.parseInt(hashAlgo));
    }

    @JavascriptInterface
    public String fly_NTS_SetSessionId(String csId) {
        return "" + kwPki.NTS_SetSessionId(csId);
    }

    @JavascriptInterface
    public String fly_NTS_Tranx2Pem() {
        return kwPki.NTS_Tranx2Pem();
    }

    @JavascriptInterface
    public String fly_PKI_Sign3(String vid, String input, String hash, String naser, String kwSignCmsData, String decryptData) {
        // Passes the stored certificate directory to PKI_Sign3 along with the remaining arguments.
        return kwPki.PKI_Sign3(vid, input, hash, mCertDirectory, kwSignCmsData, decryptData);
    }

    @JavascriptInterface
    public String fly_PKI_VIDInfo(String certDir, String vid) {
        // Uses the directory string given by the caller, not the stored mCertDirectory.
        return kwPki.PKI_VIDInfo(certDir, vid);
    }

    @JavascriptInterface
    public String fly_SetIDNum(String vid, String idnum) {
        return kwPki.SetIDNum(vid, idnum);
    }

    @JavascriptInterface
    public String fly_SignDataCMS(String vid,  String cmsoption, String keepalive, String clientEncInfoJSON, String vkey) {
        // vkey must be a decimal integer string; the client JSON is passed as default-charset
        // bytes.
        return kwPki.SignDataCMS(vid, mCertDirectory, keepalive, clientEncInfoJSON.getBytes(), Integer.parseInt(vkey));
    }

    @JavascriptInterface
    public String fly_SignDataWithVID(String vid,  String naser,  String certAll, String signDataJSON, String oaepPad, String vkey) {
        // vkey is parsed the same way as in fly_SignDataCMS, and signDataJSON is passed as
        // default-charset bytes.
        return kwPki.SignDataWithVID(vid, mCertDirectory, certAll, signDataJSON.getBytes(), oaepPad, Integer.parseInt(vkey));
    }

    public KWPki getKwPki() {
        return kwPki;
    }

    /**
     * Replaces the engine that every bridge method forwards to from then on.
     */
    public void setKwPki(KWPki kwPki) {
        this.kwPki = kwPki;
    }
}
