package com.quarira.transkey;

import android.os.Bundle;

import com.quarira.transkey.config.KeypadActivity;

import java.io.Serializable;

/**
 * The settings of one keypad and the input it holds. The keypad front ends read the same setting
 * under different names; each name of a setting is filled from the same mTK_* extra.
 */
public class KeyboardConfig implements Serializable {
    public ITransKeyActionListener callback;
    public String licenseKey;

    public int keypadType = 5, currentKeypadType, previousKeypadType, lastKeypadType, savedKeypadType;
    public int inputType, cellType, inputMode;
    public int keypadLayoutType, keypadStyle, styleType, extraMode;
    public boolean layoutVariant, keypadOption;
    public int language, languageType;
    public int buttonEventListenerType, buttonEventType;
    public int maxLength, maxDataLength, maxInputLength, maxPatternSize;
    public int minLength, minPatternLength, minPatternSize;
    public String maxLengthMessage, maxMessage, minLengthMessage, minMessage;
    public boolean maxMessageAsToast, minMessageAsToast, useMaxCallback, useMinCallback;
    public String hint, hintText, label, titleText, subTitleText, alertTitle, message, popupTitleMessage;
    public String optionText = "", disableSymbolMessage, numberKeypadDisabledMessage, secureCardMessage;
    public int hintTextSize, hintMode, editTextSize;
    public int editCharReduceRate, reduceRate;
    public boolean showCursor, useCursor, useCustomCursor, useCursorImage;
    public boolean useClearButton, showClearButton;
    public boolean disableSpace, disableSymbol, disableDeleteKey, disableDragEffect, disableButtonEffect, blockSpecialKey;
    public boolean sequentialKey, useAutoFocusing, useCustomDummy, useDummyData, useDummyRandom, randomNumpad, randomPadding;
    public String useDummyString;
    public boolean useTalkBack, talkBack, supportSpeakPassword;
    public boolean playResButtonSound, useSound, playSound, playButtonSound;
    public boolean useShiftOption, useShiftToggle, useShiftLock, shifted, shiftLocked, shiftToggled, upperFixMode, toggleSymbolKeypad;
    public boolean sameKeyEncrypt, sameKeyEncryptEnable;
    public String rsaPublicKey, rsaKey, eccPublicKey;
    public boolean useKeypadAnimation, useAnimation, alwaysShown, animatedLogo;
    public boolean preventCapture, useSecureFlag;
    public int hideTimerDelay;
    public boolean numpadUseCancelBtn, useNumpadCancelButton;
    public int keypadMargin, keypadTopMargin, keypadHighestTopMargin, leftRightMargin;
    public int marginTop, marginSide, marginBottom, topPadding, highestTopPadding, line3Padding;
    public float qwertyHeight, numberHeight, qwertyHorizontalHeight, numberHorizontalHeight;
    public float qwertyButtonMargin = 1.0f, numberButtonMargin = 1.0f, keyHeightRatio, popupHeightRatio;
    public boolean autoComplete, autoHide, keepShownOnDone, fullScreen, hideImmediately, maskImmediately, noTimeout;
    public boolean numberKeypadDisabled, secureCardBlocked, switchOnRearrange, scaleBottomView, scaleLandscapeKeypad;
    public boolean customFlag, stealthMode, hapticFeedbackEnabled;
    public int timeoutSeconds, deviceHashMode, sessionTokenType, uniqueIdMode, clearPatternDelayMillis;
    public int errorColor, messageColor, lineColor, patternColor, patternSelectedColor, progressColor;
    public float dotSizeRatio, lineSizeRatio;

    /** The input: 16-byte cipher blocks per character, the dummy characters shown, the counts. */
    public byte[] cipherData, cipherBytes, encryptedData;
    public String dummyData = "", dummyString = "", dummyText = "";
    public int inputLength, dataLength;
    public StringBuffer[] keySequence = new StringBuffer[1], keySequences = keySequence;
    public int[] keypadHeights = new int[1];

    public KeyboardConfig() {
    }

    public KeyboardConfig(Bundle extras) {
        Bundle in = extras == null ? new Bundle() : extras;
        keypadType = in.getInt(KeypadActivity.KeypadType, 5);
        inputType = cellType = inputMode = in.getInt(KeypadActivity.InputType, 0);
        language = languageType = in.getInt(KeypadActivity.Language, 0);
        buttonEventListenerType = buttonEventType = in.getInt(KeypadActivity.ButtonEventListenerType, 0);
        maxLength = maxDataLength = maxInputLength = maxPatternSize = in.getInt(KeypadActivity.MaxLength, 0);
        minLength = minPatternLength = minPatternSize = in.getInt(KeypadActivity.MinLength, 0);
        maxLengthMessage = maxMessage = in.getString(KeypadActivity.MaxLengthMessage);
        minLengthMessage = minMessage = in.getString(KeypadActivity.MinLengthMessage);
        maxMessageAsToast = in.getBoolean(KeypadActivity.ToastMaxAlert, false);
        minMessageAsToast = in.getBoolean(KeypadActivity.ToastMinAlert, false);
        useMaxCallback = in.getBoolean(KeypadActivity.UseCustomMaxAlert, false);
        useMinCallback = in.getBoolean(KeypadActivity.UseCustomMinAlert, false);
        hint = hintText = in.getString(KeypadActivity.SetHint);
        hintTextSize = in.getInt(KeypadActivity.SetHintTextSize, 0);
        label = in.getString(KeypadActivity.Label);
        titleText = subTitleText = in.getString(KeypadActivity.TitleLabel);
        alertTitle = in.getString(KeypadActivity.AlertdialogTitle, "");
        message = in.getString(KeypadActivity.InfoMessage);
        popupTitleMessage = in.getString(KeypadActivity.NoticeMessage);
        disableSymbolMessage = in.getString(KeypadActivity.DisableSymbolMessage);
        editCharReduceRate = reduceRate = in.getInt(KeypadActivity.SetEditCharReduceRate, 0);
        showCursor = useCursor = in.getBoolean(KeypadActivity.ShowCursor, false);
        useCustomCursor = useCursorImage = in.getBoolean(KeypadActivity.UseCustomCursor, false);
        useClearButton = showClearButton = in.getBoolean(KeypadActivity.UseClearButton, false);
        disableSpace = in.getBoolean(KeypadActivity.DisableSpace, false);
        disableSymbol = in.getBoolean(KeypadActivity.DisableSymbol, false);
        disableDragEffect = in.getBoolean(KeypadActivity.DisableDragEffect, false);
        disableButtonEffect = in.getBoolean(KeypadActivity.DisableButtonEffect, false);
        sequentialKey = in.getBoolean(KeypadActivity.SequencialKey, false);
        useAutoFocusing = in.getBoolean(KeypadActivity.UseAutoFocusing, false);
        useCustomDummy = in.getBoolean(KeypadActivity.UseCustomDummy, false);
        useDummyString = in.getString(KeypadActivity.UseDummyString);
        useTalkBack = talkBack = in.getBoolean(KeypadActivity.UseTalkBack, false);
        supportSpeakPassword = in.getBoolean(KeypadActivity.SupportSpeakPassword, false);
        playResButtonSound = in.getBoolean(KeypadActivity.PlayResButtonSound, false);
        useShiftOption = useShiftToggle = useShiftLock = in.getBoolean(KeypadActivity.UseShiftOption, false);
        sameKeyEncrypt = sameKeyEncryptEnable = in.getBoolean(KeypadActivity.SameKeyEncrypt, false);
        rsaPublicKey = rsaKey = in.getString(KeypadActivity.RsaPublicKey);
        useKeypadAnimation = useAnimation = in.getBoolean(KeypadActivity.UseKeypadAnimation, false);
        preventCapture = useSecureFlag = in.getBoolean(KeypadActivity.PreventCapture, false);
        hideTimerDelay = in.getInt(KeypadActivity.HideTimerDelay, 0);
        numpadUseCancelBtn = useNumpadCancelButton = in.getBoolean(KeypadActivity.NumpadUseCancelBtn, false);
        keypadMargin = in.getInt(KeypadActivity.SetKeypadMargin, 0);
        keypadTopMargin = marginTop = topPadding = in.getInt(KeypadActivity.SetKeypadTopMargin, 0);
        keypadHighestTopMargin = highestTopPadding = in.getInt(KeypadActivity.SetKeypadHighestTopMargin, 0);
        leftRightMargin = marginSide = in.getInt(KeypadActivity.LeftRightMargin, 0);
        qwertyHeight = in.getFloat(KeypadActivity.QwertyHeight, 0f);
        numberHeight = in.getFloat(KeypadActivity.NumberHeight, 0f);
        qwertyButtonMargin = in.getFloat(KeypadActivity.QwertyButtonMargin, 1.0f);
        numberButtonMargin = in.getFloat(KeypadActivity.NumberButtonMargin, 1.0f);
    }

    /** Forgets the entered input. */
    public void resetInputData() {
        cipherData = cipherBytes = encryptedData = null;
        dummyData = dummyString = dummyText = "";
        inputLength = dataLength = 0;
    }
}
