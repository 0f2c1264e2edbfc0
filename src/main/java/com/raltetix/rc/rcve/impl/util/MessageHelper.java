/*
 * Static helpers for showing toast messages and for applying a per-character transform to a
 * string.
 */
package com.raltetix.rc.rcve.impl.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class MessageHelper
{
    public static void showToast(Context context, CharSequence message)
    {
        // A null context or a null or empty message makes the call do nothing, so callers need not
        // check first.
        if(context == null || TextUtils.isEmpty(message))
        {
            return;
        }

        // Always shows the toast with the long duration.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, CharSequence message)
    {
        if(context == null || TextUtils.isEmpty(message))
        {
            return;
        }

        // Same guard and the same long duration as showToast.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    // Walks the string from its end, XOR-ing characters alternately with two keys.
    public static String decodeString(Object obj) {
        // A non-String argument fails at the cast, and a null argument fails at length().
        String s = (String)obj;
        char ac[] = new char[s.length()];
        int i = -1 + ac.length;
        while(i >= 0) {
            char c = s.charAt(i);
            int j = i - 1;
            // Counting from the end, the last, third-last and so on use the first key, and the
            // characters just before them use the second. For length 3: index 2 gets the first
            // key, index 1 the second, and index 0 the first.
            ac[i] = (char)(c ^ 0x2e);
            // The loop stops once the first-key character was at index 0, which is how an odd
            // length ends.
            if(j < 0)
                break;
            i = j - 1;
            ac[j] = (char)(s.charAt(j) ^ 0x52);
        }
        return new String(ac);
    }

    /**
     * Delegates straight to decodeString, so both names give the same result.
     */
    public static String decrypt(Object value) {
        return decodeString(value);
    }
}
