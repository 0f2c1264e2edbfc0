package com.quarira.transkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.quarira.transkey.crypto3.Sha1;
import com.quarira.transkey.pattern.zhanghai.AlgorithmStrings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class Utils {

    /**
     * Converts a byte array of arbitrary length into a hex string representation.
     */
    public static String byteArrayToHex(byte[] bytes) {
        if (null == bytes || bytes.length == 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        String str;
        for (int i = 0; i < bytes.length; i++) {
            str = new StringBuilder().insert(0, AlgorithmStrings.unscramble("")).append(Integer.toHexString(bytes[i] & 0xFF)).toString();
            buffer.append(str.substring(str.length() - 2));
        }
        return buffer.toString();
    }

    /**
     * Converts between DP and pixel values.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Converts between pixel and DP values.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Converts the given Linked HashMap to an int array (tuple).
     */
    public static int[][] convertMapToArray(LinkedHashMap<Integer, Integer> linkedHM) {
        if (null == linkedHM) {
            return new int[0][0];
        }
        int[][] intArray = new int[linkedHM.size()][2];
        int ii = 0;
        for (Map.Entry<Integer, Integer> entry : linkedHM.entrySet()) {
            intArray[ii][0] = entry.getKey();
            intArray[ii][1] = entry.getValue();
            ++ii;
        }
        return intArray;
    }

    /**
     * Returns the byte sub-range, starting with the given from-index, and extending to, but not including, the given to-index.
     */
    public static byte[] copyOfRange(byte[] bytesToCopy, int indexFrom, int indexTo) {
        int copyLength = indexTo - indexFrom;
        byte[] subPwdArray = new byte[copyLength];
        System.arraycopy(bytesToCopy, indexFrom, subPwdArray, 0, copyLength);
        return subPwdArray;
    }

    /**
     * Converts the given hexidecimal string to a byte array.
     */
    public static byte[] hexToByteArray(String hexString) {
        if (null == hexString || hexString.length() == 0) {
            return null;
        }
        byte[] byteArray = new byte[hexString.length() / 2];
        for (int i = 0; i < byteArray.length; ++i) {
            int index = i * 2;
            int value = Integer.parseInt(hexString.substring(index, index + 2), 16);
            byteArray[i] = (byte) value;
        }
        return byteArray;
    }

    /**
     * Loads the keypad number index list from file.
     */
    public static ArrayList<Integer> loadDummyNumberIndexList(Context context) {
        String idListName = AlgorithmStrings.unscramble("");
        ArrayList<Integer> indexList = Utils.readIntArrayPrefs(idListName, context);
        if (null == indexList) {
            return new ArrayList<Integer>();
        }
        return indexList;
    }

    /**
     * Loads the keypad symbol index list from file.
     */
    public static ArrayList<Integer> loadDummySymbolIndexList(Context context, int indexListSize) {
        String idIndexListName = Sha1.unscramble("");
        String idIndexListSizeName = AlgorithmStrings.unscramble("");
        ArrayList<Integer> indexList = null;
        // The stored list is only used when its recorded size matches the expected one.
        if (indexListSize == Utils.readIntPref(idIndexListSizeName, context)) {
            indexList = Utils.readIntArrayPrefs(idIndexListName, context);
        }
        if (null == indexList) {
            return new ArrayList<Integer>();
        }
        return indexList;
    }

    /**
     * Loads the keypad text index list from file.
     */
    public static ArrayList<Integer> loadDummyTextIndexList(Context context) {
        String idListName = Sha1.unscramble("");
        ArrayList<Integer> indexList = Utils.readIntArrayPrefs(idListName, context);
        if (null == indexList) {
            return new ArrayList<Integer>();
        }
        return indexList;
    }

    /**
     * Returns the integer preference from the shared preferences store.
     */
    private static int readIntPref(String prefName, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                Sha1.unscramble(""), Context.MODE_PRIVATE);
        return prefs.getInt(prefName, -1);
    }

    /**
     * Returns an int array stored in the shared preferences store.
     */
    public static ArrayList<Integer> readIntArrayPrefs(String preferenceName, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                Sha1.unscramble(""), Context.MODE_PRIVATE);
        String values = prefs.getString(preferenceName, "");
        String delim = AlgorithmStrings.unscramble("");
        StringTokenizer st = new StringTokenizer(values, delim);
        ArrayList<Integer> intArray = new ArrayList<Integer>();
        while (st.hasMoreTokens()) {
            int i = Integer.parseInt(st.nextToken());
            intArray.add(i);
        }
        return intArray;
    }

    /**
     * Saves the keypad number list to file.
     */
    public static void saveDummyNumberIndexList(Context context, List<Integer> numberList) {
        String idListName = AlgorithmStrings.unscramble("");
        Utils.saveIntListPrefs(idListName, context, numberList);
    }

    /**
     * Saves the keypad symbol list to file.
     */
    public static void saveDummySymbolIndexList(Context context, List<Integer> symbolList,
            int symbolListSize) {
        String idListName = AlgorithmStrings.unscramble("");
        String idListSizeName = Sha1.unscramble("");
        Utils.saveIntListPrefs(idListName, context, symbolList);
        // The list size is stored separately so that loading can check it.
        saveIntPrefs(idListSizeName, context, symbolListSize);
    }

    /**
     * Saves the keypad text list to file.
     */
    public static void saveDummyTextIndexList(Context context, List<Integer> textList) {
        String idListName = AlgorithmStrings.unscramble("");
        Utils.saveIntListPrefs(idListName, context, textList);
    }

    /**
     * Stores the list of ints in the shared preferences store.
     */
    public static void saveIntListPrefs(String preferenceName, Context context,
            List<Integer> intList) {
        SharedPreferences prefs = context.getSharedPreferences(AlgorithmStrings.unscramble(""),
                Context.MODE_PRIVATE);

        /** Compiling the integers from the array into a delimited string. */
        String intString = "";
        String delim = Sha1.unscramble("");
        for (Integer value : intList) {
            intString = new StringBuilder().insert(0, intString).append(value).append(delim).toString();
        }
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor = prefs.edit();
        prefsEditor.putString(preferenceName, intString);
        prefsEditor.commit();
    }

    /**
     * Saves the given integer preference to the shared preferences store.
     */
    public static void saveIntPrefs(String prefName, Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences(
                Sha1.unscramble(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt(prefName, value);
        prefsEditor.commit();
    }

}
