/*
 * Process-wide singleton in front of one TransKeyCMVP. initilze_Module loads the module from the
 * path TransKeyCMVP reports and stores the outcome in a flag that isInitialized reads. The other
 * methods do not check that flag. Key generation, random bytes, encryption and decryption are
 * forwarded to TransKeyCMVP, and the last two always pass the static cipherMode and keyLength.
 * Random bytes are also turned into bounded ints, and a hex dump is logged only when Global.debug
 * is set.
 */
package com.quarira.transkey.cmvp;

import android.content.Context;
import android.util.Log;

import com.quarira.transkey.Global;
import com.quarira.transkey.PopupWindows;
import com.quarira.transkey.pattern.zhanghai.AlgorithmStrings;
import com.quarira.transkey.util.DebugLog;

public class CMVP_Wrapper {
	/**
	 * Passed unchanged into every encrypt and decrypt call; the supplied key array's own length is
	 * never compared with keyLength.
	 */
	private static int cipherMode = 2;
    private static int keyLength = 16;
    /**
     * Built eagerly at class load, so TransKeyCMVP is constructed once before any caller gets the
     * instance.
     */
    private static CMVP_Wrapper instance = new CMVP_Wrapper();
    private TransKeyCMVP transKey = null;
    
    private CMVP_Wrapper()
    {
    	if(transKey==null)
    	{
    		DebugLog.debug(AlgorithmStrings.decode(""),PopupWindows.decodeString(""));
    		transKey = new TransKeyCMVP();
    	}
    }
    
    public static CMVP_Wrapper getInstance() {
        return instance;
    }
    
    private Boolean initialized=false;
    
    public Boolean initilze_Module(Context con)
    {
    	int result=0;

    	String modulePath=transKey.getModulePath(con);
    	DebugLog.debug(AlgorithmStrings.decode(""),PopupWindows.decodeString("")+modulePath);

    	result=transKey.InitModule(modulePath);

	    // Only a result of exactly 1 counts as success. Each call overwrites the flag, so a later
	    // failure clears an earlier success.
	    if(result==1)
	    {
	    	initialized= true;
	    }else {
	    	  initialized= false;
	    }

	    return initialized;
    }
    
    /**
     * Maps 0..9 to '0'..'9' (i + 48) and 10 upward to lowercase letters (i + 87, so 11 gives 'b').
     * An out-of-range digit or radix yields char 0.
     */
    private static char toHexChar(int i, int radix) {
        return (i < radix && i >= 0 && radix >= Character.MIN_RADIX && radix <= Character.MAX_RADIX) ? (char) (i < 10 ? i + 48 : i + 87) : 0;
    }

    /**
     * True for 0-31 and 127-159. A negative byte cast to char lands at 0xFF80-0xFFFF, so it counts
     * as printable here.
     */
    private static boolean isNonPrintable(char c) {
        return c <= 159 && (c <= 31 || c >= 127);
    }

	private static void logHexDump(byte[] data) {
        if (Global.debug) {
            int count = data.length;
            // Rows run from 0 to count/16 inclusive. So 20 bytes give rows of 16 and 4, and 32
            // bytes still log a third row with end 0.
            int height = count / 16;
            Log.i(PopupWindows.decodeString(""), AlgorithmStrings.decode(""));
            Log.i(PopupWindows.decodeString(""), AlgorithmStrings.decode(""));
            for (int j = 0; j <= height; j++) {
                StringBuffer buf = new StringBuffer(83);
                int start = j * 16;
                int end = Math.min(16, count - start);
                for (int i = 0; i < end; i++) {
                    // The upper nibble's digit goes first, then the lower, then ':', so 0x3A
                    // becomes "3A:".
                    char low = toHexChar((data[start + i] >> 4) & 15, 16);
                    char high = toHexChar(data[start + i] & 15, 16);
                    buf.append(Character.toUpperCase(low));
                    buf.append(Character.toUpperCase(high));
                    buf.append(':');
                }
                // Runs 17 - end times: once for a full row, 13 times for a 4-byte row.
                for (int i2 = 16; i2 >= end; i2--) {
                    buf.append(PopupWindows.decodeString(""));
                }
                for (int i3 = 0; i3 < end; i3++) {
                    if (isNonPrintable((char) data[start + i3])) {
                        buf.append('.');
                    } else {
                        buf.append((char) data[start + i3]);
                    }
                }
                Log.i(AlgorithmStrings.decode(""), PopupWindows.decodeString("") + ((Object) buf));
            }
        }
    }

    public static void printHex(String title, byte[] buffer) {
        // A null buffer is logged even with debug off; the dump needs debug on and both arguments
        // non-null.
        if (buffer == null) {
            Log.i(AlgorithmStrings.decode(""), PopupWindows.decodeString("") + title + AlgorithmStrings.decode(""));
        }
        if (Global.debug && title != null && buffer != null) {
            Log.i(PopupWindows.decodeString(""), AlgorithmStrings.decode("") + title + PopupWindows.decodeString("") + buffer.length + AlgorithmStrings.decode(""));
            logHexDump(buffer);
        }
    }

    public byte[] GenerateSecureKey() {
    	DebugLog.debug(PopupWindows.decodeString(""),AlgorithmStrings.decode(""));
    	byte[] key =null;
    	key=transKey.GenerateSeedKey();
	    return key;
	}

    /**
     * Big-endian, with b[0] carrying the sign: {0x00,0x00,0x01,0x02} gives 258, and two bytes
     * {0xFF,0xFE} give unsigned 65534. Other lengths return 0, and null throws
     * NullPointerException.
     */
    public int byteArrayToInt(byte[] b) 
    {
		int val=0;
		
		if (b.length==4){
			val=b[0]<<24|(b[1]&0xff)<<16|(b[2]&0xff)<<8|(b[3]&0xff);
		}else if (b.length==2){
			val=val|(b[0] & 0xFF) << 8;
			val=val|(b[1] & 0xFF);
		} 
		
		return val;
	}
    
    public byte[] getRandomData(int nLength) 
    {
		byte[] randArray=null;
    	
		randArray = transKey.getRandom(nLength);
		
		return randArray;
	}
	
	public int getRandomIntData(int range) 
	{
		DebugLog.debug(PopupWindows.decodeString(""),AlgorithmStrings.decode(""));
		byte[] randArray=null;
		int rand;
		// Example: bytes {0,0,1,2} with range 10 give 258 % 10 = 8. A range of 0 throws
		// ArithmeticException, and a result array that is not 4 bytes long makes the answer 0.
		randArray = transKey.getRandom(4);
		rand=byteArrayToInt(randArray);
		rand=Math.abs(rand);
		return (int) (rand%range);
	}
	
    public byte[] decryptData(byte[] data, int dataLength, byte[] key) 
    {
    	DebugLog.debug(PopupWindows.decodeString(""),AlgorithmStrings.decode(""));
    	byte[] decryptData=null;

    	decryptData = transKey.decryptData(data, dataLength, cipherMode, key, keyLength);

	    return decryptData;
	}
    
    public byte[] encryptData(byte[] data, int dataLength, byte[] key) throws NullPointerException {
        DebugLog.debug(AlgorithmStrings.decode(""), PopupWindows.decodeString(""));
        DebugLog.debug(AlgorithmStrings.decode(""), PopupWindows.decodeString(""));
        // Concatenating a byte[] logs its type and identity hash, not its bytes.
        DebugLog.debug(AlgorithmStrings.decode(""), PopupWindows.decodeString("") + data);
        DebugLog.debug(AlgorithmStrings.decode(""), PopupWindows.decodeString("") + dataLength);
        DebugLog.debug(AlgorithmStrings.decode(""), PopupWindows.decodeString("") + key);
        DebugLog.debug(AlgorithmStrings.decode(""), PopupWindows.decodeString("") + keyLength);
        byte[] encryptData = this.transKey.encryptData(data, dataLength, cipherMode, key, keyLength);
        DebugLog.debug(AlgorithmStrings.decode(""), PopupWindows.decodeString(""));
        return encryptData;
    }

	public Boolean isInitialized() 
	{
		return initialized;
	}
}
