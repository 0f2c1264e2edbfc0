package com.quarira.transkey;

import android.content.Intent;

/** Told when the keypad input is done (with the mTK_* result extras) or cancelled. */
public interface ITransKeyActionListener {
    void done(Intent intent);

    void cancel(Intent intent);
}
