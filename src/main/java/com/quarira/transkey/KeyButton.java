package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageButton;

/** One key of a keypad, with its key code. */
public class KeyButton extends ImageButton {
    public int keyCode;

    public KeyButton(Context context, int keyCode) {
        super(context);
        this.keyCode = keyCode;
    }
}
