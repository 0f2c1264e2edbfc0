package com.quavonex.cbzbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/** Text input that tells a listener when the system back key is pressed while it has the keyboard. */
public class BackPressEditText extends EditText {

    public interface OnBackPressListener {
        void onBackPress();
    }

    public OnBackPressListener backPressListener;

    public BackPressEditText(Context context) {
        super(context);
    }

    public BackPressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        backPressListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backPressListener != null) {
            backPressListener.onBackPress();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
