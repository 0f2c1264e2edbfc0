package com.quarira.transkey;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A keypad: one KeyButton per entry of the key table of its keypad type (key code = the entry's
 * index) plus the function keys, in rows; the character keys are shuffled when rearranging is on.
 * Taps reach the IKeypadActionListener (onDrawPopup on press, onKey on release).
 */
public class KeypadBase extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /** Licence state of the keypad library (2 = licensed), read under both names. */
    public static int initState, licenseStatus;

    public String logTag = getClass().getSimpleName();
    public int keyPadType;
    public int layoutType;
    public KeyButton[] keyButtons = new KeyButton[0];
    public KeyButton focusedKey;
    public int keypadHeight;
    public ViewGroup.LayoutParams keypadMetrics, layoutInfo;
    public LinearLayout keypadView;
    public View contentView;
    public Resources resources;
    public String packageName;
    public int keyResId, keyPressedResId, functionKeyResId, shiftKeyResId, deleteKeyResId;
    public String labelText = "";
    protected final KeyboardConfig config;
    protected final StringBuffer inputBuffer;
    private IKeypadActionListener listener;
    private boolean completeHidden;

    public KeypadBase(Context context, KeyboardConfig config, boolean rearranged, StringBuffer inputBuffer) {
        super(context);
        this.config = config;
        this.inputBuffer = inputBuffer;
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
        this.keyPadType = config.currentKeypadType != 0 ? config.currentKeypadType : config.keypadType;
        this.layoutType = config.keypadLayoutType;
        loadKeyResources();
        createKeyboardLayout();
    }

    public void createKeyboardLayout() {
        createKeyboardLayout(layoutType);
    }

    /** Builds the keys of the current keypad type in rows (4 keys for numbers, 10 for letters). */
    public void createKeyboardLayout(int layoutType) {
        removeAllViews();
        int[] table = table(keyPadType);
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < table.length; i++) {
            codes.add(i);
        }
        if (KeypadFactory.rearrange) {
            Collections.shuffle(codes, new SecureRandom());
        }
        int[] functions = keyPadType == 4 ? new int[] {-8, -5} : new int[] {-6, -3, -4, -8, -5};
        for (int f : functions) {
            codes.add(f);
        }
        int perRow = keyPadType == 4 ? 4 : 10;
        keypadView = new LinearLayout(getContext());
        keypadView.setOrientation(LinearLayout.VERTICAL);
        keyButtons = new KeyButton[codes.size()];
        LinearLayout row = null;
        for (int i = 0; i < codes.size(); i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                keypadView.addView(row);
            }
            KeyButton key = new KeyButton(getContext(), codes.get(i));
            key.column = i % perRow;
            key.row = i / perRow;
            key.keyStyle = key.keyCode < 0 ? 1 : 0;
            int image = key.keyCode == -8 ? deleteKeyResId : key.keyCode == -6 ? shiftKeyResId : key.keyCode < 0 ? functionKeyResId : keyResId;
            if (image != 0) {
                key.setBackgroundResource(image);
            }
            key.setContentDescription(key.keyCode < 0 ? String.valueOf(key.keyCode) : ITranskeyCommon.getKeyLabel(keyPadType, key.keyCode));
            key.setOnClickListener(this);
            key.setOnTouchListener(this);
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            keyButtons[i] = key;
        }
        contentView = keypadView;
        keypadMetrics = layoutInfo = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(keypadView, layoutInfo);
        setCompleteBtnHide(completeHidden);
    }

    private static int[] table(int keypadType) {
        switch (keypadType) {
            case 4: return TransKeyActivity.keyTable4;
            case 5: return TransKeyActivity.keyTable5;
            case 6: return TransKeyActivity.keyTable6;
            case 7: return TransKeyActivity.keyTable7;
            case 8: return TransKeyActivity.keyTable8;
            case 9: return TransKeyActivity.keyTable9;
            default: return new int[0];
        }
    }

    /** Finds the key images; a keypad style picks its own. */
    protected void loadKeyResources() {
    }

    /** Sets the label shown for the input: the masked input of the given length. */
    protected void resetLabel(int keypadType, StringBuffer inputBuffer, int maxLength, boolean masked, boolean shifted, int inputMode) {
        if (inputBuffer != null) {
            StringBuilder label = new StringBuilder();
            for (int i = 0; i < Math.min(inputBuffer.length(), maxLength); i++) {
                label.append(masked ? '*' : inputBuffer.charAt(i));
            }
            labelText = label.toString();
        }
    }

    public void reArrangeKey() {
        createKeyboardLayout();
    }

    public void setKeypadActionListener(IKeypadActionListener listener) {
        this.listener = listener;
    }

    public KeyButton getCompleteKey() {
        return findKey(-5);
    }

    public KeyButton getCompleteButton() {
        return getCompleteKey();
    }

    public KeyButton getSpaceKey() {
        return findKey(-4);
    }

    public KeyButton getNumberKey(int index) {
        return findKey(index);
    }

    private KeyButton findKey(int code) {
        for (KeyButton key : keyButtons) {
            if (key.keyCode == code) {
                return key;
            }
        }
        return null;
    }

    public void setCompleteBtnHide(boolean hide) {
        completeHidden = hide;
        KeyButton done = getCompleteKey();
        if (done != null) {
            done.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void setCompleteBtnHidden(boolean hide) {
        setCompleteBtnHide(hide);
    }

    /** Scale of the keypad images: the screen width against a 360 dp wide design. */
    public float getScaleRate() {
        return resources.getDisplayMetrics().widthPixels / (360f * resources.getDisplayMetrics().density);
    }

    public void setKeyImage(KeyButton key, String imageName, String description) {
        int id = resources.getIdentifier(imageName, "drawable", packageName);
        if (id != 0) {
            key.setImageResource(id);
        }
        key.setContentDescription(description);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        keypadHeight = bottom - top;
        for (KeyButton key : keyButtons) {
            key.init(key.keyCode, key.getLeft(), ((View) key.getParent()).getTop() + key.getTop(), key.getWidth(),
                    key.getHeight(), key.row, key.column, key.imageName);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            focusedKey = (KeyButton) v;
            listener.onDrawPopup(focusedKey);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onKey((KeyButton) v);
        }
    }
}
