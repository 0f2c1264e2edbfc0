/*
 * Drives a pattern-entry view inside a host container. The constructor reads the launching
 * intent's extras into a KeyboardConfig and a TransKeyCipher, pushes colors, sizes and
 * accessibility settings onto the view, and registers the manager as the view's pattern listener.
 * The host then calls addPatternCtrlView, which checks the license before attaching the view. When
 * a gesture completes, onPatternDetected packs the encrypted entries the view collected into a
 * result intent and hands it to the action listener as done or cancel. It then schedules a delayed
 * clear, which is skipped if a new gesture has already begun.
 */
package com.quarira.transkey.pattern;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.KeyboardConfig;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.Utils;
import com.quarira.transkey.crypto3.HmacHelper;
import com.quarira.transkey.crypto3.Sha1;
import com.quarira.transkey.crypto.RsaCipher;
import com.quarira.transkey.crypto2.Pbkdf2;
import com.quarira.transkey.pattern.zhanghai.Cell;
import com.quarira.transkey.pattern.zhanghai.DisplayMode;
import com.quarira.transkey.pattern.zhanghai.PatternListener;
import com.quarira.transkey.util.DebugLog;
import com.quarira.transkey.util.LicenseChecker;
import com.quarira.transkey.util.PatternFlag;
import com.quarira.transkey.util.SecureRandomSource;

import java.security.GeneralSecurityException;
import java.util.List;

public class TransKeyPatternManager implements PatternListener {
    private final String TAG = getClass().getSimpleName();

    TransKeyPatternView          patternView;
    protected KeyboardConfig viewData;

    private ITransKeyActionListener actionListener;

    private Context context;

    private ViewGroup container;
    /**
     * Guards addPatternCtrlView and removePatternCtrlView so the view is added to and removed from
     * the container at most once per cycle.
     */
    private boolean   viewAdded = false;

    /**
     * Set true by onPatternStart and false by onPatternDetected; ClearPatternTask reads it so that
     * a clear scheduled for an earlier gesture leaves a gesture in progress untouched.
     */
    boolean inputActive = false;

    /**
     * Static, so applyExtras overwrites it with the configured delay for every manager in the
     * process, not just this one; 700 holds only until extras are first applied.
     */
    public static int CLEAR_PATTERN_DELAY_MILLI = 700;

    public TransKeyPatternManager(final Context context, Intent intent, ViewGroup container) {

        this.context = context;

        // The view must exist before applyExtras runs, because applyExtras configures it directly.
        patternView = new TransKeyPatternView(context);
        this.container = container;

        applyExtras(intent);

        // Set again here so the view sees whatever applyExtras left in viewData, including null
        // when the intent carried no extras.
        patternView.setTransKeyViewData(viewData);

        patternView.setOnPatternListener(this);

    }

    // getter and setter
    public void setiTransKeyActionListener(ITransKeyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Builds the result from the view's current cipher and collected entries: the raw secure key,
     * the count of real cells, the encrypted entries as hex, that hex prefixed with its HMAC under
     * the secure key, an optional RSA form, and a padded variant in which extra encrypted blocks
     * fill the entry up to maxInputLength before a new HMAC is taken.
     */
    private Intent buildResultIntent() {
        Intent intent = new Intent();

        TransKeyCipher cipher = patternView.getTransKeyCipher();
        KeyboardConfig vd = patternView.getTransKeyViewData();

        intent.putExtra("mTK_secureKey", cipher.getSecureKey());

        String keypadCipherData = "";

        intent.putExtra("mTK_dataLength", vd.inputLength);

        keypadCipherData = TransKeyCipher.asHexString(vd.cipherData);
        intent.putExtra("mTK_cipherData", keypadCipherData);

        byte[] secureKey = cipher.getSecureKey();

        // The HMAC is computed over the lowercase hex and then placed in front of it, so the extra
        // reads as HMAC hex followed by cipher hex.
        String hmacOfKeypadData = TransKeyCipher.asHexString(HmacHelper.computeHmac(keypadCipherData.toLowerCase(), secureKey, 16));
        StringBuilder sb = new StringBuilder();
        sb.insert(0, hmacOfKeypadData).append(keypadCipherData);
        String keypadCipherExData = sb.toString();
        intent.putExtra("mTK_cipherDataEx", keypadCipherExData);

        // generate rsa data format
        if (vd.rsaPublicKey != null && !vd.rsaPublicKey.equals("")) {

            // Reached only when a non-empty RSA public key is configured; the HMAC-prefixed
            // unpadded data is encrypted together with the secure key.
            String rsaCipherData = RsaCipher.encrypt(vd.rsaPublicKey, keypadCipherExData, secureKey);

            intent.putExtra("mTK_rsa_data_format", rsaCipherData);
        }

        // padding data
        if (vd.inputLength > 0 && vd.inputLength < vd.maxInputLength) {
            // Padding applies only when at least one real cell was entered and fewer than the
            // maximum. For example, inputLength 4 and maxInputLength 6 add 2 blocks, while an
            // empty or full entry adds none, and mTK_cipherDataExPadding then equals
            // mTK_cipherDataEx.
            int paddingCount = vd.maxInputLength - vd.inputLength;
            for (int i = 0; i < paddingCount; i++) {
                byte mDataBytes[] = new byte[16];
                // Padding blocks start with two zero bytes, unlike the 0x0b marker of real cells
                // and the 0xff marker of fake cells written by TransKeyPatternView; the remaining
                // 14 bytes are random when useDummyData is set and zero otherwise.
                mDataBytes[0] = 0x00;
                mDataBytes[1] = 0x00;

                if (vd.useDummyData) {
                    SecureRandomSource mRandom = SecureRandomSource.getInstance();
                    byte[] rnd = new byte[14];
                    mRandom.nextBytes(rnd);
                    System.arraycopy(rnd, 0, mDataBytes, 2, 14);
                } else {
                    System.arraycopy(new byte[14], 0, mDataBytes, 2, 14);
                }

                byte[] encrypted = cipher.encryptData(mDataBytes, 16);
                String exData = Utils.byteArrayToHex(encrypted);

                StringBuilder sb2 = new StringBuilder();
                sb2.insert(0, keypadCipherData).append(exData);
                keypadCipherData = sb2.toString();
            }
        }

        // Recomputed over the padded hex so the HMAC covers the longer data rather than the
        // unpadded value used above.
        hmacOfKeypadData = TransKeyCipher.asHexString(HmacHelper.computeHmac(keypadCipherData.toLowerCase(), secureKey, 16));
        StringBuilder sb2 = new StringBuilder();
        sb2.insert(0, hmacOfKeypadData).append(keypadCipherData);
        keypadCipherExData = sb2.toString();
        intent.putExtra("mTK_cipherDataExPadding", keypadCipherExData);

        return intent;
    }

    /**
     * Returns without creating viewData or a cipher when the intent has no extras, leaving the
     * view unconfigured.
     */
    private void applyExtras(Intent intent) {
        Bundle ext = intent.getExtras();
        if (ext == null) {
            return;
        }

        DebugLog.debug(TAG, Cell.m(""));

        if (ext.getInt("mTK_cryptType", 0) != 0) {
            // the crypt type is read but not used
        }

        DebugLog.debug(TAG, Sha1.decode(""));

        // Falls back to the SEED algorithm when no algorithm name is supplied.
        String encryptType = ext.getString("mTK_cryptAlgorithm");
        if (encryptType == null) {
            encryptType = "SEED";
        }

        DebugLog.debug(TAG, Cell.m(""));

        TransKeyCipher transkeyCipher = new TransKeyCipher(encryptType);

        byte[] password = ext.getByteArray("");
        byte[] salt = ext.getByteArray("");
        int iterCount = ext.getInt("mTK_Pbkdf_initalVector", 0);

        // Without a password, the key comes straight from the mTK_secureKey extra, or a fresh one
        // is generated when that extra is absent.
        if (password == null) {
            byte[] secureKey = ext.getByteArray("mTK_secureKey");

            DebugLog.debug(TAG, Sha1.decode("") + secureKey);

            if (secureKey != null) {
                DebugLog.debug(TAG, Cell.m("") + secureKey.length);
            }

            if (secureKey != null) {
                transkeyCipher.setSecureKey(secureKey);
            } else {
                transkeyCipher.generateSecureKey();
            }

        } else // derive the key from the password
        {
            byte[] generatedSecureKey = null;

            try {
                // A missing or empty salt selects the fixed-parameter derivation; otherwise the
                // supplied salt and the mTK_Pbkdf_initalVector count are used, and that count
                // defaults to 0 when not given.
                if (salt == null || salt.length == 0) {
                    generatedSecureKey = generateKey(password);
                } else {
                    generatedSecureKey = generateKey(password, salt, iterCount);
                }
            } catch (Exception e) {
                DebugLog.debug(TAG, Sha1.decode("") + e.getMessage());

            }

            // If derivation threw, the exception is only logged and the mTK_secureKey extra is
            // used instead, which may itself be null.
            if (generatedSecureKey != null) {
                transkeyCipher.setSecureKey(generatedSecureKey);
            } else {
                transkeyCipher.setSecureKey(ext.getByteArray("mTK_secureKey"));
            }

        }

        // The configuration is built only after the cipher is settled, and then every display
        // setting is copied from it onto the view.
        viewData = new KeyboardConfig(ext);

        DebugLog.debug(TAG, Cell.m("") + viewData.talkBack);

        patternView.setTalkBack(viewData.talkBack);
        patternView.setTransKeyViewData(viewData);
        patternView.setTransKeyCipher(transkeyCipher);
        patternView.setPatternColor(viewData.patternColor, viewData.progressColor);
        patternView.setLineColor(viewData.lineColor);
        patternView.setInStealthMode(viewData.stealthMode);
        patternView.setDotSizeRatio(viewData.dotSizeRatio);
        patternView.setLineSizeRatio(viewData.lineSizeRatio);
        CLEAR_PATTERN_DELAY_MILLI = viewData.clearPatternDelayMillis;
    }

    /**
     * PBKDF2 with the HMAC algorithm chosen by HmacHelper, an empty salt, 1024 iterations and a
     * 16-byte key.
     */
    public byte[] generateKey(final byte[] password) throws GeneralSecurityException {

        final int iterations = 1024;

        final int keyLength = 16;

        byte[] salt = {};

        return Pbkdf2.pbkdf2(HmacHelper.getHmacAlgorithm(), password, salt, iterations, keyLength);
    }

    /**
     * Same derivation with a caller-supplied salt and iteration count, still producing 16 bytes.
     */
    public byte[] generateKey(final byte[] password, final byte[] salt, final int iterationCount) throws GeneralSecurityException {

        final int keyLength = 16;

        return Pbkdf2.pbkdf2(HmacHelper.getHmacAlgorithm(), password, salt, iterationCount, keyLength);
    }

    /**
     * On a negative license code, shows the code in a toast and returns it without adding the
     * view. Otherwise it adds the view once; repeated calls leave the attached view and its layout
     * params as they are and return 0.
     */
    public int addPatternCtrlView(RelativeLayout.LayoutParams params) {
        LicenseChecker checker = new LicenseChecker(context, viewData.licenseKey);
        int errCode = checker.checkFeature(PatternFlag.PATTERN);
        if (errCode < 0) {
            Toast.makeText(context, Cell.m("") + errCode, Toast.LENGTH_LONG).show();
            return errCode;
        }

        if (!viewAdded) {
            patternView.setLayoutParams(params);
            container.addView(patternView);
            viewAdded = true;
        }
        return 0;
    }

    /**
     * Clears the pattern before detaching so a later add starts empty; does nothing if the view is
     * not attached.
     */
    public void removePatternCtrlView() {
        if (viewAdded) {
            patternView.clearPattern();
            container.removeView(patternView);
            viewAdded = false;
        }
    }

    @Override
    public void onPatternCleared() {

        DebugLog.debug(TAG, Cell.m(""));

    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {

        DebugLog.debug(TAG, Sha1.decode(""));

    }

    @Override
    public void onPatternStart() {

        DebugLog.debug(TAG, Sha1.decode(""));

        // Marks a gesture in progress so that a pending ClearPatternTask will not wipe it.
        inputActive = true;
    }

    /**
     * Compares the number of detected cells with minPatternLength. With a minimum of 4, a 3-cell
     * pattern changes the display mode and reports cancel, while 4 or more cells report done. Both
     * paths carry the full result intent, and nothing is sent when no listener is set.
     */
    @Override
    public void onPatternDetected(List<Cell> pattern) {
        DebugLog.debug(TAG, Cell.m(""));

        inputActive = false;

        if (pattern.size() < viewData.minPatternLength) {
            DebugLog.debug(TAG, Sha1.decode(""));
            patternView.setDisplayMode(DisplayMode.l);
            if (actionListener != null) {
                actionListener.cancel(buildResultIntent());
            }

        } else {
            if (actionListener != null) {
                actionListener.done(buildResultIntent());
            }
        }

        // Scheduled on both paths; if the user starts a new pattern before the delay ends,
        // inputActive is true again and the task skips the clear.
        patternView.postDelayed(clearPatternTask, CLEAR_PATTERN_DELAY_MILLI);

    }

    /**
     * 
     * The task clear current pattern after {@link #CLEAR_PATTERN_DELAY_MILLI} milliseconds 
     * Пока пользователь продолжает ввод шаблона, не очищать текущий шаблон
     */
    private final Runnable clearPatternTask = new ClearPatternTask(this);

}
