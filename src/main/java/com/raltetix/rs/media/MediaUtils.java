/*
 * Stateless static helpers for the media code. They convert an EXIF orientation into degrees (used
 * for thumbnails), format byte counts as megabytes, read and strip the device phone number, hash a
 * string to hex, test the screen size class, match or strip a fixed regex, and decode Base64.
 * Every constant string comes from FileUtil.decodeXor.
 */
package com.raltetix.rs.media;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.raltetix.rc.helper.FileUtil;
import com.raltetix.rc.rcve.prefs.AddressPreferences;
import com.raltetix.util.log.RLog;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

public final class MediaUtils {
    public static int getExifRotation(Uri uri) {
        ExifInterface exifInterface;
        try {
            // An IOException leaves exifInterface null, and the method falls through to return 0.
            exifInterface = new ExifInterface(uri.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            exifInterface = null;
        }
        if (exifInterface != null) {
            int attributeInt = exifInterface.getAttributeInt(FileUtil.decodeXor((Object) ""), -1);
            if (attributeInt != -1) {
                // These EXIF orientation values describe pure rotations: 3 is 180, 6 is 90
                // clockwise and 8 is 270. The mirrored values and the normal value all return 0.
                switch (attributeInt) {
                    case 3:
                        return 180;
                    case 6:
                        return 90;
                    case 8:
                        return 270;
                    default:
                        break;
                }
            }
        }
        return 0;
    }

    public static String getConnectionLabel() {
        return AddressPreferences.getInstance().isEnabled() ? FileUtil.decodeXor((Object) "") : FileUtil.decodeXor((Object) "");
    }

    public static String formatMegabytes(long j) {
        // Divides by 1024 twice in float, so 5242880 bytes gives 5.0 before the fixed format
        // pattern and unit text are applied.
        return new StringBuilder().insert(0, String.format(Locale.getDefault(), FileUtil.decodeXor((Object) ""), new Object[]{Float.valueOf((((float) j) / 1024.0f) / 1024.0f)})).append(FileUtil.decodeXor((Object) "")).toString();
    }

    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(FileUtil.decodeXor((Object) ""));
        // A result of 0 means the permission is granted. On API 23 and above, an empty string is
        // returned only when both permissions are denied; below 23 no check is made.
        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(FileUtil.decodeXor((Object) "")) != 0 && context.checkSelfPermission(FileUtil.decodeXor((Object) "")) != 0) {
            return "";
        }
        String line1Number = telephonyManager.getLine1Number();
        // Callers can receive three results for no number: "" when permissions are denied, and
        // null when the number is null or blank.
        if (line1Number == null) {
            return line1Number;
        }
        if (line1Number.trim().equals("")) {
            return null;
        }
        return stripPattern(line1Number);
    }

    public static String hashHex(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance(FileUtil.decodeXor((Object) ""));
            instance.update(str.getBytes(), 0, str.length());
            // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so a digest
            // starting with byte 0x0a yields hex starting with "a", which is shorter than two
            // characters per byte.
            return new BigInteger(1, instance.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            RLog.w(e);
            return null;
        }
    }

    public static boolean isLargeScreen(Context context) {
        // Masks bit value 4. Among the size classes 1 to 4 that bit is set only for extra-large
        // (4), so large (3) returns false.
        return (context.getResources().getConfiguration().screenLayout & 4) == 4;
    }

    public static boolean matchesPattern(String str) {
        // The pattern is compiled on every call, and matches() requires the whole string to match.
        return Pattern.compile(FileUtil.decodeXor((Object) "")).matcher(str).matches();
    }

    public static String stripPattern(String str) {
        return str.replaceAll(FileUtil.decodeXor((Object) ""), "");
    }

    public static String decodeBase64(String str) {
        // Flag 0 is Base64.DEFAULT. The bytes become a String in the platform charset, and
        // malformed input throws IllegalArgumentException.
        return new String(Base64.decode(str, 0));
    }
}
