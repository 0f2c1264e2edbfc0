/*
 * Collects device identifiers into DeviceInfo3 and ConfirmCodeReceiver, and turns them into
 * per-scheme identity strings, some of which are persisted in encrypted files. It also serializes
 * the collected data into a framed, encrypted block. The constructor or collectDeviceData fills
 * deviceInfo and widevineInfo first. buildDeviceInfoString then combines them with cached keystore
 * values and sets the static source codes that getDeviceKey reports. initAppInfo must run before
 * sendEncryptedData, which appends its frame to dataWriter for getEncryptedBytes to copy out. The
 * four static code fields are shared by every instance, so the most recent call anywhere
 * determines what getDeviceKey returns.
 */
package com.bradevan.mobile.android.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.provider.Settings;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.bradevan.mobile.android.CollectionInfoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.security.auth.x500.X500Principal;

/**
 * Instance state is built in a fixed order by the constructor. If any step throws, dataBuffer,
 * telephonyManager, deviceInfo and widevineInfo are set to null, so callers should check
 * deviceInfo and widevineInfo before using other methods.
 */
@SuppressWarnings("unused")
public final class DeviceInfo2
{

    /**
     * Holds the collected device fields, including the IMEI that getDeviceIdentifier and the 121
     * scheme read. It is null when initialization failed.
     */
    public DeviceInfo3 deviceInfo;
    /**
     * Supplies getMacKey and wifiInfo, which prefix most identity strings. It is also encoded into
     * the encrypted payload.
     */
    public ConfirmCodeReceiver widevineInfo;

    /**
     * A 1024-byte backing array for dataWriter. The frame produced by sendEncryptedData ends up
     * here.
     */
    private byte[] dataBuffer;
    private com.bradevan.mobile.android.data.ByteWriter dataWriter;
    private TelephonyManager telephonyManager;
    /**
     * Obtained from AppUtil and handed to ConfirmCodeReceiver. collectDeviceData refreshes it the
     * same way.
     */
    private String appToken;
    /**
     * Set only by initAppInfo. sendEncryptedData encodes it after the device and receiver data.
     */
    private AppInfo appInfo;

    private static final String logTag = "DeviceInfo";

    /**
     * The DRM scheme UUID that getWidevineId opens a MediaDrm session for.
     */
    private static final UUID widevineUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
    /**
     * These four codes are reset at the start of every buildDeviceInfoString call, then filled by
     * the chosen branch. getDeviceIdentifier also writes authSourceCode.
     */
    public static String authTypeCode = "";
    public static String authSourceCode = "";
    public static String subscriberSourceCode = "";
    public static String widevineSourceCode = "";
    /**
     * Fallback id returned when the DRM scheme is unsupported or the API level is below 18.
     */
    private static final String defaultWidevineId = "WidevineId==================================";

    private static final String widevineSecurityLevelValue = "L3";
    /**
     * A MediaDrm property name, read only so its value can be logged.
     */
    private static final String securityLevelKey = "securityLevel";

    @SuppressWarnings("TryWithIdenticalCatches")
    public DeviceInfo2(Context context)
    {

        try
        {
            // The writer must exist before any later step can throw, because sendEncryptedData
            // appends to it.
            dataBuffer = new byte[1024];
            dataWriter = null;
            dataWriter = new com.bradevan.mobile.android.data.ByteWriter(dataBuffer, (byte) 0);

            appToken = com.bradevan.mobile.android.util.AppUtil.getAppToken(context);
            // Fetched before DeviceInfo3.collect and ConfirmCodeReceiver, since both take it as an
            // argument. It may be null on devices without telephony.
            telephonyManager = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);

            deviceInfo = null;
            deviceInfo = new DeviceInfo3();

            deviceInfo.collect(context, telephonyManager);

            widevineInfo = null;
            // Created last because it needs both telephonyManager and appToken.
            widevineInfo = new ConfirmCodeReceiver(context, telephonyManager, appToken);
        }
        catch (Exception e)
        {

            // Clears the partly built state. dataWriter and appToken keep whatever values they
            // already had.
            dataBuffer = null;
            telephonyManager = null;
            deviceInfo = null;
            widevineInfo = null;

            Log.e(logTag, "init error", e.fillInStackTrace());
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context)
    {
        // Reads Settings.Secure ANDROID_ID and logs it. Every Android-ID-based identity string
        // below embeds this value.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i(logTag, "android_id.................." + androidId);
        return androidId;
    }

    /**
     * keyCode selects how the identity string is composed, and apiCode is used only by the default
     * branch. The result is StringEncoder output, or "" for case 11 when there is no MAC key and
     * for cases 23 and 24. As a side effect the static source codes describe what was used.
     */
    private String buildDeviceInfoString(Context context, int apiCode, int keyCode){
        String userId = "";
        // The resets ensure that codes left over from an earlier call never leak into this one.
        authTypeCode = "";        //수집하는 DeviceID TYPE
        authSourceCode = "";     //수집하는 DeviceID 출처
        subscriberSourceCode = "";
        widevineSourceCode = "";    //수집한 WidEvine 값

        StringEncoder encoder = new StringEncoder();

        switch (keyCode){
            case 11 :
                // Case 11 encodes only the MAC key, and returns "" without setting authTypeCode
                // when that key is empty.
                if (widevineInfo.getMacKey().equals(""))
                {
                    return "";
                }
                else
                {
                    userId = encoder.encode(widevineInfo.getMacKey());
                    authTypeCode = "M";
                }
                break;
            case 41 :
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P)
                {
                    String temp = DeviceInfo3.makeTraceKey(getDeviceIdentifier(context, 21));
                    String tempKeyString = widevineInfo.getMacKey() + "$" + temp;
                    userId = tempKeyString;
                    authTypeCode = "M";
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        writeKeyStoreValue("I3G_AUTH_41", tempKeyString, context);
                        // The stored code is the two letters concatenated. For example "M" plus
                        // "I" gives "MI", which the reading branch splits back apart.
                        writeKeyStoreValue("I3G_AUTH_CODE_41", authTypeCode + authSourceCode, context);
                    }
                }
                else
                {
                    // Above API 28 a cached value is preferred. Only when none can be read is a
                    // new value built from the Android ID and the DRM id and then cached.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        userId = readKeyStoreValue("I3G_AUTH_41", context);
                    }

                    if (userId.equals(""))
                    {
                        // For an Android ID of abc this yields "[abc:1:0:wlan0];", which is then
                        // joined with "$" to the trace key.
                        String temp = "[" + getAndroidId(context) + ":" + 1 + ":" + 0 + ":wlan0" + "];";
                        authTypeCode = "A";
                        String temp2 = DeviceInfo3.makeTraceKey(getWidevineId());
                        authSourceCode = "W";
                        userId = temp + "$" + temp2;

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                        {
                            writeKeyStoreValue("I3G_AUTH_41", userId, context);
                            writeKeyStoreValue("I3G_AUTH_CODE_41", authTypeCode + authSourceCode, context);
                        }
                    }
                    else
                    {
                        String authCode = readKeyStoreValue("I3G_AUTH_CODE_41", context);
                        // Only a two-character stored code is split. For example "AW" gives type A
                        // and source W. Any other length leaves both codes empty.
                        if (authCode.length() == 2)
                        {
                            authTypeCode = authCode.substring(0, 1);
                            authSourceCode = authCode.substring(1);
                        }
                    }
                }
                // Encoding happens after caching, so the keystore file holds the raw string, and
                // every read produces a fresh encoding of it.
                userId = encoder.encode(userId);
                break;
            case 21 :
                // Case 21 caches nothing. getDeviceIdentifier with type 21 returns the IMEI
                // (source I) or the NetworkInfo2 unique id (source U).
                String token = DeviceInfo3.makeTraceKey(getDeviceIdentifier(context, keyCode));
                String tempAuthKey = widevineInfo.getMacKey() + "$" + token;
                userId = encoder.encode(tempAuthKey);
                authTypeCode = "M";

                break;
            case 31 :
                String auth31 = "";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                {
                    // The 31 scheme caches its value for all API levels from 18 up, with no split
                    // at API 28.
                    auth31 = readKeyStoreValue("I3G_AUTH_31",context);
                }

                if (auth31.equals(""))
                {
                    String macAddress = getWifiMac();
                    String temp ="";
                    // A MAC that is empty, all zeros or 02-00-00-00-00-00 counts as unusable, so
                    // the Android ID form with type A is used instead of the MAC key.
                    if (macAddress.equals("00-00-00-00-00-00") || macAddress.equals("") || macAddress.equals("02-00-00-00-00-00"))
                    {
                        temp = "[" + getAndroidId(context) + ":" + 1 + ":" + 0 + ":wlan0" + "];";
                        authTypeCode = "A";
                    }
                    else
                    {
                        temp = widevineInfo.getMacKey();
                        authTypeCode = "M";
                    }

                    temp += "$" + DeviceInfo3.makeTraceKey(getDeviceIdentifier(context, keyCode));
                    userId = temp;

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        writeKeyStoreValue("I3G_AUTH_31",userId,context);
                        writeKeyStoreValue("I3G_AUTH_CODE_31",authTypeCode + authSourceCode,context);
                    }
                }
                else
                {
                    userId = auth31;
                    String authCode = readKeyStoreValue("I3G_AUTH_CODE_31",context);
                    if (authCode.length() == 2)
                    {
                        authTypeCode = authCode.substring(0,1);
                        authSourceCode = authCode.substring(1);
                    }
                }
                userId = encoder.encode(userId);
                break;
            case 121 :

                // The 121 scheme always reports type M and source I. It differs only in where the
                // IMEI comes from.
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P)
                {
                    String tmpKey = deviceInfo.getImei();

                    String temp = DeviceInfo3.makeTraceKey(tmpKey);
                    String tempKeyString = widevineInfo.getMacKey() + "$" + temp;
                    userId = tempKeyString;
                    authTypeCode = "M";
                    authSourceCode = "I";
                }
                else
                {
                    String imei = "";
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        // Above API 28 the IMEI comes from the I3G_WDATA_IMEI file and is used
                        // only if it is longer than one character. Otherwise makeTraceKey receives
                        // "".
                        imei = readKeyStoreValue("I3G_WDATA_IMEI",context);
                        if (imei.length() > 1)
                        {
                            userId = imei;
                        }
                    }

                    String temp = DeviceInfo3.makeTraceKey(userId);
                    String tempKeyString = widevineInfo.getMacKey() + "$" + temp;
                    userId = tempKeyString;
                    authTypeCode = "M";
                    authSourceCode = "I";
                }

                String androidId = getAndroidId(context);
                subscriberSourceCode = "A";
                String widevineTempKeyString ="";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                {
                    widevineTempKeyString = getWidevineId();
                }
                else
                {
                    widevineTempKeyString = defaultWidevineId;
                }

                widevineSourceCode = "W";

                // The final shape before encoding is mackey$trace#[androidId]#[drmId].
                // subscriberSourceCode A and widevineSourceCode W record the two appended parts.
                String idSuffix = "[" + androidId + "]#[" + widevineTempKeyString + "]";
                userId = userId + "#" + idSuffix;

                userId = encoder.encode(userId);
                break;
            // Cases 24 and 23 return "" immediately, after the codes have been reset to empty.
            case 24 :
                return userId;
            case 23 :
                return userId;
            case 410 :
                // On API 28 and below this matches case 41 but caches under the 410 names.
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P)
                {
                    String temp = DeviceInfo3.makeTraceKey(getDeviceIdentifier(context, 21));
                    String tempKeyString = widevineInfo.getMacKey() + "$" + temp;
                    userId = tempKeyString;
                    authTypeCode = "M";
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        writeKeyStoreValue("I3G_AUTH_410", userId, context);
                        writeKeyStoreValue("I3G_AUTH_CODE_410", authTypeCode + authSourceCode, context);
                    }
                }
                else
                {
                    String auth410 = "";
                    String auth410type = "";
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        auth410 = readKeyStoreValue("I3G_AUTH_410",context);

                        // When a 410 value was read, its own code is loaded. Otherwise the 41
                        // cache is reused, but only if its code is "MI", meaning it was built from
                        // the MAC key and IMEI.
                        if (auth410 != "")
                        {
                            auth410type = readKeyStoreValue("I3G_AUTH_CODE_410",context);
                        }
                        else
                        {
                            auth410type = readKeyStoreValue("I3G_AUTH_CODE_41",context);
                            if("MI".equals(auth410type)){
                                auth410 = readKeyStoreValue("I3G_AUTH_41",context);
                            }
                        }
                    }

                    if (auth410.equals(""))
                    {
                        // A new 410 value puts the DRM id in the bracket and the Android ID trace
                        // key after "$", the reverse of the 41 layout. The codes are W then A.
                        String temp = "[" + getWidevineId() + ":" + 1 + ":" + 0 + ":wlan0" + "];";
                        authTypeCode = "W";
                        String temp2 = DeviceInfo3.makeTraceKey(getAndroidId(context));
                        authSourceCode = "A";
                        userId = temp + "$" + temp2;

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                        {
                            writeKeyStoreValue("I3G_AUTH_410",userId,context);
                            writeKeyStoreValue("I3G_AUTH_CODE_410",authTypeCode + authSourceCode,context);
                        }
                    }
                    else
                    {
                        userId = auth410;

                        // As in case 41, only a two-character code is split into type and source.
                        if (auth410type.length() == 2)
                        {
                            authTypeCode = auth410type.substring(0,1);
                            authSourceCode = auth410type.substring(1);
                        }
                    }
                }
                userId = encoder.encode(userId);
                break;
            default :
                NetworkInfo2 netTemp = new NetworkInfo2();
                // The default form is [400:apiCode:wifiMac:uniqueId]. For example apiCode 7 gives
                // "[400:7:...]" before encoding, with codes M and U.
                userId = "[400:" + apiCode + ":" + widevineInfo.wifiInfo.getMacAddress() + ":" + NetworkInfo2.getUniqueId(context) + "]";
                userId = encoder.encode(userId);
                authTypeCode = "M";
                authSourceCode = "U";

                break;

        }

        return  userId;
    }

    /**
     * Reads the file named by alias in the app files directory as Base64 text of a 12-byte IV
     * followed by ciphertext, and decrypts it with the keystore key of the same alias. A missing
     * file, a missing key or any decryption error is swallowed, and "" is returned.
     */
    public static String readKeyStoreValue(String alias, Context context)
    {
        String cipher_str = "";
        String origin = "";
        try
        {
            RandomAccessFile f = new RandomAccessFile(new File(context.getFilesDir(), alias),"r");
            byte[] buf = new byte[(int)f.length()];
            f.readFully(buf);
            f.close();
            cipher_str = new String(buf);
        }
        catch (IOException e)
        {
            // no stored value for this alias
        }

        if(cipher_str != "")
        {
            try
            {
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);

                int nBlockSize = 16;
                int nIvLength = 12;

                byte[] bEncrypted = com.bradevan.mobile.android.util.Base64Codec.decode(cipher_str);
                // The first 12 bytes are the IV that writeKeyStoreValue prepends. The ciphertext
                // starts right after them.
                byte[] bIv = Arrays.copyOfRange(bEncrypted, 0, nIvLength);

                Cipher cipher = null;
                byte[] bDecrypted = null;
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    SecretKey secretKey = (SecretKey) ks.getKey(alias, null);
                    if (secretKey == null)
                    {
                        // Throwing here sends control to the catch block, so a file without its
                        // key yields "".
                        throw new java.lang.RuntimeException("secretKey is null");
                    }
                    cipher = Cipher.getInstance("AES/GCM/NoPadding");

                    // The tag length is 128 bits. doFinal verifies the tag, so altered or
                    // mismatched data throws and the method returns "".
                    GCMParameterSpec parameterSpec = new GCMParameterSpec(128, bIv);
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec);

                    bDecrypted = cipher.doFinal(bEncrypted, nIvLength, bEncrypted.length - nIvLength);
                }
                else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                {
                    // Between API 18 and 22 the RSA private key decrypts the bytes after the
                    // 12-byte prefix. Below API 18 bDecrypted stays null, the String constructor
                    // throws, and the result is "".
                    KeyStore.Entry entry = ks.getEntry(alias, null);
                    ks.getEntry(alias, null);

                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, ((KeyStore.PrivateKeyEntry)entry).getPrivateKey());

                    bDecrypted = cipher.doFinal(bEncrypted, nIvLength, bEncrypted.length - nIvLength);
                }
                String origin_auth = new String(bDecrypted, "UTF8");
                origin = origin_auth;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return origin;
    }

    /**
     * Creates the alias key on first use, encrypts the UTF-8 text, and prefixes it with 12 random
     * bytes. It Base64-encodes the result, overwrites the alias file, and returns the Base64 text,
     * or "" if any step fails.
     */
    public static String writeKeyStoreValue(String alias, String text, Context context)
    {
        byte[] bIv = new byte[12];
        byte[] bEncrytedBlock = null;
        String base64String ="";
        try
        {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            int size = ks.size();

            // A fresh IV on every call means the same text produces different file content each
            // time.
            new SecureRandom().nextBytes(bIv);

            // An existing key is reused, so files written earlier with this alias stay readable.
            if(!ks.containsAlias(alias))
            {
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                    // setRandomizedEncryptionRequired(false) is needed because the encrypt call
                    // supplies its own IV, which the keystore otherwise rejects.
                    keyGenerator.init(new KeyGenParameterSpec.Builder(
                            alias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(false)
                            .build());
                    keyGenerator.generateKey();
                }
                else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                {
                    // The RSA pair gets a self-signed certificate valid for 30 years from now,
                    // with subject CN set to the alias.
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.YEAR, 30);
                    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                            .setAlias(alias)
                            .setSubject(new X500Principal("CN=" + alias))
                            .setSerialNumber(BigInteger.valueOf(1337L))
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                            .build();

                    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                    kpg.initialize(spec);
                    kpg.generateKeyPair();
                }
            }

            int count = ks.size();
            Cipher cipher = null;
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            {
                SecretKey secretKey = (SecretKey) ks.getKey(alias, null);
                cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, bIv));
            }
            else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                // Encryption uses the public key from the certificate. The 12 random bytes are
                // still prepended, keeping one file layout that the reader can skip uniformly.
                ks.getEntry(alias, null);

                KeyStore.PrivateKeyEntry pkey = (KeyStore.PrivateKeyEntry)ks.getEntry(alias,null);

                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, pkey.getCertificate().getPublicKey());
            }

            // 추출한 블록 암호화
            byte[] bDecryptedBlock = text.getBytes("UTF8");
            // Below API 18 cipher is still null here, so the resulting exception is logged and
            // nothing is written.
            bEncrytedBlock = cipher.doFinal(bDecryptedBlock);

            // Layout: IV bytes 0 to 11, then the ciphertext.
            byte[] block = new byte[bIv.length + bEncrytedBlock.length];
            System.arraycopy(bIv, 0, block, 0, bIv.length);
            System.arraycopy(bEncrytedBlock, 0, block, bIv.length, bEncrytedBlock.length);

            base64String = com.bradevan.mobile.android.util.Base64Codec.encode(block, block.length);

            File requestedFile = new File(context.getFilesDir(), alias);
            FileOutputStream fos = new FileOutputStream(requestedFile);
            fos.write(base64String.getBytes());
            fos.flush();
            fos.close();
        }
        catch (Exception e)
        {
            Log.e(logTag, Log.getStackTraceString(e));
        }
        return base64String;
    }

    private void setImsi(String value)
    {

        deviceInfo.setImsi(value);

    }

    private static byte[] encryptData(com.bradevan.mobile.android.util.DataCipher crypto, byte[] data, int dataLen)
    {

        // Encrypts a copy of only the first dataLen bytes, so unused buffer space is excluded.
        return crypto.encrypt(com.bradevan.mobile.android.util.ByteUtil.copyOf(data, dataLen));

    }

    /**
     * Repeats the constructor setup but fills DeviceInfo3 fields directly. The labeled block lets
     * a permission failure skip the remaining collection while widevineInfo is still created
     * afterwards.
     */
    private void collectDeviceData(Context context)
    {

        try
        {

            dataBuffer = new byte[1024];
            dataWriter = null;
            dataWriter = new com.bradevan.mobile.android.data.ByteWriter(dataBuffer, (byte) 0);

            appToken = com.bradevan.mobile.android.util.AppUtil.getAppToken(context);
            telephonyManager = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);

            deviceInfo = null;
            deviceInfo = new DeviceInfo3();

            collect:
            {
                if (telephonyManager != null)
                {
                    if (com.bradevan.mobile.android.util.PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE))
                    {
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // without any phone permission the remaining device data is skipped
                            break collect;
                        }
                        deviceInfo.phoneNumber = telephonyManager.getLine1Number();

                        // Each telephony getter has its own try, so a SecurityException blanks
                        // only that field.
                        try
                        {

                            deviceInfo.setImei(context, telephonyManager.getDeviceId());

                        }
                        catch (SecurityException e)
                        {

                            deviceInfo.setImei(context, "");

                        }

                        try
                        {

                            deviceInfo.usimSerialNum = telephonyManager.getSimSerialNumber();

                        }
                        catch (SecurityException e)
                        {

                            deviceInfo.usimSerialNum = "";

                        }

                        try
                        {

                            deviceInfo.setImsi(telephonyManager.getSubscriberId());

                        }
                        catch (SecurityException e)
                        {

                            deviceInfo.setImsi("");

                        }
                    }
                    else
                    {
                        // Without READ_PHONE_STATE the IMEI field receives the NetworkInfo2 unique
                        // id. getDeviceIdentifier will then treat that id as an IMEI and report
                        // source I.
                        Log.i("PIM", "READ_PHONE_STATE Permission denied");
                        deviceInfo.setImei(context, NetworkInfo2.getUniqueId(context));
                    }
                }

                deviceInfo.deviceKey = getAndroidId(context);

                // Keeps leading digits and dots, then truncates to three characters. For example
                // "8.1.0" gives "Android8.1", "12L" gives "Android12", and "4.4.2" gives
                // "Android4.4".
                String origin_version = Build.VERSION.RELEASE;
                String version = "";
                char[] version_data = origin_version.toCharArray();
                for (int i = 0; i < origin_version.length(); i++)
                {
                    if ((version_data[i] >= '0' && version_data[i] <= '9') || version_data[i] == '.')
                    {
                        version += version_data[i];
                    }
                    else
                    {
                        break;
                    }
                }

                if (version.length() >= 3)
                {
                    deviceInfo.osVersion = "Android" + version.substring(0, 3);
                }
                else
                {
                    deviceInfo.osVersion = "Android" + version;
                }

                deviceInfo.osLanguage = DeviceInfo3.getLocaleLanguage();
                deviceInfo.deviceModel = Build.MODEL;
                deviceInfo.i3gVersion = com.bradevan.mobile.android.util.AppUtil.getI3gVersion(context);

                deviceInfo.derFileCount = deviceInfo.countDerFiles();

                // Location is gathered only when CollectionInfoManager allows "GPSLocation".
                if (CollectionInfoManager.getInstance().isAllowed("GPSLocation"))
                {
                    LocationManager locationManager = null;
                    Location lastLocation = null;

                    try
                    {
                        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        if (locationManager != null)
                        {
                            String provider = locationManager.getBestProvider(new Criteria(), false);
                            final LocationListener listener = new DeviceInfo3.LocationUpdateListener(deviceInfo);

                            if (com.bradevan.mobile.android.util.PermissionUtil.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION))
                            {
                                // The listener is registered for the best provider, GPS and
                                // network with a 100 ms interval and 0 m distance. It updates
                                // deviceInfo whenever fixes arrive later.
                                locationManager.requestLocationUpdates(provider, 100, 0, listener);
                                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, listener);
                                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 0, listener);

                                // Last known fixes are tried in order: best provider, then GPS,
                                // then network.
                                lastLocation = locationManager.getLastKnownLocation(provider);

                                if (lastLocation == null)
                                {
                                    lastLocation = locationManager.getLastKnownLocation(provider);
                                }

                                if (lastLocation == null)
                                {
                                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                }

                                if (lastLocation == null)
                                {
                                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                }
                            }

                            if (lastLocation != null)
                            {
                                double latitude = lastLocation.getLatitude();
                                double longitude = lastLocation.getLongitude();

                                // Stored as latitude_longitude. For example 37.5 and 127.0 become
                                // "37.5_127.0".
                                deviceInfo.gpsLocation = latitude + "_" + longitude;
                            }
                            else
                            {
                                Log.w(logTag, "Location Object is null.");
                            }
                        }
                        else
                        {
                            Log.w(logTag, "locationManager Object is null.");
                        }
                    }
                    catch (IllegalArgumentException e)
                    {
                        Log.e(logTag, "init- GPS error", e.fillInStackTrace());
                    }
                    catch (SecurityException e)
                    {
                        Log.e(logTag, "init- GPS error", e.fillInStackTrace());
                    }
                }
            }

            widevineInfo = null;
            widevineInfo = new ConfirmCodeReceiver(context, telephonyManager, appToken);
        }
        catch (Exception e)
        {

            dataBuffer = null;
            telephonyManager = null;
            deviceInfo = null;
            widevineInfo = null;

            Log.e(logTag, "init error", e.fillInStackTrace());
        }
    }

    private void setAppToken(String token)
    {

        appToken = token;

    }

    /**
     * Above API 17 this opens the DRM session and Base64-encodes its device unique id. It trims
     * the trailing newline that Base64.DEFAULT adds. An unsupported scheme returns the default id.
     * Other exceptions keep whatever widevineId held at that point. The session is always
     * released.
     */
    public static String getWidevineId()
    {
        String widevineId = defaultWidevineId;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            MediaDrm wvDrm = null;
            try
            {
                wvDrm = new MediaDrm(widevineUuid);

                widevineId = Base64.encodeToString(wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID), Base64.DEFAULT);
                widevineId = widevineId.trim();

                String securityLevel = wvDrm.getPropertyString(securityLevelKey);
                Log.i(logTag, "widevine_level : " + securityLevel);
            }
            catch (Exception e)
            {
                if (e instanceof UnsupportedSchemeException)
                {
                    e.printStackTrace();
                    return defaultWidevineId;
                }
            }
            finally
            {
                if (wvDrm != null)
                {
                    wvDrm.release();
                }
            }
        }

        return widevineId;
    }

    public static String getDeviceKey()
    {
        // Joins the four static codes with underscores. For example, case 121 on API 28 or below
        // gives "M_I_A_W", and case 21 with an IMEI gives "M_I__".
        return authTypeCode + "_" + authSourceCode + "_" + subscriberSourceCode + "_" + widevineSourceCode;
    }

    private String getSerialNumber()
    {

        return deviceInfo.getSerialNumber();

    }

    private String getAppToken()
    {

        return appToken;

    }

    private String getAuthKey()
    {

        // Same result as case 11 of buildDeviceInfoString, but it leaves the static codes
        // untouched.
        if (widevineInfo.getMacKey().equals(""))
        {

            return "";

        }

        StringEncoder encoder = new StringEncoder();

        return encoder.encode(widevineInfo.getMacKey());

    }

    private String getEncodedImeiKey()
    {

        StringEncoder encoder = new StringEncoder();

        // Matches the prefix of case 121 on API 28 or below, without caching or the suffix.
        return encoder.encode(widevineInfo.getMacKey() + "$" + DeviceInfo3.makeTraceKey(deviceInfo.getImei()));

    }

    private String getMacAddress()
    {

        return getWifiMac();

    }

    /**
     * Returns the identifier for the given type and records its source in authSourceCode.
     */
    public final String getDeviceIdentifier(Context context, int apiCode)
    {
        // Any apiCode other than 21, 22 or 31 returns "" and leaves authSourceCode unchanged.
        String deviceIdentifier = "";
        String imei = deviceInfo.getImei();

        if (apiCode == 21)
        {
            // An IMEI is used only if it is non-blank and not fifteen zeros. Otherwise type 21
            // falls back to the NetworkInfo2 unique id.
            if ((imei.trim().length() > 0) && (!imei.equalsIgnoreCase("000000000000000")))
            {
                deviceIdentifier = imei;
                authSourceCode = "I";
            }
            else
            {
                NetworkInfo2 test = new NetworkInfo2();
                deviceIdentifier = NetworkInfo2.getUniqueId(context);
                authSourceCode = "U";
            }
        }
        else if (apiCode == 22)
        {
            NetworkInfo2 test = new NetworkInfo2();
            deviceIdentifier = NetworkInfo2.getUniqueId(context);
            authSourceCode = "U";
        }
        else if (apiCode == 31)
        {
            Log.i(logTag,"imei......................" + imei);
            if (imei.trim().length() > 0 && !imei.equalsIgnoreCase("000000000000000"))
            {
                deviceIdentifier = imei;
                authSourceCode = "I";
            }
            else
            {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                {
                    deviceIdentifier = getWidevineId();
                    authSourceCode = "W";
                }
                else
                {
                    // Below API 18 the default id is returned without setting authSourceCode.
                    deviceIdentifier = defaultWidevineId;
                }
            }
        }

        return deviceIdentifier;

    }

    public final void sendEncryptedData() throws java.security.NoSuchAlgorithmException, java.io.IOException
    {

        // The frame layout is 0xFF, block type 1, the int key code, the encrypted bytes, then
        // 0xF8.
        com.bradevan.mobile.android.util.DataCipher encoder = new com.bradevan.mobile.android.util.DataCipher();
        int blockType = 1;
        int blockLen = 0;
        int bufferSize = 1024;
        byte[] dataBuffer = new byte[bufferSize];
        byte[] encryptedData = null;
        int keyValue = 0;

        com.bradevan.mobile.android.data.ByteWriter writer = new com.bradevan.mobile.android.data.ByteWriter(dataBuffer, (byte) 0);

        // random 8-digit hex key without zeros
        encoder.keySeed = Long.toString((new SecureRandom()).nextLong(), 16).substring(2, 10);
        // Zeros are replaced by '1'. For example "-3fa0b12c9d..." is cut to "fa0b12c9" and becomes
        // "fa1b12c9".
        StringBuffer temp = new StringBuffer();

        for (int i = 0; i < encoder.keySeed.length(); i++)
        {
            if (encoder.keySeed.charAt(i) == '0')
            {
                temp.append('1');
            }
            else
            {
                temp.append(encoder.keySeed.charAt(i));
            }
        }

        encoder.keySeed = temp.toString();

        while (encoder.keySeed.length() < 8)
        {
            encoder.keySeed = "1" + encoder.keySeed;
        }

        // Derived from the seed and written unencrypted in the header alongside the ciphertext.
        keyValue = encoder.getKeyCode();

        try
        {
            // Written in this order into a separate 1024-byte writer. initAppInfo must be called
            // first, otherwise the app data is missing, because failures here are only logged and
            // encryption continues.
            deviceInfo.encode(writer);
            widevineInfo.encode(writer);
            appInfo.encode(writer);
        }
        catch (Exception e)
        {
            Log.e(logTag, "data set error", e.fillInStackTrace());
            Log.e(logTag, e.toString());
        }

        try
        {
            // An encryption failure is rethrown as IOException before anything is appended to
            // dataWriter.
            encryptedData = encoder.encrypt(com.bradevan.mobile.android.util.ByteUtil.copyOf(writer.getBuffer(), writer.getLength()));
        }
        catch (Exception e)
        {
            Log.e(logTag, "data encrypt error", e.fillInStackTrace());
            Log.e(logTag, e.toString());
            throw new java.io.IOException(e);
        }

        dataWriter.writeByte((byte) 0xFF);
        dataWriter.writeByte((byte) blockType);

        dataWriter.writeInt(keyValue);

        blockLen = encryptedData.length;

        // encryptedData Write at Data Buffer.

        dataWriter.writeBytes(encryptedData, (short) blockLen);
        dataWriter.writeByte((byte) 0xF8);
    }

    public final void initAppInfo(Context context, int serviceNumber, String orgCode, String serviceId
            , String encryptedPinNumber, String encryptedSecretNumber, String auth_type_code)
    {

        // Each call replaces any previous AppInfo with one built from the new arguments.
        if (appInfo != null)
        {
            appInfo = null;
        }

        appInfo = new AppInfo(context, serviceNumber, orgCode, serviceId, encryptedPinNumber
                , encryptedSecretNumber, auth_type_code);
    }

    public final byte[] getEncryptedBytes()
    {

        // Copies only the bytes written so far, not the whole 1024-byte buffer.
        return com.bradevan.mobile.android.util.ByteUtil.copyOf(dataWriter.getBuffer(), dataWriter.getLength());

    }

    public final String getWifiMac()
    {

        // Comes from widevineInfo.wifiInfo. An all-zero address is normalized to "", while
        // 02-00-00-00-00-00 is returned as is for callers to check.
        String mac = widevineInfo.wifiInfo.getMacAddress();

        if (mac.equals("00-00-00-00-00-00") || mac.equals(""))
        {

            mac = "";

        }

        return mac;

    }

}
