/*
 * Collects static helpers for an Android app: reading device, SIM and network identifiers behind
 * phone-permission checks, normalising and validating phone numbers, dates, e-mails and hex or
 * Base64 text, converting and merging bitmaps, building text input filters, and preparing WebView
 * cookies and an OkHttp client. Nearly every helper works on its own and catches its own
 * exceptions, falling back to an empty string, null, false, -1 or "0". Shared state lives in the
 * static randomBytes and randomHex fields, written by generateRandomBytes, and in AppConfig2
 * fields that some methods read or write: a timestamp counter, the cookie base URL, a cached menu
 * list and the built user-agent string. encryptWithSessionKey calls getSessionCookie, which
 * flushes WebView cookies before reading them, so its key always comes from the latest stored
 * session cookie.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.lordara.core.util.URLDecoder;
import com.lordara.xsafe.cert.CertInfo;
import com.quarira.transkey.TransKeyCipher;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the constructor and decodeBase64ToBitmap, every member is static, so most callers
 * never create an instance; decodeBase64ToBitmap does not read the stored Context either.
 */
public class DeviceUtil {

    /**
     * Set only by the constructor; the static helpers never read it and take their own Context
     * parameter instead.
     */
    public Context context;

    /**
     * Passed as the first argument to each log and logError call in this class and returned by
     * getTag.
     */
    public static final String tag = "alk";

    /**
     * Matches a whole number made of a prefix of "+82", "82" or "0", then "1", then one of 0, 1,
     * 6, 7, 8 or 9, then 7 or 8 more digits. For example "01012345678" matches as 0 + 1 + 0 + 8
     * digits, and "+821012345678" matches with the "+82" prefix; hyphens or spaces make it fail,
     * so normalizePhoneNumber strips them before matching.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^((?:\\+82)|(?:82)|(?:0))1[016789]\\d{7,8}$");

    public static String lastValue = "";

    /**
     * Lower-case hex of randomBytes, 20 characters long once generateRandomBytes has run; stays
     * empty until then.
     */
    public static String randomHex = "";

    /**
     * Null until generateRandomBytes runs; each call replaces it with a new 10-byte array rather
     * than refilling the old one.
     */
    public static byte[] randomBytes = null;


    public DeviceUtil(Context context) {
        this.context = context;
    }


    /**
     * UUID 생성
     */
    public static String createUUID() {
        // A random version-4 UUID in its 36-character hyphenated form; each call gives a new
        // value, and nothing is stored.
        UUID uuid = UUID.randomUUID();
        DeviceUtil.log(tag, "createUUID=======>>> " + uuid.toString());

        return uuid.toString();
    }

    public static String getPhoneNumber(Context context) {

        // "phone" is the value of Context.TELEPHONY_SERVICE, so this fetches the TelephonyManager.
        TelephonyManager clsTelManager = (TelephonyManager) context.getSystemService("phone");

        if (clsTelManager != null) {
            String phoneNumber = "";
            // From API 30 the number needs READ_PHONE_NUMBERS, on API 29 and below
            // READ_PHONE_STATE; without the matching permission the method returns "" before
            // touching the number rather than risk a SecurityException.
            if (Build.VERSION.SDK_INT > 29 && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            else if (Build.VERSION.SDK_INT <= 29 && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            phoneNumber = clsTelManager.getLine1Number();

            return phoneNumber;
        } else {
            DeviceUtil.log(tag, "getPhoneNumber test");
        }

        return "";
    }

    /**
     * Has an empty body, so every log call has no effect, although callers still build their
     * message strings and evaluate any getters inside them.
     */
    public static void log(String tag, String strLog) {
    }

    /**
     * 네트워크 연결 여부 판단
     */
    public static boolean isNetworkEnabled(Context context) {

        try {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getNetworkInfo can return null for a network type the device does not have; a null
            // for either type makes the isConnected call below throw, and the catch turns that
            // into false.
            NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Either the mobile or the Wi-Fi connection being up is enough; other transport types
            // are not checked.
            if (mobile.isConnected() || wifi.isConnected()) {
                //네트워크를 사용할 수 있음
                DeviceUtil.log(tag, "checkNetworkEnable !!");

                return true;
            } else {
                //네트워크를 사용할 수 없음
                return false;
            }

        } catch (NullPointerException e) {
            DeviceUtil.logError(tag, "[Exception]", e);
            return false;
        }
    }

    /**
     * 사용가능시간 체크
     * true : 사용불가능 한 시간
     * false : 정상 사용가능시간
     */
    public static boolean isOutOfBusinessHours() {

        String getTime = "";
        long now = System.currentTimeMillis();

        Date date = new Date(now);
        // HHmm on the 24-hour clock in the default time zone, so the result is a four-digit string
        // such as "0930".
        SimpleDateFormat sdfTime = new SimpleDateFormat("HHmm");

        getTime = sdfTime.format(date);

        DeviceUtil.log(tag, "getTime :" + getTime);
        if (getTime != null && !getTime.equals("")) {

            int iIngbn = 0;

            // Leading zeros vanish in the conversion, so "0002" becomes 2 and "2358" stays 2358.
            iIngbn = Integer.valueOf(getTime);

            // Only 00:03 through 23:56 count as usable time. For example 2 (00:02) and 2358
            // (23:58) fall outside and return true, while 930 (09:30) returns false.
            if (3 <= iIngbn && iIngbn <= 2356) {
                return false;

            } else {
                return true;

            }
        } else {
            return false;
        }

    }

    /**
     * 타임스탬프 기반 ID 생성
     */
    public static String getTimestampId() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // Seventeen digits down to the millisecond, in the default time zone.
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String getTime = sdfTime.format(date);

        StringBuffer sTimeStamp = new StringBuffer(getTime);
        // The AppConfig2 counter is appended and then incremented, so two calls in the same
        // millisecond still differ; a counter value of 5 gives the 17 digits followed by "5", and
        // the next call appends "6".
        sTimeStamp.append(AppConfig2.lastAccessTime++);

        return sTimeStamp.toString();
    }

    /**
     * Empty body; calls have no effect.
     */
    public static void logMessage(String msg) {
    }

    /**
     * Empty body, so logException and every catch block that logs here only swallow the error.
     */
    public static void logError(String tag, String desc, Throwable error) {
    }

    public static void logException(String tag, Throwable error) {

        DeviceUtil.logError(tag, "[Exception]", error);
    }

    /**
     * Expects an even-length string of hex digits and reads two characters per output byte, high
     * nibble first. For example "0aff" gives {0x0A, (byte) 0xFF}; with an odd length the last pair
     * reads past the end and throws StringIndexOutOfBoundsException.
     */
    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }

        return bytes;
    }

    // null 이거나 공백만 있는 경우 true
    public static boolean isBlank(String input) {
        // Trimming first means "   " counts as blank just like null or "".
        if (input != null && !"".equals(input.trim())) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isValidPhoneNumber(String number) {
        // Rejects null and blank input before matching; otherwise the number must already match
        // PHONE_PATTERN exactly, with no hyphens or spaces.
        if (isBlank(number)) {
            return false;
        } else {
            Matcher matcher = PHONE_PATTERN.matcher(number);
            return matcher.matches();
        }
    }

    public static String normalizePhoneNumber(String number) {
        String result = "";

        if (number != null && number.length() >= 1)
        {
            // Removes every hyphen and whitespace character, so "010-1234 5678" becomes
            // "01012345678".
            result = number.replaceAll("(-)|(\\s)", "");

            // A stripped result shorter than 7 characters returns the original input, with its
            // hyphens and spaces still in place.
            if (result.length() < 7){
                return number;
            }

            //국가번호 삭제
            if ((result.length() == 12 || result.length() == 13) && result.charAt(0) == '+')
            {
                Matcher matcher = PHONE_PATTERN.matcher(result);
                if (matcher.matches()) {
                    result = result.replaceAll("^\\+821", "01");
                }
                else {
                    return result;
                }
            }
            else if ((result.length() == 11 || result.length() == 12) && result.charAt(0) == '8')
            {
                Matcher matcher = PHONE_PATTERN.matcher(result);
                if (matcher.matches()) {
                    result = result.replaceAll("^821", "01");
                }
                else {
                    return result;
                }
            }
            else {
                return result;
            }
        }

        // Reached with "" for null or empty input, or with a number that was just converted to its
        // domestic form.
        return result;
    }

    public static String bytesToHex(byte[] buf) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Adding 0x100 forces three hex digits so that substring(1) always leaves two with a
            // leading zero: byte 0x0A gives 0x10A, "10a", then "0a". The mask makes negative bytes
            // such as -1 come out as "ff".
            String tmp = Integer.toHexString((buf[i] & 0xff) + 0x100).substring(1);
            result.append(tmp);
        }
        return result.toString();
    }

    // 10바이트 난수를 생성해 randomBytes, randomHex 에 저장
    public static void generateRandomBytes() {
        byte[] result = new byte[10];

        // SecureRandom fills all 10 bytes; the new array and its 20-character hex form then
        // replace both static fields.
        new SecureRandom().nextBytes(result);
        randomBytes = result;
        randomHex = bytesToHex(result);
    }

    /**
     * dp 를 px 로 변환한다.
     *
     * @return px
     */
    public static int dpToPx(Context context, float DP) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DP, context.getResources().getDisplayMetrics());

        // Rounds to the nearest pixel, unlike dipToPx, which truncates; 1.5 dp at a density of 2.0
        // gives 3 here.
        return Math.round(px);
    }

    /**
     * base64 문자열 변환
     */
    public static String getBase64encode(String str) {
        String result = "";
        try {
            // getBytes uses the platform default charset, and Base64.DEFAULT wraps output at 76
            // characters and ends it with a newline. A null input throws inside the try and
            // returns "".
            result = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            DeviceUtil.logError(tag, "getBase64encode ERROR : ", e);
        }
        return result;
    }


    /**
     * base64 문자열 디코딩
     */
    public static String getBase64decode(String str) {
        String result = "";
        try {
            // Decoded bytes are also read with the default charset; malformed Base64 throws
            // IllegalArgumentException, which is caught and gives "".
            result = new String(Base64.decode(str, Base64.DEFAULT));
        } catch (Exception e) {
            DeviceUtil.logError(tag, "getBase64decode ERROR : ", e);
        }
        return result;
    }


    /**
     * url 디코딩
     */
    public static String getURLdecode(String str) {
        String result = "";
        try {
            // Any exception from the decoder, including one caused by null input, is caught and
            // leaves the result as "".
            result = URLDecoder.decode(str);
        } catch (Exception e) {
            DeviceUtil.logError(tag, "getURLdecode ERROR : ", e);
        }
        return result;
    }


    public static String getURLdecode(String str, String charSet) {
        String result = "";
        try {
            // Same as the one-argument form but passes the named charset on to the decoder; an
            // unknown charset name also ends in "".
            result = URLDecoder.decode(str, charSet);
        } catch (Exception e) {
            DeviceUtil.logError(tag, "getURLdecode ERROR : ", e);
        }
        return result;
    }

    /**
     * 첫번째 spCharIndex로 문자열을 오른쪽이 없어지도록 trim()해서 반환한다.
     */
    public static String trimAfterFirstSpace(String strMsg) {
        String strSpace 	= " ";
        // The input must contain a space: indexOf returns -1 otherwise, and substring(0, -1)
        // throws. For "ABC DEF" the result is "ABC".
        int spCharIndex 	= strMsg.indexOf(strSpace);
        strMsg 				= strMsg.substring(0, spCharIndex).trim();

        return strMsg;
    }


    /**
     * 디바이스 OS_version 정보 얻어오기
     */
    public static String getSdkVersion() {

        String myVersion = "";
        try {
            // SDK_INT is an int, so the text is the API level such as "33"; the null check below
            // is only a fallback.
            myVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        if (myVersion == null) {
            myVersion = "";
        }
        DeviceUtil.log(tag, "version =" + myVersion);
        return myVersion;
    }

    /**
     * 앱 버전 정보 얻어오기
     */
    public static String getAppVersion(Context context) {

        String myAppVersion = "";
        try {
            // Reads versionName of the calling app's own package; if the package lookup fails the
            // result stays "".
            myAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }
        DeviceUtil.log(tag, "myAppVersion = " + myAppVersion);

        return myAppVersion;
    }


    public static String getDeviceModel() {

        String deviceModel = "";
        try {
            // Build.MODEL is the device model string reported by the system; null is turned into
            // "".
            deviceModel = Build.MODEL;
        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }
        if (deviceModel == null) {
            deviceModel = "";
        }
        return deviceModel;
    }

    /**
     * 통신망 정보
     */
    public static String getNetworkType(Context context) {
        String network_operator = "";
        try {

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The result depends only on whether getSSID returns null: any non-null SSID, quoted
            // or not, reports "WiFi", and null reports "Cellular". Any exception, for example a
            // null WifiManager, leaves "".
            String ssid = wifiInfo.getSSID();  // 현재 연결된 wi-fi SSID 가져오기

            if (ssid != null) {  // WiFi이면 network 변수에 WiFi 담기
                network_operator = "WiFi";
            } else {  // Wifi가 아니면 cellular(3g,lte) 담기
                network_operator = "Cellular";
            }
        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        return network_operator;
    }

    /**
     * wifi BSSID 정보
     */
    public static String getWifiBssid(Context context) {
        String bssId = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Returns whatever getBSSID gives, which may be null, when connection info is present;
            // "" if it is absent or an exception is thrown.
            if (wifiInfo != null) {
                bssId = wifiInfo.getBSSID();
            }
        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        return bssId;
    }


    /**
     * 네트워크 운영자
     */
    public static String getNetworkOperator2(Context context) {
        String operator = "";
        int mcc = 0;
        int mnc = 0;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The returned value is the raw operator string from getNetworkOperator, unchanged;
            // the MCC and MNC parsing below does not alter it, and a parse failure is caught after
            // operator is already set.
            operator = telephonyManager.getNetworkOperator();

            if(operator != null && operator.length() > 3) {
                mcc = Integer.parseInt(operator.substring(0, 3));
                if (operator.length() > 4)
                    mnc = Integer.parseInt(operator.substring(3));
            }
        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }
        return operator;
    }

    /**
     * 유심 일련번호
     */
    public static String getSimSerialNumber(Context context) {
        String simSerial = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same permission gate by API level as getPhoneNumber; without it the method returns
            // "" without reading the SIM serial.
            if (Build.VERSION.SDK_INT > 29 && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            else if (Build.VERSION.SDK_INT <= 29 && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // Any exception from the TelephonyManager call, such as a SecurityException, is caught
            // and leaves "".
            simSerial = formatUiccNumber(telephonyManager.getSimSerialNumber());

        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }
        return simSerial;
    }

    public static String formatUiccNumber(String uiccNumber) {
        if (uiccNumber == null) {
            return "";
        }
        // A 19-character value gets "F" appended, making 20, and keeps its original case; any
        // other length is upper-cased instead. For example "89abc" becomes "89ABC", and a
        // 19-character value ends up with a trailing "F".
        return uiccNumber.length() == 19 ? (new StringBuilder()).append(uiccNumber).append("F").toString() : uiccNumber.toUpperCase();
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT > 29 && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            else if (Build.VERSION.SDK_INT <= 29 && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // formatImei can pass null through, so this method can return null as well as "".
            deviceId = formatImei(telephonyManager.getDeviceId());

        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }
        return deviceId;
    }

    public static String formatImei(String imei) {
        if (imei != null && imei.equals("") == false) {
            // A 14-character value is padded to 15 with a trailing "0"; every other non-empty
            // value, and "" or null, is returned as given.
            if (imei.length() == 14) {
                imei = (new StringBuilder(String.valueOf(imei))).append("0").toString();
            }
        }
        return imei;
    }

    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT > 29 && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            else if (Build.VERSION.SDK_INT <= 29 && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // Returned as the TelephonyManager gives it, which may be null; "" if the permission
            // is missing or the call throws.
            subscriberId = telephonyManager.getSubscriberId();

        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }
        return subscriberId;
    }

    /**
     * Mobile Country Code (MCC)
     */
    public static String getMobileCountryCode(Context context) {
        String mcc = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = telephonyManager.getSimOperator();
            if (networkOperator != null && networkOperator.equals("") == false) {
                // Takes the first three characters of the SIM operator string, e.g. "12345" gives
                // "123". A non-empty string shorter than 3 throws, and the catch leaves "".
                mcc = networkOperator.substring(0, 3);
            }

        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }
        return mcc;
    }

    /**
     * Mobile Network Code (MNC)
     */
    public static String getMobileNetworkCode(Context context) {
        String mnc = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = telephonyManager.getSimOperator();
            if (networkOperator != null && networkOperator.equals("") == false) {
                // Everything after the third character, e.g. "12345" gives "45"; a string shorter
                // than 3 throws, and the catch leaves "".
                mnc = networkOperator.substring(3);
            }

        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        return mnc;
    }

    /**
     * 해당 패키지 앱 설치 여부
     */
    public static boolean isAppInstalled2(Context context, String packageName) {
        DeviceUtil.log(tag, "isAppInstalled() packageName = " + packageName);
        boolean bInstall = false;
        try {
            // A successful lookup means the package is installed for this user;
            // NameNotFoundException is the only "not installed" signal, and any other exception is
            // not caught here.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            bInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
            bInstall = false;
            DeviceUtil.logError(tag, "isAppInstalled ERROR :", e);
        }

        DeviceUtil.log(tag, "isAppInstalled = " + bInstall);

        return bInstall;
    }

    /**
     * 앱 실행 여부
     * - API레벨 21 미만에서만 사용가능
     */
    public static boolean isTaskRunning(Context context, String packageName) {
        DeviceUtil.log(tag, "isRunning()");
        boolean isrunning = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);


            // getRunningTasks is deprecated and, from API 21, returns only the caller's own tasks,
            // which limits this to the older API levels its comment names.
            List<ActivityManager.RunningTaskInfo> procInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
            DeviceUtil.log(tag, "isRunning ::: procInfos.size = " + procInfos.size());
            for (int i = 0; i < procInfos.size(); i++) {
                DeviceUtil.log(tag, "processName = " + procInfos.get(i).baseActivity.getPackageName());
                // Compares the package of each task's base activity, ignoring case, and stops at
                // the first match.
                if (procInfos.get(i).baseActivity.getPackageName().equalsIgnoreCase(packageName)) {
                    isrunning = true;
                    DeviceUtil.log(tag, "isRunning = " + isrunning);
                    break;
                }
            }

        } catch (Exception e) {
            isrunning = false;
            DeviceUtil.logError(tag, "isRunning ERROR :", e);
        }

        if (!isrunning) {
            DeviceUtil.log(tag, "isRunning = " + isrunning);
        }

        return isrunning;
    }

    /**
     * 앱이 프로세스에 있는지 여부
     * - API레벨 21 미해당 단말에서 사용가능
     */
    public static boolean isAppProcessRunning(Context context, String packageName) {
        DeviceUtil.log(tag, "isAppProcesses()");
        boolean isrunning = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> procInfos;
            // From API 21 the process list is limited mainly to the caller's own processes; a null
            // list throws on size() and is caught as false.
            procInfos = activityManager.getRunningAppProcesses();
            DeviceUtil.log(tag, "isAppProcesses ::: procInfos.size = " + procInfos.size());
            for (int i = 0; i < procInfos.size(); i++) {
                DeviceUtil.log(tag, "processName = " + procInfos.get(i).processName);
                // Compares process names, not package lists, so a process whose name differs from
                // its package, for example one with a ":remote" suffix, does not match.
                if (procInfos.get(i).processName.equalsIgnoreCase(packageName)) {
                    isrunning = true;
                    DeviceUtil.log(tag, "isAppProcesses = " + isrunning);
                    break;
                }
            }

        } catch (Exception e) {
            isrunning = false;
            DeviceUtil.logError(tag, "isAppProcesses ERROR :", e);
        }

        if (!isrunning) {
            DeviceUtil.log(tag, "isAppProcesses = " + isrunning);
        }

        return isrunning;
    }


    public static void openPlayStore(Activity activity, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The market: scheme needs a store app that handles it; if none is installed,
        // startActivity throws ActivityNotFoundException, which this method does not catch.
        Uri uri = Uri.parse("market://details?id=" + pkg);
        intent.setData(uri);
        activity.startActivity(intent);
        // Passing 0 for both animations suppresses the transition when the store opens.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 해당 앱 실행하기
     */
    public static void launchApp(Activity activity, String packageName) {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher activity, and the next line would then throw NullPointerException, so callers
        // should check with isAppInstalled2 first.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    public static int findCertPosition(ArrayList<CertInfo> sCertList, String mFilter) {
        int pos = -1;
        try {
            if (sCertList == null)
                return pos;

            DeviceUtil.log(tag, "sCertList.size() =" + sCertList.size());
            for (int i = 0; i < sCertList.size(); i++) {
                CertInfo cinfo = sCertList.get(i);
                DeviceUtil.log(tag, "for문 i [" + i + "] SerialNumber = " + cinfo.serialNumber + " index = " + cinfo.index);
                // Matching is numeric, so a filter of "007" matches serial "7". A non-numeric
                // filter or serial throws NumberFormatException, which ends the loop, and the
                // method returns -1. This method returns the list position, unlike findCertIndex.
                if (Integer.parseInt(mFilter) != Integer.parseInt(cinfo.getSerialNumber())) continue;
                pos = i;
                DeviceUtil.log(tag, "mCertIndex =" + pos);
                break;
            }
        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        return pos;
    }

    public static int findCertIndex(ArrayList<CertInfo> sCertList, String mFilter) {
        int pos = -1;
        try {
            if (sCertList == null)
                return pos;

            DeviceUtil.log(tag, "sCertList.size() =" + sCertList.size());
            for (int i = 0; i < sCertList.size(); i++) {
                CertInfo cinfo = sCertList.get(i);
                DeviceUtil.log(tag, "for문 i [" + i + "] SerialNumber = " + cinfo.serialNumber + " index = " + cinfo.index);
                // Same numeric match as findCertPosition, but the result is the certificate's own
                // index field rather than its position in the list.
                if (Integer.parseInt(mFilter) == Integer.parseInt(cinfo.serialNumber)) {
                    pos = cinfo.index;
                    DeviceUtil.log(tag, "mCertIndex =" + pos);
                    break;
                }

            }
        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        return pos;
    }

    public static String decryptSeed(String cipherData, byte[] decodesecureKey) {
        String plainData = "";

        // The cipher is given the algorithm name "SEED" and then the caller's key; the key must be
        // set before getDecryptCipherData is called.
        TransKeyCipher transKeyCipher = new TransKeyCipher("SEED");

        transKeyCipher.setSecureKey(decodesecureKey);

        // 복호화 수행
        boolean bSuccess = transKeyCipher.getDecryptCipherData(cipherData, null);

        if (bSuccess) {
            plainData = new String((byte[]) null);
            DeviceUtil.log(tag, "plainData = " + plainData);
        }

        // Stays "" when the cipher reports that decryption failed.
        return plainData;
    }

    /**
     * 만료 여부
     *
     * @param strDate (yyyy-MM-dd)
     * @return true = 만료되지 않은 경우, false = 만료된 경우
     */
    public static boolean isNotExpired(String strDate) {
        boolean isNotExpired = false;
        Date currentDate = new Date();
        long currentlong = currentDate.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {

            // Parses the date as local midnight at the start of that day; a string the parser
            // rejects throws ParseException, which is caught and gives false.
            Date endDate = sdf.parse(strDate);

            // Integer division truncates toward zero. If the date is today and it is now noon, the
            // difference is -12 hours, -0.5 days, truncated to 0, so the item is not expired;
            // yesterday at noon gives -36 hours, -1, which counts as expired.
            long diffDays = (endDate.getTime() - currentlong) / (1000 * 60 * 60 * 24);

            DeviceUtil.log(tag, "diffDays =" + diffDays);
            // -1 < diffDays means diffDays >= 0, so any date from today onward counts as not
            // expired.
            if (-1 < diffDays) {
                isNotExpired = true;
            } else {
                isNotExpired = false;
            }
        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        return isNotExpired;
    }

    /**
     * 31일이내
     *
     * @param strDate (yyyyMMdd)
     * @return true = 1개월 이내,  false = 1개월 초과
     */
    public static boolean isRecentLogin(String strDate) {
        boolean isRecentLogin = false;

        Date currentDate = new Date();
        long currentlong = currentDate.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Date endDate = sdf.parse(strDate);
            DeviceUtil.log(tag, "endDate:" + endDate);
            DeviceUtil.log(tag, "endDate.getTime:" + endDate.getTime());

            DeviceUtil.log(tag, "endDate:" + endDate);

            // Past dates give a negative day count, truncated toward zero: a date 31 days back
            // read at noon gives -31.5, stored as -31.
            long diffDays = (endDate.getTime() - currentlong) / (1000 * 60 * 60 * 24);

            DeviceUtil.log(tag, "diffDays =" + diffDays);

            // Only dates more than 31 whole days in the past fail; -31 still passes, -32 does not.
            // An unparseable date stays false.
            if (diffDays < -31) {
                isRecentLogin = false;
            } else {
                isRecentLogin = true;
                DeviceUtil.log(tag, "success");
            }

        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        return isRecentLogin;
    }

    /**
     * 만료 상태
     *
     * @param strDate (yyyy-MM-dd)
     * @return -1 = 이미 만료, 0 = 30일 이내 만료, 1 = 30일 초과 남음
     */
    public static String getExpireStatus(String strDate) {
        String status = "0";
        Date currentDate = new Date();
        long currentlong = currentDate.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date endDate = sdf.parse(strDate);
            DeviceUtil.log(tag, "endDate:" + endDate);
            DeviceUtil.log(tag, "endDate.getTime:" + endDate.getTime());

            DeviceUtil.log(tag, "currentlong:" + currentlong);

            long diffDays = (endDate.getTime() - currentlong) / (1000 * 60 * 60 * 24);

            DeviceUtil.log(tag, "diffDays =" + diffDays);

            // Expiry 0 to 30 days away gives "0", more than 30 gives "1", and a negative count
            // gives "-1". An expiry 45 days out gives "1"; an unparseable date keeps the default
            // "0".
            if (-1 < diffDays && diffDays < 31) {
                status = "0";
            } else if (30 < diffDays) {
                status = "1";
            } else if (0 > diffDays) {
                status = "-1";
            }
        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        return status;
    }


    /**
     * 만료 일수
     *
     * @param strDate (yyyy-MM-dd)
     * @return 1 = 30일 이내 만료, -1 = 이미 만료, 0 = 그 외
     */
    public static String getExpireDayStatus(String strDate) {
        String status = "0";

        Date currentDate = new Date();
        long currentlong = currentDate.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date endDate = sdf.parse(strDate);

            long diffDays = (endDate.getTime() - currentlong) / (1000 * 60 * 60 * 24);

            DeviceUtil.log(tag, "diffDays =" + diffDays);

            // A count of 0 to 30 days gives "1", any negative count gives "-1" through the branch
            // below, and more than 30 days, or an unparseable date, leaves "0".
            if (-1 < diffDays && diffDays < 31) {
                status = "1";
            }

            else if (30 >= diffDays) {
                if (0 > diffDays) {
                    status = "-1";
                } else {
                    status = "-1";
                }
            }
        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        return status;
    }

    /**
     * 오늘 날짜인지 여부
     *
     * @param compareDate (yyyy-MM-dd)
     * @return true = 오늘 날짜
     */
    public static boolean isToday(String compareDate) {
        boolean isToday = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        String currentDate = format.format(new Date());

        DeviceUtil.log(tag, "currentDate:" + currentDate);
        DeviceUtil.log(tag, "compareDate:" + compareDate);

        try {
            // A plain string comparison, so compareDate must use exactly the zero-padded
            // yyyy-MM-dd form: "2-1" style input never matches. A null argument throws inside the
            // try and returns false.
            int compare = currentDate.compareTo(compareDate);
            DeviceUtil.log(tag, "compare:" + compare);

            if (compare == 0) {
                isToday = true;
            }

        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        return isToday;
    }

    /**
     * 현재 날짜시간 반환 (yyyy/MM/dd HH:mm:ss)
     */
    public static String getCurrentDateTime() {
        long now = System.currentTimeMillis();
        Date rightNow = new Date(now);
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String getCurrentDate = sdfNow.format(rightNow);
        return getCurrentDate;
    }


    /**
     * 비트맵을 JPEG 바이트 배열로 변환
     * @param bitmap 변환할 비트맵
     * @return JPEG 데이터가 담긴 바이트 배열
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail but gives the largest JPEG; transparency is lost
        // because JPEG has no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * 바이트 배열을 Bitmap으로 변환
     * @param byteArray 변환할 byte[]
     * @return 변환된 Bitmap
     */
    public static Bitmap byteArrayToBitmap(byte[] byteArray) {
        // BitmapFactory returns null when the bytes cannot be decoded as an image; a null array
        // throws NullPointerException here.
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Same JPEG conversion as bitmapToJpegBytes, then Base64.DEFAULT, which adds line breaks
        // to the text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static String bitmapToBase64WithQuality(Bitmap bitmap, int quality) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // quality is handed to compress, which accepts 0 to 100; lower values give smaller,
        // lossier data.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 does not change the output; transparency is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return byteStream.toByteArray();
    }

    /**
     * 신규정보 없는 주소
     * 한글, 영문, 숫자
     */
    public static InputFilter createFirstInputFilter() {
        // An InputFilter gets each inserted chunk as source. Returning source accepts it, and
        // returning "" drops the whole chunk.
        InputFilter filter1 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Each pattern must match the entire chunk, so a paste of "ab12" is rejected
                // because it is neither all letters nor all digits. An empty chunk, as from a
                // deletion, matches all three and passes.
                boolean checkKorPattern = Pattern.matches("^[ㄱ-ㅎ가-힣]*$", source);
                boolean checkEngPattern = Pattern.matches("^[a-zA-Z]*$", source);
                boolean checkInt = Pattern.matches("^[0-9 ]*$", source);

                // Accepts chunks made only of Hangul jamo or syllables, only ASCII letters, or
                // only digits and spaces.
                if (checkKorPattern || checkEngPattern || checkInt)
                    return source;

                return "";
            }
        };

        return filter1;
    }

    /**
     * 신규정보 있는 주소
     * 한글, 영문, 숫자, [] ,(), 줄임표(....)
     */
    public static InputFilter createSecondInputFilter() {
        InputFilter filter2 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                boolean checkKorPattern = Pattern.matches("^[ㄱ-ㅎ가-힣]*$", source);
                boolean checkEngPattern = Pattern.matches("^[a-zA-Z]*$", source);
                // Unlike the first filter, the digit class here also admits '.', so "1.2" or
                // "...." passes.
                boolean checkInt = Pattern.matches("^[0-9. ]*$", source);
                // Matches only a single bracket or parenthesis character, so a typed "(" passes
                // but a pasted "()" does not.
                boolean checkExcept = Pattern.matches("[\\[\\]()]", source);

                if (checkKorPattern || checkEngPattern || checkInt || checkExcept)
                    return source;

                return "";
            }
        };

        return filter2;
    }

    /**
     * 신규정보
     * 상세주소 필터
     */
    public static InputFilter createThirdInputFilter() {
        InputFilter filter3 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                boolean checkKorPattern = Pattern.matches("^[ㄱ-ㅎ가-힣]*$", source);
                boolean checkEngPattern = Pattern.matches("^[a-zA-Z]*$", source);
                boolean checkInt = Pattern.matches("^[0-9. ]*$", source);
                boolean checkExcept = Pattern.matches("[\\(윗층|지하|아파트|호|동|통\\)]", source);

                // Accepts the same three kinds of chunk as the second filter's first three checks,
                // but not brackets or parentheses.
                if (checkKorPattern || checkEngPattern || checkInt)
                    return source;

                return "";
            }
        };

        return filter3;
    }


    public static InputFilter createFourthInputFilter() {
        InputFilter filter4 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                boolean checkKorPattern = Pattern.matches("^[ㄱ-ㅎ가-힣]*$", source);
                boolean checkEngPattern = Pattern.matches("^[a-zA-Z]*$", source);
                boolean checkInt = Pattern.matches("^[0-9. ]*$", source);
                // True only when the chunk is exactly one of the listed punctuation characters.
                boolean checkExcept = Pattern.matches("[\"'(){}&*^%$#@!~`/;:,.<>?|]", source);

                // Since a chunk that is not a single listed symbol always passes, this filter only
                // drops such symbols as they are typed: "#" is removed, while Hangul, letters and
                // digits pass.
                if (checkKorPattern || checkEngPattern || checkInt || !checkExcept)
                    return source;

                return "";
            }
        };
        return filter4;
    }

    /**
     * 화면 방향 획득
     *
     * @return 1 == 세로, 2 == 가로
     */
    public static int getScreenOrientation(Context context) {
        int orientation = 1;
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Configuration config = context.getResources().getConfiguration();
        // Rotation is relative to the display's natural orientation, while config.orientation is
        // the current portrait or landscape state; the method combines both.
        int rotatedValue = windowMgr.getDefaultDisplay().getRotation();

        // Returns 2 when the display is at 0 or 180 degrees and the configuration is landscape, or
        // at 90 or 270 degrees and the configuration is portrait; every other combination keeps
        // the default 1.
        if (rotatedValue == Surface.ROTATION_0
                || rotatedValue == Surface.ROTATION_180) {
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = 2;
            }

        } else {
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                orientation = 2;
            }
        }
        return orientation;
    }

    /**
     * @return MIME 형식 반환
     */
    public static String getMimeType(final String url) {
        // getFileExtensionFromUrl returns "" for URLs with characters it does not accept, such as
        // spaces, which is why the else branch retries.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = "";
        if(!TextUtils.isEmpty(fileExtension)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        } else {
            // Removing all whitespace lets "my file.pdf" yield the "pdf" extension; if that still
            // fails the method returns "".
            String noSpaceUrl = url.replaceAll("\\s+", "");
            fileExtension = MimeTypeMap.getFileExtensionFromUrl(noSpaceUrl);
            if (TextUtils.isEmpty(fileExtension)) {
                return "";
            }
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }
        // getMimeTypeFromExtension returns null for an extension it does not know, so callers can
        // get null as well as "".
        return mimeType;
    }

    /**
     * dp 픽셀을 픽셀로 변경
     */
    public static int dipToPx(Context context, int dp) {
        // The cast truncates instead of rounding: 1.5 dp at a density of 2.0 is 3.0 px, but 1 dp
        // at 1.5 is 1.5, which becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 안드로이드 dp 동적할당용.
     */
    public static float dpToPxFloat(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // DENSITY_DEFAULT is 160 dpi, so a 480 dpi screen scales by 3: 10 dp gives 30.0 px, left
        // unrounded.
        float px = dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * 안드로이드 px 동적할당용.
     */
    public static float pxToDp(Context context, float px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The inverse of dpToPxFloat: 30 px on a 480 dpi screen gives 10.0 dp.
        float dp = px / ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    /**
     * Email 유효성 체크
     */
    public static boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }

        email = email.trim();

        return Pattern.matches("^[-_.0-9a-zA-Z]{1,}@[0-9a-zA-Z]([-_.]?[0-9a-zA-Z])*\\.[a-zA-Z]{2,3}$", email);
    }

    /**
     * 숫자 형식인지 유효성 체크
     */
    public static boolean isNumeric(String str){
        if(str==null){
            return false;
        }
        // The * quantifier lets "" count as numeric, while a sign, decimal point or spaces make it
        // fail.
        return str.matches("^[0-9]*$");
    }

    /**
     * 날짜 형식 유효성 체크
     */
    public static boolean isValidDateFormat(String birth) {
        // The year and both separators are optional, so "0315", "19900315" and "1990-03-15" all
        // match. Months must be 01 to 12 and days 01 to 31, without checking whether that day
        // exists in the month.
        Pattern pat = Pattern.compile("^((19|20)\\d\\d)?([- /.])?(0[1-9]|1[012])([- /.])?(0[1-9]|[12][0-9]|3[01])$");
        Matcher m = pat.matcher(birth);
        // With ^ and $ in the pattern, find behaves like a full match; a null argument throws
        // NullPointerException.
        return m.find();
    }

    /**
     * sessionId 생성
     */
    public static String generateRandomSessionId() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        String dateString = sdf.format(date);

        //랜덤문자열생성(소문자+대문자)
        String strRdm = RandomStringUtils.random(10, 0, 0, true, false, null, new SecureRandom());
        DeviceUtil.log(tag, "strRdm :" + strRdm);


        // Joins 14 timestamp digits with 10 random ASCII letters from SecureRandom before hashing,
        // so the hash input changes even within the same second.
        String result = dateString + strRdm;
        // sha256 해쉬하기.
        String hexValue = sha256Hex(result);
        if (hexValue != null)
            DeviceUtil.log(tag, "BDU" + " :" + hexValue);

        // Gives "bdu=" followed by 64 hex characters. If hashing failed the text would read
        // "bdu=null", since hexValue is appended as it is.
        result = "bdu=" + hexValue;

        return result;
    }

    /**
     * sha256 해쉬하기.
     */
    public static String sha256Hex(String data) {
        String result = null;
        try {

            // SHA-256 is available on all Android versions, so null is only the fallback for a
            // missing algorithm.
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset; non-ASCII input can hash differently
            // under a different default.
            sha.update(data.getBytes());

            byte[] resultDigest = sha.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < resultDigest.length; i++) {
                // Same padding trick as bytesToHex: adding 0x100 and dropping the first digit
                // gives two lower-case hex characters per byte, 64 in all.
                hexString.append(Integer.toString((0xFF & resultDigest[i]) + 0x100, 16).substring(1));
            }

            result = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        return result;
    }

    public static String encodeBase64Flags(byte[] data) {
        // URL-safe alphabet ('-' and '_' in place of '+' and '/'), no line breaks and no '='
        // padding: 16 bytes give 22 characters, not 24.
        String result = Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        return result;
    }

    /**
     * JSESSIONID 파싱 (초기데이터용)
     */
    public static String getSessionCookie() {
        // Flushing first writes the WebView's in-memory cookies to storage before they are read
        // back.
        flushCookies();
        CookieManager cookieManager = CookieManager.getInstance();
        // Reads the cookie header for AppConfig2.sbizBaseUrl only; null means no cookies are
        // stored for that URL, and the method returns null.
        String cookies = cookieManager.getCookie(AppConfig2.sbizBaseUrl);
        String refValue = null;
        if (cookies == null) {
            return refValue;
        }
        for (String cookie : cookies.split(";")) {
            // split("=") keeps only the text up to a second '='. A JSESSIONID entry with no '=' at
            // all would throw ArrayIndexOutOfBoundsException, which is not caught here.
            String[] keyValuePair = cookie.split("=");
            String key = keyValuePair[0].trim();
            if ("JSESSIONID".equals(key)) {
                String value = keyValuePair[1].trim();
                refValue = value;
                break;
            }
        }
        return refValue;
    }

    /**
     * WebView
     * 쿠키 저장
     */
    public static  void flushCookies() {
        // CookieSyncManager is the pre-API-21 mechanism; from API 21 CookieManager.flush writes
        // cookies to storage itself.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.getInstance();
            cookieSyncMngr.sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.flush();
        }
    }



    public static void updateUserAgentInfo(Context context) {


        // Identifiers saved earlier in SecurePreferences are read back rather than queried again;
        // a missing phone_number or uuid gives " " and the other keys give "".
        String imeiNumber = SecurePreferences.getLoggedString(context, "ndata", "");
        String subscribeId = SecurePreferences.getLoggedString(context, "wdata", "");
        String simData = SecurePreferences.getLoggedString(context, "udata", "");
        String myDeviceId = SecurePreferences.getSecureString(context, "uuid", " ");
        String phoneNo = SecurePreferences.getLoggedString(context, "phone_number", " ");
        String programmingModel = DeviceUtil.getDeviceModel();
        String networkType = DeviceUtil.getNetworkType(context);
        String wifiBssId = DeviceUtil.getWifiBssid(context);
        String mobileNetwork = DeviceUtil.getNetworkOperator2(context);

        WebView mWebView = null;
        // A throwaway WebView is created only to read the default user-agent; WebView must be
        // created on the main thread, so callers must run this there.
        mWebView = new WebView(context);
        WebSettings settings = mWebView.getSettings();

        String userAgent = settings.getUserAgentString();

        // 앱 정보가 이미 붙어 있으면 그 앞부분만 사용
        if (userAgent.contains("EXAMPLEAPP/")) {
            // When the app marker is already present, only the text before " EXAMPLEAPP/",
            // trimmed, is kept as the base.
            String[] parts = userAgent.split(" EXAMPLEAPP/");
            if (parts != null && parts.length > 0) {
                userAgent = parts[0].trim();
            }
            DeviceUtil.log(tag, "userAgent 1:" + userAgent);
        }
        // Builds the base user-agent, the app marker and version, " Phone", then ten fields joined
        // by '|'. Their order is fixed by this chain, so inserting or moving one shifts the
        // position of every later field.
        StringBuffer strUserAgent =
                new StringBuffer(userAgent)
                        .append("EXAMPLEAPP/")
                        .append("1.1.0")
                        .append(" Phone")
                        .append("|").append(programmingModel)
                        .append("|").append(phoneNo)
                        .append("|").append(networkType)
                        .append("|").append(wifiBssId)
                        .append("|").append(myDeviceId)
                        .append("|").append(mobileNetwork)
                        .append("|").append(subscribeId)
                        .append("|").append(imeiNumber)
                        .append("|").append(simData);
        // The result is stored in AppConfig2.authUrl rather than applied to any WebView here.
        AppConfig2.authUrl = strUserAgent.toString();
    }

    public static List<Map<String, String>> parseMenuList(String strJson) {
        // A list cached by an earlier call is returned as is and strJson is ignored, so later
        // calls cannot refresh the menu unless the cached field is reset.
        if(AppConfig2.certificateList != null)
            return AppConfig2.certificateList;

        List<Map<String, String>> menuList = new ArrayList<Map<String, String>>();

        // If JSON parsing fails partway, the catch below still lets the entries built so far be
        // cached and returned; invalid input from the start yields an empty list.
        try {
            JSONArray ja = new JSONArray(strJson);

            if(ja.length() > 0)
            {
                for(int i=0; i < ja.length(); i++)
                {
                    DeviceUtil.log(tag, "======== JSONObject[" + i + "] : " + ja.get(i));
                    JSONObject jobj = (JSONObject) ja.get(i);
                    if(jobj != null)
                    {
                        // Each value is read by JsonUtil.getString from the object's re-serialised
                        // JSON text; the map keys mirror the JSON keys one for one.
                        String menuId = JsonUtil.getString(jobj.toString(), "menu_id");
                        String attachedMenuId = JsonUtil.getString(jobj.toString(), "attached_menu_id");
                        String lvl = JsonUtil.getString(jobj.toString(), "lvl");
                        String menuName = JsonUtil.getString(jobj.toString(), "menu_name");
                        String isBlank = JsonUtil.getString(jobj.toString(), "is_blank");
                        String leaf = JsonUtil.getString(jobj.toString(), "leaf");
                        String sortIndex = JsonUtil.getString(jobj.toString(), "sort_index");

                        Map<String, String> menuMap = new HashMap<String, String>();
                        menuMap.put("menu_id", menuId);
                        menuMap.put("attached_menu_id", attachedMenuId);
                        menuMap.put("menu_name", menuName);
                        menuMap.put("sort_index", sortIndex);
                        menuMap.put("is_blank", isBlank);
                        menuMap.put("lvl", lvl);
                        menuMap.put("leaf", leaf);

                        menuList.add(menuMap);
                    }
                }
            }
        } catch (JSONException e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }

        DeviceUtil.log(tag, "======== result : " + menuList);

        // Caches the list, even an empty one, which short-circuits every later call.
        AppConfig2.certificateList = menuList;
        return menuList;
    }

    public static boolean isInBackground(Context context) {
        // Defaults to true, so the app counts as in the background unless one of the checks below
        // finds it in front.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // From API 21 the process list is used, and the app counts as foreground if any
        // foreground-importance process lists its package; older versions read the package of the
        // top task instead.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for(String activeProcess : processInfo.pkgList) {
                        if(activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // getRunningTasks(1) asks only for the top task; an empty list would throw on get(0),
            // which is not caught.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        DeviceUtil.log(tag, "isInBackground :" + isInBackground);

        return isInBackground;
    }

    /**
     * 키보드 hide
     */
    public static void hideKeyboard(Activity activity, View v) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If the activity has no focused view, getCurrentFocus returns null and this line
            // throws; the catch then skips the next line, so the keyboard is not hidden for v
            // either.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }
    }


    /**
     * 키보드 show
     */
    public static void showKeyboard(Activity activity, View v) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 requests the keyboard without forcing it; v normally needs to be focusable
            // and focused for the request to take effect.
            imm.showSoftInput(v, 0);
        }catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
        }
    }

    /**
     * 상단- 하단 또는 좌-우 이미지 분할 합치기
     * @param isVerticalMode true = 상하로 합치기, false = 좌우로 합치기
     */
    public static Bitmap mergeBitmaps(Bitmap firstBitmap, Bitmap secondBitmap, boolean isVerticalMode) {
        Bitmap bmResult  = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPurgeable = true;

            if(isVerticalMode){

                // The result is made by scaling the first bitmap to the combined size and is then
                // painted over. For 100x50 and 100x70 stacked vertically it is 100x120; a second
                // bitmap wider than the first is clipped to the first's width.
                bmResult = Bitmap.createScaledBitmap(firstBitmap, firstBitmap.getWidth(), firstBitmap.getHeight() + secondBitmap.getHeight(), true);
            } else{

                bmResult = Bitmap.createScaledBitmap(firstBitmap, firstBitmap.getWidth() + secondBitmap.getWidth(), firstBitmap.getHeight(), true);
            }
            Paint pt = new Paint();
            pt.setDither(true);
            pt.setFlags(Paint.ANTI_ALIAS_FLAG);

            // Drawing the first bitmap at the origin covers its stretched copy in that area, so
            // only the second bitmap's region still needs painting.
            Canvas canvas = new Canvas(bmResult);
            canvas.drawBitmap(firstBitmap, 0, 0, pt);

            int secondPosition = 0;
            if (isVerticalMode) {
                secondPosition = firstBitmap.getHeight();
                // The second bitmap starts right where the first ends: y = 50 in the 100x120
                // example, or x = the first width side by side.
                canvas.drawBitmap(secondBitmap, 0, secondPosition, pt);
            } else {
                secondPosition = firstBitmap.getWidth();
                canvas.drawBitmap(secondBitmap, secondPosition, 0, pt);
            }

            // Both inputs are recycled here, so callers must not draw them or use them again after
            // this method returns.
            firstBitmap.recycle();
            firstBitmap = null;
            secondBitmap.recycle();
            secondBitmap = null;
        } catch (Exception e) {
            DeviceUtil.logError(tag, "[Exception]", e);
            return null;
        }

        // 비트맵 덮음
        return bmResult;
    }

    /**
     * 유효기간(yyyyMMdd)
     */
    public static boolean isValidYyyyMmDd(String checkDate) {
        boolean isCorrect = true;
        // With leniency off, impossible dates such as "20230230" throw ParseException instead of
        // rolling over into the next month.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

        //날짜 형식이 형식안에 들어맞지 않을때 Exception 을 발생시킴. 그래서 try-catch문을 써준다.
        try {

            //날짜 형식이 맞지 않다면 ParseException 이 발생한다.
            format.setLenient(false);
            // DateFormat.parse(String) does not have to consume the whole string, so text with
            // extra characters after a valid date still passes.
            format.parse(checkDate);

        //날짜 형식이 맞지 않을때 발생하는 예외처리
        } catch (ParseException e) {

            //isCorrect 를 false로 하여 입력한 날짜가 형식에 맞지 않음을 알려준다.
            isCorrect = false;
        }


        return isCorrect;
    }

    public static String encryptWithSessionKey(String src) {
        String ib20SessionId = DeviceUtil.getSessionCookie();
        DeviceUtil.log(tag, "stringEncryptAES128 =====>>> ib20SessionId === " + ib20SessionId);
        // Without a session cookie a Korean error message is returned in place of ciphertext, so
        // callers get a String either way and must tell the two apart themselves.
        if(ib20SessionId == null) {
            return "사용자 정보를 확인할수 없습니다. 앱을 종료하신후 재시작해주세요.";
        }

        // 세션 ID 앞 16자리를 키로 사용
        String iv = ib20SessionId.substring(0,16);

        // The key is the first 16 characters of the session id as UTF-8; a session id shorter than
        // 16 characters makes the substring call above throw, and that is not caught.
        byte[] ivBytes = iv.getBytes(StandardCharsets.UTF_8);
        byte[] textBytes = src.getBytes(StandardCharsets.UTF_8);

        try {
            // Encrypts with AesCipher2, encodes as URL-safe unpadded Base64, then URL-encodes as
            // UTF-8; any failure returns an error message that includes the exception text.
            return URLEncoder.encode(DeviceUtil.encodeBase64Flags(AesCipher2.encrypt(ivBytes, textBytes)), "UTF-8");
        } catch (Exception e) {
            return "주요정보 암호화중 오류발생["+e.getMessage()+"]";
        }
    }

    public static OkHttpClient createDefaultHttpClient() throws Exception {
        return createHttpClient(null);
    }

    public static OkHttpClient createHttpClient(Activity activity) throws Exception {
        try {

            PersistentCookieJar persistentCookieJar = null;
            if(activity != null) {
                // The cookie jar, persisted in shared preferences, is only set up when an Activity
                // is given, so createDefaultHttpClient's clients keep no cookies.
                persistentCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(activity));
            }

            // 시스템 기본 신뢰 저장소 사용
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore uses the platform's default trusted CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagerArray = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerArray, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // Redirects are turned off for both plain and TLS hops, so 3xx responses reach the
            // caller unchanged; connect and read each time out after 60 seconds.
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .followSslRedirects(false)
                    .followRedirects(false)
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagerArray[0]);

            if(persistentCookieJar != null) {
                client.cookieJar(persistentCookieJar);
            }


            return client.build();

        } catch (Exception e) {
            // Every failure, such as a missing algorithm or key management error, is wrapped in a
            // plain Exception with the original as its cause.
            throw new Exception(e);
        }
    }

    public static int getTargetSdkVersion2(Context context)
    {
        int nApiVersion = 0;

        try
        {
            // Reads the calling app's own targetSdkVersion from its manifest; on a lookup failure
            // the result stays 0.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            nApiVersion = packageInfo.applicationInfo.targetSdkVersion;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        DeviceUtil.log(tag, "getTargetSdkVersion() : " + nApiVersion);

        return nApiVersion;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Decodes with Base64.DEFAULT and then BitmapFactory. Malformed Base64 throws
     * IllegalArgumentException, which is caught, so the result is null for that or for bytes that
     * are not an image.
     */
    public Bitmap decodeBase64ToBitmap(String base64){

        try {
            // Base64로 인코딩된 문자열을 디코딩
            byte[] decodedByte = Base64.decode(base64, Base64.DEFAULT);
            // 디코딩된 바이트 배열을 비트맵으로 변환
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        }catch (Exception e){
            String errMsg = e.getMessage();

            return null;
        }
    }



}
