/*
 * Static helpers that read and write app settings in two SharedPreferences files, each opened in
 * private mode by calling Context.getSharedPreferences through reflection. Typed values,
 * DeviceUtil-encoded strings, and the clear, remove and emptiness checks all use the main file.
 * putSecureString and getSecureString use a second, private file, whose values are encrypted with
 * a symmetric key that a Store keeps under the SYMMETRIC_KEY_1 alias. Writes end with commit,
 * which saves to disk before returning. Methods that do not declare reflection exceptions rethrow
 * them through sneakyThrow, except clearAll and remove, which log them and carry on.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.yakivmospan.scytale.Crypto;
import com.yakivmospan.scytale.Options;
import com.yakivmospan.scytale.Store;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * Every member is static and keeps no state between calls; each call reopens the file through the
 * given Context.
 */
public class SecurePreferences 
{
	/**
	 * Log tag passed to every DeviceUtil log and error call in this class.
	 */
	public static final String TAG    = "mi";
	
    public static final String UUID_KEY               			  = "uuid";
    public static final String PHONE_NUMBER_KEY      			  = "phone_number";
    public static final String TUTORIAL_ENABLED_KEY   			  = "tutorial_enabled";

    public static final String FINGERPRINT_ENABLED_KEY   		  = "fingerprint_enabled";
    public static final String FINGERPRINT_HASH_CUST_REPRESENTATIVE_ID_KEY    = "fingerprint_hash_cust_rprsn_id";
    public static final String PUSH_ENABLED_KEY   	  = "push_enabled";
    public static final String PUSH_BADGE_ENABLED_KEY   	  = "push_badge_enabled";
    public static final String PUSH_ETIQUETTE_ENABLED_KEY   	  = "push_etiquette_enabled";


    public static final String CUSTOMER_ID_KEY        			  = "custid";
    public static final String CUSTOMER_REPRESENTATIVE_ID_KEY   = "custrprsnid";

    public static final String LOGIN_TYPE_KEY        			  = "KEY_LOGIN_TYPE";
    public static final String COOKIE_BDU_KEY        			  = "KEY_COOKIE_BDU";
    /**
     * putSecureString handles this key specially: a null value is stored as an empty string in the
     * private file instead of being skipped.
     */
    public static final String LOGIN_INFO_KEY        			  = "KEY_LOGIN_INFO";
    public static final String PERMISSION_GUIDE_KEY        	  = "KEY_PERMISSION_GUIDE";
    public static final String PERMISSION_PUSH_AGREE_YN_KEY     = "KEY_PERMISSION_PUSHAGREEYN";
    public static final String PRE_LOGIN_YN_KEY                 = "KEY_PRE_LOGIN_YN";
    public static final String SAVE_ID_KEY                      = "SAVE_ID";

    public static final String LOGOUT_KEY        		= "loginout";
    public static final String NEW_VERSION_KEY        	= "newversion";

    //웹거래 국면
    public static final String WDATA_KEY        	= "wdata";
    public static final String NDATA_KEY				= "ndata";

    //웹거래 데이터
    public static final String UDATA_KEY        = "udata";
    public static final String SZ_UDATA_KEY        = "szUDATA";
    //유효기간 처리
    public static final String START_KEY_TIME = "startKeyTime";

    //인증서 여부 판단용 갱신일자
    public static final String EXPU_NBT_DATE_KEY     = "KEY_EXPU_NBT_DATE";

    /**
     * 인증서 백업 목록
     */
    public static final String BACKUP_CERT_LIST_KEY     = "key_backup_cert_list";

    /**
     * 대칭키 최초 생성 및 저장된 대칭키 사용
     */
    public static final String SYMMETRIC_KEY_1		= "SYMMETRIC_KEY";




    /**
     * Looks up getSharedPreferences(String, int) on the runtime class of the Context and invokes
     * it with mode 0, which is Context.MODE_PRIVATE; any exception thrown inside that call arrives
     * wrapped in InvocationTargetException.
     */
    public static SharedPreferences getKbankPreferences(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method contextClass_getSharedPreferences =
                context.getClass().getMethod("getSharedPreferences", new Class[] {String.class,int.class});
        return (SharedPreferences) contextClass_getSharedPreferences.invoke(context,
                new Object[]{"kbank",0});
    }
    /**
     * Same reflective lookup but for a separate file that only putSecureString and getSecureString
     * use, so clearAll, remove and hasPreferences never see its entries.
     */
    public static SharedPreferences getPrivatePreferences(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method contextClass_getSharedPreferences =
                context.getClass().getMethod("getSharedPreferences", new Class[] {String.class,int.class});
        return (SharedPreferences) contextClass_getSharedPreferences.invoke(context,
                new Object[]{"kbank_private",0});
    }
    /**
     * Returns a new Editor on the main file by invoking edit() reflectively; its changes stay
     * pending until the caller commits, so every caller of this method ends with commit().
     */
    private static Editor getEditor(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        SharedPreferences sp = getKbankPreferences(context);
        Class<?> preferencesClass = sp.getClass();
        Method sPreferences_getEditor = preferencesClass.getMethod("edit", new Class[]{});
        return (Editor) sPreferences_getEditor.invoke(sp,
                new Object[]{});
    }
	

    /**
     * Writes the value to the main file after DeviceUtil encoding. Null and empty values skip
     * encoding and are stored as given, and putString with null removes the key. If encoding
     * throws, the error is logged and putString is never reached, so commit runs with nothing
     * pending and the old value stays.
     */
    public static void putEncryptedString(Context context, String key, String value){
		Editor editor = null;
		try {
			editor = getEditor(context);
			try{
				// Base64로 인코딩
				if(value != null && !value.equals(""))
					value = DeviceUtil.getBase64encode(value);
				editor.putString(key, value);
			}catch(Exception ex){
				DeviceUtil.logError(TAG, "[Exception]", ex);
			}
			
			editor.commit();
		} catch (Throwable e) {
			// Failures from getEditor or commit are rethrown as their original type.
			throw sneakyThrow(e);
		}

    }

    /**
     * Read counterpart of putEncryptedString for the main file. Decoding is skipped when the
     * stored text is empty or equals defValue. For example, with defValue "" and nothing stored,
     * getString returns "" and the method returns "" without calling the decoder.
     */
    public static String getLoggedString(Context context, String key, String defValue) {
		try {
    	String storedValue = null;
    	String retValue = defValue;

    	SharedPreferences sp = getKbankPreferences(context);
		try{
			storedValue = sp.getString(key, defValue);
			// Because of the equals check, a stored value that happens to match defValue is
			// returned undecoded.
			if (!TextUtils.isEmpty(storedValue) && !storedValue.equals(defValue)){
				// Base64로 디코딩
				retValue = DeviceUtil.getBase64decode(storedValue);
			}
		}catch(Exception ex){
			DeviceUtil.logError(TAG, "[Exception]", ex);
			// If decoding fails, the raw stored text is returned, not defValue.
			retValue = storedValue;
		}
        DeviceUtil.log(TAG,new StringBuilder().append(key).append(" = ").append(retValue).toString());
		return retValue;
    		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
    }

    /**
     * Stores a boolean in the main file through a reflective putBoolean and commits; any failure,
     * reflection errors included, is rethrown unwrapped.
     */
    public static void putBoolean(Context context, String key, boolean value) {
      try {
    	Editor editor = getEditor(context);
    	Method editor_putBoolean = editor.getClass().getMethod("putBoolean", new Class[] {String.class,boolean.class});
    	 editor_putBoolean.invoke(editor,
    		new Object[]{key,value}) ;
    	 editor.commit();
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }
    /**
     * Builds a log line of the form key = value from one read, then reads the key a second time
     * for the result. A stored value of another type makes getBoolean throw ClassCastException,
     * which reaches the caller wrapped in InvocationTargetException by way of sneakyThrow.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
      try {
    	SharedPreferences settings = getKbankPreferences(context);
        Boolean value = null;
        StringBuilder sb = new StringBuilder();
        Method stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{key}) ;
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{" = "}) ;
         Method preferences_getBoolean = settings.getClass().getMethod("getBoolean",new Class[] {String.class,boolean.class});
         value = (Boolean) preferences_getBoolean.invoke(settings,new Object[]{key,defValue});
        Class stringClass_ = Class.forName("java.lang.String");
        Method string_valueOf_ = stringClass_.getMethod("valueOf",new Class[] {boolean.class});
         // invoke unboxes the Boolean to match valueOf(boolean); when the key is absent it holds
         // the boxed defValue, so the log line never shows null.
         String valueString = (String) string_valueOf_.invoke(null,new Object[]{value});
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{valueString}) ;
        Method stringBuilder_toString = sb.getClass().getMethod("toString");
        DeviceUtil.log(TAG, (String)stringBuilder_toString.invoke(sb));
        Method preferences_getBoolean_ = settings.getClass().getMethod("getBoolean",new Class[] {String.class,boolean.class});
        return (Boolean) preferences_getBoolean_.invoke(settings,
        		new Object[]{key,defValue});
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }
    
    /**
     * Writes an int to the main file and commits; reflection exceptions are declared and propagate
     * instead of going through sneakyThrow.
     */
    public static void putInt(Context context, String key, int value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    	Editor editor = getEditor(context);
    	Method editor_putInt = editor.getClass().getMethod("putInt",new Class[] {String.class,int.class});
         editor_putInt.invoke(editor,
        		new Object[]{key,value}) ;
         editor.commit();
    }
    /**
     * Same read, log and reread sequence as getBoolean, for int values. Because the checked
     * exceptions are declared, a type mismatch arrives as a declared InvocationTargetException.
     */
    public static int getInt(Context context, String key, int defValue) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    	SharedPreferences settings = getKbankPreferences(context);
        Integer value = null;
        StringBuilder sb = new StringBuilder();
        Method stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{key}) ;
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{" = "}) ;
         Method preferences_getInt = settings.getClass().getMethod("getInt",new Class[] {String.class,int.class});
         value = (Integer) preferences_getInt.invoke(settings,new Object[]{key,defValue});
        Class stringClass = Class.forName("java.lang.String");
        Method string_valueOf = stringClass.getMethod("valueOf",new Class[] {int.class});
         // String.valueOf(int) is found through Class.forName, and invoke unboxes the Integer read
         // above to call it.
         String valueString = (String) string_valueOf.invoke(null,new Object[]{value});
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{valueString}) ;
        Method stringBuilder_toString = sb.getClass().getMethod("toString");
        DeviceUtil.log(TAG, (String)stringBuilder_toString.invoke(sb));
        
        Method preferences_getInt_ = settings.getClass().getMethod("getInt",new Class[] {String.class,int.class});
        return (Integer) preferences_getInt_.invoke(settings,new Object[]{key,defValue});
    }   

    /**
     * Writes a long to the main file and commits; failures are rethrown unwrapped.
     */
    public static void putLong(Context context, String key, long value){
		Editor editor = null;
		try {
			editor = getEditor(context);
			Method editor_putLong = editor.getClass().getMethod("putLong", new Class[]{String.class, long.class});
			editor_putLong.invoke(editor,
				new Object[] { key, value });
			editor.commit();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
    }
    /**
     * Long counterpart of getBoolean: logs key = value, then returns a second read of the same
     * key, which falls back to defValue when the key is absent.
     */
    public static long getLong(Context context, String key, long defValue) {
      try {
    	SharedPreferences settings = getKbankPreferences(context);
        Long value = null;
        StringBuilder sb = new StringBuilder();
        Method stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{key}) ;
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{" = "}) ;
         Method preferences_getLong = settings.getClass().getMethod("getLong",new Class[] {String.class,long.class});
         value = (Long) preferences_getLong.invoke(settings,new Object[]{key,defValue});
        Class stringClass__ = Class.forName("java.lang.String");
        Method string_valueOf__ = stringClass__.getMethod("valueOf",new Class[] {long.class});
         String valueString = (String) string_valueOf__.invoke(null,new Object[]{value});
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{valueString}) ;
        Method stringBuilder_toString = sb.getClass().getMethod("toString");
        DeviceUtil.log(TAG, (String)stringBuilder_toString.invoke(sb));
        
        Method preferences_getLong_ = settings.getClass().getMethod("getLong",new Class[] {String.class,long.class});
        return (Long) preferences_getLong_.invoke(settings,
        		new Object[]{key,defValue});
      } catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }   
    
    /**
     * Float counterpart of putInt, declaring the same exceptions.
     */
    public static void putFloat(Context context, String key, float value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    	Editor editor = getEditor(context);
    	Method editor_putFloat = editor.getClass().getMethod("putFloat",new Class[] {String.class,float.class});
         editor_putFloat.invoke(editor,
        		new Object[]{key,value}) ;
         editor.commit();
    }
    /**
     * Float counterpart of getInt; the logged value is formatted with String.valueOf(float).
     */
    public static float getFloat(Context context, String key, float defValue) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    	SharedPreferences settings = getKbankPreferences(context);
        Float value = null;
        StringBuilder sb = new StringBuilder();
        Method stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{key}) ;
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{" = "}) ;
         Method preferences_getFloat = settings.getClass().getMethod("getFloat",new Class[] {String.class,float.class});
         value = (Float) preferences_getFloat.invoke(settings,new Object[]{key,defValue});
        Class stringClass___ = Class.forName("java.lang.String");
        Method string_valueOf___ = stringClass___.getMethod("valueOf",new Class[] {float.class});
         String valueString = (String) string_valueOf___.invoke(null,new Object[]{value});
         stringBuilder_append = sb.getClass().getMethod("append",new Class[] {String.class});
         stringBuilder_append.invoke(sb,
        		new Object[]{valueString}) ;
        Method stringBuilder_toString = sb.getClass().getMethod("toString");
        DeviceUtil.log(TAG, (String)stringBuilder_toString.invoke(sb));
        
        Method preferences_getFloat_ = settings.getClass().getMethod("getFloat",new Class[] {String.class,float.class});
        return (Float) preferences_getFloat_.invoke(settings,
        		new Object[]{key,defValue});
    }

    /**
     * Removes every entry from the main file only; the private file keeps its encrypted strings.
     * Failures are logged and swallowed, so the caller cannot tell whether the clear took place.
     */
    public static void clearAll(Context context){
    	try{
    		Editor editor = getEditor(context);
    		editor.clear(); 
    		editor.commit();
    	}catch(Exception ex){
    		DeviceUtil.logError(TAG, "[Exception]", ex);
    	}
    }
    /**
     * Deletes one key from the main file; a key of the same name in the private file is untouched.
     * Errors are logged and swallowed.
     */
    public static void remove(Context context, String key) {
        try{
	        Editor editor = getEditor(context);
	        editor.remove(key);
	        editor.commit();
        }catch(Exception ex){
        	DeviceUtil.logError(TAG, "[Exception]", ex);
        }
    }

    // 저장된 항목이 하나도 없을 때 true를 반환
    public static boolean hasPreferences(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    	// Starts as true, so a null map from getAll also counts as having no entries.
    	boolean retValue = true;
    	
    	SharedPreferences settings = getKbankPreferences(context);
        Map<String, ?> all = null;
        Method preferences_getAll = settings.getClass().getMethod("getAll",new Class[] {});
         all = (Map<String, ?>) preferences_getAll.invoke(settings,
        		new Object[]{}) ;
        	if(all != null){
        		Method Map_size = all.getClass().getMethod("size",new Class[] {});
        		// Example: with one stored key, size() is 1 and the result becomes false.
        		if( (Integer) Map_size.invoke(all,
        			new Object[]{}) > 0)
        			retValue = false;
        	}
        
        return retValue;
    } 
    
    /**
     * Stores an encrypted string in the private file. A null value for LOGIN_INFO_KEY is written
     * as an empty string; any other null or empty value returns without writing, so this method
     * cannot clear other keys. Otherwise the symmetric key is fetched from the Store, or generated
     * on first use. The value is encrypted by AesCipher2 with the Base64 form of the raw key
     * bytes, or by Crypto when the key exposes no encoded bytes.
     */
    public static void putSecureString(Context context, String key, String value){
    	Editor editor = null;
    	
		try {
	        //Log
	        StringBuilder sb = new StringBuilder();
	        {
	            Method stringBuilder_append=null;
                stringBuilder_append = sb.getClass().getMethod("append", new Class[] {String.class});
                stringBuilder_append.invoke(sb,new Object[]{key}) ;

                stringBuilder_append = sb.getClass().getMethod("append", new Class[] {String.class});
                stringBuilder_append.invoke(sb,new Object[]{" = "}) ;

                // 저장할 값은 로그에 남기지 않는다
                stringBuilder_append = sb.getClass().getMethod("append", new Class[] {String.class});
                stringBuilder_append.invoke(sb,new Object[]{"[hidden]"}) ;
	        }
	        DeviceUtil.log(TAG, sb.toString());
	        
	    	//ID 보안작업
	    	//아이디 null처리
	    	if (key.equals(LOGIN_INFO_KEY) && value == null){
	    		// Writes the empty string through its own editor and returns before the key store
	    		// is touched; getSecureString later finds an empty value and returns it without
	    		// decrypting.
	    		SharedPreferences settings = getPrivatePreferences(context);
				Method preferences_edit = settings.getClass().getMethod("edit");
	    		editor = (Editor) preferences_edit.invoke(settings);
				Method editor_putString = editor.getClass().getMethod("putString",new Class[] {String.class,String.class});
				 editor = (Editor) editor_putString.invoke(editor,
					new Object[]{LOGIN_INFO_KEY,""}) ;
				 Method editor_commit = editor.getClass().getMethod("commit");
		         editor_commit.invoke(editor) ;
                 return;
			}
	    	
	    	//지우는게 아닐때 null체크
			Method Main_checkIsEmpty = Class.forName("android.text.TextUtils").getMethod("isEmpty",new Class[] {CharSequence.class});
            // TextUtils.isEmpty is true for both null and "", so either ends the call with nothing
            // written.
            if ((Boolean) Main_checkIsEmpty.invoke(null,new Object[]{value}))
				return;
			
			// The editor is opened before encryption so that the catch block below can reuse it
			// for its fallback write.
			SharedPreferences settings = getPrivatePreferences(context);
			Method preferences_edit = settings.getClass().getMethod("edit");
			 editor = (Editor) preferences_edit.invoke(settings);
			
			 try {
	            Context appContext = context.getApplicationContext();

                Store store = new Store(appContext);
                SecretKey secretKey=null;
                // Only this method creates the key. getSecureString never generates one; while no
                // key exists, it returns stored values trimmed and not decrypted.
                if (!store.hasKey(SYMMETRIC_KEY_1)){
                    secretKey = store.generateSymmetricKey(SYMMETRIC_KEY_1, null);
                } else {
                    secretKey = store.getSymmetricKey(SYMMETRIC_KEY_1, null);
                }

                String encryptValue = "";
                // Android Keystore keys do not expose their material, so getEncoded returns null
                // for them and the Crypto branch runs. Exportable key bytes are encoded with the
                // same DEFAULT flags that getSecureString uses, so both methods build AesCipher2
                // from the same string.
                if (secretKey.getEncoded() != null) {
                    String secretkeyStr = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
                    AesCipher2 aesCipher2 = new AesCipher2(secretkeyStr);

                    encryptValue = aesCipher2.encrypt(value);
                } else {
                    // Android Keystore 엔진 사용
                    Crypto crypto = new Crypto(Options.TRANSFORMATION_SYMMETRIC);
                    encryptValue = crypto.encrypt(value, secretKey);
                }
                DeviceUtil.log(TAG, "[003]Encrypted data: " + encryptValue);

				 Method editor_putString = editor.getClass().getMethod("putString",new Class[] {String.class,String.class});
				 editor = (Editor) editor_putString.invoke(editor,
					 new Object[]{key,encryptValue});
				 Method editor_commit = editor.getClass().getMethod("commit");
		         editor_commit.invoke(editor) ;

            } catch (Exception e) {
                // If fetching the key or encrypting throws, the same editor stores the value as
                // given. getSecureString later tries to decrypt it and, if decryption throws,
                // returns the stored text.
                DeviceUtil.logException(TAG,e);
				Method editor_putString = editor.getClass().getMethod("putString",new Class[] {String.class,String.class});
				 editor = (Editor) editor_putString.invoke(editor,
					new Object[]{key,value}) ;
				 Method editor_commit = editor.getClass().getMethod("commit");
		         editor_commit.invoke(editor) ;
			 }

		} catch (Throwable e) {
			// Reflection failures, including any from the fallback write, are rethrown unwrapped.
			throw sneakyThrow(e);
		}
     
    }

    /**
     * Reads and decrypts a value written by putSecureString. Stored values that are empty, or
     * equal to defValue ignoring case, are returned as read. Stored values are also returned
     * without decryption when no symmetric key exists yet (trimmed), when the Store gives a null
     * key, or when decryption throws. A null decryption result yields defValue.
     */
    public static String getSecureString(Context context, String key, String defValue) {
		try {
    	String retValue = null;    	
    	
		SharedPreferences settings = getPrivatePreferences(context);
        Method preferences_getString = settings.getClass().getMethod("getString",new Class[] {String.class,String.class});
         // getString falls back to defValue when the key is absent, so an absent key always ends
         // at the early return below.
         retValue = (String) preferences_getString.invoke(settings,
        		new Object[]{key,defValue}) ;       
        
      //Log
        StringBuilder sb = new StringBuilder();
        {
            Method stringBuilder_append=null;
			stringBuilder_append = sb.getClass().getMethod("append", new Class[] {String.class});
			stringBuilder_append.invoke(sb,new Object[]{key}) ;

            stringBuilder_append = sb.getClass().getMethod("append", new Class[] {String.class});
            stringBuilder_append.invoke(sb,new Object[]{" = "}) ;

            stringBuilder_append = sb.getClass().getMethod("append", new Class[] {String.class});
            stringBuilder_append.invoke(sb,new Object[]{retValue}) ;
        }
        DeviceUtil.log(TAG, sb.toString());
        
        boolean checkIsEmpty_retValue = true;
		boolean checkIsEquals_retValue = true;
		//string 비교
        //retValue isEmpty 비교
		Method Main_checkIsEmpty = Class.forName("android.text.TextUtils").getMethod("isEmpty",new Class[] {CharSequence.class});
        // Null counts as empty, which keeps equalsIgnoreCase below from being called on a null
        // string.
        checkIsEmpty_retValue = (Boolean) Main_checkIsEmpty.invoke(null,
        		new Object[]{retValue});
		
        //retValue equals 비교
        if (!checkIsEmpty_retValue) {
            Method string_equalsIgnoreCase = retValue.getClass().getMethod("equalsIgnoreCase",new Class[] {String.class});
             // equalsIgnoreCase returns false for a null defValue, so with defValue null only an
             // empty stored value skips decryption. Example: with defValue "N", a stored "n" is
             // returned without decryption.
             checkIsEquals_retValue = (Boolean) string_equalsIgnoreCase.invoke(retValue,
            		new Object[]{defValue}) ;   
        }

		if(checkIsEmpty_retValue || checkIsEquals_retValue){
			StringBuilder sb2 = new StringBuilder();
	        Method stringBuilder_append = sb2.getClass().getMethod("append",new Class[] {String.class});
	         sb2 = (StringBuilder) stringBuilder_append.invoke(sb2,
	        		new Object[]{"return data : "}) ;
	        stringBuilder_append = sb2.getClass().getMethod("append",new Class[] {String.class});
	         sb2 = (StringBuilder) stringBuilder_append.invoke(sb2,
	        		new Object[]{retValue}) ;
	        Method stringBuilder_toString = sb2.getClass().getMethod("toString");
	        DeviceUtil.log(TAG, (String)stringBuilder_toString.invoke(sb2));
	        return retValue;
		}

		try {
            Context appContext = context.getApplicationContext();

            Store store = new Store(appContext);
            // 대칭키가 없으면 저장된 값을 그대로 반환
            if (!store.hasKey(SYMMETRIC_KEY_1)) {
                DeviceUtil.log(TAG, "return data : " + retValue.trim());
                // Values stored before any key existed come back trimmed; no other path trims.
                return retValue.trim();
            }
            SecretKey secretKey = store.getSymmetricKey(SYMMETRIC_KEY_1, null);

            DeviceUtil.log(TAG, "secretKey : " + secretKey);

            if (secretKey != null) {
                String decryptValue = "";
                // The cipher is chosen the same way putSecureString chose it, by whether the key
                // exposes encoded bytes, so a value is decrypted by the engine that encrypted it.
                if (secretKey.getEncoded() != null) {
                    String secretkeyStr = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);

                    AesCipher2 aesCipher2 = new AesCipher2(secretkeyStr);
                    decryptValue = aesCipher2.decrypt(retValue);
                } else {
                    // Android Keystore 엔진 사용
                    Crypto crypto = new Crypto(Options.TRANSFORMATION_SYMMETRIC);
                    decryptValue = crypto.decrypt(retValue, secretKey);
                }
                // 복호화된 값은 로그에 남기지 않는다
                DeviceUtil.log(TAG, "Decrypted data: [hidden]");

        		// A null decryption result maps to defValue, not to the stored ciphertext.
        		if(decryptValue == null){
        			DeviceUtil.log(TAG, "return data : " + defValue);
        			return defValue;
        		}else{
        			DeviceUtil.log(TAG, "return data : [hidden]");
        			return decryptValue;
        		}
            }else{
                DeviceUtil.log(TAG, "return data : " + retValue);
                // With no key object, the stored text is returned as read.
                return retValue;
            }
        } catch (Exception e) {
            // Any failure in the key store or in decryption returns the stored text unchanged, not
            // defValue.
            DeviceUtil.logException(TAG, e);
        	StringBuilder sb2 = new StringBuilder();
            sb2.append("return data : ");
            
            Method stringBuilder_append = sb2.getClass().getMethod("append",new Class[] {String.class});
             sb2 = (StringBuilder) stringBuilder_append.invoke(sb2,
            		new Object[]{retValue}) ;
            
            Method stringBuilder_toString = sb2.getClass().getMethod("toString");
            DeviceUtil.log(TAG, (String)stringBuilder_toString.invoke(sb2));
            
            return retValue;
        }
    		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
    }

    // 원래의 예외를 감싸지 않고 그대로 다시 던진다
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T does no check at run time. At each call site T is inferred as
        // RuntimeException, so checked exceptions leave undeclared and unwrapped. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), which satisfies
        // the compiler's flow analysis.
        throw (T) thrown;
    }
    
}
