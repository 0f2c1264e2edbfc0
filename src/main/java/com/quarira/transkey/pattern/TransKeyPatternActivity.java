/*
 * Runs a pattern-entry screen whose input is encrypted with a TransKeyCipher. onCreate reads the
 * launch extras and sets the cipher key: it is derived with PBKDF2 from a supplied password, taken
 * from the mTK_secureKey extra, or freshly generated. It then copies the KeyboardConfig settings
 * onto the pattern view and this activity, and checks the license. When a long enough pattern is
 * detected, buildResultIntent packs the secure key and several hex encodings of the cipher data:
 * plain, HMAC-prefixed, optionally RSA-wrapped, and padded then HMAC-prefixed. The result goes to
 * the config's callback if one is set, otherwise to setResult.
 */
package com.quarira.transkey.pattern;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.quarira.transkey.KeyboardConfig;
import com.quarira.transkey.KeypadFactory;
import com.quarira.transkey.PopupWindows;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.Utils;
import com.quarira.transkey.crypto3.HmacHelper;
import com.quarira.transkey.crypto.RsaCipher;
import com.quarira.transkey.crypto2.Pbkdf2;
import com.quarira.transkey.pattern.zhanghai.BasePatternActivity;
import com.quarira.transkey.pattern.zhanghai.Cell;
import com.quarira.transkey.pattern.zhanghai.DisplayMode;
import com.quarira.transkey.pattern.zhanghai.PatternListener;
import com.quarira.transkey.pattern.zhanghai.PatternStage;
import com.quarira.transkey.util.DebugLog;
import com.quarira.transkey.util.LicenseChecker;
import com.quarira.transkey.util.PatternFlag;
import com.quarira.transkey.util.SecureRandomSource;

import java.security.GeneralSecurityException;
import java.util.List;

public class TransKeyPatternActivity extends BasePatternActivity implements PatternListener
{
    /**
     * Both this and cipher are assigned only in onCreate, and only when the launch intent carries
     * extras.
     */
    KeyboardConfig viewData;
    TransKeyCipher cipher;

    /**
     * Equal to 1, which differs from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so callers
     * can tell this result apart from both.
     */
    public static final int RESULT_DONE = 1;

    private final String logTag = getClass().getSimpleName( );

    private byte[] password = null;

    private Intent buildResultIntent() {
        Intent intent = new Intent();
        // The cipher and config are read back from the pattern view, where onCreate stored them.
        TransKeyCipher mCipher = patternView.getTransKeyCipher();
        KeyboardConfig viewData = patternView.getTransKeyViewData();
        intent.putExtra("mTK_secureKey", mCipher.getSecureKey());
        intent.putExtra("mTK_dataLength", viewData.inputLength);
        String cipherData = TransKeyCipher.asHexString(viewData.cipherData);
        intent.putExtra("mTK_cipherData", cipherData);
        // prefix the cipher data with its HMAC
        byte[] encryptedKey = mCipher.getSecureKey();
        // The HMAC is computed with the secure key over the lower-cased hex text, so the receiver
        // must lower-case the hex before verifying.
        String exencryptdata = TransKeyCipher.asHexString(HmacHelper.computeHmac(cipherData.toLowerCase(), encryptedKey, 16));
        String cipherDataEx = exencryptdata + cipherData;

        intent.putExtra("mTK_cipherDataEx", cipherDataEx);

        if (viewData.rsaKey != null &&
                (!viewData.rsaKey.equals(""))) {
            // Only added when an RSA key was configured; the RSA form wraps the HMAC-prefixed
            // string, not the padded one.
            intent.putExtra("mTK_rsa_data_format", RsaCipher.encrypt(viewData.rsaKey, cipherDataEx, encryptedKey));
        }
        // The unprefixed hex is padded here and then given its own HMAC, so this MAC covers the
        // filler blocks as well.
        cipherData = encryptDataEx(cipherData, viewData, mCipher);
        String hmactext = TransKeyCipher.asHexString(HmacHelper.computeHmac(cipherData.toLowerCase(), encryptedKey, 16));
        cipherData = hmactext  + cipherData;
        intent.putExtra("mTK_cipherDataExPadding", cipherData);
        return intent;
    }

    protected void onCancel() {
        if (viewData.callback != null) {
            // With a callback, cancellation goes through it and the activity is not finished here.
            viewData.callback.cancel(null);
        } else {
            this.setResult(RESULT_CANCELED);
            this.finish();
        }
    }

    protected void finishWithSuccess() {
        // Sets RESULT_DONE without a data intent.
        this.setResult(RESULT_DONE);
        finish();
    }

    // pads the data up to the maximum length with encrypted filler blocks
    private String encryptDataEx(String cipherData, KeyboardConfig viewData, TransKeyCipher mCipher) {
        // Example: dataLength 4 and maxDataLength 10 append 6 blocks; a dataLength of 0, or one at
        // or above the maximum, leaves the text unchanged.
        if (viewData.dataLength > 0 &&
                viewData.dataLength < viewData.maxDataLength) {
            int pad = viewData.maxDataLength - viewData.dataLength;
            String padstr = "";
            for (int i = 0; i < pad; i++) {
                // Each filler block is 16 bytes: two zero bytes, then 14 random or 14 zero bytes
                // depending on randomPadding.
                byte padd[] = new byte[16];
                padd[0] = 0;
                padd[1] = 0;
                if (viewData.randomPadding) {
                    SecureRandomSource rs = SecureRandomSource.getInstance();
                    byte[] randpad = new byte[14];
                    rs.nextBytes(randpad);
                    System.arraycopy(randpad, 0, padd, 2, 14);
                } else {
                    byte pad0[] = new byte[14];
                    System.arraycopy(pad0, 0, padd, 2, 14);
                }
                // Each block is encrypted with the session cipher and its hex is appended in
                // order.
                padstr = padstr + Utils.byteArrayToHex(mCipher.encryptData(padd, 16));
            }
            cipherData = cipherData + padstr;
        }
        return cipherData;
    }

    @Override
    public void onPatternStart() {
        clearPatternDisplay();
        patternView.setDisplayMode(DisplayMode.NORMAL);
    }

    @Override
    public void onPatternCleared() {
        clearPatternDisplay();
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {

    }

    protected void finishWithResult()
    {
        Intent intent = buildResultIntent();
        if (viewData.callback != null) {
            // The callback gets a second, freshly built intent, while setResult uses the first
            // one.
            viewData.callback.done(buildResultIntent());
        } else {
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    public byte[] generateKey(byte[] password) throws GeneralSecurityException{
        String hashAlg = HmacHelper.getHmacAlgorithm();
        int keysize = 16;
        // Without a salt, the key is derived from an empty salt with 1024 iterations into a
        // 16-byte key.
        int iter = 1024;
        return Pbkdf2.pbkdf2(
                hashAlg,
                password,
                new byte[] {},
                iter,
                keysize);
    }

    public byte[] generateKey(byte[] password, byte[] salt, int iv) throws GeneralSecurityException{
        String hashAlg = HmacHelper.getHmacAlgorithm();
        int keysize = 16;
        // Here iv is passed where the other overload passes its iteration count.
        return Pbkdf2.pbkdf2(
                hashAlg,
                password,
                salt,
                iv,
                keysize);
    }
    @Override
    public void onPatternDetected(List<Cell> pattern) {
        // Too-short patterns stay on screen with the TOO_SHORT stage; any pattern that is long
        // enough is accepted, because isPatternAllowed always returns true.
        if (pattern.size() < minPatternSize) {
            KeypadFactory.announce(patternView, PopupWindows.decodeString(""));
            DebugLog.debug(logTag, PopupWindows.decodeString(""));
            updateStage(PatternStage.TOO_SHORT);
        } else {
            KeypadFactory.announce(patternView, PopupWindows.decodeString(""));
            finishWithResult();
        }
    }

    protected boolean isInStealthMode() {
        return false;
    }

    @Override
    protected boolean isPatternAllowed(List<Cell> pattern) {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The screen is locked to portrait.
        setRequestedOrientation(orientation);
        patternView.setInStealthMode(isInStealthMode());
        patternView.setOnPatternListener(this);
        actionButton.setContentDescription(PopupWindows.decodeString(""));
        actionButton.setOnClickListener(new ActivityClickListener(this));

        final Bundle extras = getIntent().getExtras();
        // Without extras the activity returns before building any cipher or config, leaving
        // viewData and cipher null.
        if (extras == null) {
            return;
        }

        DebugLog.debug(logTag, PopupWindows.decodeString(""));
        extras.getInt("mTK_cryptType", 0);
        DebugLog.debug(logTag, PopupWindows.decodeString(""));

        String cryptAlgorithm = extras.getString("mTK_cryptAlgorithm");
        if (cryptAlgorithm == null) {
            // SEED is the default cipher algorithm when the caller names none.
            cryptAlgorithm = "SEED";
        }

        DebugLog.debug(logTag, PopupWindows.decodeString(""));

        cipher = new TransKeyCipher(cryptAlgorithm);
        password = extras.getByteArray("");
        byte[] salt = extras.getByteArray("");
        int iv = extras.getInt("mTK_Pbkdf_initalVector", 0);
        // With no password, an mTK_secureKey extra is used as the key, and a new key is generated
        // only when that extra is absent.
        if (password == null) {
            byte[] key = extras.getByteArray("mTK_secureKey");
            DebugLog.debug(logTag,PopupWindows.decodeString("") + key);
            if (key != null)
                DebugLog.debug(logTag,PopupWindows.decodeString(""));
            if (key != null) {
                cipher.setSecureKey(key);
            } else {
                cipher.generateSecureKey();
            }
        }
        else
        {
            byte[] key = null;
            // Any derivation exception is only logged; key then stays null and the mTK_secureKey
            // extra is used instead, whatever its value.
            try{
                // generate secure key
                if(salt == null || salt.length == 0)
                    key = this.generateKey(password);
                else
                    key = this.generateKey(password, salt,iv);
            }catch(Exception e){
                DebugLog.debug(logTag,PopupWindows.decodeString("") + e.getMessage());
            }
            if (key != null) {
                cipher.setSecureKey(key);
            }
            else {
                byte[] key1 = extras.getByteArray("mTK_secureKey");
                cipher.setSecureKey(key1);
            }
        }
        // The config is built from the same extras and its values are pushed into the view and
        // into the base activity's fields before the license check runs.
        viewData = new KeyboardConfig(extras);
        patternView.setTransKeyViewData(viewData);
        patternView.setTalkBack(viewData.talkBack);
        patternView.setTransKeyCipher(cipher);
        patternView.setPatternColor(viewData.patternColor, viewData.patternSelectedColor);
        patternView.setLineColor(viewData.lineColor);
        patternView.setInStealthMode(viewData.stealthMode);
        patternView.setDotSizeRatio(viewData.dotSizeRatio);
        patternView.setLineSizeRatio(viewData.lineSizeRatio);
        maxPatternSize = viewData.maxPatternSize;
        minPatternSize = viewData.minPatternSize;
        this.message = viewData.message;
        errorColor = viewData.errorColor;
        messageColor = viewData.messageColor;
        hapticFeedbackEnabled = viewData.hapticFeedbackEnabled;
        messageText.setText(this.message);
        messageText.setTextColor(messageColor);
        // An animated logo starts playing at once; otherwise a drawable is looked up by name in
        // this package's resources.
        if (viewData.animatedLogo) {
            logoView.setBackgroundResource(logoAnimationRes);
            final AnimationDrawable background = (AnimationDrawable) logoView.getBackground();
            background.start();
        } else {
            int resourceId = context.getResources().
                    getIdentifier(PopupWindows.decodeString(""),
                                        PopupWindows.decodeString(""),
                                    context.getPackageName());
            logoView.setBackgroundResource(resourceId);
        }
        LicenseChecker lc = new LicenseChecker(context, viewData.licenseKey);
        int activityFlag = lc.checkFeature(PatternFlag.PATTERN);
        // A negative feature flag cancels the activity, with the flag appended to the error extra
        // and shown in a toast.
        if (activityFlag < 0) {
            Intent intent = new Intent();
            intent.putExtra("mTK_errorMessage", PopupWindows.decodeString("") + activityFlag);
            this.setResult(RESULT_CANCELED, intent);
            Toast.makeText(context, PopupWindows.decodeString("") + activityFlag, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
    }
}
