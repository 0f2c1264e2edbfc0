/*
 * Runs an on-screen secure keypad inside a caller-supplied FrameLayout and stores each key press
 * as a 16-byte encrypted block instead of plain text. init reads options and key material from an
 * Intent, showKeypad builds a KeypadView for a keypad type, and that view reports presses back
 * through onKey and onDrawPopup, which append or remove blocks and draw key preview popups in a
 * RelativeLayout. The KeyboardConfig held in settings is the shared state: cipherBytes,
 * inputLength and dummyString grow and shrink together, one block and one random placeholder
 * character per accepted key. On completion or cancel the blocks are hex-encoded, prefixed with an
 * HMAC under the session key, optionally padded and wrapped with RSA, and passed to the listener
 * in a result Intent. init must run before any show or input call, because it creates settings and
 * the cipher that every other method reads.
 */
package com.quarira.transkey;

import android.app.Activity;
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
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarira.transkey.crypto3.HmacHelper;
import com.quarira.transkey.util.LicenseChecker;
import com.quarira.transkey.util.SecureRandomSource;
import com.quarira.transkey.util.DebugLog;
import com.quarira.transkey.crypto2.KeyDeriver;
import com.quarira.transkey.crypto2.Pbkdf2;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Serves as the IKeypadActionListener of every KeypadView it builds, so key events from the view
 * come back into onKey and onDrawPopup here.
 */
@Deprecated
public class TransKeyWebCtrl implements IKeypadActionListener {
    private static final String logTag = "TransKeyCtrl";
    String naviImagePrefix;
    ITransKeyActionListener actionListener;
    ITransKeyActionListenerEx actionListenerEx;
    ITransKeyCallbackListener callbackListener;
    Resources resources;
    /**
     * Last keypad type requested through showKeypad or setKeypadType; showKeypad_changeOrientation
     * rebuilds the keypad from this value.
     */
    int keypadMode;
    /**
     * Scale factor read from the current KeypadView after each rebuild; popup widths and heights
     * are multiplied by it so previews match the drawn keys.
     */
    float scaleRate;
    int counter;
    int hideTimerDelay;
    /**
     * Top of the window's visible display frame, captured once by captureWindowTop and subtracted
     * from key bottoms to turn screen coordinates into layout margins.
     */
    int visibleTop;
    String currentKeyName;
    /**
     * With showAnimation false or keepVisible true, slideUp and slideDown do nothing; keepVisible
     * also stops the frame from being set to GONE on finish or cancel.
     */
    boolean keepVisible;
    boolean showAnimation;
    boolean animationEnabled;
    /**
     * Checked in init to decide whether FLAG_SECURE is put on the activity window.
     */
    boolean secureWindow;
    boolean hidden;
    /**
     * When set from the intent, length limit violations are reported to callbackListener instead
     * of showing a dialog or toast.
     */
    boolean customMinAlert;
    boolean customMaxAlert;
    /**
     * Static, so it is shared by all instances. When true, key code -5 clears the input instead of
     * completing, and reaching maxLength completes the session automatically at the end of onKey.
     */
    protected static boolean clearOnCancel = false;
    /**
     * Drawable name used by loadButtonDrawables for every entry except the last when inputType is
     * 1 to 4.
     */
    static String inputPasswordResource = "transkey_input_password";
    static String cursorResource = "transkey_cursor";
    /**
     * Resource name prefixes picked in loadButtonDrawables by character class: index 0 for
     * lowercase, 1 for uppercase, 2 for digits and for key indices 10 to 20, 3 for the remaining
     * symbols.
     */
    static String[] labelPrefixes = {
            KeyDeriver.xorString(""),
            ResourceStringLookup.lookup(""),
            KeyDeriver.xorString(""),
            ResourceStringLookup.lookup(""),
            KeyDeriver.xorString("")
    };
    private final String emptyString;
    private final String tag = this.getClass().getSimpleName();
    private LinearLayout.LayoutParams layoutParams;
    private KeypadView keypad;
    private KeypadView[] keypads = new KeypadView[5];
    /**
     * Sized from keypads so both arrays keep the same length; setKeypadRedraw sets all flags at
     * once.
     */
    private boolean[] keypadRedraw = new boolean[keypads.length];
    /**
     * Created afresh by readIntentExtras on each init; holds both the options and the running
     * input state (cipherBytes, inputLength, dummyString).
     */
    private KeyboardConfig settings;
    private TransKeyCipher cipher;
    /**
     * Parent passed to init; setKeypadType clears it and adds the current KeypadView, so it must
     * be set before any keypad is shown.
     */
    private FrameLayout keypadFrame;
    private Handler handler = new Handler();
    /**
     * Index reported alongside actionListenerEx events: incremented on each accepted key and on
     * clear, decremented by BackSpace, and overwritten by the two-argument showKeypad.
     */
    private int currentIdx = 0;
    private Context context;
    private SoundPool soundPool;
    /**
     * Font scaled density, used to turn margin extras from density-independent units into pixels.
     */
    private float displayDensity;
    /**
     * Zero until initSoundPool loads a sound; playKeySound skips playback while it is zero.
     */
    private int soundId;
    boolean reArrangeFlag;
    /**
     * Popup backgrounds reloaded by loadDrawables on each keypad build; placeKeyButtons picks one
     * by keypad type and key shape and later compares by identity to choose label offsets.
     */
    private Drawable primaryDrawable;
    private Drawable defaultDrawable;
    private Drawable numberDrawable;
    private Drawable specialDrawable;
    private boolean enabled;
    private boolean busy;
    private float extraScale;
    /**
     * Extra vertical offset added to popup positions; on keypad type 4 a nonzero value suppresses
     * popups entirely.
     */
    private int heightOnKeypress;
    private int pressCount;
    boolean windowMeasured;
    Window window;
    Toast toast;
    /**
     * Overlay passed to init that holds the popup buttons; its children are found by tag, 0 for
     * the background popup and 1 for the key label popup.
     */
    RelativeLayout keypadLayout;
    /**
     * Sticky shift state used with useShiftOption; while it is false a shifted keypad (6 or 8)
     * drops back to its base type after one key.
     */
    boolean shiftState;
    boolean reArrangeKeypad;
    boolean pendingAlert;
    /**
     * Title used by the minimum length and disabled symbol dialogs; an empty value selects the
     * dialogs that put the message itself in the title.
     */
    String alertTitle;

    /**
     * Requires an Activity as context, because the window is taken from it by cast; any other
     * Context fails with ClassCastException. Only defaults are set here; options, key and input
     * state come later from init.
     */
    @Deprecated
    public TransKeyWebCtrl(Context context) {
        this.emptyString = "";
        this.naviImagePrefix = "";
        this.scaleRate = 0.0f;
        this.counter = 0;
        this.hideTimerDelay = 2;
        this.visibleTop = 0;
        this.currentKeyName = "";
        this.keepVisible = false;
        this.showAnimation = false;
        this.animationEnabled = true;
        this.windowMeasured = false;
        this.window = null;
        this.toast = null;
        this.keypadLayout = null;
        this.shiftState = false;
        this.scaleRate = 0.0f;
        this.secureWindow = false;
        this.reArrangeKeypad = true;
        this.reArrangeFlag = false;
        this.pendingAlert = false;
        this.alertTitle = "";
        this.hidden = false;
        this.customMaxAlert = false;
        this.customMinAlert = false;
        this.busy = false;
        this.enabled = true;
        this.extraScale = 0.0f;
        this.heightOnKeypress = 0;
        this.pressCount = 0;
        this.context = context;
        this.resources = this.context.getResources();
        this.window = ((Activity) this.context).getWindow();
        this.displayDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Shows a dialog when completion is attempted with fewer than minLength entries. The message
     * is the caller's minLengthMessage if non-empty, otherwise minLength followed by a fixed
     * suffix. The button label depends on language, with 0 and 2 overriding the default, and the
     * dialog listeners receive this controller.
     */
    private void showMinLengthAlert() {
        String message = "", suffix = KeyDeriver.xorString("");
        if (this.settings.minLengthMessage != null && this.settings.minLengthMessage.length() > 0)
            message = this.settings.minLengthMessage;
        else
            message = this.settings.minLength + suffix;
        String str = ResourceStringLookup.lookup("");
        switch (this.settings.language) {
            case 0:
                str = ResourceStringLookup.lookup("");
                break;
            case 2:
                str = KeyDeriver.xorString("");
                break;
        }
        // A non-empty alertTitle gives a title plus message; otherwise the message becomes the
        // title.
        if (this.alertTitle != null && this.alertTitle.length() > 0) {
            new AlertDialog.Builder(this.context)
                    .setTitle(this.alertTitle)
                    .setMessage(message)
                    .setPositiveButton(str, new CustomTitleDialogListener(this))
                    .show();
        } else {
            new AlertDialog.Builder(this.context)
                    .setTitle(message)
                    .setPositiveButton(str, new DefaultTitleDialogListener(this))
                    .show();
        }
    }

    private void logKeyEvent(KeyButton keyButton) {
        // Writes a debug entry only when button sounds are turned off.
        if (!this.settings.playResButtonSound)
            DebugLog.debug(ResourceStringLookup.lookup(""), KeyDeriver.xorString(""));
    }

    // Decrypts the stored input blocks to look up the image resource of each entered key.
    private void loadButtonDrawables() {
        byte[] temp = new byte[16];
        int decryptedKeyPadType, decryptedChar;
        int keyChar;
        int resourceId;
        String resourceName;

        if (this.settings.inputLength > 0) {
            for (int i = 0; i < this.settings.inputLength; i++) {
                // For inputType 0, or any value outside 1 to 4, all entries are decoded; for 1 to
                // 4 only the last one is, and earlier ones use the placeholder image. Example with
                // inputType 2 and three entries: indices 0 and 1 take the else branch, index 2 is
                // decrypted.
                if ((this.settings.inputType != 2 && this.settings.inputType != 3 && this.settings.inputType != 4 && this.settings.inputType != 1) || i == this.settings.inputLength - 1) {
                    // The code sizes storage at 16 bytes per entry, so entry 2 starts at byte 32.
                    System.arraycopy(this.settings.cipherBytes, i * 16, temp, 0, 16);
                    byte[] v = this.cipher.decryptData(temp, 16);
                    // Blocks store type and key index plus one, and this undoes it: bytes 6 and 4
                    // give keypad type 5 and key index 3.
                    decryptedKeyPadType = v[0] - 1;
                    decryptedChar = v[1] - 1;
                    // Only types 4 to 9 have a lookup table; any other type yields 0 before
                    // DEC_WORD.
                    switch (decryptedKeyPadType) {
                        case 4:
                            keyChar = TransKeyActivity.group4Table[decryptedChar];
                            break;
                        case 5:
                            keyChar = TransKeyActivity.group5Table[decryptedChar];
                            break;
                        case 6:
                            keyChar = TransKeyActivity.group6Table[decryptedChar];
                            break;
                        case 7:
                            keyChar = TransKeyActivity.group7Table[decryptedChar];
                            break;
                        case 8:
                            keyChar = TransKeyActivity.group8Table[decryptedChar];
                            break;
                        case 9:
                            keyChar = TransKeyActivity.group9Table[decryptedChar];
                            break;
                        default:
                            keyChar = 0;
                    }
                    keyChar = (char) TransKeyCipher.DEC_WORD(keyChar);
                    // Letters are named by offset from 'a' or 'A', so 'c' gives prefix 0 with 2.
                    // Digits and indices 10 to 20 use prefix 2 with the raw index; indices of 21
                    // and up use prefix 3 with the index minus 11, so 25 gives 14; smaller symbol
                    // indices use prefix 3 with the index itself.
                    if (Character.isLowerCase((char) keyChar))
                        resourceName = new StringBuilder().insert(0, this.labelPrefixes[0]).append(keyChar - 'a').toString();
                    else if (Character.isUpperCase((char) keyChar))
                        resourceName = new StringBuilder().insert(0, this.labelPrefixes[1]).append(keyChar - 'A').toString();
                    else if (Character.isDigit((char) keyChar))
                        resourceName = new StringBuilder().insert(0, this.labelPrefixes[2]).append(decryptedChar).toString();
                    else if (Character.isWhitespace((char) keyChar))
                        resourceName = KeyDeriver.xorString("");
                    else if (decryptedChar >= 10 && decryptedChar < 21)
                        resourceName = new StringBuilder().insert(0, this.labelPrefixes[2]).append(decryptedChar).toString();
                    else if (decryptedChar >= 21)
                        resourceName = new StringBuilder().insert(0, this.labelPrefixes[3]).append(decryptedChar - 11).toString();
                    else
                        resourceName = new StringBuilder().insert(0, this.labelPrefixes[3]).append(decryptedChar).toString();
                    this.currentKeyName = resourceName;
                    // getIdentifier returns 0 when no resource of that name and type exists, and
                    // getDrawable then throws Resources.NotFoundException.
                    resourceId = this.context.getResources().getIdentifier(resourceName, ResourceStringLookup.lookup(""), this.context.getPackageName());
                    this.context.getResources().getDrawable(resourceId);
                } else {
                    resourceId = this.context.getResources().getIdentifier(this.inputPasswordResource,
                            ResourceStringLookup.lookup(""), this.context.getPackageName());
                    this.context.getResources().getDrawable(resourceId);
                }
            }
        }
    }

    /**
     * Runs its body once per controller: the first popup draw records the visible frame's top, and
     * later calls reuse the stored value.
     */
    private void captureWindowTop() {
        if (this.windowMeasured)
            return;
        this.windowMeasured = true;
        Rect r = new Rect();
        this.window.getDecorView().getWindowVisibleDisplayFrame(r);
        this.visibleTop = r.top;
    }

    /**
     * Hides all children of keypadLayout so no popup from the previous press stays on screen; the
     * children are kept for placeKeyButtons to reuse.
     */
    private void hideAllKeyButtons() {
        int len = this.keypadLayout.getChildCount();
        DebugLog.debug(this.tag, new StringBuilder().insert(0, ResourceStringLookup.lookup("")).append(len).toString());
        for (int i = 0; i < len; i++) {
            DebugLog.debug(this.tag, KeyDeriver.xorString(""));
            this.keypadLayout.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Handles key code -6 by switching between the paired types 5/6 and 7/8. Without
     * useShiftOption it just flips. With it, a press on 6 first sets shiftState and stays on 6,
     * and a second press clears it and goes to 5; 8 and 7 behave alike. Only the 5/6 branch
     * mirrors the flag into settings.shiftToggled.
     */
    private void toggleKeypadType() {
        switch (this.keypad.keyPadType) {
            case 5:
                setKeypadType(6);
                break;
            case 6:
                if (this.settings.useShiftOption) {
                    if (!this.shiftState) {
                        this.shiftState = true;
                        this.settings.shiftToggled = true;
                        setKeypadType(6);
                    } else {
                        this.shiftState = false;
                        this.settings.shiftToggled = false;
                        setKeypadType(5);
                    }
                } else
                    setKeypadType(5);
                break;
            case 7:
                setKeypadType(8);
                break;
            case 8:
                if (this.settings.useShiftOption) {
                    if (!this.shiftState) {
                        this.shiftState = true;
                        setKeypadType(8);
                    } else {
                        this.shiftState = false;
                        setKeypadType(7);
                    }
                } else
                    setKeypadType(7);
                break;
        }
    }

    /**
     * Drops the last block and the last placeholder character. Example: inputLength 3 keeps bytes
     * 0 to 31 and becomes 2; with one entry the blocks become null. Nothing happens when
     * dummyString is empty.
     */
    private void removeLastChar() {
        if (this.settings.dummyString.length() > 0) {
            byte[] bytes;
            try {
                if (this.settings.inputLength > 1) {
                    bytes = new byte[(this.settings.inputLength - 1) * 16];
                    System.arraycopy(this.settings.cipherBytes, 0, bytes, 0,
                            (this.settings.inputLength - 1) * 16);
                    this.settings.cipherBytes = bytes;
                    this.settings.inputLength--;
                } else {
                    this.settings.cipherBytes = null;
                    this.settings.inputLength = 0;
                }
            } catch (Exception e) {
                finishWithResult(e.getMessage());
                DebugLog.debug(ResourceStringLookup.lookup(""), e.getStackTrace()
                        .toString());
                return;
            }
            this.settings.dummyString = this.settings.dummyString.substring(0,
                    this.settings.dummyString.length() - 1);
        }
    }

    /**
     * Refreshes the complete button only while there is room for more input; at or past maxLength
     * it returns without touching it.
     */
    private void updateButtonStates() {
        if (this.settings.maxLength <= this.settings.inputLength)
            return;
        setCompleteButtonEnabled();
    }

    private void playKeySound(KeyButton keyButton) {
        AudioManager audioManager = (AudioManager) this.context
                .getSystemService(ResourceStringLookup.lookup(""));
        // Plays only when the ringer is in normal mode, button sounds are enabled and a sound was
        // loaded.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (this.settings.playResButtonSound) {
                DebugLog.debug(KeyDeriver.xorString(""), ResourceStringLookup.lookup(""));
                if (this.soundId != 0) {
                    soundPool.play(this.soundId, 1, 1, 0, 0, 1);
                }
            }
        }
    }

    /**
     * Left edge of the visible frame, subtracted from key x positions so popup margins are
     * relative to the window content.
     */
    private int getWindowLeft() {
        Rect r = new Rect();
        this.window.getDecorView().getWindowVisibleDisplayFrame(r);
        return r.left;
    }

    /**
     * The complete button is made clickable on keypad type 4 or whenever inputLength differs from
     * maxLength, and unclickable when they are equal on other types; a missing keypad, settings or
     * button leaves it unchanged.
     */
    private void setCompleteButtonEnabled() {
        if (this.keypad == null || this.settings == null)
            return;
        if (this.keypad.keyPadType == 4 || this.settings.maxLength != this.settings.inputLength) {
            KeyButton completeButton = this.keypad.getCompleteButton();
            if (completeButton != null) {
                completeButton.setClickable(true);
            } else
                return;
        } else {
            KeyButton completeButton = this.keypad.getCompleteButton();
            if (completeButton != null) {
                completeButton.setClickable(false);
            }
        }
    }

    /**
     * Replaces settings with a new KeyboardConfig and the cipher with a new TransKeyCipher, so any
     * earlier input is discarded. The algorithm defaults to SEED when the extra is absent.
     */
    private void readIntentExtras(Intent intent) {
        String algorithm;
        byte[] secureKey;
        byte[] bytes = null;
        this.settings = new KeyboardConfig();
        if (this.keypadLayout != null) {
            this.keypadLayout.setBackground(null);
        }
        int cryptType = intent.getIntExtra("mTK_cryptType", 0);
        algorithm = intent.getStringExtra("mTK_cryptAlgorithm");
        if (algorithm == null) {
            algorithm = "SEED";
        }
        this.cipher = new TransKeyCipher(algorithm);
        byte[] secureKey_Password = intent
                .getByteArrayExtra("");
        byte[] secureKey_Salt = intent
                .getByteArrayExtra("");
        int secureKey_initialVector = intent.getIntExtra(
                "mTK_Pbkdf_initalVector", 0);
        // Key choice: cryptType 0 generates a fresh key; otherwise a password extra leads to
        // PBKDF2 derivation, falling back to the mTK_secureKey extra if derivation yields nothing;
        // with no password the mTK_secureKey extra is used, or a key is generated if that is
        // absent too.
        if (cryptType == 0) {
            this.cipher.generateSecureKey();
        } else if (secureKey_Password != null) {
            try {
                // A non-empty salt selects the salted overload with the caller's count; a null or
                // empty salt uses the overload with an empty salt and 1024.
                if (secureKey_Salt != null && secureKey_Salt.length != 0)
                    bytes = generateKey(secureKey_Password, secureKey_Salt, secureKey_initialVector);
                else
                    bytes = generateKey(secureKey_Password);
            } catch (NoSuchAlgorithmException e) {
                DebugLog.debug(ResourceStringLookup.lookup(""), e.getStackTrace().toString());
            } catch (InvalidKeySpecException e) {
                DebugLog.debug(ResourceStringLookup.lookup(""), e.getStackTrace().toString());
            } catch (Exception e) {
                DebugLog.debug(KeyDeriver.xorString(""), e.getStackTrace().toString());
            }

            // bytes stays null when any derivation exception was caught, which triggers the
            // fallback below.
            if (bytes != null)
                this.cipher
                        .setSecureKey(bytes);
            else {
                secureKey = intent
                        .getByteArrayExtra("mTK_secureKey");
                this.cipher.setSecureKey(secureKey);
            }
        } else {
            secureKey = intent
                    .getByteArrayExtra("mTK_secureKey");
            if (secureKey != null)
                this.cipher
                        .setSecureKey(secureKey);
            else
                this.cipher.generateSecureKey();
        }
        // Defaults when extras are missing: keypad type 5, input type 0, max length 16, min length
        // 0.
        this.settings.keypadType = intent.getIntExtra("mTK_keypadType", 5);
        this.settings.inputType = intent.getIntExtra("mTK_inputType", 0);
        this.settings.maxLength = intent.getIntExtra("mTK_maxLength", 16);
        this.settings.minLength = intent.getIntExtra("mTK_minLength", 0);
        this.settings.label = intent.getStringExtra("mTK_label");
        this.settings.disableSymbol = intent.getBooleanExtra("mTK_disableSymbol", false);
        this.settings.disableSymbolMessage = intent.getStringExtra("mTK_disableSymbolMessage");
        this.settings.disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
        this.settings.sequentialKey = intent.getBooleanExtra("mTK_sequencialkey", false);
        this.settings.showCursor = intent.getBooleanExtra("mTK_showCursor", false);
        this.settings.useAutoFocusing = intent.getBooleanExtra("mTK_use_auto_focusing", false);
        this.settings.useCustomCursor = intent.getBooleanExtra("mTK_use_custom_cursor", false);
        this.settings.qwertyButtonMargin = intent.getFloatExtra("mTK_qwerty_button_margin", 1.0f);
        this.settings.numberButtonMargin = intent.getFloatExtra("mTK_number_button_margin", 1.0f);
        this.settings.randomNumpad = intent.getBooleanExtra("mTK_random_numpad", false);
        this.hideTimerDelay = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);
        this.customMaxAlert = intent.getBooleanExtra("mTK_use_custom_max_alert", false);
        this.customMinAlert = intent.getBooleanExtra("mTK_use_custom_min_alert", false);

        // Flags all keypads for redraw since the configuration has changed.
        setKeypadRedraw(true);

        // Bounds are normalised: a max length of 0 or less becomes 16, a negative min length
        // becomes 0, and an input type outside 0 to 4 becomes 0.
        if (this.settings.maxLength <= 0)
            this.settings.maxLength = 16;
        if (this.settings.minLength < 0)
            this.settings.minLength = 0;
        if (this.settings.inputType != 0
                && this.settings.inputType != 1
                && this.settings.inputType != 2
                && this.settings.inputType != 3
                && this.settings.inputType != 4
                ) {
            this.settings.inputType = 0;
        }
        if (this.settings.label == null)
            this.settings.label = "";
        this.settings.hintMode = intent.getIntExtra(
                "", 0);
        // Any hint mode other than 1 is treated as 0; only mode 1 adds the device-hash extras in
        // putResultExtras.
        if (this.settings.hintMode != 1)
            this.settings.hintMode = 0;
        this.settings.hint = intent.getStringExtra("mTK_setHint");
        this.settings.hintTextSize = intent.getIntExtra(
                "mTK_setHintTextSize", 0);
        this.settings.maxLengthMessage = intent
                .getStringExtra("mTK_maxLengthMessage");
        this.settings.minLengthMessage = intent
                .getStringExtra("mTK_minLengthMessage");
        this.settings.keypadMargin = intent.getIntExtra(
                "mTK_SetKeypadMargin", 0);
        this.settings.keypadTopMargin = intent.getIntExtra(
                "mTK_SetKeypadTopMargin", 0);
        this.settings.keypadHighestTopMargin = intent
                .getIntExtra("mTK_SetKeypadHighestTopMargin", 0);

        // Margin extras are scaled by displayDensity, e.g. 10 at a density of 2.0 becomes 20.
        this.settings.keypadMargin *= this.displayDensity;
        this.settings.keypadTopMargin *= this.displayDensity;
        this.settings.keypadHighestTopMargin *= this.displayDensity;

        this.settings.editCharReduceRate = intent.getIntExtra(
                "mTK_SetEditCharReduceRate", 40);
        // Out-of-range rates fall back to 30, not to the default 40: 25 or 120 both become 30,
        // while a missing extra gives 40.
        if (this.settings.editCharReduceRate < 30
                || this.settings.editCharReduceRate > 100)
            this.settings.editCharReduceRate = 30;

        this.settings.playResButtonSound = intent.getBooleanExtra(
                "mTK_PlayResButtonSound", false);
        this.settings.leftRightMargin = intent.getIntExtra(
                "mTK_LeftRightMargin", 0);
        this.settings.useTalkBack = intent.getBooleanExtra(
                "mTK_UseTalkBack", false);
        this.settings.buttonEventListenerType = intent.getIntExtra(
                "mTK_ButtonEventListenerType",
                0);
        this.settings.supportSpeakPassword = intent.getBooleanExtra(
                "mTK_SupportSpeakPassword", false);
        this.settings.customFlag = intent.getBooleanExtra("", false);
        this.settings.language = intent.getIntExtra("mTK_Language",
                0);
        this.settings.useClearButton = intent.getBooleanExtra(
                "mTK_Use_ClearButton", true);
        this.settings.preventCapture = intent.getBooleanExtra(
                "mTK_Prevent_Capture", false);
        this.settings.useKeypadAnimation = intent.getBooleanExtra(
                "mTK_Use_Keypad_Animation", false);
        this.settings.sameKeyEncrypt = intent.getBooleanExtra(
                "mTK_SameKeyEncrypt", true);
        this.settings.numpadUseCancelBtn = intent.getBooleanExtra(
                "mTK_NumpadUseCancelBtn", false);
        this.settings.alertTitle = intent
                .getStringExtra("mTK_alertdialog_title");
        this.settings.disableButtonEffect = intent.getBooleanExtra(
                "mTK_DisableButtonEffect", false);
        this.settings.rsaPublicKey = intent.getStringExtra("mTK_rsa_public_key");
        this.settings.qwertyHeight = intent.getFloatExtra("mTK_qwerty_height", 0.0f);
        this.settings.numberHeight = intent.getFloatExtra("mTK_number_height", 0.0f);
        this.settings.qwertyHorizontalHeight = intent.getFloatExtra("mTK_qwerty_horizontal_height", 0.0f);
        this.settings.numberHorizontalHeight = intent.getFloatExtra("mTK_number_horizontal_height", 0.0f);
        this.settings.useCustomDummy = intent.getBooleanExtra("mTK_use_custom_dummy", false);
        this.settings.disableDragEffect = intent.getBooleanExtra("mTK_disable_drag_effect", false);
        this.settings.useShiftOption = intent.getBooleanExtra("mTK_UseShiftOption", false);
        this.settings.useDummyString = intent.getStringExtra("mTK_use_dummy_string");

        // The old keypad and frame are hidden until showKeypad makes them visible with the new
        // settings.
        if (this.keypad != null)
            this.keypad.setVisibility(View.INVISIBLE);
        if (this.keypadFrame != null)
            this.keypadFrame.setVisibility(View.INVISIBLE);

        // The sound pool is created only when button sounds are requested; otherwise this call
        // loads no sound.
        if (this.settings.playResButtonSound)
            initSoundPool(this.context);
    }

    /**
     * Animates the view in from one full own height below its final position over 300 ms; skipped
     * when animation is off or the keypad is kept visible.
     */
    private void slideUp(ViewGroup view) {
        if (!this.showAnimation || this.keepVisible)
            return;

        AnimationSet s = new AnimationSet(true);

        TranslateAnimation t = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        t.setDuration(300);
        s.addAnimation(t);
        view.startAnimation(s);
    }

    private void updateKeyLabel(KeyButton keyButton) {
        int keyCode = keyButton.keyCode;
        // Records the label name of the pressed key for the current keypad type.
        this.currentKeyName = ITranskeyCommon.getKeyLabel(this.keypad.keyPadType, keyCode);
    }

    /**
     * Ends the session through actionListener.cancel. Same steps as finishWithResult: hide the
     * frame unless keepVisible, add error extras when a message is given, then the full result
     * extras, so a cancel still carries the encrypted input entered so far.
     */
    private void cancelWithError(String errorMessage) {
        if (this.keypad == null)
            return;

        DebugLog.debug(this.logTag, new StringBuilder().insert(0, ResourceStringLookup.lookup(""))
                .append(this.keypad.keyPadType).append(KeyDeriver.xorString("")).append(this.keypad)
                .toString());
        slideDown(this.keypadFrame);
        if (!this.keepVisible)
            this.keypadFrame.setVisibility(View.GONE);
        if (this.actionListener != null) {
            Intent resultIntent = new Intent();

            if (errorMessage != null && errorMessage.length() > 0) {
                resultIntent.putExtra("mTK_error",
                        0);
                resultIntent.putExtra("mTK_errorMessage",
                        errorMessage);
            }
            putResultExtras(resultIntent);
            this.actionListener.cancel(resultIntent);
        }
    }

    /**
     * Returns a random printable character from 33 to 125 inclusive, since nextInt(93) yields 0 to
     * 92. If the SecureRandom algorithm is unavailable it returns character 0, which
     * handleKeyInput still appends to dummyString.
     */
    private char randomChar(int len) {
        SecureRandom rng;
        try {
            rng = SecureRandom.getInstance(ResourceStringLookup.lookup(""));
        } catch (NoSuchAlgorithmException e) {
            DebugLog.debug(KeyDeriver.xorString(""), e.getStackTrace().toString());
            return 0;
        }

        return (char) (33 + rng.nextInt(93));
    }

    private int getHeightOnKeypress() {
        return this.heightOnKeypress;
    }

    /**
     * Keeps the bitmap width and multiplies its height by numberHeight, e.g. 200 px at 1.2 becomes
     * 240 px. The drawable must be a BitmapDrawable or the cast throws.
     */
    private Drawable scaleDrawableHeight(Drawable drawable) {
        Bitmap normal_bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap scaled_bitmap = Bitmap.createScaledBitmap(normal_bitmap, normal_bitmap.getWidth(),
                Math.round(normal_bitmap.getHeight() * this.settings.numberHeight), false);
        return new BitmapDrawable(this.resources, scaled_bitmap);
    }

    /**
     * Value used for the hint extras: a device hash from ITranskeyCommon, not the typed
     * placeholder string.
     */
    private String getDummyString() {
        return ITranskeyCommon.getDeviceHash(this.context);
    }

    /**
     * Builds len characters, each a coin flip between a lowercase letter a to z and a decimal
     * digit; a len of zero or less gives an empty string.
     */
    private String randomString(int len) {
        SecureRandomSource rng = SecureRandomSource.getInstance();

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i++) {
            boolean bDigit = rng.nextBoolean();

            if (bDigit)
                sb.append((char) (((byte) 'a') + rng.nextInt(26)));
            else
                sb.append(rng.nextInt(10));
        }

        return sb.toString();
    }

    // Builds: 4-digit key length, RSA-encrypted key, random filler up to 256 chars, 4-digit data length, data.
    private String buildEncryptedPayload(String paddedHexData, byte[] secureKey) {
        byte[] encSecureKey;

        try {
            // The caller's Base64 X.509 public key is decoded, the session key is encrypted with
            // it, and the result is Base64-encoded.
            KeyFactory keyFactory = KeyFactory.getInstance(ResourceStringLookup.lookup(""));
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(this.settings.rsaPublicKey, 0));
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            Cipher rsaForInit = Cipher.getInstance(KeyDeriver.xorString(""));
            rsaForInit.init(Cipher.ENCRYPT_MODE, publicKey);

            encSecureKey = rsaForInit.doFinal(secureKey);

            String encryptedSecureKey = Base64.encodeToString(encSecureKey, 0);
            // The encoded key is formatted and stripped of a looked-up substring before its length
            // is measured, so the length prefix counts the final text.
            String replacedKey = String.format(ResourceStringLookup.lookup(""), encryptedSecureKey);
            replacedKey = replacedKey.replace(KeyDeriver.xorString(""), "");
            // Filler brings the key section to 256 characters: a 200-character key gets 56 random
            // characters. If the key is longer than 256 the count is negative and randomString
            // adds nothing.
            int dummyCount0 = 256 - replacedKey.length();
            String dummy0 = randomString(dummyCount0);

            String lenDataExCipher = String.valueOf(replacedKey.length());
            String lenDataExPadding = String.valueOf(paddedHexData.length());

            int length1 = lenDataExCipher.length();
            int length2 = lenDataExPadding.length();

            // Each length is left-padded with a looked-up string once per missing digit up to
            // four, so a three-digit length receives one pad string and a four-digit length none.
            for (int i = 0; i < 4 - length1; i++)
                lenDataExCipher = new StringBuilder().insert(0, ResourceStringLookup.lookup("")).append(lenDataExCipher)
                        .toString();

            for (int i = 0; i < 4 - length2; i++)
                lenDataExPadding = new StringBuilder().insert(0, KeyDeriver.xorString("")).append(lenDataExPadding)
                        .toString();

            return new StringBuilder().insert(0, lenDataExCipher).append(replacedKey)
                    .append(dummy0).append(lenDataExPadding).append(paddedHexData).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    /**
     * Loads the four popup backgrounds from the app package by name. The primary one is
     * height-scaled with numberHeight outside landscape when numberHeight is nonzero. The number
     * background tries a second name when the first is not found (id 0).
     */
    private void loadDrawables() {
        String packageName = this.context.getPackageName();
        int resourceId = this.resources.getIdentifier(
                ResourceStringLookup.lookup(""), KeyDeriver.xorString(""), packageName);
        this.primaryDrawable = this.resources.getDrawable(resourceId);
        if (this.resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (this.settings.numberHeight != 0.0f)
                this.primaryDrawable = scaleDrawableHeight(this.primaryDrawable);
        }
        resourceId = this.resources.getIdentifier(ResourceStringLookup.lookup(""),
                KeyDeriver.xorString(""), packageName);
        this.defaultDrawable = this.resources.getDrawable(resourceId);
        resourceId = this.resources.getIdentifier(ResourceStringLookup.lookup(""),
                KeyDeriver.xorString(""), packageName);
        if (resourceId == 0) {
            resourceId = this.resources.getIdentifier(ResourceStringLookup.lookup(""),
                    KeyDeriver.xorString(""), packageName);
        }
        this.numberDrawable = this.resources.getDrawable(resourceId);
        resourceId = this.resources.getIdentifier(ResourceStringLookup.lookup(""),
                KeyDeriver.xorString(""), packageName);
        this.specialDrawable = this.resources.getDrawable(resourceId);
    }

    /**
     * Rebuilds or rearranges the keypad for a type. A negative license check result shows a toast
     * with the code and leaves the current keypad, keypadMode and settings untouched.
     */
    private void setKeypadType(int type) {
        int result = new LicenseChecker(this.context, this.settings.licenseKey).verify();
        if (result < 0) {
            Toast.makeText(this.context, new StringBuilder().insert(0, KeyDeriver.xorString("")).append(result)
                    .toString(), Toast.LENGTH_LONG).show();
            return;
        }

        this.keypadMode = type;
        this.settings.keypadType = type;
        loadDrawables();

        if (this.keypad != null)
            this.keypad.setVisibility(View.INVISIBLE);

        // The rearrange preference is passed to KeypadFactory before the view is built so the new
        // layout picks it up.
        KeypadFactory.setReArrangeKeypad(this.context, this.reArrangeKeypad);
        // With reArrangeFlag clear, the old view tree is recycled and a new KeypadView is made;
        // with it set (key code -1), the existing view reorders its keys in place. The flag is
        // reset after either path so the next call rebuilds normally.
        if (!this.reArrangeFlag) {
            recycleView(this.keypad);

            this.keypad = new KeypadView(this.context, this.settings,
                    this.reArrangeFlag, null);
            this.keypad.setKeypadActionListener(this);
        } else if (this.keypad != null) {
            this.keypad.reArrangeKey();
        }

        this.scaleRate = this.keypad.getScaleRate();

        // The frame holds only the current keypad view.
        this.keypadFrame.removeAllViews();
        this.keypadFrame.addView(this.keypad);
        this.reArrangeFlag = false;
        this.keypad.setVisibility(View.VISIBLE);

        DebugLog.debug(this.logTag, new StringBuilder().insert(0, ResourceStringLookup.lookup(""))
                .append(type).append(KeyDeriver.xorString("")).append(this.keypad).toString());
    }

    /**
     * Positions two overlay buttons in keypadLayout: a background popup tagged 0 and a key label
     * image tagged 1. Existing tagged children are reused and made visible; new ones are created
     * only when missing.
     */
    private void placeKeyButtons(int resourceId, KeyButton keyButton) {
        if (getHeightOnKeypress() != 0 && this.keypad.keyPadType == 4) {
            return;
        }

        int centerX = keyButton.centerX;
        int bottom = keyButton.bottom;
        int keyShape = keyButton.kind;
        Drawable popupDrawable = this.defaultDrawable;
        // Background choice: keypad type 4 uses primary; otherwise shape 0 uses default, shape 10
        // special, and any other shape number.
        if (this.keypad.keyPadType == 4) {
            popupDrawable = this.primaryDrawable;
        } else if (keyShape == 0) {
            popupDrawable = this.defaultDrawable;
        } else if (keyShape == 10) {
            popupDrawable = this.specialDrawable;
        } else {
            popupDrawable = this.numberDrawable;
        }
        Button popupButton = null;
        int childCount = this.keypadLayout.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = this.keypadLayout.getChildAt(i);
                Object tag = childView.getTag();
                if (tag != null && ((Integer) tag).intValue() == 0) {
                    popupButton = (Button) childView;
                    popupButton.setVisibility(Button.VISIBLE);
                }
            }
        }

        if (popupButton == null) {
            popupButton = new Button(this.context);
            popupButton.setTag(0);
        }

        if (popupDrawable == null)
            return;

        popupButton.setBackgroundDrawable(popupDrawable);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int width = popupDrawable.getIntrinsicWidth();
        int height = popupDrawable.getIntrinsicHeight();

        width = (int) (width * this.scaleRate);
        height = (int) (height * this.scaleRate);

        int x = centerX;
        // Vertical position: key bottom in layout space plus heightOnKeypress, then raised by 80%
        // of the popup height. Example: bottom 900, visibleTop 50, offset 0, height 100 gives 770.
        int y = bottom - visibleTop + getHeightOnKeypress();

        // Horizontal anchor follows the shape: aligned to the key's left for shape 0, to its right
        // for shape 10, centered otherwise.
        if (keyShape == 0)
            x = keyButton.left;
        else if (keyShape == 10)
            x = keyButton.right - width;
        else
            x = centerX - width / 2;

        y -= (int) (height * 0.8);

        // Keypad type 4 places only the background, at the key's left and bottom without the lift,
        // and skips the window-left adjustment and the label popup.
        if (this.keypad.keyPadType == 4) {
            x = keyButton.left;
            y = bottom - visibleTop;
            lp.width = width;
            lp.height = height;
            lp.setMargins(x, y, 0, 0);

            // addView happens only when the layout was empty; otherwise the reused button just
            // gets new layout params.
            if (childCount == 0)
                this.keypadLayout.addView(popupButton, lp);
            else
                popupButton.setLayoutParams(lp);
            return;
        } else {
            x -= getWindowLeft();
        }

        lp.width = width;
        lp.height = height;
        lp.setMargins(x, y, 0, 0);

        if (childCount == 0)
            this.keypadLayout.addView(popupButton, lp);
        else
            popupButton.setLayoutParams(lp);

        childCount = this.keypadLayout.getChildCount();
        popupButton = null;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = this.keypadLayout.getChildAt(i);
                Object tag = childView.getTag();
                if (tag != null && ((Integer) tag).intValue() == 1) {
                    popupButton = (Button) childView;
                    popupButton.setVisibility(Button.VISIBLE);
                }
            }
        }

        if (popupButton == null) {
            popupButton = new Button(this.context);
            popupButton.setTag(1);
        }

        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable drawable = this.resources.getDrawable(resourceId);
        popupButton.setBackgroundDrawable(drawable);

        int textWidth = drawable.getIntrinsicWidth();
        int textHeight = drawable.getIntrinsicHeight();
        // The label image is enlarged by 1.5 and then by scaleRate; the int compound assignment
        // truncates, e.g. 40 px at scale 1.0 gives 60.
        textWidth *= 1.5;
        textHeight *= 1.5;
        textWidth *= this.scaleRate;
        textHeight *= this.scaleRate;

        lp.width = textWidth;
        lp.height = textHeight;

        // Label offsets inside the background depend on orientation: portrait uses 0.38, 1.5 and
        // 0.65, landscape 0.3, 1.1 and 0.7.
        double textRatioX = 0.38d;
        double textRatioY = 1.5d;
        double adjRatioX = 0.65d;
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            textRatioX = 0.3d;
            textRatioY = 1.1d;
            adjRatioX = 0.7d;
        }

        int adjX, adjY;
        // Default and special backgrounds center the label in 65% (70% in landscape) of the width;
        // number backgrounds center it in the full width. Example: width 120, label 60, portrait
        // default: (78 - 60) / 2 = 9.
        if ((popupDrawable == this.defaultDrawable) || (popupDrawable == this.specialDrawable)) {
            adjX = (int) ((width * adjRatioX) - textWidth) / 2;
        } else {
            adjX = (width - textWidth) / 2;
        }

        // adjY is also taken from the width difference and scaled by textRatioY below; width 120
        // and label 60 give 30, and 45 after the portrait ratio.
        adjY = (width - textWidth) / 2;

        int popupX = 0;

        // On the special background the label is shifted right by textRatioX of the width.
        if (popupDrawable == this.specialDrawable)
            popupX = x + adjX + (int) (width * textRatioX);
        else
            popupX = x + adjX;
        int popupY = y + (int) (adjY * textRatioY);
        lp.setMargins(popupX, popupY, 0, 0);

        // childCount was read after the background was placed, so 1 means only the background
        // exists and the label must be added.
        if (childCount == 1) {
            this.keypadLayout.addView(popupButton, lp);
        } else {
            popupButton.setLayoutParams(lp);
        }
    }

    /**
     * Creates a pool of up to five streams on the music stream and loads the click sound if the
     * resource exists; a missing resource leaves soundId unchanged.
     */
    private void initSoundPool(Context context) {
        this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        int soundResourceId = this.context.getResources().getIdentifier(ResourceStringLookup.lookup(""),
                KeyDeriver.xorString(""), context.getPackageName());
        if (soundResourceId != 0) {
            this.soundId = this.soundPool.load(context, soundResourceId, 1);
        }
    }

    /**
     * Fills the result Intent from the current input. With input present it adds the hex blocks,
     * an HMAC-prefixed form, an optional RSA payload, a padded HMAC-prefixed form, the placeholder
     * string, the session key, the entry count and a combined key-and-data string. With no input
     * the same keys carry empty values, length 0 and the key.
     */
    private void putResultExtras(Intent resultIntent) {
        String cipherData = null;
        String byteCipherData = null;

        if (this.settings.dummyString.length() > 0) {
            cipherData = TransKeyCipher.asHexString(this.settings.cipherBytes);
            resultIntent.putExtra("mTK_cipherData", cipherData);

            byte[] secureKey = this.cipher.getSecureKey();

            // The MAC is taken over the lowercase hex text with the session key, and its hex form
            // is put in front of the data.
            byte[] cipherDataExHash = HmacHelper.computeHmac(cipherData.toLowerCase(), secureKey, 16);
            String hexHmac = TransKeyCipher.asHexString(cipherDataExHash);
            String cipherDataEx = new StringBuilder().insert(0, hexHmac).append(cipherData).toString();
            resultIntent.putExtra("mTK_cipherDataEx", cipherDataEx);
            if (this.settings.rsaPublicKey != null && !this.settings.rsaPublicKey.equals("")) {
                String rsaData = buildEncryptedPayload(cipherDataEx, secureKey);
                resultIntent.putExtra("mTK_rsa_data_format", rsaData);
            }

            // pad the cipher data with encrypted blank blocks up to the maximum length
            if (this.settings.inputLength > 0 && this.settings.inputLength < this.settings.maxLength) {
                int remainCount = this.settings.maxLength - this.settings.inputLength;

                // Padding blocks have zero in their first two bytes, while key blocks hold keypad
                // type plus one and key code plus one. Example: maxLength 16 and 5 entries add 11
                // blocks.
                for (int j = 0; j < remainCount; j++) {
                    byte[] blanks = new byte[16];
                    blanks[0] = (byte) 0;
                    blanks[1] = (byte) 0;

                    // With sameKeyEncrypt the remaining 14 bytes are random, so identical padding
                    // encrypts differently each time; otherwise they stay zero.
                    if (this.settings.sameKeyEncrypt) {

                        SecureRandomSource random = SecureRandomSource.getInstance();
                        byte[] randomData = new byte[14];
                        random.nextBytes(randomData);
                        System.arraycopy(randomData, 0, blanks, 2, 14);
                    } else {
                        System.arraycopy(new byte[14], 0,
                                blanks, 2, 14);
                    }

                    byte[] enc_padding_data = this.cipher.encryptData(blanks, 16);

                    byteCipherData = Utils.byteArrayToHex(enc_padding_data);
                    cipherData = new StringBuilder().insert(0, cipherData).append(byteCipherData).toString();
                }
            }

            // This MAC covers the data plus padding, so it differs from the mTK_cipherDataEx MAC
            // whenever padding was added.
            byte[] cipherDataPaddingHash = HmacHelper.computeHmac(cipherData.toLowerCase(), secureKey,
                    16);
            hexHmac = TransKeyCipher.asHexString(cipherDataPaddingHash);
            String cipherDataPadding = new StringBuilder().insert(0, hexHmac).append(cipherData).toString();
            resultIntent.putExtra("mTK_cipherDataExPadding", cipherDataPadding);

            resultIntent.putExtra("mTK_dummyData", this.settings.dummyString);
            resultIntent.putExtra("mTK_secureKey", this.cipher.getSecureKey());
            resultIntent.putExtra("mTK_dataLength", this.settings.inputLength);

            // mTK_secureData joins a looked-up prefix, the key in hex and the unpadded blocks in
            // hex.
            cipherData = new StringBuilder().insert(0, ResourceStringLookup.lookup(""))
                    .append(TransKeyCipher.asHexString(this.cipher.getSecureKey()))
                    .append(TransKeyCipher.asHexString(this.settings.cipherBytes)).toString();
            resultIntent.putExtra("mTK_secureData", cipherData);

            // Hint mode 1 adds the device hash and its MAC-prefixed form.
            if (this.settings.hintMode == 1) {
                String dummyData = getDummyString();

                byte[] cipherDataEx_hintBytes = HmacHelper.computeHmac(dummyData.toLowerCase(),
                        secureKey, 16);
                String cipherDataEx_hint = TransKeyCipher.asHexString(cipherDataEx_hintBytes);
                StringBuilder sb = new StringBuilder();
                sb.append(cipherDataEx_hint);
                sb.append(dummyData);
                cipherDataEx_hint = sb.toString();

                resultIntent.putExtra("", dummyData);
                resultIntent.putExtra("", cipherDataEx_hint);
            }
        } else {
            resultIntent.putExtra("mTK_cipherData", "");
            resultIntent.putExtra("mTK_secureKey", this.cipher.getSecureKey());
            resultIntent.putExtra("mTK_dummyData", "");
            resultIntent.putExtra("mTK_dataLength", 0);
            resultIntent.putExtra("mTK_secureData", "");
            resultIntent.putExtra("mTK_cipherDataEx", "");

            if (this.settings.hintMode == 1) {
                byte[] secureKey_hint = this.cipher.getSecureKey();

                String dummyData = getDummyString();

                byte[] cipherDataEx_hintBytes = HmacHelper.computeHmac(dummyData.toLowerCase(),
                        secureKey_hint, 16);
                String cipherDataEx_hint = TransKeyCipher.asHexString(cipherDataEx_hintBytes);
                StringBuilder sb = new StringBuilder();
                sb.append(cipherDataEx_hint);
                sb.append(dummyData);
                cipherDataEx_hint = sb.toString();

                resultIntent.putExtra("", dummyData);
                resultIntent.putExtra("", cipherDataEx_hint);
            }
        }
    }

    /**
     * Parses pairs of hex digits into bytes, e.g. "1aff" gives 0x1A and 0xFF (-1). An odd-length
     * string makes charAt(i + 1) throw StringIndexOutOfBoundsException, and a non-hex character
     * contributes -1 from Character.digit.
     */
    public byte[] toByteArray(String value) {
        int length = value.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(value.charAt(i), 16) << 4) + Character
                    .digit(value.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * Releases the view tree through RecycleUtils and requests a garbage collection before a new
     * keypad is built.
     */
    private void recycleView(View view) {
        RecycleUtils.recursiveRecycle(view);
        System.gc();
    }

    /**
     * Mirror of slideUp: moves the view down by its own height over 300 ms, under the same
     * showAnimation and keepVisible conditions.
     */
    private void slideDown(ViewGroup view) {
        if (!this.showAnimation || this.keepVisible)
            return;

        AnimationSet s = new AnimationSet(true);

        TranslateAnimation t = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        t.setDuration(300);
        s.addAnimation(t);
        view.startAnimation(s);
    }

    /**
     * Used for inputType 1 instead of recording the key label: it only logs and hides the popups.
     */
    private void logAndHideButtons(KeyButton keyButton) {
        DebugLog.debug(this.tag, KeyDeriver.xorString(""));
        hideAllKeyButtons();
    }

    /**
     * Ends the session through actionListener.done. Also used as the error path when block
     * encryption or copying fails, in which case error extras are added. Without an actionListener
     * nothing is delivered, though the frame is still hidden.
     */
    private void finishWithResult(String errorMessage) {
        if (this.keypad == null)
            return;

        DebugLog.debug(this.logTag, new StringBuilder().insert(0, ResourceStringLookup.lookup(""))
                .append(this.keypad.keyPadType).append(KeyDeriver.xorString("")).append(this.keypad)
                .toString());
        slideDown(this.keypadFrame);
        if (!this.keepVisible)
            this.keypadFrame.setVisibility(View.GONE);
        if (this.actionListener != null) {
            Intent resultIntent = new Intent();
            if (errorMessage != null && errorMessage.length() > 0) {
                resultIntent.putExtra("mTK_error",
                        0);
                resultIntent.putExtra("mTK_errorMessage",
                        errorMessage);
            }
            putResultExtras(resultIntent);
            this.actionListener.done(resultIntent);
        }
    }

    private void setKeypadRedraw(boolean flag) {
        for (int i = 0; i < this.keypadRedraw.length; i++)
            this.keypadRedraw[i] = flag;
    }

    /**
     * Accepts a character key (code 0 or higher) or space (-4) and appends it as an encrypted
     * block; other codes fall through and return true with no change. Returns false when the input
     * is full or encryption fails.
     */
    private boolean handleKeyInput(KeyButton keyButton) throws NullPointerException {
        DebugLog.debug(this.tag, KeyDeriver.xorString(""));
        DebugLog.debug(this.tag, new StringBuilder().insert(0, ResourceStringLookup.lookup(""))
                .append(this.settings.maxLength).append(KeyDeriver.xorString(""))
                .append(this.settings.inputLength).toString());

        if (keyButton.keyCode >= 0 || keyButton.keyCode == -4) {
            hideAllKeyButtons();
            // At maxLength the key is rejected. With a null or empty maxLengthMessage this is
            // silent; otherwise a toast is shown, or callbackListener is told when customMaxAlert
            // is set.
            if (this.settings.maxLength <= this.settings.inputLength) {
                if (this.settings.maxLengthMessage == null)
                    return false;
                else if (this.settings.maxLengthMessage.length() == 0)
                    return false;
                else if (!customMaxAlert) {
                    if (this.toast != null) {
                        this.toast.setText(this.settings.maxLengthMessage);
                    } else {
                        this.toast = Toast.makeText(this.context,
                                this.settings.maxLengthMessage, Toast.LENGTH_LONG);
                    }
                    // Toast offset comes from the focused key code: code 25 gives -2.
                    int toastYPos = 0 - this.keypad.focusedKey.keyCode / 10;
                    this.toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, toastYPos);
                    this.toast.show();
                } else {
                    if (this.callbackListener != null) {
                        this.callbackListener.maxTextSizeCallback();
                    }
                }
                return false;
            }

            // Block layout: byte 0 keypad type plus one, byte 1 key code plus one, bytes 2 to 15
            // random or zero.
            byte[] blanks = new byte[16];

            // keypad type
            blanks[0] = (byte) (this.keypad.keyPadType + 1);
            // key code
            blanks[1] = (byte) (keyButton.keyCode + 1);

            if (this.settings.sameKeyEncrypt) {
                SecureRandomSource random = SecureRandomSource.getInstance();

                byte[] randomData = new byte[14];
                random.nextBytes(randomData);
                System.arraycopy(randomData, 0, blanks, 2, 14);
            }

            // Space is stored as the fixed pair 6 and 37 on any keypad; the random fill is kept,
            // only the first two bytes change.
            if (keyButton.keyCode == -4) {
                blanks[0] = (byte) 6;
                blanks[1] = (byte) 37;
            }

            byte[] encryptedData;

            try {
                encryptedData = this.cipher.encryptData(blanks, 16);
                // Append: with 2 entries (32 bytes) the new array is 48 bytes and the new block
                // goes at offset 32.
                if (this.settings.inputLength > 0) {
                    byte[] expandedData = new byte[(this.settings.inputLength + 1) * 16];
                    System.arraycopy(this.settings.cipherBytes, 0, expandedData, 0,
                            this.settings.cipherBytes.length);
                    System.arraycopy(encryptedData, 0, expandedData,
                            this.settings.cipherBytes.length, encryptedData.length);
                    this.settings.cipherBytes = expandedData;
                } else {
                    this.settings.cipherBytes = encryptedData;
                }
                this.settings.inputLength++;
            } catch (Exception e) {
                finishWithResult(e.getMessage());
                DebugLog.debug(ResourceStringLookup.lookup(""), e.getStackTrace().toString());
                return false;
            }

            logKeyEvent(keyButton);
            // A random printable character stands in for each entry, so dummyString grows in step
            // with inputLength, and its length is what the getters test for the presence of input.
            char dummyChar = randomChar(keyButton.keyCode);
            this.settings.dummyString = new StringBuilder().insert(0, this.settings.dummyString)
                    .append(dummyChar).toString();
            // Input types 0, 2, 3 and 4 record the key label; type 1 only hides the popups.
            if (this.settings.inputType == 0
                    || this.settings.inputType == 2
                    || this.settings.inputType == 4
                    || this.settings.inputType == 3) {
                updateKeyLabel(keyButton);
            } else {
                logAndHideButtons(keyButton);
            }

            // One-shot shift: after a key on keypad 6 or 8 without sticky shift, the base keypad 5
            // or 7 is restored.
            if (this.settings.useShiftOption && !this.shiftState) {
                if (this.keypad.keyPadType == 6) {
                    setKeypadType(5);
                } else if (this.keypad.keyPadType == 8) {
                    setKeypadType(7);
                }
            }
        }

        return true;
    }

    /**
     * Same removal as key code -8, but it also decrements currentIdx before notifying
     * actionListenerEx with 1.
     */
    public void BackSpace() {
        removeLastChar();
        if (this.actionListenerEx != null) {
            currentIdx--;
            this.actionListenerEx.input(1);
        }
    }

    /**
     * Resets all three pieces of input state together so they stay consistent, then refreshes the
     * complete button.
     */
    public void ClearAllData() {
        this.settings.cipherBytes = null;
        this.settings.inputLength = 0;
        this.settings.dummyString = "";
        updateButtonStates();
    }

    public void cancel() {
        cancelWithError(null);
    }

    /**
     * Recycles only the keypad view; input state and the frame are left as they are.
     */
    public void clearKeypad() {
        recycleView(this.keypad);
    }

    /**
     * Programmatic completion with the same minimum length rule as key code -5; below minLength
     * the keypad stays open and an alert or callback follows. A KeyButton with code -5 is created
     * only to drive playKeySound.
     */
    public void done() {
        if (this.settings.minLength > 0 && this.settings.inputLength < this.settings.minLength) {
            if (!customMinAlert) {
                showMinLengthAlert();
            } else {
                if (this.callbackListener != null) {
                    this.callbackListener.minTextSizeCallback();
                }
            }
        } else {
            slideDown(this.keypadFrame);
            finishWithResult(null);
        }
        KeyButton keyButton = null;
        keyButton = new KeyButton(this.context, -5);
        playKeySound(keyButton);
    }

    /**
     * forceFinish false ends through the cancel path, true through the done path without the
     * minimum length check. shiftState is reset first and KeypadFactory is set back to rearranging
     * afterwards.
     */
    public void finishTransKey(boolean forceFinish) {
        this.shiftState = false;

        updateButtonStates();

        if (false == forceFinish)
            cancelWithError(null);
        else
            finishWithResult(null);
        KeypadFactory.setReArrangeKeypad(this.context, true);
    }

    /**
     * Derives the 16-byte session key from the password with Pbkdf2 over HmacSHA1, an empty salt
     * and 1024; readIntentExtras uses it when no salt is supplied.
     */
    public byte[] generateKey(byte[] secureKey_Password)
            throws GeneralSecurityException {
        byte[] initial_Salt = new byte[]{};
        byte[] secureKey = Pbkdf2.pbkdf2("HmacSHA1", secureKey_Password, initial_Salt, 1024,
                16);
        return secureKey;
    }

    /**
     * Salted variant: secureKey_initialVector is passed where the other overload passes 1024, with
     * the same HmacSHA1 and length 16.
     */
    public byte[] generateKey(byte[] secureKey_Password, byte[] secureKey_Salt, int secureKey_initialVector) throws GeneralSecurityException {
        byte[] secureKey = Pbkdf2.pbkdf2("HmacSHA1", secureKey_Password, secureKey_Salt, secureKey_initialVector,
                16);
        return secureKey;
    }

    /**
     * Returns the unpadded blocks as hex, or null when nothing has been entered.
     */
    public String getCipherData() {
        String cipherData = null;
        if (this.settings.dummyString.length() > 0) {
            cipherData = TransKeyCipher.asHexString(this.settings.cipherBytes);
        }
        return cipherData;
    }

    /**
     * Returns the MAC hex followed by the block hex, matching mTK_cipherDataEx, or null when
     * nothing has been entered.
     */
    public String getCipherDataEx() {
        StringBuffer buffer = null;
        String cipherData = null, cipherDataEx = null;

        if (this.settings.dummyString.length() > 0) {
            cipherData = TransKeyCipher.asHexString(this.settings.cipherBytes);
            byte[] secureKey = this.cipher.getSecureKey();
            byte[] cipherDataExHash = HmacHelper.computeHmac(cipherData.toLowerCase(), secureKey, 16);
            String hexHmac = TransKeyCipher.asHexString(cipherDataExHash);
            cipherDataEx = new StringBuilder().insert(0, hexHmac).append(cipherData).toString();

            buffer = new StringBuffer();
            buffer.append(hexHmac);
            buffer.append(cipherData);
        }

        if (buffer != null) {
            cipherDataEx = buffer.toString();
        }

        return cipherDataEx;
    }

    /**
     * <pre>
     * 암호화 데이터에 패딩한 보안키패드 값을 리턴합니다.
     * </pre>
     */
    public String getCipherDataExWithPadding() {
        StringBuffer buffer = null;

        StringBuffer mwCipherData = null;
        String cipherDataPadding = null;

        // The buffer exists from the start, so with no input this returns an empty string rather
        // than null.
        buffer = new StringBuffer();

        if (this.settings.dummyString.length() > 0) {

            mwCipherData = new StringBuffer();

            mwCipherData.append(TransKeyCipher.asHexString(this.settings.cipherBytes));

            byte[] secureKey = this.cipher.getSecureKey();

            if (this.settings.inputLength > 0 && this.settings.inputLength < this.settings.maxLength) {
                int remainCount = this.settings.maxLength - this.settings.inputLength;

                // Padding blocks here are filled randomly whatever sameKeyEncrypt says, so this
                // value and mTK_cipherDataExPadding differ when sameKeyEncrypt is false.
                for (int j = 0; j < remainCount; j++) {
                    byte[] blanks = new byte[16];
                    blanks[0] = (byte) 0;
                    blanks[1] = (byte) 0;

                    SecureRandomSource random = SecureRandomSource.getInstance();
                    byte[] randomData = new byte[14];
                    random.nextBytes(randomData);
                    System.arraycopy(randomData, 0, blanks, 2, 14);

                    blanks = this.cipher.encryptData(blanks, 16);
                    String byteCipherDataForPad = Utils.byteArrayToHex(blanks);
                    mwCipherData.append(byteCipherDataForPad);
                }
            }

            byte[] cipherDataPaddingHash = HmacHelper.computeHmac(mwCipherData.toString().toLowerCase(),
                    secureKey, 16);
            String hexHmac = TransKeyCipher.asHexString(cipherDataPaddingHash);
            cipherDataPadding = new StringBuilder().insert(0, hexHmac).append(mwCipherData).toString();
            buffer.append(hexHmac);
            buffer.append(mwCipherData);
        }

        String returnValue = null;
        if (buffer != null) {
            returnValue = buffer.toString();
        }
        return returnValue;
    }

    public int getCurrentIdx() {
        return this.currentIdx;
    }

    public int getCurrentKeypadHeight() {
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the content's unconstrained
        // height; a keypad must already exist.
        this.keypad.measure(0, 0);

        return this.keypad.contentView.getMeasuredHeight();
    }

    public int getInputLength() {
        return this.settings.inputLength;
    }

    /**
     * Current session key from the cipher; showKeypad generates one first if it is null or empty.
     */
    public byte[] getSecureKey() {
        return this.cipher.getSecureKey();
    }

    /**
     * Must be called first: it stores the frame and the popup layout, then reads the Intent into
     * new settings and a new cipher. FLAG_SECURE is applied on API 14 and later when secureWindow
     * is true.
     */
    @Deprecated
    public void init(Intent extraIntent, FrameLayout parent, RelativeLayout child) {
        this.keypadFrame = parent;
        this.keypadLayout = child;

        readIntentExtras(extraIntent);

        if (this.secureWindow) {
            if (Build.VERSION.SDK_INT >= 14) {
                ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
            DebugLog.info(this.logTag, ResourceStringLookup.lookup(""));
        } else {
            DebugLog.info(this.logTag, KeyDeriver.xorString(""));
        }
    }

    /**
     * False until a keypad has been built, then the view's own isShown result.
     */
    public boolean isShown() {
        if (this.keypad != null) {
            return this.keypad.isShown();
        }
        return false;
    }

    /**
     * Called by the keypad when a key needs a preview. Records the window top once, clears old
     * popups, and places new ones unless the key is null or the input is full.
     */
    @Override
    public void onDrawPopup(KeyButton keyButton) {
        captureWindowTop();
        hideAllKeyButtons();
        if (keyButton == null)
            return;
        if (this.settings.maxLength <= this.settings.inputLength)
            return;
        int keyCode = keyButton.keyCode;
        this.currentKeyName = ITranskeyCommon.getKeyLabel(this.keypad.keyPadType, keyCode);
        int resourceId = this.resources.getIdentifier(this.currentKeyName,
                ResourceStringLookup.lookup(""), this.context.getPackageName());
        placeKeyButtons(resourceId, keyButton);
    }

    /**
     * Dispatches on key codes: -9 is ignored; -8 deletes; -6 toggles the paired keypad; -5 clears
     * (clearOnCancel) or completes; -10 cancels; -1 reorders or switches keypads; -2 opens keypad
     * 9 unless symbols are disabled; -3 returns to the saved type; any other code is a character
     * or space.
     */
    @Override
    public void onKey(KeyButton keyButton) {
        if (keyButton.keyCode == -9) {
            return;
        }

        if (keyButton.keyCode == -8) {
            removeLastChar();
            if (this.actionListenerEx != null) {
                this.actionListenerEx.input(1);
            }
        } else if (keyButton.keyCode == -6) {
            toggleKeypadType();
        } else if (keyButton.keyCode == -5) {
            // Clear path: drops any pending toast, empties input and notifies actionListenerEx
            // with 2 after advancing currentIdx.
            if (this.clearOnCancel) {
                if (this.toast != null) {
                    this.toast.cancel();
                }

                ClearAllData();
                updateButtonStates();

                if (this.actionListenerEx != null) {
                    currentIdx++;
                    this.actionListenerEx.input(2);
                }
            } else {
                // Completion is refused below minLength; a minLength of 0 turns the check off.
                if (this.settings.minLength > 0
                        && this.settings.inputLength < this.settings.minLength) {
                    if (!customMinAlert) {
                        showMinLengthAlert();
                    } else {
                        if (this.callbackListener != null) {
                            this.callbackListener.minTextSizeCallback();
                        }
                    }
                } else {
                    slideDown(this.keypadFrame);
                    finishWithResult(null);
                }
            }
            // This branch plays its sound and returns early, skipping the button refresh and
            // auto-finish at the end.
            playKeySound(keyButton);
            return;
        } else if (keyButton.keyCode == -10) {
            cancelWithError(null);
            return;
        } else if (keyButton.keyCode == -1) {
            // With sequentialKey off the same type is rearranged in place; with it on, the flag is
            // set but the type moves between the 5/6 and 7/8 families, e.g. 6 goes to 7.
            this.reArrangeFlag = true;
            if (!this.settings.sequentialKey) {
                setKeypadType(this.keypad.keyPadType);
            } else if (this.keypad.keyPadType == 5
                    || this.keypad.keyPadType == 6) {
                setKeypadType(7);
            } else if (this.keypad.keyPadType == 7
                    || this.keypad.keyPadType == 8) {
                setKeypadType(5);
            }
        } else if (keyButton.keyCode == -2) {
            // Disabled symbols show a dialog with the caller's message or a default text; the
            // button label depends on language as in showMinLengthAlert.
            if (this.settings.disableSymbol) {
                String info = KeyDeriver.xorString("");
                String str = ResourceStringLookup.lookup("");

                if (this.settings.disableSymbolMessage != null
                        && this.settings.disableSymbolMessage.length() > 0) {
                    info = this.settings.disableSymbolMessage;
                }

                switch (this.settings.language) {
                    case 0:
                        str = ResourceStringLookup.lookup("");
                        break;
                    case 2:
                        str = KeyDeriver.xorString("");
                        break;
                }
                if (alertTitle.length() > 0) {
                    new AlertDialog.Builder(this.context)
                            .setTitle(alertTitle)
                            .setMessage(info)
                            .setPositiveButton(str, new CustomShiftDialogListener(this))
                            .show();
                } else {
                    new AlertDialog.Builder(this.context)
                            .setTitle(info)
                            .setPositiveButton(str, new DefaultShiftDialogListener(this))
                            .show();
                }

            } else {
                // The current type is saved so -3 can return to it; pressing again while on 9 does
                // nothing.
                if (this.keypad.keyPadType != 9) {
                    this.settings.savedKeypadType = this.keypad.keyPadType;
                    setKeypadType(9);
                }
            }
        } else if (keyButton.keyCode == -3) {
            // A saved type of 0 means none was saved, so 5 is used.
            if (this.settings.savedKeypadType == 0) {
                this.settings.savedKeypadType = 5;
            }
            setKeypadType(this.settings.savedKeypadType);
        } else {
            // Space is dropped without feedback when disableSpace is set.
            if (this.settings.disableSpace && keyButton.keyCode == -4)
                return;
            if (handleKeyInput(keyButton)) {
                if (this.actionListenerEx != null) {
                    this.currentIdx++;
                    this.actionListenerEx.input(0);
                }
            }
        }

        playKeySound(keyButton);
        updateButtonStates();
        // With clearOnCancel, filling the input to maxLength finishes the session automatically.
        if (this.clearOnCancel
                && this.settings.maxLength == this.settings.inputLength) {
            slideDown(this.keypadFrame);
            finishWithResult(null);
        }
    }

    /**
     * Needs a built keypad; calling it before showKeypad throws NullPointerException.
     */
    public void setCompleteBtnHide(boolean flag) {
        this.keypad.setCompleteBtnHidden(flag);
    }

    /**
     * A null or empty value clears the prefix; otherwise a looked-up separator is appended to it.
     */
    public void setCustomNaviImagePrefix(String value) {
        if (value == null || value.length() == 0)
            this.naviImagePrefix = "";
        else
            this.naviImagePrefix = new StringBuilder().insert(0, value).append(KeyDeriver.xorString(""))
                    .toString();
    }

    public void setCustumNaviImagePrefix(String value) {
        setCustomNaviImagePrefix(value);
    }

    /**
     * Stored for placeKeyButtons, which adds it to popup y positions.
     */
    public void setHeightOnKeypress(int value) {
        DebugLog.debug(KeyDeriver.xorString(""), new StringBuilder().insert(0, ResourceStringLookup.lookup(""))
                .append(value).append(KeyDeriver.xorString("")).append(this).toString());
        this.heightOnKeypress = value;
    }

    /**
     * Overrides the hint and the maximum length message after init; the new message is used by the
     * next rejected key.
     */
    public void setOption(String hint, String maxLengthMessage) {
        this.settings.hint = hint;
        this.settings.maxLengthMessage = maxLengthMessage;
        updateButtonStates();
    }

    /**
     * Stores the preference for later rebuilds and also passes it to KeypadFactory at once.
     */
    public void setReArrangeKeapad(boolean rearrange) {
        this.reArrangeKeypad = rearrange;
        KeypadFactory.setReArrangeKeypad(this.context, rearrange);
    }

    /**
     * Replaces the session key; blocks already stored stay encrypted under the previous key.
     */
    public void setSecureKey(byte[] secureKey) {
        this.cipher.setSecureKey(secureKey);
    }

    /**
     * Receives done and cancel with the result Intent; without it finish and cancel deliver
     * nothing.
     */
    public void setTransKeyListener(ITransKeyActionListener listener) {
        this.actionListener = listener;
    }

    public void setTransKeyListenerCallback(ITransKeyCallbackListener listener) {
        this.callbackListener = listener;
    }

    /**
     * Receives input events: 0 for an accepted key, 1 for a deletion, 2 for a clear.
     */
    public void setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
        this.actionListenerEx = listener;
    }

    /**
     * Starts a new entry session: ensures a session key, animates and shows the frame, discards
     * any previous input, builds the keypad and refreshes the complete button.
     */
    public void showKeypad(int keypadType) {
        this.keypadMode = keypadType;
        byte[] secureKey = this.cipher.getSecureKey();

        if (secureKey == null || secureKey.length == 0) {
            this.cipher.generateSecureKey();
        }
        slideUp(this.keypadFrame);
        if (this.keypadFrame != null) {
            this.keypadFrame.setVisibility(View.VISIBLE);
        }
        if (this.keypad != null) {
            this.keypad.setVisibility(View.VISIBLE);
        }
        ClearAllData();
        setKeypadType(keypadType);
        updateButtonStates();
    }

    /**
     * Same as the one-argument form, but also resets currentIdx to the caller's index and logs
     * whether keypad type 4 was showing.
     */
    public void showKeypad(int keypadType, int currentInputIndex) {
        if (this.keypad != null && this.keypad.keyPadType == 4) {
            DebugLog.debug(this.logTag, new StringBuilder()
                    .insert(0, ResourceStringLookup.lookup("")).append(this.keypad).toString());
        } else {
            DebugLog.debug(this.logTag, new StringBuilder()
                    .insert(0, KeyDeriver.xorString(""))
                    .append(this.keypad).toString());
        }

        this.keypadMode = keypadType;
        this.currentIdx = currentInputIndex;
        byte[] secureKey = this.cipher.getSecureKey();

        if (secureKey == null || secureKey.length == 0) {
            this.cipher.generateSecureKey();
        }
        slideUp(this.keypadFrame);
        if (this.keypadFrame != null) {
            this.keypadFrame.setVisibility(View.VISIBLE);
        }
        if (this.keypad != null) {
            this.keypad.setVisibility(View.VISIBLE);
        }
        ClearAllData();
        setKeypadType(keypadType);
        updateButtonStates();
    }

    /**
     * Rebuilds the current keypad type after a configuration change without clearing entered data;
     * when the keypad is not shown it only flags the redraws.
     */
    public void showKeypad_changeOrientation() {
        setKeypadRedraw(true);
        if (isShown()) {
            byte[] secureKey = this.cipher.getSecureKey();
            if (secureKey == null || secureKey.length == 0) {
                this.cipher.generateSecureKey();
            }
            if (this.keypadFrame != null) {
                this.keypadFrame.setVisibility(View.VISIBLE);
            }
            setKeypadType(this.keypadMode);
            updateButtonStates();
        }
    }
}
