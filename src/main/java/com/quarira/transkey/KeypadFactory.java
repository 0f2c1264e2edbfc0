package com.quarira.transkey;

import android.content.Context;
import android.view.View;

/** Makes the keypads and keeps whether their character keys are shuffled. */
public class KeypadFactory {
    static boolean rearrange = true;

    public static KeypadBase createKeypad(int layoutType, Context context, KeyboardConfig config, boolean rearranged, StringBuffer input) {
        config.keypadLayoutType = layoutType;
        return new KeypadView(context, config, rearranged, input);
    }

    public static KeypadBase create(int layoutType, Context context, KeyboardConfig config, boolean rearranged, StringBuffer input) {
        return createKeypad(layoutType, context, config, rearranged, input);
    }

    /** One slot per keypad type of a front end that keeps them all (number, letters, shifted, special, symbols). */
    public static KeypadBase[] createArray(int layoutType) {
        return new KeypadBase[5];
    }

    public static void setReArrange(Context context, boolean rearrange) {
        KeypadFactory.rearrange = rearrange;
    }

    public static void setReArrangeKeypad(Context context, boolean rearrange) {
        setReArrange(context, rearrange);
    }

    public static void setRearrangeKeypad(Context context, boolean rearrange) {
        setReArrange(context, rearrange);
    }

    /** Reads the text out to accessibility services from the given view. */
    public static void announce(View view, String text) {
        view.announceForAccessibility(text);
    }
}
