/*
 * Builds a secure on-screen keypad as a RelativeLayout. A constructor stores its options and calls
 * initKeypad, which fills keySequence from the chosen key set, adds random or copied space slots,
 * and inflates a layout resource. initKeypad then calls initMetrics to derive the key scale and
 * gaps from the screen, and buildKeys to add KeyButton views row by row plus a bottom row of
 * function keys. placeKey records each character key's bounds in keyViews, which keyAt searches
 * for hit tests. Clicks go to the IKeypadActionListener through onClick, or through
 * onInterceptTouchEvent when the finger slides between keys.
 */
package com.quarira.transkey;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarira.transkey.crypto3.Sha1;
import com.quarira.transkey.util.DebugLog;
import com.quarira.transkey.pattern.zhanghai.AlgorithmStrings;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The view registers itself as both click and touch listener on the buttons it creates, so onClick
 * and onTouch receive events from every key, and onTouch also receives events from the keypad
 * itself.
 */
public class KeypadViewDialog extends RelativeLayout implements View.OnClickListener,
        View.OnTouchListener
{
    private static final String defaultLabel = "";
    private static final String emptyText = "";

    // codes of the function keys
    public static final int KEY_DONE = -1;
    /**
     * Function keys use negative codes, while character keys get codes from a running index
     * starting at 0. setKeyBackground, setKeyBackgroundState and applyKeyDrawable test keyCode >=
     * 0 to tell the two kinds apart.
     */
    public static final int KEY_CLEAR = -2;
    public static final int KEY_MORE = -3;
    public static final int KEY_CONFIRM = -4;
    public static final int KEY_DELETE = -5;
    public static final int KEY_LOCK = -6;
    public static final int KEY_SHIFT_ALT = -7;
    public static final int KEY_SHIFT = -8;
    public static final int KEY_SPACE = -9;
    public static final int KEY_MODE = -10;

    // rows of {image index, key code} for the function keys
    static final int[][] defaultLayout = {
    };
    /**
     * buildKeys uses numericLayout in place of defaultLayout when keypadType is 9.
     */
    static final int[][] numericLayout = {
    };
    /**
     * altLayout replaces any other layout when keypadType is 4, including one built from the
     * custom map.
     */
    static final int[][] altLayout = {
    };

    // resource names of the row layouts
    static final String[] rowLayoutIds = {
            AlgorithmStrings.decode(""),
            Sha1.unscramble(""),
            AlgorithmStrings.decode(""),
            Sha1.unscramble(""),
            AlgorithmStrings.decode("")
    };

    // encoded key sets per keypad type
    private static int[] keysSet4 = {
    };

    /**
     * keysSet5 through keysSet9, like keysSet4, are picked by keypadType in initKeypad. Each int
     * is cast to a char and appended to keySequence. buildKeys later passes each char through
     * TransKeyCipher.DEC_WORD to get the character whose image is shown.
     */
    private static int[] keysSet5 = {
    };

    private static int[] keysSet6 = {
    };

    private static int[] keysSet7 = {
    };

    private static int[] keysSet8 = {
    };

    private static int[] keysSet9 = {
    };

    // drawable names of the space and bottom row keys
    static String bottomRowLabel = "";
    /**
     * spaceLabel also acts as a marker. applyKeyDrawable compares imageName against it to treat a
     * key as background-only, and inactive characters on type 9 keypads are drawn with this image.
     */
    static String spaceLabel = "";

    /**
     * Must run after context, resources and packageName are set and before buildKeys, because
     * buildKeys, setRowMargins, snapToStep and placeKey all read the keyScale, keyGap, edgeMargin,
     * rowMargin and widthSteps values it leaves behind.
     */
    protected int initMetrics()
    {
        // get metrics for this screen
        metrics = new ScreenMetrics();
        metrics.init(context);
        metrics.measure();
        screenHeight = metrics.getScreenHeight();
        screenWidth = metrics.getScreenWidth();
        scaleFactor = metrics.getScaleFactor();
        density = metrics.getDensity();

        if (metrics.isPortrait())
        {
            // screenWidth is an int, but the reference sizes are floats, so this division is in
            // floating point. For example, a 1080-pixel portrait width over the 480 reference
            // gives 2.25, and landscape divides by the 800 reference instead.
            widthRatio = (float) (screenWidth / referenceWidth);
        }
        else
        {
            widthRatio = (float) (screenWidth / referenceHeight);
        }

        int keypadDensity = metrics.densityDpi;

        int columns = 11;
        if (keypadType == 4)
        {
            columns = 4;
        }

        // factor maxWidth into margins and key spacing
        keyGap = (int) (4 * density / 1.5f);
        edgeMargin = 4;
        // A maxWidth of 0, or one wider than the screen, falls back to the full screen width. For
        // example, maxWidth 1200 on a 1080 screen becomes 1080, while 900 is kept.
        if ((this.maxWidth != 0) && (this.maxWidth <= screenWidth))
        {
            maxWidth = this.maxWidth;
        }
        else
        {
            maxWidth = screenWidth;
        }

        // The scale formula below works in unscaled image pixels, so the gap starts as 4 reference
        // pixels. The density-based value computed above is replaced by this one.
        keyGap = 4;

        int resid = 0;
        // The reference key width comes from the first digit key image. Type 4 (four columns) uses
        // the alt-digit image family, and every other type uses the regular digit family.
        if (keypadType == 4)
        {
            resid = resources.getIdentifier(labelPrefixes[TYPE_ALT_DIGIT] +
                    AlgorithmStrings.decode(""), Sha1.unscramble(""), packageName);
        }
        else
        {
            resid = resources.getIdentifier(labelPrefixes[TYPE_DIGIT] +
                    AlgorithmStrings.decode(""), Sha1.unscramble(""), packageName);
        }

        // key width is derived from the digit key image
        Drawable tmpD = resources.getDrawable(resid);
        int keyWidthPre = tmpD.getIntrinsicWidth();
        // Fits columns keys and columns-1 gaps into the usable width, which is maxWidth minus 10dp
        // of padding on each side minus both edge margins. Example: maxWidth 1080, density 3,
        // edgeMargin 4, image width 60, 11 columns, gap 4 gives (1080-60-8)/(660+40) = 1012/700,
        // about 1.446, so the scaled gap is round(5.78) = 6.
        keyScale = (float) (maxWidth - (10 * density) * 2 - 2 * edgeMargin) / (float) (keyWidthPre * columns + keyGap * (columns - 1));
        int keyGapr = Math.round(keyGap * keyScale);
        keyGap = keyGapr;

        // recalculate row gaps
        rowMargin = keyGapr;
        // All row and gap variants end up equal to the scaled gap, so the type-4 path
        // (keyGapFixed) and the others (keyGap, keyGapAlt) differ only in which field they read.
        keyGapAlt = keyGapr;
        keyGapFixed = keyGapr;
        int scaledKeyWidth = Math.round(keyWidthPre * keyScale);

        // Maps a key count n to the pixel width of n keys plus the n-1 gaps between them. With the
        // example above (key 87, gap 6), the steps are 1→87, 2→180, 3→273. snapToStep uses this
        // map so wide function keys line up with the character grid.
        widthSteps = new HashMap<Integer, Integer>();
        for (int i = 0; i < columns; i++)
        {
            widthSteps.put(i + 1, Math.round(scaledKeyWidth * (i + 1) + keyGap * i));
        }

        // With the example values, the total is 87*11 + 6*10 + 4*2 = 1025 pixels, which is exposed
        // through getTotalWidth.
        totalWidth = scaledKeyWidth * columns + keyGap * (columns - 1) + edgeMargin * 2;
        // The screen width is returned, not the keypad width; totalWidth has to be read through
        // getTotalWidth.
        return screenWidth;
    }

    // indexes into labelPrefixes
    static int TYPE_LOWER = 0;
    static int TYPE_UPPER = 1;
    static int TYPE_DIGIT = 2;
    static int TYPE_SYMBOL = 3;
    static int TYPE_ALT_DIGIT = 4;
    static int TYPE_SPECIAL = 5;
    static int TYPE_MODE = 6;

    /**
     * Indexed by the TYPE_ constants above. A key's drawable name is formed by appending an index
     * or suffix to one of these prefixes.
     */
    static String[] labelPrefixes = {
            Sha1.unscramble(""),
            AlgorithmStrings.decode(""),
            Sha1.unscramble(""),
            AlgorithmStrings.decode(""),
            Sha1.unscramble(""),
            AlgorithmStrings.decode(""),
            Sha1.unscramble("")
    };

    /**
     * Meaningful only after initMetrics has run; before that it is 0.
     */
    public float getTotalWidth()
    {
        return totalWidth;
    }

    public float getKeyScale()
    {
        return keyScale;
    }

    public float getWidthRatio()
    {
        return widthRatio;
    }

    public int getKeypadType()
    {
        return keypadType;
    }

    /**
     * Needs KeypadView.initState to be 2. Otherwise it shows a toast, marks the keypad invalid and
     * adds no keys. It takes the function-key table and column count from keypadType, then walks
     * keySequence across the grid rows. Each space becomes a blank KEY_SPACE button, and each
     * other code becomes a character button registered through placeKey. Finally it fills the
     * bottom row with the layout entries that row 3 did not already consume.
     */
    protected void buildKeys()
    {
        if (KeypadView.initState != 2)
        {
            Toast.makeText(context, Sha1.unscramble(""), Toast.LENGTH_LONG).show();
            valid = false;
            return;
        }
        // isAllowedChar reads this string, and only on type 9 keypads.
        allowedChars = TransKeyDialog.dummyString;

        int[][] layout = defaultLayout;
        // Custom Layout Construction
        if (this.useCustomLayout)
        {
            // LinkedHashMap keeps insertion order, so the pairs are iterated as lock, shift,
            // clear, done, confirm, mode, delete. The keys are image indexes, not positions.
            LinkedHashMap<Integer, Integer> layoutMap = new LinkedHashMap<Integer, Integer>();
            Integer ilock = 1;
            Integer ishift = 0;
            Integer iclear = 2;
            Integer idone = 3;
            Integer iconfirm = 4;
            Integer imode = 9;
            Integer idelete = 5;
            layoutMap.put(ilock, KEY_LOCK);
            layoutMap.put(ishift, KEY_SHIFT);
            layoutMap.put(iclear, KEY_CLEAR);
            layoutMap.put(idone, KEY_DONE);
            layoutMap.put(iconfirm, KEY_CONFIRM);
            layoutMap.put(imode, KEY_MODE);
            layoutMap.put(idelete, KEY_DELETE);
            layout = Utils.convertMapToArray(layoutMap);
        }
        int columns;
        // Type 4 uses four columns and altLayout, which overrides any custom table built above.
        if (keypadType == 4)
        {
            layout = altLayout;
            resources.getIdentifier(bottomRowLabel,
                    AlgorithmStrings.decode(""), packageName);
            columns = 4;
        }
        else
        {
            // Type 9 uses numericLayout, and its custom table has KEY_MORE at image index 2 where
            // the default custom table has KEY_CLEAR.
            if (keypadType == 9)
            {
                layout = numericLayout;
                // Custom Layout Construction
                if (this.useCustomLayout)
                {
                    LinkedHashMap<Integer, Integer> tempmap = new LinkedHashMap<Integer, Integer>();
                    Integer ilock = 1;
                    Integer ishift = 0;
                    Integer imore = 2;
                    Integer idone = 3;
                    Integer iconfirm = 4;
                    Integer imode = 9;
                    Integer idelete = 5;
                    tempmap.put(ilock, KEY_LOCK);
                    tempmap.put(ishift, KEY_SHIFT);
                    tempmap.put(imore, KEY_MORE);
                    tempmap.put(idone, KEY_DONE);
                    tempmap.put(iconfirm, KEY_CONFIRM);
                    tempmap.put(imode, KEY_MODE);
                    tempmap.put(idelete, KEY_DELETE);
                    layout = Utils.convertMapToArray(tempmap);
                }
            }
            resources.getIdentifier(spaceLabel,
                    Sha1.unscramble(""), packageName);
            columns = 11;
        }

        // Only types 4 to 9 set a count. For any other type nkeys stays 0, so the first non-space
        // code in every row hits the nkeys <= keyIndex check and ends that row.
        int nkeys = 0;
        switch (keypadType)
        {
            case 4:
                nkeys = keysSet4.length;
                break;
            case 5:
                nkeys = keysSet5.length;
                break;
            case 6:
                nkeys = keysSet6.length;
                break;
            case 7:
                nkeys = keysSet7.length;
                break;
            case 8:
                nkeys = keysSet8.length;
                break;
            case 9:
                nkeys = keysSet9.length;
                break;
        }

        String imageName = null;

        // k is shared with the bottom-row loop, which starts at k. This means the function-key
        // entries already placed in row 3 (the first two) are not placed again.
        int k = 0; // function keys already added
        int seqPos = 0; // position in keySequence
        int keyIndex = 0;

        int keypadRowCount;

        if (keypadType == 4)
        {
            // the # type has no fourth row
            keypadRowCount = 3;
        }
        else
        {
            keypadRowCount = 4;
        }

        // The background ids must be loaded before the first applyKeyDrawable call, because
        // setKeyBackground and setKeyBackgroundState read them.
        loadResourceIds();

        // seqPos and keyIndex carry over from row to row, so keySequence is consumed continuously
        // across rows. Each break inside the column loop only ends the current row.
        for (int row = 0; row < keypadRowCount; row++)
        {
            LinearLayout rowLayout = (LinearLayout) this.findViewById(
                    resources.getIdentifier(rowLayoutIds[row],
                            AlgorithmStrings.decode(""), packageName));

            // lp is used for function keys and lpSeq for keys taken from keySequence. Both are
            // created fresh per column so that margins set for one key do not leak into the next.
            for (int col = 0; col < columns; col++)
            {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                LinearLayout.LayoutParams lpSeq = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                setRowMargins(lp, lpSeq, col, row);

                // function keys in the last row
                if (row == 3)
                {
                    // In row 3 the left function key is added at column 0, and the loop then
                    // carries on to add a sequence key in the same column. This is why
                    // setRowMargins gives lpSeq a gap rather than an edge margin at row 3, column
                    // 0.
                    if (col == 0)
                    {
                        // Only types 6 and 8 let withSuffix choose between two images for this
                        // key. The other types always use one fixed image.
                        if (keypadType == 6 || keypadType == 8)
                        {
                            if (withSuffix)
                                imageName = labelPrefixes[TYPE_SPECIAL] +
                                     Sha1.unscramble("");
                            else
                                imageName = labelPrefixes[TYPE_SPECIAL] +
                                    "";
                        }
                        else
                        {
                            imageName = labelPrefixes[TYPE_SPECIAL] +
                                    AlgorithmStrings.decode("");
                        }
                        // initialize button ID & attributes
                        KeyButton button = new KeyButton(context, defaultLayout[0][1]);
                        String unselPostfix = imageName;
                        Rect rect = applyKeyDrawable(button, imageName,
                                unselPostfix +
                                        Sha1.unscramble(""));

                        button.setOnClickListener(this);
                        // The width is snapped to the nearest key-plus-gap step. For example, a
                        // scaled width of 150 with steps 87 and 180 becomes 180, so the key spans
                        // exactly two grid cells.
                        lp.width = snapToStep(Math.round(rect.right * keyScale));
                        lp.height = Math.round(rect.bottom * keyScale);
                        button.setLayoutParams(lp);
                        button.setFocusable(false);
                        if (keypadType == 6 || keypadType == 8)
                        {
                            button.setContentDescription(AlgorithmStrings.decode(""));
                        }
                        else
                        {
                            button.setContentDescription(Sha1.unscramble(""));
                        }
                        rowLayout.addView(button);
                        if (muteClicks)
                            button.setSoundEffectsEnabled(false);
                        // firstKeyWidth, set next from the unscaled image width times keyScale,
                        // tells placeKey whether the row-3 character keys must be shifted by two
                        // columns instead of one.
                        k += 1;

                        // take into account that this key may be wider than
                        // an Alpha/Symbol key
                        firstKeyWidth = Math.round((rect.right - rect.left) * keyScale);
                    }
                    // The right function key goes at column 8 and the loop breaks after it, so row
                    // 3 never holds a sequence key at column 8 or beyond.
                    if (col == 8)
                    {
                        imageName = labelPrefixes[TYPE_SPECIAL] +
                                defaultLayout[1][0];
                        // initialize button ID & attributes
                        KeyButton button = new KeyButton(context, defaultLayout[1][1]);
                        String unselPostfix = imageName;
                        Rect rect = applyKeyDrawable(button, imageName,
                                unselPostfix +
                                        AlgorithmStrings.decode(""));

                        button.setOnClickListener(this);
                        lp.width = snapToStep(Math.round(rect.right * keyScale));
                        lp.height = Math.round(rect.bottom * keyScale);
                        button.setLayoutParams(lp);
                        button.setFocusable(false);
                        if (accessibleLabels)
                        {
                            button.setContentDescription(Sha1.unscramble(""));
                        }
                        else
                        {
                            button.setContentDescription(AlgorithmStrings.decode(""));
                        }
                        rowLayout.addView(button);
                        if (muteClicks)
                            button.setSoundEffectsEnabled(false);
                        k += 1;
                        break;
                    }
                }

                // Once keySequence is used up, this row ends, and every later row ends at its
                // first column that is not a row-3 function-key column.
                if (seqPos >= keySequence.length())
                    break;

                char code = keySequence.charAt(seqPos);
                seqPos++;
                // A space becomes a blank slot. It gets a touch listener but no click listener, so
                // onClick never reports it. It does not advance keyIndex and is not registered
                // with placeKey, so keyAt cannot find it.
                if (code == ' ')
                {
                    // initialize button ID & attributes
                    KeyButton button = new KeyButton(context, KEY_SPACE);

                    if (keypadType == 4)
                    {
                        imageName = bottomRowLabel;
                    }
                    else
                    {
                        imageName = spaceLabel;
                    }

                    Rect rect = applyKeyDrawable(button, imageName,
                            imageName);

                    button.setOnTouchListener(this);
                    // The space key uses the bottom-row image on type 4 and the space image
                    // elsewhere, and its width is snapped to the grid steps like a function key.
                    lpSeq.width = snapToStep(Math.round(rect.right * keyScale));
                    lpSeq.height = Math.round(rect.bottom * keyScale);

                    button.setLayoutParams(lpSeq);
                    if (accessibleLabels)
                    {
                        button.setContentDescription(defaultLabel);
                    }
                    else
                    {
                        button.setContentDescription(emptyText);
                    }
                    rowLayout.addView(button);
                }
                else
                {
                    // Stops the row once all nkeys character keys have been placed, even if
                    // keySequence still holds codes.
                    if (nkeys <= keyIndex)
                        break;

                    Rect rect;

                    // keySequence holds encoded values; DEC_WORD turns each one into the character
                    // whose category (lower, upper, digit, symbol) picks the image family.
                    char decDigit = (char) TransKeyCipher.DEC_WORD(code);
                    // The key code given to the button is the key's position among non-space keys,
                    // not its character, so the listener receives positions.
                    int realKey = keyIndex;

                    // Letters index their images by alphabet position. For example, 'c' minus 0x61
                    // gives 2, and 'C' minus 0x41 also gives 2. Digits and symbols are indexed by
                    // keyIndex instead.
                    if (Character.isLowerCase(decDigit))
                    {
                        imageName = labelPrefixes[TYPE_LOWER] +
                                (decDigit - 0x61);
                    }
                    else if (Character.isUpperCase(decDigit))
                    {
                        imageName = labelPrefixes[TYPE_UPPER] +
                                (decDigit - 0x41);
                    }
                    else if (Character.isDigit(decDigit))
                    {
                        if (keypadType == 4)
                        {
                            imageName = labelPrefixes[TYPE_ALT_DIGIT] +
                                    keyIndex;
                        }
                        else
                        {
                            imageName = labelPrefixes[TYPE_DIGIT] +
                                    keyIndex;
                        }
                    }
                    else if (!Character.isSpace(decDigit))
                    {
                        // Symbols at positions 10 to 20 share the digit image family under their
                        // own position.
                        if (keyIndex >= 10 && keyIndex < 21)
                        {
                            // numeric symbol
                            imageName = labelPrefixes[TYPE_DIGIT] +
                                    keyIndex;
                        }
                        else
                        {
                            // Symbols at positions 21 and up drop 11 from their index. For
                            // example, keyIndex 25 loads symbol image 14, while positions below 10
                            // use keyIndex unchanged.
                            int symbolIndex = keyIndex >= 21 ? keyIndex - 11 : keyIndex;
                            // other symbol
                            imageName = labelPrefixes[TYPE_SYMBOL] +
                                    symbolIndex;
                        }
                    }
                    // initialize button ID & attributes
                    KeyButton button = new KeyButton(context, realKey);
                    // With accessibleLabels, the spoken description comes from localizeLabel for
                    // this character. Otherwise every character key gets the same fixed
                    // description.
                    if (accessibleLabels)
                    {
                        button.setContentDescription(localizeLabel(String.valueOf(decDigit)));
                    }
                    else
                    {
                        button.setContentDescription(Sha1.unscramble(""));
                    }

                    // Despite the name, a true result marks the key inactive. Only type 9 keypads
                    // can return true, so on all other types every character key gets the touch
                    // and click listeners.
                    if (!isAllowedChar(decDigit))
                    {
                        button.setClickable(true);
                        button.setOnTouchListener(this);
                        button.setOnClickListener(this);
                    }
                    else
                    {
                        // shown as an inactive space key
                        imageName = spaceLabel;

                        // Before the code is replaced, the inactive key's position is tallied by
                        // range. For example, position 12 adds to bucket 1, since the ranges are
                        // 0–8, 9–18, 19–27 and 28–31. Positions above 31 are not counted.
                        if (button.keyCode <= 8)
                            specialKeyCounts[0]++;
                        else if (button.keyCode <= 18)
                            specialKeyCounts[1]++;
                        else if (button.keyCode <= 27)
                            specialKeyCounts[2]++;
                        else if (button.keyCode <= 31)
                            specialKeyCounts[3]++;
                        // The key becomes KEY_SPACE, so applyKeyDrawable treats it as
                        // background-only and onInterceptTouchEvent treats it like a blank slot.
                        button.keyCode = KEY_SPACE;
                    }

                    rect = applyKeyDrawable(button, imageName,
                            imageName + AlgorithmStrings.decode(""));

                    // Unlike function and space keys, character keys keep their exact scaled image
                    // size and are not snapped to a step.
                    lpSeq.width = Math.round(rect.right * keyScale);
                    lpSeq.height = Math.round(rect.bottom * keyScale);

                    button.setLayoutParams(lpSeq);
                    button.setFocusable(false);

                    rowLayout.addView(button);

                    // keyIndex advances only for character keys, so codes stay dense even when
                    // spaces sit between keys.
                    keyIndex++;

                    // placeKey is called after the button has its layout parameters, and receives
                    // the decoded character. keyViews is keyed by that character, so each
                    // character maps to one button.
                    placeKey(button, decDigit, imageName, row, col);
                    if (muteClicks)
                        button.setSoundEffectsEnabled(false);
                }
            }
        }

        // setup bottom row layout
        LinearLayout rowLayout = (LinearLayout) this.findViewById(
                resources.getIdentifier(rowLayoutIds[4],
                        Sha1.unscramble(""), packageName));

        // keyIndexMax only distinguishes the first bottom-row key, which gets the left edge
        // margin, from the later ones, which get the gap.
        int keyIndexMax = 0;
        for (; k < layout.length; k++)
        {
            // A KEY_MODE entry is stepped over by advancing k, so the entry after it is placed in
            // that pass instead.
            if (layout[k][1] == KEY_MODE)
            {
                k += 1;
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // setting margins of the selected button
            lp.topMargin = rowMargin;
            lp.bottomMargin = rowMargin;
            // Every bottom-row key has rowMargin above and below, and the spacing goes only on the
            // left side.
            if (keyIndexMax == 0)
            {
                keyIndexMax = keyIndexMax + 1;
                lp.leftMargin = edgeMargin;
                lp.rightMargin = 0;
            }
            else
            {
                if (keypadType == 4)
                {
                    lp.leftMargin = keyGapFixed;
                    lp.rightMargin = 0;
                }
                else
                {
                    lp.leftMargin = keyGapAlt;
                    lp.rightMargin = 0;
                }
                keyIndexMax = keyIndexMax + 1;
            }

            // Type 4 draws its bottom-row keys from the mode image family, and all other types use
            // the special family.
            if (keypadType == 4)
            {
                imageName = labelPrefixes[TYPE_MODE] + layout[k][0];
            }
            else
            {
                imageName = labelPrefixes[TYPE_SPECIAL] +
                        layout[k][0];
            }
            // initialize button ID & attributes
            KeyButton button = new KeyButton(context, layout[k][1]);
            // Only image names in this list get a variant suffix. variant comes from layoutIndex,
            // and values outside 1 to 7 add nothing.
            if (imageName.equals(AlgorithmStrings.decode("")) || imageName.equals(Sha1.unscramble("")) ||
                    imageName.equals(AlgorithmStrings.decode("")) || imageName.equals(Sha1.unscramble("")) ||
                    imageName.equals(AlgorithmStrings.decode("")) || imageName.equals(Sha1.unscramble("")) ||
                    imageName.equals(AlgorithmStrings.decode("")) || imageName.equals(Sha1.unscramble("")) ||
                    imageName.equals(AlgorithmStrings.decode("")) || imageName.equals(Sha1.unscramble("")))
            {
                // image variant suffix
                switch (variant) {
                    case 1:
                        imageName += AlgorithmStrings.decode("");
                        break;
                    case 2:
                        imageName += Sha1.unscramble("");
                        break;
                    case 3:
                        imageName += AlgorithmStrings.decode("");
                        break;
                    case 4:
                        imageName += AlgorithmStrings.decode("");
                        break;
                    case 5:
                        imageName += AlgorithmStrings.decode("");
                        break;
                    case 6:
                        imageName += Sha1.unscramble("");
                        break;
                    case 7:
                        imageName += Sha1.unscramble("");
                        break;
                }
            }
            // The pressed image name is the normal name plus a fixed suffix. Because keyCode is
            // negative, applyKeyDrawable places both names in a state list.
            Rect rect = applyKeyDrawable(button, imageName,
                    imageName + Sha1.unscramble(""));

            button.setOnClickListener(this);
            // The last table entry also gets the right edge margin, so the row is padded evenly on
            // both sides.
            if (k == layout.length - 1)
            {
                lp.rightMargin = edgeMargin;
            }
            // Bottom-row widths are snapped to grid steps so the function keys line up with the
            // character keys above.
            lp.width = snapToStep(Math.round(rect.right * keyScale));
            lp.height = Math.round(rect.bottom * keyScale);
            button.setLayoutParams(lp);
            button.setFocusable(false);

            if (button.keyCode == KEY_DONE)
            {
                button.setContentDescription(AlgorithmStrings.decode(""));
            }
            else if (button.keyCode == KEY_CLEAR)
            {
                button.setContentDescription(Sha1.unscramble(""));
            }
            else if (button.keyCode == KEY_MORE)
            {
                button.setContentDescription(AlgorithmStrings.decode(""));
            }
            else if (button.keyCode == KEY_DELETE)
            {
                button.setContentDescription(Sha1.unscramble(""));
            }
            else if (button.keyCode == KEY_MODE)
            {
                button.setContentDescription(AlgorithmStrings.decode(""));
            }
            else if (button.keyCode == KEY_SHIFT)
            {
                button.setContentDescription(Sha1.unscramble(""));
            }

            // With accessibleLabels, only the confirm key gets an additional description. Without
            // it, every key outside the six handled above, such as confirm or lock, gets one
            // shared description.
            if (accessibleLabels)
            {
                if (button.keyCode == KEY_CONFIRM)
                {
                    button.setContentDescription(AlgorithmStrings.decode(""));
                }
            }
            else if (button.keyCode != KEY_DONE &&
                    button.keyCode != KEY_CLEAR &&
                    button.keyCode != KEY_MORE &&
                    button.keyCode != KEY_DELETE &&
                    button.keyCode != KEY_MODE &&
                    button.keyCode != KEY_SHIFT)
            {
                button.setContentDescription(AlgorithmStrings.decode(""));
            }

            rowLayout.addView(button);
            // Only the shift key is made long-clickable.
            if (layout[k][1] == KEY_SHIFT)
            {
                button.setLongClickable(true);
            }
            if (muteClicks)
                button.setSoundEffectsEnabled(false);
        }
    }

    /**
     * Sets the margins for one grid cell. Both kinds of key get rowMargin + rowSpacing on top, and
     * sequence keys in row 0 also get topOffset. Left margins are the edge margin at column 0 and
     * a gap elsewhere. Row 3 also gets bottomPadding below, capped at 50.
     */
    private void setRowMargins(LinearLayout.LayoutParams lp,
                               LinearLayout.LayoutParams lpSeq, int col, int row)
    {
        lpSeq.topMargin = rowMargin + rowSpacing;
        lpSeq.bottomMargin = 0;

        lp.topMargin = rowMargin + rowSpacing;
        lp.bottomMargin = 0;

        // Only lpSeq gets the extra offset, so a function key sharing row 0 would not shift down.
        if (row == 0)
        {
            lpSeq.topMargin += topOffset;
        }

        if (col == 0)
        {
            // left margin before the first column
            lp.leftMargin = edgeMargin;
            lp.rightMargin = 0;

            // In row 3 on non-type-4 keypads, a function key comes before the sequence key at
            // column 0, so the sequence key takes a gap rather than the edge margin.
            if (row == 3 && keypadType != 4)
            {
                lpSeq.leftMargin = keyGap;
                lpSeq.rightMargin = 0;
            }
            else
            {
                lpSeq.leftMargin = edgeMargin;
                lpSeq.rightMargin = 0;
            }
        }
        else
        {
            // Type 4 sequence keys use keyGapFixed, others use keyGap, and function keys use
            // keyGapAlt. After initMetrics all three hold the same value.
            if (keypadType == 4)
            {
                lpSeq.leftMargin = keyGapFixed;
                lpSeq.rightMargin = 0;
                lp.leftMargin = keyGapAlt;
                lp.rightMargin = 0;
            }
            else
            {
                lpSeq.leftMargin = keyGap;
                lpSeq.rightMargin = 0;
                lp.leftMargin = keyGapAlt;
                lp.rightMargin = 0;
            }

        }

        // bottom margin on last row
        if (row == 3)
        {
            // Logs the screen size and requested padding before the checks below decide whether
            // the padding is applied.
            DebugLog.debug("",
                    new StringBuilder()
                            .insert(0,
                                    Sha1.unscramble(""))
                            .append(screenWidth).append(AlgorithmStrings.decode("")).append(screenHeight)
                            .append(Sha1.unscramble(""))
                            .append(bottomPadding)
                            .toString());

            // Screen sizes of 0 mean metrics were not measured, so the bottom margins are left at
            // 0.
            if ((screenHeight == 0) || (screenWidth == 0))
                return;

            // A padding of zero or less leaves the bottom margins at 0.
            if ((bottomPadding < 1))
                return;

            // Values of 50 and up are clamped to 50, and the clamp writes back to the field. For
            // example, a request of 80 becomes 50, and placeKey later uses 50 as well.
            if (bottomPadding >= 50)
            {
                // limit the bottom padding
                bottomPadding = 50;
                DebugLog.debug("",
                        new StringBuilder()
                                .insert(0,
                                        AlgorithmStrings.decode(""))
                                .append(bottomPadding).toString());

                // The capped value goes on both kinds of key so all row-3 keys keep the same
                // bottom edge.
                lpSeq.bottomMargin = bottomPadding;
                lp.bottomMargin = bottomPadding;
            }
            else
            {
                DebugLog.debug("",
                        new StringBuilder()
                                .insert(0,
                                        Sha1.unscramble(""))
                                .append(bottomPadding)
                                .toString());

                lpSeq.bottomMargin = bottomPadding;
                lp.bottomMargin = bottomPadding;
            }

        }
    }

    /**
     * Gives a character key a state-list background so the platform swaps the pressed image
     * itself. It is used when interceptMode is 1. Function keys (negative codes) and null buttons
     * are left unchanged.
     */
    private void setKeyBackground(KeyButton button)
    {
        if (button == null)
        {
            return;
        }
        // normal button
        if (button.keyCode >= 0)
        {
            // Type 4 uses the special pair. Elsewhere, type 9 or positions 10 and up use the
            // alternate background, and positions 0 to 9 use the plain one.
            int res = 0;
            if (keypadType == 4)
            {
                Drawable d = resources.getDrawable(bgSpecialId);
                Drawable p = resources.getDrawable(bgSpecialPressedId);
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{-android.R.attr.state_pressed}, d);
                states.addState(new int[]{android.R.attr.state_pressed}, p);
                button.setBackgroundDrawable(states);
            }
            else
            {
                // digit keys use their own background
                if (keypadType == 9 || button.keyCode >= 10)
                    res = bgKeyAltId;
                else
                    res = bgKeyId;
                Drawable d = resources.getDrawable(res);
                Drawable p = resources.getDrawable(bgPressedId);
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{-android.R.attr.state_pressed}, d);
                states.addState(new int[]{android.R.attr.state_pressed}, p);
                button.setBackgroundDrawable(states);
            }
        }
    }

    /**
     * Sets a character key's background directly to its pressed or normal image.
     * onInterceptTouchEvent and onClick use it to draw highlights by hand when the platform is not
     * tracking presses. Null buttons and function keys are ignored.
     */
    private void setKeyBackgroundState(KeyButton button, boolean pressed)
    {
        if (button == null)
        {
            return;
        }
        // normal button
        if (button.keyCode >= 0)
        {
            // The pressed image does not depend on the key position, but the normal image follows
            // the same rules as setKeyBackground.
            if (pressed == true)
            {
                if (keypadType == 4)
                {
                    button.setBackgroundResource(bgSpecialPressedId);
                }
                else
                {
                    button.setBackgroundResource(bgPressedId);
                }
            }
            else
            {
                if (keypadType == 4)
                {
                    button.setBackgroundResource(bgSpecialId);
                }
                else
                {
                    if (keypadType == 9 || button.keyCode >= 10)
                    {
                        button.setBackgroundResource(bgKeyAltId);
                    }
                    else
                    {
                        button.setBackgroundResource(bgKeyId);
                    }
                }
            }
        }
    }

    /**
     * Looks up the five background drawable ids by name in this package and stores them in fields
     * that setKeyBackground and setKeyBackgroundState read.
     */
    private void loadResourceIds()
    {
        // preload commonly used drawable ids
        bgKeyId = resources.getIdentifier(Sha1.unscramble(""),
                AlgorithmStrings.decode(""), packageName);
        bgKeyAltId = resources.getIdentifier(Sha1.unscramble(""),
                AlgorithmStrings.decode(""), packageName);
        bgPressedId = resources.getIdentifier(Sha1.unscramble(""),
                AlgorithmStrings.decode(""), packageName);
        bgSpecialId = resources.getIdentifier(Sha1.unscramble(""),
                AlgorithmStrings.decode(""), packageName);
        bgSpecialPressedId = resources.getIdentifier(Sha1.unscramble(""),
                AlgorithmStrings.decode(""), packageName);
    }

    /**
     * Does all construction work, so the constructors must set every option field first. The order
     * is: store options, fill keySequence, fetch context and resources, add spaces, inflate the
     * layout, run initMetrics, run buildKeys. initMetrics and buildKeys need the resources and the
     * inflated row layouts.
     */
    private void initKeypad(int keypadType, int minLength, StringBuffer buffer, int buffLength,
                            boolean shuffled, boolean muteClicks, int interceptMode)
    {
        this.keypadType = keypadType;
        this.minLength = minLength;
        // Each int of the selected key set becomes one char. Types outside 4 to 9 leave the
        // sequence empty.
        keySequence = new StringBuffer(50);
        bufferLimit = buffLength;
        this.shuffled = shuffled;

        this.muteClicks = muteClicks;
        this.interceptMode = interceptMode;

        int i = 0;
        switch (keypadType)
        {
            case 4:
                for (i = 0; i < keysSet4.length; i++)
                {
                    keySequence.append((char) keysSet4[i]);
                }
                break;
            case 5:
                for (i = 0; i < keysSet5.length; i++)
                {
                    keySequence.append((char) keysSet5[i]);
                }
                break;
            case 6:
                for (i = 0; i < keysSet6.length; i++)
                {
                    keySequence.append((char) keysSet6[i]);
                }
                break;
            case 7:
                for (i = 0; i < keysSet7.length; i++)
                {
                    keySequence.append((char) keysSet7[i]);
                }
                break;
            case 8:
                for (i = 0; i < keysSet8.length; i++)
                {
                    keySequence.append((char) keysSet8[i]);
                }
                break;
            case 9:
                for (i = 0; i < keysSet9.length; i++)
                {
                    keySequence.append((char) keysSet9[i]);
                }
                break;
        }

        // load graphical representations of buttons
        context = getContext();
        // resources and packageName are needed by every resource lookup that follows.
        resources = getResources();
        packageName = context.getPackageName();

        // Random space keypad
        if (buffer == null)
        {
            // With no buffer, fresh random space slots are inserted. With a buffer, the space
            // positions are copied from it so an earlier arrangement can be reproduced.
            insertRandomSpaces();
        }
        else
        {
            copySpaces(buffer, keySequence);
        }

        this.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));

        int layoutID = 0;

        layoutID = resources.getIdentifier(AlgorithmStrings.decode(""),
                Sha1.unscramble(""), packageName);

        inflater = (LayoutInflater)
                context.getSystemService(AlgorithmStrings.decode(""));
        // The layout is inflated without a parent and then added, so buildKeys can find the row
        // layouts by id under this view.
        inflatedView = inflater.inflate(layoutID, null);

        this.addView(inflatedView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // determine the correct screen metrics, key dimensions, and padding
        initMetrics();

        // initialize buttons & listeners
        buildKeys();
        // Set after the keys are built, so touches on the keypad outside any key also reach
        // onTouch.
        this.setOnTouchListener(this);
    }

    /**
     * Inserts blank slots into keySequence with SecureRandom. Types 5 and 6 get five spaces spread
     * over fixed ranges, and types 7 and 8 get one space in the first 11 slots and the rest after
     * slot 11. Other types get minLength spaces anywhere. Type 9 then has a fixed string appended.
     */
    private void insertRandomSpaces()
    {

        int segment = keySequence.length();
        // minLength sets how many spaces types 7, 8 and the general case insert. Types 5 and 6
        // ignore it.
        int numSpaces = minLength;

        // pad sequence with spaces for security
        int stop = segment + numSpaces;

        try
        {
            SecureRandom srand = SecureRandom.getInstance(AlgorithmStrings.decode(""));
            int i = 0;

            if (keypadType == 5 || keypadType == 6)
            {
                // one random space per row segment
                i = srand.nextInt(11);
                // Each offset is counted in the sequence as it stands after the earlier inserts.
                // The ranges are [0,11), [11,22), [22,32), [22,33) and [33,41).
                keySequence.insert(i + 0, ' ');
                i = srand.nextInt(11);
                keySequence.insert(i + 11, ' ');
                i = srand.nextInt(10);
                keySequence.insert(i + 22, ' ');
                i = srand.nextInt(11);
                keySequence.insert(i + 22, ' ');
                i = srand.nextInt(8);
                keySequence.insert(i + 33, ' ');
            }
            else if (keypadType == 7 || keypadType == 8)
            {
                // one space in the first row, the rest after it
                i = srand.nextInt(11);
                // The first space always lands within the first 11 slots.
                keySequence.insert(i + 0, ' ');

                int keysPerRow = 11;
                // keysRemaining is fixed from the original length, so every later space goes at 11
                // plus a value below (original length − 11).
                int keysRemaining = segment - keysPerRow;

                // segment becomes the new length after each insert. Counting the first space,
                // minLength 4 gives four spaces in total, minLength 1 gives two, and minLength 0
                // gives only the first.
                while (segment < stop)
                {
                    i = srand.nextInt(keysRemaining);
                    keySequence.insert(i + keysPerRow, ' ');

                    int input = keySequence.length();
                    segment = input > segment ? input : segment;
                }
            }
            else
            {
                // nextInt(segment) never reaches segment, so no space is ever appended at the very
                // end. For example, with 10 keys and minLength 4, the draws are from [0,10),
                // [0,11), [0,12), [0,13).
                while (segment < stop)
                {
                    i = srand.nextInt(segment);
                    keySequence.insert(i, ' ');
                    int input = keySequence.length();
                    segment = input > segment ? input : segment;
                }
            }

        }
        catch (NoSuchAlgorithmException e)
        {
            // getInstance is the only call here that can throw, so when it fails no spaces are
            // inserted at all.
            DebugLog.debug(Sha1.unscramble(""),
                    e.getStackTrace().toString());
        }
        // Runs whether or not the random spaces succeeded.
        if (keypadType == 9)
        {
            keySequence.append(AlgorithmStrings.decode(""));
        }
    }

    /**
     * Index 0 holds type 5, so a type's size is at index keypadType − 5.
     */
    static int[] keySetSizes = new int[]{
            keysSet5.length, keysSet6.length,
            keysSet7.length, keysSet8.length, keysSet9.length
    };

    // snaps a width to the nearest multiple of key width plus gaps
    private int snapToStep(int w)
    {
        // Before initMetrics fills widthSteps, widths pass through unchanged.
        if (widthSteps == null)
        {
            return w;
        }

        // Only steps 1 to size−1 are checked. With 11 columns, a width above the 10-key step is
        // returned unchanged.
        for (int i = 1; i < widthSteps.size(); i++)
        {
            if (widthSteps.get(i) != null && widthSteps.get(i) >= w)
            {
                if (i == 1)
                {
                    // snap to the minimum step
                    return widthSteps.get(i);
                }
                else
                {
                    // Picks whichever neighbouring step is closer, and ties go to the lower one.
                    // With steps 87 and 180, a width of 120 gives 87 (60 against 33), and 150
                    // gives 180 (30 against 63).
                    int diff1 = widthSteps.get(i) - w;
                    int diff2 = w - widthSteps.get(i - 1);

                    if (diff1 < diff2)
                    {
                        // exceeds target by less
                        return widthSteps.get(i);
                    }
                    else
                    {
                        // less than target by less
                        return widthSteps.get(i - 1);
                    }
                }
            }
        }

        return w;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size. An opaque rounded rectangle is drawn first,
     * then SRC_IN draws the source only where that shape is opaque, so the corners outside the
     * radius come out transparent. The input bitmap is only read.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float radius)
    {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return result;
    }

    /**
     * Rounds a drawable resource with a fixed 12-pixel radius. The decoded source bitmap is
     * recycled once the rounded copy exists, and the returned drawable holds only the copy.
     */
    public static Drawable getRoundedDrawable(Resources resources, int resId)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        Bitmap rounded = roundCorners(bitmap, 12.0f);
        BitmapDrawable drawable = new BitmapDrawable(resources, rounded);
        bitmap.recycle();
        return drawable;
    }

    /**
     * Applies the images for a key and returns the intrinsic size of the normal image in unscaled
     * pixels. Callers multiply that size by keyScale. If a lookup throws, it logs and returns an
     * empty rect, so the key gets zero width and height.
     */
    private Rect applyKeyDrawable(KeyButton button, String imageName,
                                  String selectedImageName)
    {
        // Space-image keys use the same image for both states, so no pressed image lookup can fail
        // for them.
        if (imageName.equals(spaceLabel))
        {
            selectedImageName = imageName;
        }

        try
        {
            int resid = resources.getIdentifier(imageName,
                    Sha1.unscramble(""), packageName);
            Drawable selD = resources.getDrawable(resid);
            if (selD == null)
                return null;

            // A character key gets its background from the bg ids and shows its image in the
            // foreground, so the background can change without reloading the character image.
            if (button.keyCode >= 0 && !imageName.equals(spaceLabel))
            {
                // character key: background plus image
                if (interceptMode == 1)
                {
                    // interceptMode 1 leaves press tracking to the platform state list. Otherwise
                    // the normal background is set, and onInterceptTouchEvent swaps it by hand.
                    setKeyBackground(button);
                }
                else
                {
                    setKeyBackgroundState(button, false);
                }
                button.setImageDrawable(selD);
            }
            else
            {
                // function or space key: state list background
                StateListDrawable states = new StateListDrawable();

                // Function, space and inactive keys carry both images in one state list as their
                // background.
                int resid2 = resources.getIdentifier(selectedImageName,
                        AlgorithmStrings.decode(""), packageName);
                Drawable selP = resources.getDrawable(resid2);

                if (selD != null)
                {
                    states.addState(new int[]{-android.R.attr.state_pressed}, selD);
                }
                // With splitLayout, the clear key gets no pressed image, so it looks the same
                // while pressed.
                if (!(splitLayout && button.keyCode == KEY_CLEAR) && selP != null)
                {
                    states.addState(new int[]{android.R.attr.state_pressed}, selP);
                }

                button.setBackgroundDrawable(states);
            }

            Rect rect = new Rect(
                    0,
                    0,
                    selD.getIntrinsicWidth(),
                    selD.getIntrinsicHeight());

            return rect;
        }
        catch (Exception e)
        {
            DebugLog.warn("",
                    new StringBuilder()
                    .insert(0, Sha1.unscramble(""))
                    .append(e.toString()).toString());
            return new Rect(0, 0, 0, 0);
        }

    }

    /**
     * Copies space positions from src into dst. Indices are visited in ascending order, so earlier
     * inserts shift dst until each space sits at the same index as in src. For example, with
     * spaces at 1 and 4 in src, "abc" becomes "a bc ". insert throws if an index exceeds dst's
     * current length.
     */
    private void copySpaces(StringBuffer src, StringBuffer dst)
    {
        final int size = src.length();
        // Only spaces are copied; the other characters of src are ignored.
        for (int i = 0; i < size; i++)
        {
            if (src.charAt(i) == ' ')
            {
                dst.insert(i, ' ');
            }
        }
    }

    /**
     * The full constructor. Every option field is set before initKeypad, because initKeypad builds
     * the keys at once. Spaces are random because no buffer is passed.
     */
    public KeypadViewDialog(Context context, int keypadType, int minLength, int buffLength,
                            boolean shuffled, int bottomPadding, int rowSpacing, int topOffset,
                            boolean splitLayout, int maxWidth, boolean muteClicks,
                            int interceptMode, boolean accessibleLabels, boolean hideLabels,
                            boolean withSuffix, int layoutIndex, boolean useCustomLayout)
    {
        super(context);
        this.bottomPadding = bottomPadding;
        this.splitLayout = splitLayout;
        this.rowSpacing = rowSpacing;
        this.topOffset = topOffset;
        this.accessibleLabels = accessibleLabels;
        this.hideLabels = hideLabels;
        this.withSuffix = withSuffix;
        variant = layoutIndex;
        this.maxWidth = maxWidth;
        this.useCustomLayout = useCustomLayout;

        // null selects random space slots in initKeypad.
        initKeypad(keypadType, minLength, null, buffLength, shuffled, muteClicks, interceptMode);
    }

    /**
     * Leaves bottomPadding, splitLayout, withSuffix and useCustomLayout at their defaults.
     * keyLength is passed through as the buffer length.
     */
    public KeypadViewDialog(Context context, int keypadType,
                            int minLength, int keyLength, boolean shuffled,
                            int maxWidth, boolean muteClicks,
                            int interceptMode, int rowSpacing, int topOffset, boolean accessibleLabels,
                            boolean hideLabels, int layoutIndex)
    {
        super(context);
        this.maxWidth = maxWidth;
        this.rowSpacing = rowSpacing;
        this.topOffset = topOffset;
        this.topOffset = topOffset;
        this.accessibleLabels = accessibleLabels;
        this.hideLabels = hideLabels;
        variant = layoutIndex;

        initKeypad(keypadType, minLength, null, keyLength, shuffled, muteClicks, interceptMode);
    }

    /**
     * Passing an input buffer here copies its space positions instead of drawing random ones.
     * topOffset, accessibleLabels and variant keep their defaults.
     */
    public KeypadViewDialog(Context context, int keypadType, int minLength,
                            StringBuffer input, int keyLength, boolean shuffled,
                            int bottomPadding, int rowSpacing,
                            boolean splitLayout, int maxWidth,
                            boolean muteClicks, int interceptMode, boolean useCustomLayout)
    {
        super(context);
        this.bottomPadding = bottomPadding;
        this.splitLayout = splitLayout;
        this.rowSpacing = rowSpacing;
        this.maxWidth = maxWidth;
        this.useCustomLayout = useCustomLayout;
        initKeypad(keypadType, minLength, input, keyLength, shuffled, muteClicks, interceptMode);
    }

    /**
     * The smallest form: margins, padding and labels all keep their defaults.
     */
    public KeypadViewDialog(Context context, int keypadType, int minLength,
                            StringBuffer input, int keyLength, boolean shuffled,
                            int maxWidth, boolean muteClicks, int interceptMode, boolean useCustomLayout)
    {
        super(context);
        this.maxWidth = maxWidth;
        this.useCustomLayout = useCustomLayout;
        initKeypad(keypadType, minLength, input, keyLength, shuffled, muteClicks, interceptMode);
    }

    /**
     * Scans the bottom row for the KEY_CONFIRM button and returns null if it has none.
     */
    protected KeyButton findActionKey()
    {
        LinearLayout actionRow = (LinearLayout) this.findViewById(
                resources.getIdentifier(rowLayoutIds[4],
                        Sha1.unscramble(""), packageName));

        int rowChildren = actionRow.getChildCount();
        for (int i = 0; i < rowChildren; i++)
        {
            // Every child of the bottom row is cast to KeyButton, which holds as long as only
            // buildKeys adds views to that row.
            KeyButton button = (KeyButton) actionRow.getChildAt(i);
            if (button.keyCode == KEY_CONFIRM)
            {
                return button;
            }
        }

        return null;
    }

    /**
     * Returns the intrinsic size of a drawable by name without applying it. It gives an empty rect
     * when the lookup throws and null when no drawable comes back.
     */
    public Rect getDrawableRect(String resName)
    {
        int id = resources.getIdentifier(resName, Sha1.unscramble(""), getContext()
                .getPackageName());
        Rect rc;
        try
        {
            Drawable dw = resources.getDrawable(id);
            if (dw == null)
                return null;

            rc = new Rect();
            rc.left = 0;
            rc.right = dw.getIntrinsicWidth();
            rc.top = 0;
            rc.bottom = dw.getIntrinsicHeight();
            return rc;
        }
        catch (Exception e)
        {
            rc = new Rect(0, 0, 0, 0);
            return rc;
        }
    }

    private final int columns = 11;
    private final int innerMargin = 4;
    private final int outerMargin = 4;
    private final int rowPad = 4;
    private final int maxRowKeys = 10;
    /**
     * Reference screen size in portrait: initMetrics divides the width by 480 in portrait and by
     * 800 in landscape.
     */
    private final float referenceWidth = 480;
    private final float referenceHeight = 800;

    // key ids & sizes
    public int keypadType;
    /**
     * Set by the first placeKey call from that key's image and keyScale, then reused for every
     * later key. This assumes all character images share one size.
     */
    int keyWidth = 0;
    int keyHeight = 0;
    /**
     * Scaled width of the left function key in row 3, which placeKey compares against keyWidth.
     */
    int firstKeyWidth = 0;
    ScreenMetrics metrics;
    LayoutInflater inflater;
    View inflatedView;
    Context context;
    Resources resources;
    String packageName;

    /**
     * The key currently drawn as pressed by onInterceptTouchEvent, so that its highlight can be
     * cleared when the finger moves on.
     */
    private KeyButton lastPressedKey = null;
    // mapping of digits to keys
    Map<Integer, Object> keyViews = new HashMap<Integer, Object>();
    /**
     * Last touch position, in this view's coordinates, used for hit tests.
     */
    int touchX = 0;
    int touchY = 0;
    /**
     * pressedY holds the y of the key last highlighted. The highlight only moves when the new
     * key's y differs, so sliding along one row does not move it.
     */
    int pressedY = 0;
    int activeY = 0;

    // buffer manipulation
    StringBuffer keySequence;

    /**
     * Background drawable ids filled by loadResourceIds. They stay 0 until it runs.
     */
    private int bgKeyId;
    private int bgKeyAltId;
    private int bgPressedId;
    private int bgSpecialId;
    private int bgSpecialPressedId;

    protected KeyButton pressedKey; // the key under the touch-down
    protected boolean touchMoved; // true if touch moved before up

    /**
     * Null until setActionListener is called. onClick ignores clicks while it is null.
     */
    IKeypadActionListener actionListener;

    // hit-detection on this keypad layout
    public KeyButton keyAt(int x, int y)
    {
        // A linear search through the registered keys. Bounds are inclusive, so a point on an edge
        // shared by two keys returns whichever comes first in HashMap order. Space slots were
        // never registered, so touches on them return null.
        for (Map.Entry<Integer, Object> entry : keyViews.entrySet())
        {
            KeyButton button = (KeyButton) entry.getValue();
            if (x >= button.keyLeft && x <= button.keyRight &&
                    y >= button.keyTop && y <= button.keyBottom)
            {
                return button;
            }
        }

        return null;
    }

    public void setActionListener(IKeypadActionListener actionListener)
    {
        this.actionListener = actionListener;
    }

    /*
     * placement is based on the dimensions of the given key graphic
     */
    public void placeKey(KeyButton btn, int digit, String imageName, int row,
                         int column)
    {
        // The first call fixes keyWidth and keyHeight for the whole keypad. For example, a 60×80
        // image at a scale of 1.446 gives 87×116.
        if (keyWidth == 0 || keyHeight == 0)
        {
            Rect rect = getDrawableRect(imageName);
            keyWidth = rect.right - rect.left;
            keyHeight = rect.bottom - rect.top;

            keyWidth = Math.round(keyWidth * keyScale);
            keyHeight = Math.round(keyHeight * keyScale);
        }

        // Row 3 starts after its left function key. If that key is wider than 1.5 key widths (for
        // example 180 against 87, which beats 130.5), the columns shift by two, otherwise by one.
        if (row == 3)
        {
            if (firstKeyWidth > keyWidth * 1.5f)
            {
                // first key is significantly larger
                column += 2;
            }
            else
            {
                // key to be treated as the same size
                column += 1;
            }
        }

        // Every column is assumed to have the same width. For example, edge 4, key 87, gap 6 and
        // column 3 give 4 + 261 + 18 = 283.
        int keyX = 0;

        if (keypadType == 4)
        {
            keyX = edgeMargin + column * keyWidth + keyGapFixed * column;
        }
        else
        {
            keyX = edgeMargin + column * keyWidth + keyGap * column;
        }

        // For example, row 2 with key height 116, rowMargin 6, rowSpacing 0 and no padding gives 6
        // + 232 + 12 + 0 = 250, before topOffset is added.
        int keyY = paddingTop + rowMargin + (row * keyHeight) + (row * rowMargin)
                + ((row + 1) * rowSpacing);

        // buildKeys places character keys only in rows 0 to 3, so this branch is not reached from
        // there.
        if (row > 3)
        {
            keyY += bottomPadding;
        }

        keyY += topOffset;

        // dispatch to key
        btn.setPlacement(digit, keyX, keyY, keyWidth, keyHeight, row, column, imageName);

        // map digit to key
        Integer key = new Integer(digit);
        // A key with the same character replaces the earlier entry in the map.
        keyViews.put(key, btn);
    }

    /**
     * Key count → pixel width table built by initMetrics and read by snapToStep.
     */
    Map<Integer, Integer> widthSteps;

    // characters shown as inactive keys
    private String allowedChars = emptyText;

    /**
     * Returns true only on type 9 keypads for characters found in allowedChars. buildKeys shows
     * those keys as inactive blanks.
     */
    private Boolean isAllowedChar(char c)
    {
        if ((allowedChars == null))
        {
            return false;
        }

        // On every type except 9, the string is ignored and all characters stay active.
        if (keypadType != 9)
            return false;

        if ((allowedChars.contains(Character.toString(c)) == true))
            return true;

        return false;
    }

    // spoken names of symbol keys for accessibility
    private String localizeLabel(String label)
    {
        // The label is compared against a fixed list in order, and the first match returns its
        // spoken replacement.
        if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");
        else if (label.equals(Sha1.unscramble("")))
            return AlgorithmStrings.decode("");

        // other characters are not localized
        return label;
    }

    /**
     * Counts of inactive keys, by position range, filled while buildKeys runs.
     */
    private int[] specialKeyCounts = new int[]{0, 0, 0, 0};

    /**
     * Set from the constructor's buffer length argument.
     */
    int bufferLimit = 0;
    boolean shuffled = false;

    /**
     * Added to every key's y in placeKey.
     */
    int paddingTop = 0;
    int rowMargin = 0;
    int edgeMargin = 0;
    int keyGap = 0;
    int keyGapFixed = 0;
    int keyGapAlt = 0;

    // scaling keypad
    int screenWidth = 0; // full pixel width
    int screenHeight = 0; // full pixel height
    float scaleFactor = 0;
    float density = 1;

    float keyScale = 0; // factor used to scale keys from reference
    private float widthRatio = 0;
    private float totalWidth = 0; // full virtual keypad width after scaling

    /**
     * The default is replaced by initKeypad. It sets how many random spaces most types receive.
     */
    int minLength = 4;

    /**
     * 0 means use the full screen width. Only values up to the screen width are kept by
     * initMetrics.
     */
    int maxWidth = 0;

    // boolean to test the validity of keypad initialization
    private boolean valid = true;

    boolean muteClicks = false;

    // 1 disables key tracking in onInterceptTouchEvent
    int interceptMode = 0;

    /**
     * Set by the constructors, and capped at 50 by setRowMargins when row 3 is laid out.
     */
    int bottomPadding = 0;
    private int rowSpacing = 0;
    private int topOffset = 0;

    boolean withSuffix = false;
    /**
     * Taken from layoutIndex, and selects which suffix the bottom-row images receive.
     */
    int variant = 0;
    private boolean useCustomLayout = false;

    private boolean accessibleLabels = false;
    private boolean hideLabels = false;
    // when set the clear key gets no pressed image
    boolean splitLayout = false;


    /**
     * False only when buildKeys stopped early because KeypadView.initState was not 2.
     */
    public boolean isValid()
    {
        return valid;
    }

    /**
     * Not consuming the event lets the button go on to deliver its click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // return false to allow Button.OnClickListener to handle this
        return false;
    }

    /**
     * Clicks from views other than KeyButton, or arriving before a listener is set, are ignored.
     */
    @Override
    public void onClick(View v)
    {
        if (actionListener != null && v instanceof KeyButton)
        {
            KeyButton pressedKey = (KeyButton) v;
            // The highlight and tracking state are reset before reporting, so a later touch starts
            // clean.
            setKeyBackgroundState(pressedKey, false);

            lastPressedKey = null;
            pressedY = 0;
            activeY = 0;

            actionListener.onKey(pressedKey);
        }
    }

    /**
     * Sees every touch before the child buttons do. With interceptMode 1, it defers fully to the
     * default. Otherwise it highlights the key under the finger as it moves, and on release it
     * lets a plain tap reach onClick. A release after the finger has moved is reported here
     * directly.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        DebugLog.info("", AlgorithmStrings.decode("") + event);
        // In this mode the state-list backgrounds from setKeyBackground handle presses, so no
        // manual tracking is needed.
        if (interceptMode == 1)
        {
            return super.onInterceptTouchEvent(event);
        }

        // Coordinates are truncated to ints to match the integer key bounds used by keyAt.
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        KeyButton pressedKey = keyAt(touchX, touchY);

        // tracking motions across moving over keys
        switch (event.getAction())
        {
            // ACTION_DOWN records the key under the finger and falls through into the move
            // handling, so that key is highlighted at once.
            case MotionEvent.ACTION_DOWN:
                this.pressedKey = pressedKey;
                touchMoved = false;
            // touchMoved becomes true as soon as the finger is over a different key than at
            // touch-down, including empty space.
            case MotionEvent.ACTION_MOVE:
                if (this.pressedKey != pressedKey)
                    touchMoved = true;

                // Blank and inactive slots clear the current highlight and return without tracking
                // a new key.
                if (pressedKey != null && pressedKey.keyCode == KEY_SPACE)
                {
                    // space key
                    setKeyBackgroundState(lastPressedKey, false);
                    return false;
                }
                else if (pressedKey != null)
                {
                    // key is being pressed
                    activeY = pressedKey.y;
                    // The highlight is moved only when the new key's y differs from the last one.
                    if (pressedY != activeY)
                    {
                        pressedY = activeY;
                        setKeyBackgroundState(lastPressedKey, false);
                        setKeyBackgroundState(pressedKey, true);
                        lastPressedKey = pressedKey;
                    }
                }
                else
                {
                    // no key being pressed
                    pressedY = 0;
                    activeY = 0;
                    setKeyBackgroundState(lastPressedKey, false);
                    lastPressedKey = null;
                }
                break;

            // A release on the touch-down key with no movement returns false, so the button's own
            // click reaches onClick and the key is reported only once.
            case MotionEvent.ACTION_UP:
                // check movement since pressing
                if (pressedKey == this.pressedKey && touchMoved != true)
                {
                    // finish processing on OnClick
                    return false;
                }

                // After the finger has moved, the key under the release point is reported here,
                // and the highlight is cleared whether or not a key was found.
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                pressedKey = keyAt(touchX, touchY);
                if (pressedKey != null)
                {
                    actionListener.onKey(pressedKey);
                    setKeyBackgroundState(pressedKey, false);
                    lastPressedKey = null;
                }
                else
                {
                    setKeyBackgroundState(lastPressedKey, false);
                    lastPressedKey = null;
                }

                pressedY = 0;
                activeY = 0;

                break;

            default:
                break;
        }

        // Every path not returned above ends with the default interception result.
        return super.onInterceptTouchEvent(event);
    }
}
