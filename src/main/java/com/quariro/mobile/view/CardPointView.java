package com.quariro.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

/** The crop view of the ID reader screens: the form library's view with draggable corners. */
public class CardPointView extends com.quariro.form.view.CardPointView {
    public CardPointView(Context context) {
        super(context);
    }

    public CardPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
