/*
 * Provides an on-screen keypad whose typed characters are never kept as plain text. Key events
 * arrive through IKeypadActionListener.onKey, and each character becomes a 16-byte record: keypad
 * type plus one, key code plus one, then random filler. The record is encrypted with
 * TransKeyCipher and appended to KeyboardConfig.encryptedData. At the same moment a random
 * character is appended to dummyText, and the entry row shows only an image or a placeholder.
 * KeyboardConfig is the shared state, so inputLength, encryptedData and dummyText must change
 * together. On done or cancel, setIntentData packs hex ciphertext, HMACs, padding and optional
 * public-key encryptions into an Intent for the ITransKeyActionListener.
 */
package com.quarira.transkey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarira.transkey.crypto3.HmacHelper;
import com.quarira.transkey.util.SecureRandomSource;
import com.quarira.transkey.util.DebugLog;
import com.quarira.transkey.crypto.RsaEncryptor;
import com.quarira.transkey.crypto.RsaCipher;
import com.quarira.transkey.pattern.zhanghai.ba;
import com.quarira.transkey.crypto2.KeyDeriver;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class TransKeyView extends LinearLayout implements View.OnClickListener, IKeypadActionListener {
    private final String passwordChar = "";
    Context context;
    /**
     * Shared input state and options. It outlives this view, so copyFromData can rebuild a view
     * with the same typed records, dummy text and keypad type.
     */
    KeyboardConfig transKeyViewData;
    TransKeyCipher transKeyCipher;
    private LinearLayout imageKeyContainer;
    private EditText editText;
    private float inputTextSize;
    private RelativeLayout m_containerZoom;
    /**
     * Optional preview image of the most recent entry, looked up by
     * m_CustomNaviLastInputImage_Prefix plus the entry's image name. Every access except in
     * reloadLastInput is null-checked, because the layout may not contain it.
     */
    private ImageView m_lastInputView;
    /**
     * Cache of letter, symbol and number keypads indexed by keyPadType minus 5, so types 5..9 use
     * slots 0..4. Slots are created on first use in showKeypad and reused afterwards.
     */
    private KeypadBase[] normalKeypad;
    private HorizontalScrollView keyscrollView;
    private FrameLayout keypadContainer;
    /**
     * Keypad currently shown. Its keyPadType drives shift handling, key-label lookup and popup
     * selection.
     */
    private KeypadBase curKeyPad;
    private ImageButton m_btnClearAll = null;
    ImageButton m_buttonDone = null;
    ImageButton m_buttonCancel = null;
    /**
     * Must be set through setWindow before getStatusBarHeight or getLeftSoftBarSize run, because
     * both read its decor view.
     */
    Window kWindow = null;
    /**
     * Top of the window's visible frame, refreshed on every popup. It is subtracted from screen y
     * positions so popups are placed in window coordinates, and it stays at its last value in full
     * screen.
     */
    int m_iStatusBarHeight = 0;
    boolean m_isGetStatusBar = false;
    String m_CustomNaviLastInputImage_Prefix = "";
    /**
     * Caps-lock state, mirrored into transKeyViewData.upperFixMode so a rebuilt view restores it
     * in init.
     */
    public boolean m_isUpperFixMode = false;
    boolean m_useClearButton = true;
    /**
     * Image name of the last entry shown, or null when a masking image was drawn instead.
     */
    protected String lastImageStr = null;
    /**
     * Seconds before threadTask runs. It is multiplied by 1000 for postDelayed, so the default of
     * 2 means 2000 ms.
     */
    protected int m_hideTimerDelay = 2;
    /**
     * When true, bytes 2..15 of each record get fresh random bytes, so pressing the same key twice
     * gives different plaintexts before encryption. When false those bytes stay zero.
     */
    boolean m_SameKeyEncryptEnable = true;
    boolean m_UseNumpadCancelBtn = false;
    String popupTitleMsg = "";
    boolean bDisableButtonEffect = false;
    private boolean m_useCustomCursor = false;
    private String cipherPadding = "";
    /**
     * Only the first custom cursor gets WRAP_CONTENT by FILL_PARENT parameters. Later ones keep
     * default parameters unless reduceRate sizes them.
     */
    private boolean bFirstCursor = true;
    private String rsaPubKey = "";
    private String eccPubKey = "";
    private int m_line3Padding = 0;
    int m_topPadding = 0;
    int m_highestTopPadding = 0;
    Toast m_toast = null;
    /**
     * Created with the thread that builds the view, and used only to schedule and cancel
     * threadTask.
     */
    private Handler handler = new Handler();
    Resources resources;
    private SoundPool sound_pool;
    private int soundid;
    /**
     * Multiplier for landscape keypads. It stays 1.0 until showKeypad sets 0.8 in landscape, and
     * TouchZoomDown scales qwerty popups by it as well.
     */
    private float landKeypadScale = 1.0f;
    /**
     * Popup backgrounds loaded by getPopupRes: one for the number keypad, and left, middle and
     * right variants chosen by key column.
     */
    private Drawable m_dNumberPopup;
    private Drawable m_dLeftQuertyPopup;
    private Drawable m_dMidQuertyPopup;
    private Drawable m_dRightQuertyPopup;
    /**
     * Display scaledDensity, used to turn config paddings and text margins into pixels.
     */
    private float m_iScale;
    private static final String TAG = "";
    private static final String LOG_TAG = "";
    /**
     * Resource name of the masking image used wherever an entry must be hidden, and as the height
     * reference for the default cursor.
     */
    static String KEY_PRE_STRING_INPUT_PASSWORD = "";
    /**
     * Image-name prefixes used when decoding saved records: index 0 for lowercase, 1 for
     * uppercase, 2 for digits and for positions 10..20, and 3 for other symbols. Index 4 is not
     * read in this class.
     */
    static String[] KEY_PRE_STRING_INPUT = {
            ba.m(""),
            KeyDeriver.xorString(""),
            ba.m(""),
            KeyDeriver.xorString(""),
            ba.m("")};
    static String COMMON_INPUT_CURSOR = "";
    ITransKeyActionListener listener;

    /**
     * Posted after a character is shown and cancelled by backspace, clear-all and each new
     * character, so only the most recent timer is pending.
     */
    private Runnable threadTask = new HideTimerTask(this);

    /**
     * Copies currentKeypadType into savedKeypadType before init, because init passes
     * savedKeypadType to showKeypad to rebuild the keypad that was showing. A null buffer is
     * passed on to the factory.
     */
    TransKeyView(Context context, final TransKeyCipher transKeyCipher, final KeyboardConfig transKeyViewData) {
        super(context);
        transKeyViewData.savedKeypadType = transKeyViewData.currentKeypadType;
        init(transKeyCipher, transKeyViewData, null);
    }

    /**
     * Rebuilds the entry row from encryptedData when init finds existing input, one view per
     * 16-byte record. For each record, it either shows the masking image or decrypts the record
     * back to a keypad type and position to find that character's image name. The result is
     * appended to imageKeyContainer, and the cursor is restored once all records are added.
     */
    private void DisplayImage() {
        String strLastInputChar = null;
        byte[] tmp = new byte[16];
        if (transKeyViewData.inputLength > 0) {
            strLastInputChar = null;
            for (int i = 0; i < transKeyViewData.inputLength; i++) {
                Drawable d;
                // Modes 2 and 3 go through this branch. i stays below inputLength inside the loop,
                // so every record here is shown with the masking image.
                if (transKeyViewData.inputMode == 2 || transKeyViewData.inputMode == 3) //키패드 보안 사용시에는 별표 이미지로 변경함
                {
                    if (i != transKeyViewData.inputLength) {
                        // getIdentifier returns 0 when no drawable has this name, which
                        // getDrawable does not accept, so the masking image must exist in the
                        // app's resources.
                        int id = resources.getIdentifier(KEY_PRE_STRING_INPUT_PASSWORD, ba.m(""), this.getContext().getPackageName());
                        d = resources.getDrawable(id);
                    } else {
                        // Record i occupies bytes i*16 to i*16+15. With inputLength 3, the third
                        // record is read from offset 32.
                        System.arraycopy(transKeyViewData.encryptedData, i * 16, tmp, 0, 16);
                        byte[] plainText = transKeyCipher.decryptData(tmp, 16);

                        // Undoes the +1 written by handleCharacter. For plaintext bytes 6 and 3,
                        // keyPadType is 5 and pos is 2, so lowerKeyTable[2] is read.
                        int keyPadType = plainText[0] - 1;
                        int pos = plainText[1] - 1;
                        int ch;

                        int dec_word = 0;
                        // Picks the key table of the keypad the key was typed on. A type not
                        // listed leaves dec_word at 0.
                        switch (keyPadType) {
                            case 4:
                                dec_word = TransKeyActivity.numberKeyTable[pos];
                                break;
                            case 8:
                                dec_word = TransKeyActivity.specialUpperKeyTable[pos];
                                break;
                            case 9:
                                dec_word = TransKeyActivity.numberQwertyKeyTable[pos];
                                break;
                            case 6:
                                dec_word = TransKeyActivity.upperKeyTable[pos];
                                break;
                            case 7:
                                dec_word = TransKeyActivity.specialKeyTable[pos];
                                break;
                            case 5:
                                dec_word = TransKeyActivity.lowerKeyTable[pos];
                                break;

                        }

                        // Lowercase and uppercase names use the letter's offset from 'a' or 'A',
                        // so 'c' becomes index 2. Digits and positions 10..20 use the key position
                        // instead of the character.
                        ch = (char) TransKeyCipher.DEC_WORD(dec_word);
                        if (Character.isLowerCase((char) ch)) {
                            ch -= 97;
                            strLastInputChar = KEY_PRE_STRING_INPUT[0] + ch;
                        } else if (Character.isUpperCase((char) ch)) {
                            ch -= 65;
                            strLastInputChar = KEY_PRE_STRING_INPUT[1] + ch;
                        } else if (Character.isDigit((char) ch)) {
                            strLastInputChar = KEY_PRE_STRING_INPUT[2] + pos;
                        } else if (Character.isWhitespace((char) ch)) {
                            strLastInputChar = ba.m("");
                        } else if (pos >= 10 && pos < 21) {
                            strLastInputChar = KEY_PRE_STRING_INPUT[2] + pos;
                        } else {
                            // Symbol positions from 21 up are shifted down by 11 before naming, so
                            // position 25 maps to index 14 under prefix 3.
                            if (pos >= 21) {
                                pos -= 11;
                            }
                            strLastInputChar = KEY_PRE_STRING_INPUT[3] + pos;
                        }

                        int id = resources.getIdentifier(strLastInputChar, KeyDeriver.xorString(""), context.getPackageName());

                        d = resources.getDrawable(id);
                    }
                } else {
                    // Mode 4 masks every record except the last one, which is decoded so the
                    // newest character stays visible. Any other mode reaching this loop decodes
                    // every record.
                    if (transKeyViewData.inputMode == 4 && i != transKeyViewData.inputLength - 1) {
                        int id = resources.getIdentifier(KEY_PRE_STRING_INPUT_PASSWORD, KeyDeriver.xorString(""), this.getContext().getPackageName());
                        d = resources.getDrawable(id);
                    } else {

                        System.arraycopy(transKeyViewData.encryptedData, i * 16, tmp, 0, 16);
                        byte[] plainText = transKeyCipher.decryptData(tmp, 16);

                        // Same decoding as the masked-mode branch above: the stored bytes minus
                        // one give the keypad type and the key position.
                        int keyPadType = plainText[0] - 1;
                        int pos = plainText[1] - 1;
                        int ch;

                        int dec_word = 0;
                        switch (keyPadType) {
                            case 4:
                                dec_word = TransKeyActivity.numberKeyTable[pos];
                                break;
                            case 8:
                                dec_word = TransKeyActivity.specialUpperKeyTable[pos];
                                break;
                            case 9:
                                dec_word = TransKeyActivity.numberQwertyKeyTable[pos];
                                break;
                            case 6:
                                dec_word = TransKeyActivity.upperKeyTable[pos];
                                break;
                            case 7:
                                dec_word = TransKeyActivity.specialKeyTable[pos];
                                break;
                            case 5:
                                dec_word = TransKeyActivity.lowerKeyTable[pos];
                                break;
                        }

                        ch = (char) TransKeyCipher.DEC_WORD(dec_word);
                        if (Character.isLowerCase((char) ch)) {
                            ch -= 97;
                            strLastInputChar = KEY_PRE_STRING_INPUT[0] + ch;
                        } else if (Character.isUpperCase((char) ch)) {
                            ch -= 65;
                            strLastInputChar = KEY_PRE_STRING_INPUT[1] + ch;
                        } else if (Character.isDigit((char) ch)) {
                            strLastInputChar = KEY_PRE_STRING_INPUT[2] + pos;
                        } else if (Character.isWhitespace((char) ch)) {
                            strLastInputChar = ba.m("");
                        } else if (pos >= 10 && pos < 21) {
                            strLastInputChar = KEY_PRE_STRING_INPUT[2] + pos;
                        } else {
                            if (pos >= 21) {
                                pos -= 11;
                            }
                            strLastInputChar = KEY_PRE_STRING_INPUT[3] + pos;
                        }

                        int id = resources.getIdentifier(strLastInputChar, KeyDeriver.xorString(""), context.getPackageName());

                        d = resources.getDrawable(id);
                    }
                }
                // Set on every pass, so after the loop it holds the name of the last record shown,
                // or null if that record was masked.
                lastImageStr = strLastInputChar;
                ImageView imageView = new KeyImageView(this, this.getContext());
                // On API level 3 and below, images get WRAP_CONTENT size with a 7-pixel top
                // margin. Later levels keep default parameters unless reduceRate applies.
                if (Build.VERSION.SDK_INT <= 3) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.topMargin = 7;
                    imageView.setLayoutParams(params);
                }
                if (transKeyViewData.reduceRate > 0) {

                    // Shrinks the image by reduceRate percent and then applies the keypad scale.
                    // An intrinsic width of 40 with reduceRate 25 and scale 1.2 gives 40 * 75 /
                    // 100 * 1.2 = 36 pixels.
                    int m_ivWidth = (int) (d.getIntrinsicWidth() * (100 - transKeyViewData.reduceRate) / 100.0F
                            * curKeyPad.getScaleRate());

                    int m_ivHeight = (int) (d.getIntrinsicHeight() * (100 - transKeyViewData.reduceRate) / 100.0F
                            * curKeyPad.getScaleRate());

                    LinearLayout.LayoutParams popParams = new LinearLayout.LayoutParams(m_ivWidth, m_ivHeight);
                    imageView.setLayoutParams(popParams);
                }
                imageView.setImageDrawable(d);
                imageKeyContainer.addView(imageView); //추가됨

                // The preview is updated only for decoded entries, because masked entries leave
                // strLastInputChar null.
                if (m_lastInputView != null) {
                    int iID = resources.getIdentifier(m_CustomNaviLastInputImage_Prefix + strLastInputChar, ba.m(""), context.getPackageName());

                    if (strLastInputChar != null) {
                        Drawable drawable = resources.getDrawable(iID);
                        m_lastInputView.setImageDrawable(drawable);
                    }
                }
            }

            // Runs once after all images, so the cursor ends up after the last entry.
            resumeCursor();
        }

    }

    /**
     * Swaps the last visible entry for the masking image in modes 2, 3 and 4. addImage calls it
     * before showing a new character so the earlier one is hidden, and again afterwards when
     * hideImmediately is set. Other modes only hide the zoom popup.
     */
    final void ReplaceLastCharToAsterisk() {
        if (transKeyViewData.inputMode == 2 || transKeyViewData.inputMode == 3 || transKeyViewData.inputMode == 4) {
            if (transKeyViewData.useCursor) {
                // The cursor, and the spacer after it, must be removed first. Otherwise the last
                // child would be the cursor rather than the character to replace.
                removeCursorView(imageKeyContainer);
            }
            int childCount = imageKeyContainer.getChildCount();
            Drawable d;
            if (childCount > 0) {

                if (transKeyViewData.inputMode == 4) {

                    if (childCount >= 1) {
                        imageKeyContainer.removeViewAt(childCount - 1);
                    }

                } else {
                    imageKeyContainer.removeViewAt(childCount - 1);
                }

                //삭제후 마지막 문자 *로 치환
                int id = resources.getIdentifier(KEY_PRE_STRING_INPUT_PASSWORD, ba.m(""), this.getContext().getPackageName());
                d = resources.getDrawable(id);
                ImageView imageView = new AsteriskImageView(this, this.getContext());
                if (Build.VERSION.SDK_INT <= 3) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.topMargin = 7;
                    imageView.setLayoutParams(params);
                }
                DebugLog.debug("", KeyDeriver.xorString("") + transKeyViewData.reduceRate);
                if (transKeyViewData.reduceRate > 0) {

                    int m_ivWidth = (int) (d.getIntrinsicWidth() * (100 - transKeyViewData.reduceRate) / 100.0F
                            * curKeyPad.getScaleRate());

                    int m_ivHeight = (int) (d.getIntrinsicHeight() * (100 - transKeyViewData.reduceRate) / 100.0F
                            * curKeyPad.getScaleRate());

                    LinearLayout.LayoutParams popParams = new LinearLayout.LayoutParams(m_ivWidth, m_ivHeight);
                    imageView.setLayoutParams(popParams);
                }
                imageView.setImageDrawable(d);
                // In mode 4 the masking image is inserted at index childCount - 1, which after the
                // removal is the end of the row, where the removed entry was. Other modes append
                // it.
                if (transKeyViewData.inputMode == 4) {

                    if (childCount >= 1) {
                        imageKeyContainer.addView(imageView, childCount - 1);
                    }
                } else {
                    imageKeyContainer.addView(imageView); //추가됨
                }

                // Puts the cursor back after the masking image, because it was removed above.
                resumeCursor();
            }

        }

        TouchZoomUp();

        DebugLog.debug("", ba.m(""));
    }

    /**
     * Appends a cursor to the entry row. A custom cursor is a CursorView with its own drawable.
     * The default is a 2-pixel CursorView followed by an invisible ImageView holding the masking
     * image, which reserves the row height. removeCursorView depends on that pair staying
     * adjacent.
     */
    private void addCursorView(LinearLayout container) {
        CursorView cursorView = new CursorView(context);
        ImageView imageView = new ImageView(context);
        if (bFirstCursor && m_useCustomCursor) {
            cursorView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        } else if (!m_useCustomCursor) {
            cursorView.setLayoutParams(new LinearLayout.LayoutParams(2, LayoutParams.FILL_PARENT));
        }

        int id;
        if (m_useCustomCursor) {
            cursorView.customCursor = true;
            id = context.getResources().getIdentifier(COMMON_INPUT_CURSOR, ba.m(""), context.getPackageName());
            Drawable d = context.getResources().getDrawable(id);
            cursorView.setBackgroundDrawable(d);
            if (transKeyViewData.reduceRate > 0) {
                int m_ivWidth = (int) (d.getIntrinsicWidth() * (100 - transKeyViewData.reduceRate) / 100.0F
                        * curKeyPad.getScaleRate());

                int m_ivHeight = (int) (d.getIntrinsicHeight() * (100 - transKeyViewData.reduceRate) / 100.0F
                        * curKeyPad.getScaleRate());

                // The cursor is capped to 75% of the edit text height when it would be taller.
                // editHeight 40 and m_ivHeight 60 give a ratio of 0.5, so the cursor becomes half
                // size. A height of 0 means the edit text has not been laid out yet, so no cap is
                // applied.
                int editHeight = editText.getHeight();
                if (m_ivHeight > editHeight && editHeight != 0) {
                    float fRatio = (float) (editHeight * 0.75 / m_ivHeight);
                    m_ivWidth = (int) (m_ivWidth * fRatio);
                    m_ivHeight = (int) (m_ivHeight * fRatio);
                }

                LinearLayout.LayoutParams popParams = new LinearLayout.LayoutParams(m_ivWidth, m_ivHeight);
                cursorView.setLayoutParams(popParams);
            }

        } else {
            cursorView.customCursor = false;
            id = context.getResources().getIdentifier(KEY_PRE_STRING_INPUT_PASSWORD, KeyDeriver.xorString(""), context.getPackageName());
            Drawable d = context.getResources().getDrawable(id);
            imageView.setImageDrawable(d);
            if (transKeyViewData.reduceRate > 0) {
                int m_ivWidth = (int) (d.getIntrinsicWidth() * (100 - transKeyViewData.reduceRate) / 100.0F
                        * curKeyPad.getScaleRate());

                int m_ivHeight = (int) (d.getIntrinsicHeight() * (100 - transKeyViewData.reduceRate) / 100.0F
                        * curKeyPad.getScaleRate());

                int editHeight = editText.getHeight();
                if (m_ivHeight > editHeight && editHeight != 0) {
                    float fRatio = (float) (editHeight * 0.75 / m_ivHeight);
                    // Only the height is capped here, because the default cursor keeps its fixed
                    // 2-pixel width.
                    m_ivHeight = (int) (m_ivHeight * fRatio);
                }

                LinearLayout.LayoutParams popParams = new LinearLayout.LayoutParams(2, m_ivHeight);
                cursorView.setLayoutParams(popParams);
                imageView.setLayoutParams(popParams);
            }

            // 4 is View.INVISIBLE: the spacer keeps its space in the layout but draws nothing.
            imageView.setVisibility(4);
        }
        // Cursor first, spacer second. removeCursorView removes the view that directly follows a
        // CursorView.
        container.addView(cursorView);
        if (!m_useCustomCursor) {
            container.addView(imageView);
        }

        bFirstCursor = false;
    }

    /**
     * Shows a typed character in the image modes (0, 2, 3 and 4). It masks the previous entry,
     * adds the key's image named by ITranskeyCommon.getKeyLabel, updates the preview, and either
     * masks the new entry at once or restarts the hide timer.
     */
    private void addImage(KeyButton keyButton) {
        ReplaceLastCharToAsterisk();

        int keyCode = keyButton.keyCode;
        String keyName = ITranskeyCommon.getKeyLabel(curKeyPad.keyPadType, keyCode);

        int id = resources.getIdentifier(keyName, KeyDeriver.xorString(""), this.getContext().getPackageName());
        Drawable d = resources.getDrawable(id);
        // Mode 3 never shows the real key image. It draws the masking image even for the newest
        // character.
        if (transKeyViewData.inputMode == 3) { //키보드 보안일때
            id = resources.getIdentifier(KEY_PRE_STRING_INPUT_PASSWORD, ba.m(""), this.getContext().getPackageName());
            d = resources.getDrawable(id);
        }

        if (transKeyViewData.useCursor) {
            removeCursorView(imageKeyContainer);
        }
        ImageView imageView = new CharKeyImageView(this, this.getContext());
        if (Build.VERSION.SDK_INT <= 3) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = 7;
            imageView.setLayoutParams(params);
        }
        if (transKeyViewData.reduceRate > 0) {
            int m_ivWidth = (int) (d.getIntrinsicWidth() * (100 - transKeyViewData.reduceRate) / 100.0F
                    * curKeyPad.getScaleRate());

            int m_ivHeight = (int) (d.getIntrinsicHeight() * (100 - transKeyViewData.reduceRate) / 100.0F
                    * curKeyPad.getScaleRate());

            LinearLayout.LayoutParams popParams = new LinearLayout.LayoutParams(m_ivWidth, m_ivHeight);
            imageView.setLayoutParams(popParams);
        }
        imageView.setImageDrawable(d);
        imageKeyContainer.addView(imageView); //추가됨
        lastImageStr = keyName;

        // The preview is changed only when a drawable with the prefixed name exists, because
        // getIdentifier returns 0 when it does not.
        if (m_lastInputView != null) {
            int iID = resources.getIdentifier(m_CustomNaviLastInputImage_Prefix + keyName, KeyDeriver.xorString(""), this.getContext().getPackageName());
            Drawable drawable = null;
            if (iID != 0) {
                drawable = resources.getDrawable(iID);
            }
            if (drawable != null) {
                m_lastInputView.setImageDrawable(drawable);
            }
        }
        // 남기고 없애는 시간 2초 후 바로 모두 없애는 경우 체크
        if (transKeyViewData.hideImmediately) {
            ReplaceLastCharToAsterisk();
        } else {
            // Cancels any pending timer, so the delay always counts from the newest character.
            // Mode 4 posts no timer and masks the character on the next key press instead.
            handler.removeCallbacks(threadTask);
            if (transKeyViewData.inputMode != 4) {
                handler.postDelayed(threadTask, m_hideTimerDelay * 1000);
            }
        }
        resumeCursor();
    }

    /**
     * Used by the text modes, any inputMode other than 0, 2, 3 and 4. It appends an empty
     * InputTextView per character as a placeholder, so nothing typed is ever rendered as text.
     */
    private void addText() {
        DebugLog.debug(LOG_TAG, ba.m(""));
        if (transKeyViewData.useCursor) {
            removeCursorView(imageKeyContainer);
        }
        InputTextView dummyLastInputTextView = new InputTextView(this, this.getContext());
        dummyLastInputTextView.setText("");
        dummyLastInputTextView.setTextColor(0xFF000000);

        float calc_inputTextSize = inputTextSize;
        if (transKeyViewData.reduceRate > 0) {
            // With reduceRate, the size is reduced, scaled by the keypad and then multiplied by
            // 0.75. inputTextSize 30 with reduceRate 20 and scale 1.0 gives 30 * 80 / 100 * 0.75 =
            // 18.
            calc_inputTextSize = ((calc_inputTextSize * (100 - transKeyViewData.reduceRate)) / 100);
            calc_inputTextSize *= (curKeyPad.getScaleRate());
            calc_inputTextSize *= 0.75;
            dummyLastInputTextView.setTextSize(calc_inputTextSize);
        } else {
            dummyLastInputTextView.setTextSize(inputTextSize);
        }

        LinearLayout.LayoutParams Ltt = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Horizontal margins of 2 scaled pixels on each side, so at scaledDensity 3.0 each margin
        // is 6 pixels.
        Ltt.rightMargin = (int) (m_iScale * 2);
        Ltt.leftMargin = (int) (m_iScale * 2);
        dummyLastInputTextView.setLayoutParams(Ltt);

        imageKeyContainer.addView(dummyLastInputTextView);
        int iID = context.getResources().getIdentifier("", KeyDeriver.xorString(""), context.getPackageName());
        Drawable drawable = context.getResources().getDrawable(iID);
        if (null != m_lastInputView) {
            m_lastInputView.setImageDrawable(drawable);
        }
        resumeCursor();
        TouchZoomUp();
        // Restarts the hide timer like addImage, but only when hideImmediately is off. Mode 4
        // never reaches this method, so the inputMode test here passes for every caller.
        if (!transKeyViewData.hideImmediately) {
            handler.removeCallbacks(threadTask);
            if (transKeyViewData.inputMode != 4) {
                handler.postDelayed(threadTask, m_hideTimerDelay * 1000);
            }
        }
    }

    /**
     * Rebuilds a view from a KeyboardConfig saved as a Serializable. Any other type throws
     * ClassCastException. The constructor then restores the keypad type and redraws existing
     * input.
     */
    public static TransKeyView copyFromData(Context context, TransKeyCipher transKeyCipher, Serializable copyFromData) {
        KeyboardConfig viewData = (KeyboardConfig) copyFromData;
        TransKeyView transKeyView = new TransKeyView(context, transKeyCipher, viewData);
        return transKeyView;
    }

    /**
     * Returns a random character from 33 to 125 (nextInt(93) gives 0..92, plus 33). dummyText
     * grows by one of these per record. setIntentData writes only the length of dummyText, never
     * these characters. If the algorithm is unavailable, '\0' is returned and still counts as one
     * character.
     */
    private char createDummy() {
        SecureRandom secureRandom = null;
        int i;
        char c;
        try {
            secureRandom = SecureRandom.getInstance(ba.m(""));
            i = secureRandom.nextInt(93) + 33;
            c = (char) i;
            return c;
        } catch (NoSuchAlgorithmException e) {
            DebugLog.debug(KeyDeriver.xorString(""), e.getStackTrace().toString());
            return '\0';
        }
    }

    /**
     * Text-mode counterpart of DisplayImage. It adds one empty DummyTextView per dummy character
     * and then restores the cursor. The text size follows the same reduceRate formula as addText.
     */
    private void displayText() {
        if (transKeyViewData.dummyText.length() > 0) {
            for (int i = 0; i < transKeyViewData.dummyText.length(); i++) {

                DummyTextView dummyLastInputTextView = new DummyTextView(this, this.getContext());
                dummyLastInputTextView.setText("");
                dummyLastInputTextView.setTextColor(0xFF000000);

                float calc_inputTextSize = inputTextSize;
                if (transKeyViewData.reduceRate > 0) {
                    calc_inputTextSize = ((calc_inputTextSize * (100 - transKeyViewData.reduceRate)) / 100);
                    calc_inputTextSize *= (curKeyPad.getScaleRate());
                    calc_inputTextSize *= 0.75;
                    dummyLastInputTextView.setTextSize(calc_inputTextSize);
                } else {
                    dummyLastInputTextView.setTextSize(inputTextSize);
                }

                LinearLayout.LayoutParams Ltt = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                Ltt.rightMargin = (int) (m_iScale * 2);
                Ltt.leftMargin = (int) (m_iScale * 2);
                dummyLastInputTextView.setLayoutParams(Ltt);

                imageKeyContainer.addView(dummyLastInputTextView);
                // Every placeholder sets the preview to the same fixed drawable, so the preview
                // never depends on the character typed.
                int iID = context.getResources().getIdentifier("", ba.m(""), context.getPackageName());
                Drawable drawable = context.getResources().getDrawable(iID);
                if (null != m_lastInputView) {
                    m_lastInputView.setImageDrawable(drawable);
                }

            }
            resumeCursor();

        }

    }

    /**
     * Reports whether any child is a CursorView, stopping at the first match. A null container
     * gives false.
     */
    private boolean existCursorView(LinearLayout container) {

        if (container == null) {
            return false;
        }

        int childCount = container.getChildCount();
        View view;
        for (int i = 0; i < childCount; i++) {
            view = container.getChildAt(i);
            if (view instanceof CursorView) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the left edge of the window's visible frame, which is greater than zero when a
     * system bar takes space on the left. It returns 0 when the named dimension resource does not
     * exist. TouchZoomDown subtracts it so qwerty popups line up with keys.
     */
    private int getLeftSoftBarSize() {
        Rect rect = new Rect();
        kWindow.getDecorView().getWindowVisibleDisplayFrame(rect);

        Resources res = context.getResources();
        int resourceId = res.getIdentifier(KeyDeriver.xorString(""), ba.m(""), KeyDeriver.xorString(""));

        DebugLog.debug("", ba.m("") + res.getDimensionPixelSize(resourceId) + KeyDeriver.xorString("") + rect.left);

        if (resourceId > 0) {

            return rect.left;
        } else {
            return 0;
        }

    }

    /**
     * Loads the zoom container and the popup backgrounds. It is called from init for the number
     * keypad and from every showKeypad, so orientation-dependent resizing happens again each time.
     */
    private void getPopupRes() {
        String strPackage = context.getPackageName();

        int id = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage);
        this.m_containerZoom = (RelativeLayout) findViewById(id);
        // The zoom container's background is removed so that only the popup buttons added by
        // TouchZoomDown are drawn.
        if (this.m_containerZoom != null)
            this.m_containerZoom.setBackground(null);

        // keypadStyle 0, 1 or 2 selects the number-keypad popup image. Any other style leaves id
        // holding the zoom container's id.
        switch (transKeyViewData.keypadStyle) {
            case 0:
                id = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage);
                break;
            case 1:
                id = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage);
                break;
            case 2:
                id = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage);
                break;
        }
        this.m_dNumberPopup = resources.getDrawable(id);

        // Only in portrait, and only with a nonzero popupHeightRatio, is the number popup
        // stretched vertically through resize.
        if (resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && transKeyViewData.popupHeightRatio != 0)
            this.m_dNumberPopup = resize(this.m_dNumberPopup);

        id = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage);
        this.m_dLeftQuertyPopup = resources.getDrawable(id);

        id = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage);
        // When the first middle-popup name is not found (id 0), a second name is tried.
        if (id == 0) {
            id = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage);
        }
        this.m_dMidQuertyPopup = resources.getDrawable(id);

        id = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage);
        this.m_dRightQuertyPopup = resources.getDrawable(id);
    }

    /**
     * Calls a no-argument Context method by reflection and returns its result as an Integer theme
     * id. Any failure returns 0, which matches none of the full-screen themes checked in init.
     */
    private int getThemeId() {
        Method method;
        try {
            method = Context.class.getMethod(ba.m(""));
            method.setAccessible(true);
            Object retObj = method.invoke(context);
            return (Integer) retObj;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Removes the last visible entry and, when records exist, the last encrypted record and dummy
     * character. The two view branches differ only in how the cursor is restored: text modes call
     * addCursorView directly, image modes go through resumeCursor. Both scroll to the end, and an
     * empty row just gets its cursor back.
     */
    private void handleBackspace() {
        if (transKeyViewData.inputMode != 0 && transKeyViewData.inputMode != 2 && transKeyViewData.inputMode != 3 && transKeyViewData.inputMode != 4) {
            handler.removeCallbacks(threadTask);
            if (transKeyViewData.useCursor) {
                removeCursorView(imageKeyContainer);
            }
            int childCount = imageKeyContainer.getChildCount();
            if (childCount > 0) {
                imageKeyContainer.removeViewAt(childCount - 1);

                if (transKeyViewData.useCursor) {
                    addCursorView(imageKeyContainer);
                }
                setScroll();
            } else if (childCount == 0) {
                resumeCursor();
            }

        } else {
            handler.removeCallbacks(threadTask);
            if (transKeyViewData.useCursor) {
                removeCursorView(imageKeyContainer);
            }
            int childCount = imageKeyContainer.getChildCount();
            if (childCount > 0) {
                imageKeyContainer.removeViewAt(childCount - 1);
                resumeCursor();
                setScroll();
            } else if (childCount == 0) {
                resumeCursor();
            }
        }

        // dummyText length tracks the record count, so only a non-empty dummyText trims
        // encryptedData. With inputLength 3, the first 32 bytes are kept and inputLength becomes
        // 2. A single record leaves encryptedData null and inputLength 0.
        if (transKeyViewData.dummyText.length() > 0) {
            try {
                if (transKeyViewData.inputLength > 1) {
                    byte[] tmp = new byte[(transKeyViewData.inputLength - 1) * 16];
                    System.arraycopy(transKeyViewData.encryptedData, 0, tmp, 0, (transKeyViewData.inputLength - 1) * 16);

                    transKeyViewData.encryptedData = tmp;
                    transKeyViewData.inputLength--;
                } else {
                    transKeyViewData.encryptedData = null;
                    transKeyViewData.inputLength = 0;
                }
            } catch (Exception e) {
                // A failed copy ends the session through the done path with the exception message,
                // and returns before dummyText is shortened.
                handleClose(e.getMessage());
                DebugLog.debug(ba.m(""), e.getStackTrace().toString());
                return;
            }
            transKeyViewData.dummyText = transKeyViewData.dummyText.substring(0, transKeyViewData.dummyText.length() - 1);

        }
        if (m_lastInputView != null) m_lastInputView.setImageDrawable(null);
    }

    /**
     * Ends input through listener.cancel. The error extras are added only for a non-empty message,
     * while setIntentData always fills in the input data. Without a listener, nothing happens.
     */
    private void handleCancel(String error) {
        if (listener != null) {
            Intent intent = new Intent();
            if (error != null && error.length() > 0) {
                intent.putExtra("", 0);
                intent.putExtra("", error);
            }
            setIntentData(intent);
            listener.cancel(intent);
        }
    }

    /**
     * Turns a character key, any code of 0 or more or the -4 key, into an encrypted record. Input
     * stops at maxLength, showing the max message only when one is configured. After any key that
     * is not refused at the limit, a one-shot shift reverts the upper keypads (6 and 8) to their
     * lower forms (5 and 7).
     */
    private void handleCharacter(KeyButton keyButton) {
        DebugLog.debug(LOG_TAG, ba.m(""));
        if (keyButton.keyCode >= 0 || keyButton.keyCode == -4) {
            // At or past maxLength the key is dropped. With a null or empty maxMessage this
            // happens silently and the zoom popup stays up.
            if (transKeyViewData.maxLength <= transKeyViewData.inputLength) {
                if (transKeyViewData.maxMessage == null)
                    return;
                if (transKeyViewData.maxMessage.length() == 0)
                    return;

                showMaxMessage();
                TouchZoomUp();
                return;
            }
            byte[] rawTrace = new byte[16];
            // Record layout: byte 0 is the keypad type plus 1 and byte 1 is the key code plus 1,
            // so keypad 5, key 2 is stored as 6 and 3. DisplayImage reverses this by subtracting
            // 1.
            rawTrace[0] = (byte) (curKeyPad.keyPadType + 1);
            rawTrace[1] = (byte) (keyButton.keyCode + 1);

            //암호화 - 같은 키를 눌러도 다른 값이 나오도록 난수로 채움
            if (m_SameKeyEncryptEnable) {
                SecureRandomSource rand = SecureRandomSource.getInstance();
                byte[] randomBytes = new byte[14];
                rand.nextBytes(randomBytes);
                System.arraycopy(randomBytes, 0, rawTrace, 2, 14);
            }

            //DEL keycode 변환
            if (keyButton.keyCode == -4) {
                rawTrace[0] = (byte) (5 + 1);
                rawTrace[1] = (byte) (36 + 1);
            }

            byte[] encBytes;
            try {
                // Only the encrypted record is kept. rawTrace is a local array and is not stored
                // anywhere.
                encBytes = transKeyCipher.encryptData(rawTrace, 16);

                byte[] tmp;
                if (transKeyViewData.inputLength > 0) {
                    // Grows the buffer by one 16-byte slot: 2 stored records (32 bytes) become a
                    // 48-byte array with the new record at offset 32. This assumes
                    // encryptedData.length equals inputLength * 16.
                    tmp = new byte[(transKeyViewData.inputLength + 1) * 16];
                    System.arraycopy(transKeyViewData.encryptedData, 0, tmp, 0, transKeyViewData.encryptedData.length);
                    System.arraycopy(encBytes, 0, tmp, transKeyViewData.encryptedData.length, encBytes.length);
                    transKeyViewData.encryptedData = tmp;
                } else {
                    transKeyViewData.encryptedData = encBytes;
                }

                transKeyViewData.inputLength++;

            } catch (Exception e) {
                // An encryption failure ends the session through the done path with the error
                // message. No record or dummy character is added.
                handleClose(e.getMessage());
                DebugLog.debug(KeyDeriver.xorString(""), e.getStackTrace().toString());
                return;
            }

            DebugLog.debug(LOG_TAG, ba.m(""));

            if (keyButton.keyCode != -4) {
                //키보드 버튼 이펙트 호출
                playBtnEffectOnlyInternalSound(keyButton);
            }

            // A dummy character is added only after the record is stored, keeping dummyText length
            // equal to inputLength.
            char dummy = createDummy();
            transKeyViewData.dummyText = transKeyViewData.dummyText + dummy;
            if (transKeyViewData.inputMode != 0 && transKeyViewData.inputMode != 2 && transKeyViewData.inputMode != 3 && transKeyViewData.inputMode != 4) {
                addText();
            } else {
                addImage(keyButton);
            }
        }


        // Without caps lock fixed, a character typed on keypad 6 or 8 returns to 5 or 7.
        // handleShift sets m_isUpperFixMode to keep the upper keypad.
        if (transKeyViewData.useShiftLock && !m_isUpperFixMode) {
            if (curKeyPad.keyPadType == 6) {
                showKeypad(5);
            } else if (curKeyPad.keyPadType == 8) {
                showKeypad(7);
            }
        }
    }

    /**
     * Same as handleCancel but ends through listener.done. handleCharacter and handleBackspace
     * also use it to report errors.
     */
    private void handleClose(String error) {
        if (listener != null) {
            Intent intent = new Intent();
            if (error != null && error.length() > 0) {
                intent.putExtra("", 0);
                intent.putExtra("", error);
            }
            setIntentData(intent);
            listener.done(intent);
        }

    }

    /**
     * Moves between lower and upper keypads: 5 and 6 for letters, 7 and 8 for symbols. Pressing
     * shift on a lower keypad shows the upper one for a single character. With useShiftLock,
     * pressing it again on the upper keypad fixes caps and updates the image and description of
     * button 33. A third press clears caps and returns to the lower keypad. Without shift lock,
     * the upper keypad goes straight back to the lower one.
     */
    private void handleShift() {
        DebugLog.debug("", KeyDeriver.xorString(""));

        int keyPadType = curKeyPad.keyPadType;
        switch (keyPadType) {
            case 5:
                showKeypad(6);
                break;
            case 6:
                if (transKeyViewData.useShiftLock) {
                    if (!m_isUpperFixMode) {
                        m_isUpperFixMode = true;
                        transKeyViewData.upperFixMode = true;
                        String InputCaps = ba.m("");
                        curKeyPad.keyButtons[33].setContentDescription(KeyDeriver.xorString(""));
                        DebugLog.debug("", ba.m(""));
                        // The image is set on the keypad shown before the switch; showKeypad then
                        // makes keypad 6 current again, reusing its cached instance.
                        curKeyPad.setKeyImage(curKeyPad.keyButtons[33], InputCaps, InputCaps + KeyDeriver.xorString(""));
                        showKeypad(6);

                    } else {
                        m_isUpperFixMode = false;
                        transKeyViewData.upperFixMode = false;
                        String InputCaps = ba.m("");
                        curKeyPad.keyButtons[33].setContentDescription(KeyDeriver.xorString(""));
                        DebugLog.debug("", ba.m(""));
                        curKeyPad.setKeyImage(curKeyPad.keyButtons[33], InputCaps, InputCaps + KeyDeriver.xorString(""));
                        showKeypad(5);
                    }
                } else {
                    curKeyPad.keyButtons[33].setContentDescription(ba.m(""));
                    showKeypad(5);
                }
                break;
            case 7:
                showKeypad(8);
                break;
            case 8:
                if (transKeyViewData.useShiftLock) {
                    if (!m_isUpperFixMode) {
                        m_isUpperFixMode = true;
                        transKeyViewData.upperFixMode = true;
                        String InputCaps = KeyDeriver.xorString("");
                        curKeyPad.keyButtons[33].setContentDescription(ba.m(""));
                        DebugLog.debug("", KeyDeriver.xorString(""));
                        curKeyPad.setKeyImage(curKeyPad.keyButtons[33], InputCaps, InputCaps + ba.m(""));
                        showKeypad(8);
                    } else {
                        m_isUpperFixMode = false;
                        transKeyViewData.upperFixMode = false;
                        String InputCaps = KeyDeriver.xorString("");
                        curKeyPad.keyButtons[33].setContentDescription(ba.m(""));
                        DebugLog.debug("", KeyDeriver.xorString(""));
                        curKeyPad.setKeyImage(curKeyPad.keyButtons[33], InputCaps, InputCaps + ba.m(""));
                        showKeypad(7);
                    }
                } else {
                    curKeyPad.keyButtons[33].setContentDescription(KeyDeriver.xorString(""));
                    showKeypad(7);
                }
                break;
        }
    }

    /**
     * Builds the whole view from the config in a fixed order. Stored state and the layout come
     * first, then the keypad, the title and the buttons, and then the edit text and entry row.
     * Existing input is redrawn only after all of that is in place. showKeypad runs before
     * editText and m_btnClearAll are found, which is why FetchComplete null-checks both.
     */
    private void init(TransKeyCipher cipher, KeyboardConfig config, StringBuffer k_buf) {
        transKeyViewData = config;
        this.transKeyCipher = cipher;

        // Caps lock and the hide delay are taken from the config, so a view rebuilt by
        // copyFromData keeps them.
        this.m_isUpperFixMode = transKeyViewData.upperFixMode;
        this.m_hideTimerDelay = transKeyViewData.hideTimerDelay;

        context = this.getContext();

        resources = this.getResources();
        String strPackage = context.getPackageName();
        int id = resources.getIdentifier(KeyDeriver.xorString(""), ba.m(""), strPackage);
        if (id > 0) {
            this.setBackgroundResource(id);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(KeyDeriver.xorString(""));

        ScreenMetrics screenMetrics = new ScreenMetrics();
        screenMetrics.init(context);
        // A tablet, as reported by ScreenMetrics, gets a different layout resource. All later
        // findViewById lookups search whichever one was inflated.
        View layout = inflater.inflate(screenMetrics.isTablet() ? resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage)
                : resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage), null);
        this.addView(layout);

        m_useClearButton = transKeyViewData.useClearButton;

        m_iScale = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Config paddings are given in scaled units. A topPadding of 10 at scaledDensity 2.0
        // becomes 20 pixels.
        m_line3Padding = (int) (transKeyViewData.line3Padding * m_iScale);
        m_topPadding = (int) (transKeyViewData.topPadding * m_iScale);
        m_highestTopPadding = (int) (transKeyViewData.highestTopPadding * m_iScale);

        m_UseNumpadCancelBtn = config.useNumpadCancelButton;
        m_SameKeyEncryptEnable = config.sameKeyEncryptEnable;

        keypadContainer = (FrameLayout) findViewById(resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage));
        normalKeypad = KeypadFactory.createArray(transKeyViewData.keypadStyle);

        popupTitleMsg = config.popupTitleMessage;
        bDisableButtonEffect = config.disableButtonEffect;

        m_useCustomCursor = config.useCustomCursor;
        rsaPubKey = config.rsaPublicKey;
        eccPubKey = config.eccPublicKey;

        int themeId = getThemeId();
        // Any of these full-screen themes forces fullScreen, which makes getStatusBarHeight skip
        // its measurement. A theme id of 0 from a failed lookup leaves the flag unchanged.
        if (themeId == android.R.style.Theme_Black_NoTitleBar_Fullscreen ||
                themeId == android.R.style.Theme_NoTitleBar_Fullscreen ||
                themeId == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen ||
                themeId == android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen ||
                themeId == android.R.style.Theme_Light_NoTitleBar_Fullscreen) {
            transKeyViewData.fullScreen = true;
        }
        // Keypad type 4 is built here and not cached in normalKeypad, because showKeypad handles
        // only types 5..9. Its height goes into slot 0 of keypadHeights.
        if (transKeyViewData.currentKeypadType == 4) {
            getPopupRes();
            curKeyPad = KeypadFactory.create(transKeyViewData.keypadStyle, context, transKeyViewData, false, k_buf);
            curKeyPad.setKeypadActionListener(this);
            transKeyViewData.keypadHeights[0] = curKeyPad.keypadHeight;
            keypadContainer.addView(curKeyPad);
        } else {
            showKeypad(transKeyViewData.savedKeypadType);
        }

        //타이틀 바 설정
        TextView title = (TextView) findViewById(resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage));
        title.setText(transKeyViewData.titleText);


        //DONE BUTTON
        id = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage);
        if (id != 0) {
            m_buttonDone = (ImageButton) findViewById(id);

            String strDoneImg = ba.m("");
            // styleType 1..7 adds a suffix to the done image name. 0 or any other value keeps the
            // base name.
            switch (transKeyViewData.styleType) {
                case 1:
                    strDoneImg += KeyDeriver.xorString("");
                    break;
                case 2:
                    strDoneImg += ba.m("");
                    break;
                case 3:
                    strDoneImg += KeyDeriver.xorString("");
                    break;
                case 4:
                    strDoneImg += KeyDeriver.xorString("");
                    break;
                case 5:
                    strDoneImg += ba.m("");
                    break;
                case 6:
                    strDoneImg += KeyDeriver.xorString("");
                    break;
                case 7:
                    strDoneImg += ba.m("");
                    break;
            }

            int nIdentifier = resources.getIdentifier(strDoneImg, ba.m(""), strPackage);
            if (m_buttonDone != null) {
                m_buttonDone.setBackgroundResource(nIdentifier);
                m_buttonDone.setOnClickListener(this);
            }
        }


        id = resources.getIdentifier(KeyDeriver.xorString(""), ba.m(""), strPackage);
        if (id != 0) {
            m_buttonCancel = (ImageButton) findViewById(id);

            String strCancelImg = KeyDeriver.xorString("");
            switch (transKeyViewData.styleType) {
                case 1:
                    strCancelImg += ba.m("");
                    break;
                case 2:
                    strCancelImg += KeyDeriver.xorString("");
                    break;
                case 3:
                    strCancelImg += ba.m("");
                    break;
                case 4:
                    strCancelImg += ba.m("");
                    break;
                case 5:
                    strCancelImg += KeyDeriver.xorString("");
                    break;
                case 6:
                    strCancelImg += ba.m("");
                    break;
                case 7:
                    strCancelImg += KeyDeriver.xorString("");
                    break;
            }

            int nIdentifier = resources.getIdentifier(strCancelImg, KeyDeriver.xorString(""), strPackage);
            if (m_buttonCancel != null) {
                m_buttonCancel.setBackgroundResource(nIdentifier);
                m_buttonCancel.setOnClickListener(this);
            }
        }

        // A non-empty subtitle is shown as text. Otherwise a background image is sized to the full
        // window width.
        if (transKeyViewData.subTitleText != null && !transKeyViewData.subTitleText.equals("")) {
            TextView lapTitle = (TextView) findViewById(resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage));
            lapTitle.setText(transKeyViewData.subTitleText);
        } else {
            int bgViewId = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage);

            String l_title = ba.m("");
            if (transKeyViewData.styleType != 0) {
                l_title += KeyDeriver.xorString("");
            }
            int nIdentifier = resources.getIdentifier(l_title, ba.m(""), strPackage);
            View imgView = (ImageView) findViewById(bgViewId);
            if (imgView != null) {
                imgView.setBackgroundResource(nIdentifier);
                int nWinWidth = ((WindowManager) context.getSystemService(KeyDeriver.xorString(""))).getDefaultDisplay().getWidth();
                int nOrientation = context.getResources().getConfiguration().orientation;
                // Integer division happens first. A 1080-pixel-wide portrait window gives 1080 /
                // 100 * 12 = 120, and a 1920-pixel landscape window gives 19 * 7 = 133.
                int nBarHeight = (nOrientation == Configuration.ORIENTATION_LANDSCAPE) ? (nWinWidth / 100 * 7) : (nWinWidth / 100 * 12);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(nWinWidth, nBarHeight);
                imgView.setLayoutParams(params);
            }
        }

        id = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage);
        m_btnClearAll = (ImageButton) findViewById(id);
        // With the clear button disabled it is hidden with GONE, and the scroll view below gets 8
        // dp side margins to fill the freed space.
        if (id != 0) {
            if (m_useClearButton) {
                m_btnClearAll.setOnClickListener(this);
            } else {
                m_btnClearAll.setVisibility(View.GONE);
            }
        }


        this.editText = (EditText) findViewById(resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage));
        // Read before editTextSize is applied, so placeholder text in addText and displayText is
        // sized from the layout's own text size.
        this.inputTextSize = editText.getTextSize();

        if (transKeyViewData.editTextSize > 0) {
            this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, transKeyViewData.editTextSize);
        }

        this.editText.setHintTextColor(0xFF888888);
        m_lastInputView = (ImageView) findViewById(resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage));
        imageKeyContainer = (LinearLayout) findViewById(resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage));
        keyscrollView = (HorizontalScrollView) findViewById(resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage));
        if (m_useClearButton == false) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) keyscrollView.getLayoutParams();
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            margin.setMargins(left, 0, right, 0);
        }

        DebugLog.debug("", ba.m("") + transKeyViewData.inputMode);
        // dummyText length stands for saved input. Text modes get placeholders, and modes 0, 2, 3
        // and 4 get images.
        if (transKeyViewData.dummyText.length() > 0) {
            if (transKeyViewData.inputMode != 0 && transKeyViewData.inputMode != 2 && transKeyViewData.inputMode != 3 && transKeyViewData.inputMode != 4) {
                displayText();
            } else {
                DisplayImage();
            }
        }

        // Removing before resuming leaves exactly one cursor, even though DisplayImage or
        // displayText may already have added one.
        removeCursorView(imageKeyContainer);
        resumeCursor();

        FetchComplete();

        if (transKeyViewData.useSound) {
            loadSound(context);
        }
    }

    /**
     * Five simultaneous streams on the music stream. soundid stays 0 when the click resource is
     * missing, and playBtnEffectOnlyResSound checks for that.
     */
    private void loadSound(Context context) {
        //사운드 풀 만들기
        sound_pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        //사운드 풀에 음원 등록
        int id = resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), context.getPackageName());
        if (id != 0) {
            soundid = sound_pool.load(context, id, 1);
        }
    }

    private void playBtnEffectOnlyInternalSound(KeyButton keyButton) {
        //소리
        if (!transKeyViewData.useSound) {
            DebugLog.debug(LOG_TAG, KeyDeriver.xorString(""));
            return;
        }
    }

    /**
     * Removes the first CursorView and the child right after it, which is the invisible spacer of
     * a default cursor. getChildAt returns null past the last child, so a cursor at the end is
     * removed alone. Returns whether a cursor was found.
     */
    private boolean removeCursorView(LinearLayout container) {
        int childCount = container.getChildCount();
        View view;
        View view2;

        for (int i = 0; i < childCount; i++) {
            view = container.getChildAt(i);
            view2 = container.getChildAt(i + 1);
            if (view instanceof CursorView) {
                container.removeView(view);
                if (view2 != null) {
                    container.removeView(view2);
                }
                return true;
            }

        }
        return false;
    }

    /**
     * Keeps the width and scales the height by popupHeightRatio, so 200 pixels at 0.8 becomes 160.
     * The drawable must be a BitmapDrawable, or the cast throws.
     */
    private Drawable resize(Drawable image) {
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, b.getWidth(), Math.round(b.getHeight() * transKeyViewData.popupHeightRatio), false);

        return new BitmapDrawable(getResources(), bitmapResized);
    }

    /**
     * Scales the keypad by landKeypadScale around its center and then moves it down so its bottom
     * stays where it was. With height 500 and scale 0.8, the scaled keypad loses 100 pixels, 50 at
     * each end, so it moves down 50. The move happens only while y is 0, so repeated calls do not
     * shift it again.
     */
    private void setKeypadScale() {
        curKeyPad.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        float h = curKeyPad.getMeasuredHeight();
        curKeyPad.setScaleX(landKeypadScale);
        curKeyPad.setScaleY(landKeypadScale);

        if (curKeyPad.getY() == 0) {
            curKeyPad.setY(curKeyPad.getY() + (h - h * landKeypadScale) / 2);
            if (transKeyViewData.scaleBottomView) {
                View imageView = findViewById(getResources().getIdentifier(KeyDeriver.xorString(""), ba.m(""), context.getPackageName()));
                imageView.setScaleX(landKeypadScale);
                imageView.setScaleY(landKeypadScale);
                // The bottom view moves down by the whole lost height and takes the keypad's x, so
                // it stays under the shrunken keypad.
                imageView.setY(imageView.getY() + (h - h * landKeypadScale));
                imageView.setX(curKeyPad.getX());
            }
        }
    }

    /**
     * Scrolls to the right end so the newest entry and the cursor stay visible.
     */
    final void setScroll() {

        keyscrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    /**
     * Disables the space key when input has reached exactly maxLength on any keypad but the number
     * keypad (4), and enables it otherwise. A key pad without a space key is left as it is.
     */
    private void setSpaceKeyClickable() {
        if (curKeyPad == null || transKeyViewData == null) {
            return;
        }
        if (curKeyPad.keyPadType != 4 && transKeyViewData.maxLength == transKeyViewData.inputLength) {
            KeyButton keyButton = curKeyPad.getSpaceKey();
            if (keyButton != null) {
                keyButton.setClickable(false);
            }
        } else {
            KeyButton keyButton = curKeyPad.getSpaceKey();
            if (keyButton != null) {
                keyButton.setClickable(true);
            }
        }
    }

    /**
     * Shows keypad type 5..9 from the normalKeypad cache, creating it on first use and calling
     * reArrangeKey on later uses. Other types return early, but only after popups are reloaded and
     * currentKeypadType is overwritten. The shown type is then saved to savedKeypadType for view
     * rebuilds.
     */
    private void showKeypad(int keyPadType) {
        DebugLog.debug("", KeyDeriver.xorString("") + keyPadType);
        getPopupRes();

        int k_type = transKeyViewData.keypadStyle;
        // Set before KeypadFactory.create, because the factory receives no type argument other
        // than transKeyViewData.
        transKeyViewData.currentKeypadType = keyPadType;
        if (keyPadType == 5) {
            if (normalKeypad[0] == null) {
                normalKeypad[0] = KeypadFactory.create(transKeyViewData.keypadStyle, context, transKeyViewData, false, null);
                normalKeypad[0].setKeypadActionListener(this);
                // Only the type 5 keypad records its height, in slot 0 of keypadHeights, the same
                // slot init uses for keypad 4.
                transKeyViewData.keypadHeights[0] = normalKeypad[0].keypadHeight;
            } else {
                normalKeypad[0].reArrangeKey();
            }
            keypadContainer.removeAllViews();
            keypadContainer.addView(normalKeypad[0]);

        } else if (keyPadType == 6) {
            if (normalKeypad[1] == null) {
                normalKeypad[1] = KeypadFactory.create(transKeyViewData.keypadStyle, context, transKeyViewData, false, null);
                normalKeypad[1].setKeypadActionListener(this);
            } else {
                normalKeypad[1].reArrangeKey();
            }
            keypadContainer.removeAllViews();
            keypadContainer.addView(normalKeypad[1]);
        } else if (keyPadType == 7) {
            if (normalKeypad[2] == null) {
                normalKeypad[2] = KeypadFactory.create(transKeyViewData.keypadStyle, context, transKeyViewData, false, null);
                normalKeypad[2].setKeypadActionListener(this);
            } else {
                normalKeypad[2].reArrangeKey();
            }

            keypadContainer.removeAllViews();
            keypadContainer.addView(normalKeypad[2]);
        } else if (keyPadType == 8) {
            if (normalKeypad[3] == null) {
                normalKeypad[3] = KeypadFactory.create(transKeyViewData.keypadStyle, context, transKeyViewData, false, null);
                normalKeypad[3].setKeypadActionListener(this);
            } else {
                normalKeypad[3].reArrangeKey();
            }
            keypadContainer.removeAllViews();
            keypadContainer.addView(normalKeypad[3]);
        } else if (keyPadType == 9) {
            if (normalKeypad[4] == null) {
                normalKeypad[4] = KeypadFactory.create(transKeyViewData.keypadStyle, context, transKeyViewData, false, null);
                normalKeypad[4].setKeypadActionListener(this);
            } else {
                normalKeypad[4].reArrangeKey();
            }

            // Only the number-qwerty keypad relabels button 33 each time it is shown.
            normalKeypad[4].keyButtons[33].setContentDescription(ba.m(""));
            keypadContainer.removeAllViews();
            keypadContainer.addView(normalKeypad[4]);
        } else {
            return;
        }
        if (curKeyPad != null) {
            curKeyPad.setVisibility(View.INVISIBLE);
        }

        curKeyPad = normalKeypad[keyPadType - 5];
        curKeyPad.setVisibility(View.VISIBLE);

        // Landscape scaling applies only with scaleLandscapeKeypad. The 0.8 then also scales
        // qwerty popups in TouchZoomDown.
        if (transKeyViewData.scaleLandscapeKeypad && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landKeypadScale = 0.8f;
            setKeypadScale();
        }

        // 자판타입 저장
        transKeyViewData.savedKeypadType = curKeyPad.keyPadType;
        FetchComplete();
    }

    /**
     * Tells the user the length limit, either as a Toast or as an AlertDialog. The toast text
     * starts as a default built from minLength and is replaced by a non-empty maxMessage. The
     * dialog uses maxMessage whenever it is non-null.
     */
    private void showMaxMessage() {

        if (transKeyViewData.maxMessageAsToast) {
            String strMax = transKeyViewData.minLength + KeyDeriver.xorString("");

            if (transKeyViewData.maxMessage != null && transKeyViewData.maxMessage.length() > 0)
                strMax = transKeyViewData.maxMessage;

            // One Toast instance is reused, so repeated messages replace the text instead of
            // stacking. setIntentData cancels it.
            if (null != m_toast) {
                m_toast.setText(strMax);
            } else {
                m_toast = Toast.makeText(context, strMax, Toast.LENGTH_LONG);
            }
            int y = 0;

            // Raises the toast by a tenth of the keypad layout height. A height of 800 gives an
            // offset of -80.
            y -= this.curKeyPad.layoutInfo.height / 10;
            m_toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, y);
            m_toast.show();

        } else {
            String strMax = transKeyViewData.minLength + ba.m(""); //기본 메세지
            if (transKeyViewData.maxMessage != null) {
                strMax = transKeyViewData.maxMessage;
            }
            String title = KeyDeriver.xorString(""); //기본 타이틀

            // styleType 0 and 2 pick their own button labels, and other styles keep the default
            // set just above.
            switch (transKeyViewData.styleType) {
                case 0:
                    title = KeyDeriver.xorString("");
                    break;
                case 2:
                    title = ba.m("");
                    break;
            }
            // With a popup title, the message becomes the dialog body. Without one, the message is
            // used as the title itself.
            if (popupTitleMsg != null && popupTitleMsg.length() > 0) {

                new AlertDialog.Builder(context)
                        .setTitle(popupTitleMsg)
                        .setMessage(strMax)
                        .setPositiveButton(title, new MaxMessageTitleListener(this))
                        .show();

            } else {
                new AlertDialog.Builder(context)
                        .setTitle(strMax)
                        .setPositiveButton(title, new MaxMessageListener(this))
                        .show();
            }
        }
    }

    /**
     * Same presentation as showMaxMessage but for the minimum length. Here minMessage replaces the
     * default in the dialog only when it is non-empty.
     */
    private void showMinMessageDialog() {
        if (transKeyViewData.minMessageAsToast) {
            String strMax = transKeyViewData.minLength + KeyDeriver.xorString("");

            if (transKeyViewData.minMessage != null && transKeyViewData.minMessage.length() > 0)
                strMax = transKeyViewData.minMessage;

            if (null != m_toast) {
                m_toast.setText(strMax);
            } else {
                m_toast = Toast.makeText(context, strMax, Toast.LENGTH_LONG);
            }
            int y = 0;

            y -= this.curKeyPad.layoutInfo.height / 10;
            m_toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, y);
            m_toast.show();
        } else {

            String strMax = transKeyViewData.minLength + ba.m(""); //기본 메세지
            if (transKeyViewData.minMessage != null && transKeyViewData.minMessage.length() > 0) {
                strMax = transKeyViewData.minMessage;
            }
            String title = KeyDeriver.xorString("");

            switch (transKeyViewData.styleType) {
                case 0:
                    title = KeyDeriver.xorString("");
                    break;
                case 2:
                    title = ba.m("");
                    break;
            }
            if (popupTitleMsg != null && popupTitleMsg.length() > 0) {

                new AlertDialog.Builder(context)
                        .setTitle(popupTitleMsg)
                        .setMessage(strMax)
                        .setPositiveButton(title, new MinMessageTitleListener(this))
                        .show();
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(strMax)
                        .setPositiveButton(title, new MinMessageListener(this))
                        .show();
            }
        }
    }

    /**
     * Syncs the chrome with the input count. With no input, the hint shows and the clear button
     * hides; with input, the hint is cleared and the clear button shows. Both depend on the clear
     * button being enabled. The space key is updated only while input is below maxLength.
     */
    public void FetchComplete() {
        if (transKeyViewData.inputLength == 0) {
            if (this.editText != null) {
                if (transKeyViewData.editTextSize > 0) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, transKeyViewData.editTextSize);
                }
                editText.setHintTextColor(0xFF888888);
                editText.setHint(transKeyViewData.hintText);
            }
            if (m_btnClearAll != null && m_useClearButton != false) {
                m_btnClearAll.setVisibility(View.INVISIBLE);
            }
        } else {
            if (this.editText != null) {
                editText.setHint("");
            }
            if (m_btnClearAll != null && m_useClearButton != false) {
                m_btnClearAll.setVisibility(View.VISIBLE);
            }
        }
        if (!(transKeyViewData.maxLength <= transKeyViewData.inputLength)) {

            setSpaceKeyClickable();
        }
    }

    /**
     * Shows the enlarged-key popup above a pressed key, reusing buttons in the zoom container. The
     * one tagged 0 is the popup background, and on qwerty keypads the one tagged 1 holds the key's
     * own image. Nothing is shown when the layout has no zoom container or no popup image loaded.
     */
    public void TouchZoomDown(int imageId, KeyButton keyButton) {
        int[] location = new int[2];
        keyButton.getLocationOnScreen(location);

        int xPos = location[0];


        Rect windowRect = new Rect();
        keyButton.getGlobalVisibleRect(windowRect);

        int yPos = windowRect.top;

        int postion = keyButton.column;
        Drawable drawable_popup = null;
        // The number keypad uses one popup. On qwerty keypads, column 0 gets the left variant,
        // column 10 the right variant and every other column the middle one.
        if (curKeyPad.keyPadType == 4) {
            drawable_popup = m_dNumberPopup;
        } else if (postion == 0) {
            drawable_popup = m_dLeftQuertyPopup;
        } else if (postion == 10) {
            drawable_popup = m_dRightQuertyPopup;
        } else {
            drawable_popup = m_dMidQuertyPopup;
        }

        if (m_containerZoom == null) return;
        int popupChildCount = m_containerZoom.getChildCount();
        View view;
        Button button = null;
        Object object;

        if (popupChildCount > 0) {
            for (int i = 0; i < popupChildCount; i++) {
                view = m_containerZoom.getChildAt(i);

                object = view.getTag();
                // Tags are read as Integers. If several children carry tag 0, the last one found
                // is used.
                if (object != null && (Integer) object == 0) {
                    button = (Button) view;
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        if (button == null){
            button = new Button(context);
            button.setTag(0);
        }
        if (drawable_popup == null) return;
        button.setBackgroundDrawable(drawable_popup);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int powWidth = drawable_popup.getIntrinsicWidth();
        int powHeight = drawable_popup.getIntrinsicHeight();

        powWidth *= (curKeyPad.getScaleRate());
        powHeight *= (curKeyPad.getScaleRate());

        if (curKeyPad.keyPadType == 4) {
            int _xpos = keyButton.popupX;
            // Number popups use the key's precomputed popupX, with y converted from screen to
            // window coordinates by removing the status bar height.
            int _ypos = yPos - m_iStatusBarHeight;

            params.width = powWidth;
            params.height = powHeight;
            params.setMargins(_xpos, _ypos, 0, 0);

            // The background button is added only while the container is empty. Otherwise the
            // existing button just gets new layout parameters.
            if (popupChildCount == 0) m_containerZoom.addView(button, params);
            else button.setLayoutParams(params);

        } else {
            powWidth *= landKeypadScale;
            powHeight *= landKeypadScale;

            // Lifts the popup by 70% of its height above the key. A key top of 1000 with status
            // bar 60 and popup height 200 gives 1000 - (60 + 140) = 800.
            yPos -= (m_iStatusBarHeight + powHeight * 0.7);
            // 양쪽 끝 키는 팝업이 키 밖으로 나가지 않도록 기준 위치를 맞춤
            int popupOffset = powWidth - (int) (keyButton.keyWidth * landKeypadScale);
            // With a 120-pixel popup over an 80-pixel key the offset is 40. The right column
            // shifts by 40 so right edges align, middle columns shift by 20 to center, and the
            // left column keeps its left edge.
            if (postion == 10) {
                xPos -= popupOffset;
            } else if (postion != 0) {
                xPos -= popupOffset / 2;
            }

            DebugLog.debug(LOG_TAG, KeyDeriver.xorString("") + getLeftSoftBarSize());
            xPos -= getLeftSoftBarSize();

            params.width = powWidth;
            params.height = powHeight;
            params.setMargins(xPos, yPos, 0, 0);

            if (popupChildCount == 0) m_containerZoom.addView(button, params);
            else button.setLayoutParams(params);

            //큰 문자 처리

            popupChildCount = m_containerZoom.getChildCount();
            button = null;

            if (popupChildCount > 0) {

                for (int i = 0; i < popupChildCount; i++) {
                    view = m_containerZoom.getChildAt(i);

                    object = view.getTag();
                    if (object != null && (Integer) object == 1) {
                        button = (Button) view;
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (button == null) {
                button = new Button(context);
                button.setTag(1);
            }

            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            Drawable drawable_key = resources.getDrawable(imageId);
            button.setBackgroundDrawable(drawable_key);
            int qWPopW = drawable_key.getIntrinsicWidth();
            int qWPopH = drawable_key.getIntrinsicHeight();
            qWPopW *= (curKeyPad.getScaleRate());
            qWPopH *= (curKeyPad.getScaleRate());

            params.width = qWPopW;
            params.height = qWPopH;

            double offset;

            int width;
            // The glyph's vertical margin uses the width difference times 1.1 in landscape or 1.5
            // in portrait. A 120-pixel popup and a 60-pixel glyph give 30 * 1.5 = 45 pixels.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                offset = 1.1;
            } else {
                offset = 1.5;
            }
            if (drawable_popup == m_dLeftQuertyPopup || drawable_popup == m_dRightQuertyPopup) {
                width = (int) ((powWidth * 1.0) - qWPopW) / 2;
            } else {
                width = ((powWidth - qWPopW) / 2);
            }
            params.setMargins(xPos + width, yPos + (int) ((powWidth - qWPopW) / 2 * offset), 0, 0);

            // The glyph button is added only when the background is the container's single child.
            // Otherwise the reused button is repositioned.
            if (popupChildCount == 1) m_containerZoom.addView(button, params);
            else button.setLayoutParams(params);
        }
    }

    /**
     * Hides every popup child but keeps it in the container, so TouchZoomDown can reuse it.
     */
    public void TouchZoomUp() {
        if (m_containerZoom == null) return;
        int childCount = m_containerZoom.getChildCount();
        View view;
        for (int i = 0; i < childCount; i++) {
            view = m_containerZoom.getChildAt(i);
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ends input from outside the view. Both done and cancel are refused while input is below a
     * positive minLength, and the minimum message is shown instead.
     */
    public void finishTransKey(boolean isDone) {
        if (isDone) {
            if (transKeyViewData.minLength > 0 && transKeyViewData.inputLength < transKeyViewData.minLength) {
                showMinMessageDialog();
            } else {
                handleClose(null);
            }
        } else {
            if (transKeyViewData.minLength > 0 && transKeyViewData.inputLength < transKeyViewData.minLength) {
                showMinMessageDialog();
            } else {
                handleCancel(null);
            }
        }
        FetchComplete();
    }

    public int getInputLength() {
        return this.transKeyViewData.inputLength;
    }

    /**
     * Records the visible frame's top as the status bar height, unless the view is full screen,
     * where the previous value (0 at first) is kept.
     */
    public void getStatusBarHeight() {

        if (transKeyViewData.fullScreen) {
            return;
        }

        Rect rect = new Rect();
        kWindow.getDecorView().getWindowVisibleDisplayFrame(rect);
        m_iStatusBarHeight = rect.top;
    }

    public String getUniqueID() {
        return ITranskeyCommon.getDeviceHash(context);
    }

    /**
     * Handles the clear, done and cancel buttons, and ignores every click until a listener is set.
     * Clear-all resets encryptedData, inputLength and dummyText together and cancels the hide
     * timer. Done is refused below a positive minLength. Cancel has no minimum check.
     */
    @Override
    public void onClick(View v) {
        if (listener == null)
            return;

        if (m_btnClearAll != null && v.getId() == m_btnClearAll.getId()) {
            if (m_lastInputView != null) {
                m_lastInputView.setImageDrawable(null);
            }

            imageKeyContainer.removeAllViews();

            transKeyViewData.encryptedData = null;
            transKeyViewData.inputLength = 0;
            transKeyViewData.dummyText = "";

            if (m_toast != null)
                m_toast.cancel();

            handler.removeCallbacks(threadTask);
            resumeCursor();

            FetchComplete();
        } else if (v.getId() == m_buttonDone.getId()) {
            if (transKeyViewData.minLength > 0 && transKeyViewData.inputLength < transKeyViewData.minLength) {
                showMinMessageDialog();
                return;
            }

            if (m_lastInputView != null) {
                m_lastInputView.setImageDrawable(null);
            }

            Intent intent = new Intent();
            setIntentData(intent);
            listener.done(intent);
        } else if (v.getId() == m_buttonCancel.getId()) {
            if (m_lastInputView != null) {
                m_lastInputView.setImageDrawable(null);
            }

            Intent intent = new Intent();
            setIntentData(intent);
            listener.cancel(intent);
        }
    }

    /**
     * Runs for each key press that needs a popup. It refreshes the status bar height, hides any
     * earlier popup, and shows a new one only for a non-null key while input is below maxLength.
     */
    @Override
    public void onDrawPopup(KeyButton curBtn) {

        getStatusBarHeight();

        DebugLog.debug("", KeyDeriver.xorString("") + m_iStatusBarHeight);


        TouchZoomUp();
        if (curBtn == null) return;
        if (transKeyViewData.maxLength <= transKeyViewData.inputLength) return;

        int keyCode = curBtn.keyCode;
        String keyName = ITranskeyCommon.getKeyLabel(curKeyPad.keyPadType, keyCode);
        int imageId = resources.getIdentifier(keyName, ba.m(""), this.getContext().getPackageName());
        TouchZoomDown(imageId, curBtn);
    }

    /**
     * Main key dispatcher. -9 is ignored before any sound. -8 is backspace, -6 shift, -5 OK or
     * clear-all, -10 cancel, -1 letter or symbol switch, -2 number keypad and -3 back from it. Any
     * other code is treated as a character. Keys that fall through refresh the chrome and, with
     * autoComplete, finish once input reaches maxLength.
     */
    @Override
    public void onKey(KeyButton keyButton) {
        if (keyButton.keyCode == -9)
            return;

        //소리
        playBtnEffectOnlyResSound();


        if (keyButton.keyCode == -8) {
            handleBackspace();
        } else if (keyButton.keyCode == -6) {
            handleShift();
        } else if (keyButton.keyCode == -5) {
            // With autoComplete, the -5 key acts as clear-all and resets the same three fields as
            // the clear button.
            if (transKeyViewData.autoComplete) {//clear all, ok버튼 기능
                if (m_lastInputView != null) {
                    m_lastInputView.setImageDrawable(null);
                }
                imageKeyContainer.removeAllViews();
                transKeyViewData.encryptedData = null;
                transKeyViewData.inputLength = 0;
                transKeyViewData.dummyText = "";

                if (m_toast != null) m_toast.cancel();

                handler.removeCallbacks(threadTask);
                resumeCursor();
                FetchComplete();
                return;
            }
            //OK버튼 기능
            if (transKeyViewData.minLength > 0 && transKeyViewData.inputLength < transKeyViewData.minLength) {
                showMinMessageDialog();
            } else {
                handleClose(null);
            }
            DebugLog.debug("", KeyDeriver.xorString(""));
            return;

        } else if (keyButton.keyCode == -10) {
            handleCancel(null);
            return;
        } else if (keyButton.keyCode == -1) {
            // Without toggleSymbolKeypad, -1 redisplays the current keypad type.
            if (transKeyViewData.toggleSymbolKeypad) {
                if (curKeyPad.keyPadType == 5 ||
                        curKeyPad.keyPadType == 6) {
                    showKeypad(7);
                } else if (curKeyPad.keyPadType == 7 ||
                        curKeyPad.keyPadType == 8) {
                    showKeypad(5);
                }
            } else {
                showKeypad(curKeyPad.keyPadType);
            }
        } else if (keyButton.keyCode == -2) {
            //숫자 키패드 사용 불가인 경우 처리
            if (transKeyViewData.numberKeypadDisabled) {
                String buttonType = KeyDeriver.xorString("");
                switch (transKeyViewData.styleType) {
                    case 0:
                        buttonType = KeyDeriver.xorString("");
                        break;
                    case 2:
                        buttonType = ba.m("");
                        break;
                }
                String l_message = ba.m("");
                if (transKeyViewData.numberKeypadDisabledMessage != null && transKeyViewData.numberKeypadDisabledMessage.length() > 0) {
                    l_message = transKeyViewData.numberKeypadDisabledMessage;
                }
                if (popupTitleMsg != null && popupTitleMsg.length() > 0) {
                    new AlertDialog.Builder(context)
                            .setTitle(popupTitleMsg)
                            .setMessage(l_message)
                            .setPositiveButton(buttonType, new PasswordTitleListener(this))
                            .show();
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle(l_message)
                            .setPositiveButton(buttonType, new PasswordListener(this))
                            .show();
                }
            } else {
                DebugLog.debug(LOG_TAG, ba.m("") + transKeyViewData.numberKeypadDisabled);
                if (curKeyPad.keyPadType != 9) {
                    // Remembers the letter or symbol keypad so -3 can return to it. Pressing -2 on
                    // the number keypad itself changes nothing.
                    transKeyViewData.previousKeypadType = curKeyPad.keyPadType;
                    showKeypad(9);
                }
            }
        } else if (keyButton.keyCode == -3) {
            if (!transKeyViewData.numberKeypadDisabled) {
                // previousKeypadType of 0 means no keypad was saved, so the lowercase letter
                // keypad (5) is used.
                if (transKeyViewData.previousKeypadType == 0) {//escape값이 없을 시 -> 기본키패드 호출
                    transKeyViewData.previousKeypadType = 5;
                }
                showKeypad(transKeyViewData.previousKeypadType);
            }
        } else {
            // With disableDeleteKey, -4 is dropped before any record is written, and FetchComplete
            // is skipped as well.
            if (transKeyViewData.disableDeleteKey && keyButton.keyCode == -4) {//delete 버튼 사용 불가 옵션
                return;
            }
            handleCharacter(keyButton);
        }

        DebugLog.debug(LOG_TAG, KeyDeriver.xorString(""));

        FetchComplete();

        // Finishes as soon as the count equals maxLength. With maxLength 6, the sixth accepted
        // character ends input through handleClose.
        if (transKeyViewData.autoComplete) {
            if (transKeyViewData.maxLength == transKeyViewData.inputLength) {
                if (transKeyViewData.minLength > 0 && transKeyViewData.inputLength < transKeyViewData.minLength) {
                    showMinMessageDialog();
                } else {
                    handleClose(null);
                }
                DebugLog.debug("", ba.m(""));
            }
        }
    }

    /**
     * Plays the loaded click only in normal ringer mode, so silent and vibrate stay quiet. The
     * arguments are full volume on both sides, priority 0, no loop and normal rate.
     */
    public void playBtnEffectOnlyResSound() {
        if (!transKeyViewData.useSound)
            return;

        int nMode = ((AudioManager) context.getSystemService(KeyDeriver.xorString(""))).getRingerMode();
        if (nMode == AudioManager.RINGER_MODE_NORMAL) {
            DebugLog.debug(LOG_TAG, ba.m(""));
            if (soundid != 0) {
                sound_pool.play(soundid, 1, 1, 0, 0, 1);
            }
        }
    }

    /**
     * Sets the preview to the image named by the prefix plus s and remembers s in lastImageStr. A
     * null s is ignored, and the layout must contain the preview view because it is not
     * null-checked here.
     */
    public void reloadLastInput(String s) {
        if (s == null) return;

        lastImageStr = s;

        int id = resources.getIdentifier(
                m_CustomNaviLastInputImage_Prefix + lastImageStr, KeyDeriver.xorString(""), context.getPackageName());
        if (lastImageStr != null) {
            Drawable d = resources.getDrawable(id);
            m_lastInputView.setImageDrawable(d);
        }
    }

    /**
     * Adds one cursor at the end of the row when useCursor is set. Callers remove any existing
     * cursor first, so the row never holds two.
     */
    public void resumeCursor() {

        if (transKeyViewData.useCursor) {
            addCursorView(imageKeyContainer);
        }
    }

    /**
     * A null or empty prefix clears it. Otherwise a fixed separator is appended after s.
     */
    public void setCustomNaviImagePrefix(String s) {
        if (s == null || s.length() == 0) {
            m_CustomNaviLastInputImage_Prefix = "";
        } else {
            m_CustomNaviLastInputImage_Prefix = s + ba.m("");
        }

    }

    public void setCustumNaviImagePrefix(String s) {
        setCustomNaviImagePrefix(s);
    }

    public void setInfoMessage(String setText) {
        String strPackage = context.getPackageName();
        TextView title = (TextView) findViewById(resources.getIdentifier(KeyDeriver.xorString(""), ba.m(""), strPackage));
        if (null != title) title.setText(setText);
    }

    public void setIntentData(Intent intent) {

        if (m_toast != null) m_toast.cancel();

        if (transKeyViewData.dummyText.length() > 0) {
            String strEnc;

            String strEnc_hex = TransKeyCipher.asHexString(transKeyViewData.encryptedData);
            strEnc = strEnc_hex;

            intent.putExtra("", strEnc_hex);

            byte[] mValue = transKeyCipher.getSecureKey();

            //hmac hash value
            byte[] hmacHash = HmacHelper.computeHmac(strEnc.toLowerCase(), mValue, 16);

            String strHmacHash = TransKeyCipher.asHexString(hmacHash);

            String strEncHmacHash = strHmacHash + strEnc;
            intent.putExtra("", strEncHmacHash);

            // Each public-key form is added only when its key is configured (non-null and
            // non-empty). Both encrypt the HMAC-prefixed string together with the secure key.
            if (rsaPubKey != null && !rsaPubKey.equals("")) {
                intent.putExtra("", RsaCipher.encrypt(rsaPubKey, strEncHmacHash, mValue));
            }

            if (eccPubKey != null && !eccPubKey.equals("")) {
                intent.putExtra("", RsaEncryptor.encryptWithPublicKey(eccPubKey, strEncHmacHash, mValue));
            }

            //패딩
            byte[] rawTrace;
            // Pads only when some input exists and is below maxLength. With maxLength 8 and 5
            // records, 3 filler records are encrypted and their hex appended to strEnc.
            if (transKeyViewData.inputLength > 0 && transKeyViewData.inputLength < transKeyViewData.maxLength) {
                int paddingCount = transKeyViewData.maxLength - transKeyViewData.inputLength;

                SecureRandomSource rand;
                String tmp_strEnc;
                for (int i = 0; i < paddingCount; i++) {
                    rawTrace = new byte[16];
                    // Filler records have type and position 0, while real records always carry the
                    // +1 values from handleCharacter. The remaining 14 bytes are random or zero,
                    // as for real keys.
                    rawTrace[0] = 0;
                    rawTrace[1] = 0;

                    //암호화
                    if (m_SameKeyEncryptEnable) {
                        rand = SecureRandomSource.getInstance();
                        byte[] randomBytes = new byte[14];
                        rand.nextBytes(randomBytes);
                        System.arraycopy(randomBytes, 0, rawTrace, 2, 14);
                    } else {

                        byte[] rawTrace0 = new byte[14];
                        System.arraycopy(rawTrace0, 0, rawTrace, 2, 14);
                    }
                    byte[] encBytes = null;

                    encBytes = transKeyCipher.encryptData(rawTrace, 16);

                    tmp_strEnc = Utils.byteArrayToHex(encBytes);
                    strEnc += tmp_strEnc;
                }
            }

            //hmac hash value - padding
            byte[] paddingHmacHash = HmacHelper.computeHmac(strEnc.toLowerCase(), mValue, 16);
            String strPadHmacHash = TransKeyCipher.asHexString(paddingHmacHash);
            String strPadEncHmacHash = strPadHmacHash + strEnc;

            intent.putExtra("", strPadEncHmacHash);

            StringBuffer dummy_buf = new StringBuffer();
            for (int i = 0; i < transKeyViewData.dummyText.length(); i++) {
                dummy_buf.append(ba.m(""));
            }
            intent.putExtra("", dummy_buf.length() != 0 ? dummy_buf.toString() : "");

            intent.putExtra("", transKeyCipher.getSecureKey());
            intent.putExtra("", transKeyViewData.inputLength);
            intent.putExtra("", KeyDeriver.xorString("") + TransKeyCipher.asHexString(transKeyCipher.getSecureKey()) + TransKeyCipher.asHexString(transKeyViewData.encryptedData));

            // In uniqueIdMode 1 the device hash is sent along with an HMAC of its lowercase form
            // under the same secure key.
            if (transKeyViewData.uniqueIdMode == 1) {
                String uniqueID = getUniqueID();
                String serverRandom = TransKeyCipher.asHexString(HmacHelper.computeHmac(uniqueID.toLowerCase(), mValue, 16));
                String strEncHmacHash2 = serverRandom + uniqueID;
                intent.putExtra("", uniqueID);
                intent.putExtra("", strEncHmacHash2);
            }
        } else {
            intent.putExtra("", "");
            intent.putExtra("", transKeyCipher.getSecureKey());

            intent.putExtra("", "");

            intent.putExtra("", 0);

            intent.putExtra("", "");
            intent.putExtra("", "");
            if (transKeyViewData.uniqueIdMode == 1) {

                byte[] mValue = transKeyCipher.getSecureKey();

                //UniqueID hash value
                String uniqueID = getUniqueID();
                String serverRandom = TransKeyCipher.asHexString(HmacHelper.computeHmac(uniqueID.toLowerCase(), mValue, 16));
                String strEncHmacHash2 = serverRandom + uniqueID;

                intent.putExtra("", uniqueID);
                intent.putExtra("", strEncHmacHash2);
            }

        }
    }

    public void setNoticeMessage(String setText) {
        String strPackage = context.getPackageName();
        TextView notice = (TextView) findViewById(resources.getIdentifier(ba.m(""), KeyDeriver.xorString(""), strPackage));
        if (null != notice) notice.setText(setText);
    }

    public void setTransKeyListener(ITransKeyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Needed before any popup is drawn outside full screen, because getStatusBarHeight and
     * getLeftSoftBarSize read this window's decor view.
     */
    public void setWindow(Window window) {
        kWindow = window;
    }

}
