package com.quarira.transkey;

import android.content.Context;
import android.widget.ImageButton;

/**
 * One key of a keypad: its key code, its style and kind, and where it sits (the keypads read its
 * place under several names).
 */
public class KeyButton extends ImageButton {
    public int keyCode;
    public int keyStyle, kind;
    public int posX, keyY, y, keyWidth, centerX, column, row, popupX;
    public int left, right, top, bottom;
    public int keyLeft, keyRight, keyTop, keyBottom;
    public String imageName;

    public KeyButton(Context context, int keyCode) {
        super(context);
        this.keyCode = keyCode;
    }

    /** Places the key: code, left, top, width, height, row, column and its image name. */
    public void init(int code, int x, int keyTop, int width, int height, int row, int column, String imageName) {
        this.keyCode = code;
        this.posX = this.left = this.keyLeft = this.popupX = x;
        this.keyY = this.y = this.top = this.keyTop = keyTop;
        this.keyWidth = width;
        this.right = this.keyRight = x + width;
        this.bottom = this.keyBottom = keyTop + height;
        this.centerX = x + width / 2;
        this.row = row;
        this.column = column;
        this.imageName = imageName;
    }

    public void setPlacement(int code, int x, int keyTop, int width, int height, int row, int column, String imageName) {
        init(code, x, keyTop, width, height, row, column, imageName);
    }
}
