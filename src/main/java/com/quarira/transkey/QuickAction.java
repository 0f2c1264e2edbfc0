package com.quarira.transkey;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** A popup that holds action views in a column and is shown at a point over an anchor view. */
public class QuickAction extends PopupWindows {
    public interface OnDismissListener {
        void onDismiss();
    }

    private final LinearLayout rootView;
    private int animStyle;

    public QuickAction(Context context) {
        super(context);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootView);
    }

    public void addActionItem(View item) {
        rootView.addView(item);
    }

    public void removeAllActionItem() {
        rootView.removeAllViews();
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public View getRootView() {
        return rootView;
    }

    public void show(View anchor, int x, int y) {
        showWithWidth(0);
        if (animStyle != 0) {
            popupWindow.setAnimationStyle(animStyle);
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }
}
