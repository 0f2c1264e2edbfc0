package com.quarira.transkey;

import android.app.Activity;

import com.quarira.transkey.config.KeypadActivity;

/**
 * The keypad's key tables by keypad type (4 numbers, 5 and 6 letters, 7 and 8 special characters, 9 symbols),
 * under the names the keypads read them by; all of them are the tables of config.KeypadActivity.
 */
public class TransKeyActivity extends Activity {
    public static int[] keyTable4 = KeypadActivity.IntListFirst;
    public static int[] keyCodesType4 = keyTable4;
    public static int[] group4Table = keyTable4;
    public static int[] numberKeys = keyTable4;
    public static int[] numberKeyTable = keyTable4;

    public static int[] keyTable5 = KeypadActivity.IntListSecond;
    public static int[] keyCodesType5 = keyTable5;
    public static int[] group5Table = keyTable5;
    public static int[] qwertyKeys = keyTable5;
    public static int[] lowerKeys = keyTable5;
    public static int[] lowerKeyTable = keyTable5;

    public static int[] keyTable6 = KeypadActivity.IntListThird;
    public static int[] keyCodesType6 = keyTable6;
    public static int[] group6Table = keyTable6;
    public static int[] qwertyShiftKeys = keyTable6;
    public static int[] upperKeys = keyTable6;
    public static int[] upperKeyTable = keyTable6;

    public static int[] keyTable7 = KeypadActivity.IntListFourth;
    public static int[] keyCodesType7 = keyTable7;
    public static int[] group7Table = keyTable7;
    public static int[] alternateKeys = keyTable7;
    public static int[] altLowerKeys = keyTable7;
    public static int[] specialKeyTable = keyTable7;

    public static int[] keyTable8 = KeypadActivity.IntListFifth;
    public static int[] keyCodesType8 = keyTable8;
    public static int[] group8Table = keyTable8;
    public static int[] alternateShiftKeys = keyTable8;
    public static int[] altUpperKeys = keyTable8;
    public static int[] specialUpperKeyTable = keyTable8;

    public static int[] keyTable9 = KeypadActivity.IntListSixth;
    public static int[] keyCodesType9 = keyTable9;
    public static int[] group9Table = keyTable9;
    public static int[] symbolKeys = keyTable9;
    public static int[] numberQwertyKeyTable = keyTable9;
}
