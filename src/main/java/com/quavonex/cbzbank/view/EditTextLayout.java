package com.quavonex.cbzbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quavonex.cbzbank.R;

/** Input row holding one BackPressEditText (view id edit_input). */
public class EditTextLayout extends LinearLayout {

    public BackPressEditText editInput;

    public EditTextLayout(Context context) {
        this(context, null);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        editInput = new BackPressEditText(context);
        editInput.setId(R.id.edit_input);
        addView(editInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BackPressEditText getEditInput() {
        return editInput;
    }

    public void setText(String text) {
        editInput.setText(text);
    }
}
