package unnamed;

import android.content.Context;
import android.content.Intent;

import com.quarira.transkey.TransKeyActivity;
import com.quarira.transkey.config.KeypadActivity;

/**
 * Builds the Intents that carry the app's keypad settings to TransKeyCtrl.init: keypad and input
 * type, label, hint, length limits and messages, input character scale; the PBKDF forms also
 * carry the key the keypad derives its cipher key from (the shared random key, or the page's key).
 */
public class TransKeyLauncher {
    public final Context context;

    private TransKeyLauncher(Context context) {
        this.context = context;
    }

    public static TransKeyLauncher getInstance(Context context) {
        return new TransKeyLauncher(context);
    }

    public Intent buildIntent(int keypadType, int inputType, String label, String hint, int maxLength, String maxLengthMessage,
            int minLength, String minLengthMessage, int line3Padding, int reduceRate, boolean atmMode) {
        Intent intent = new Intent(context, TransKeyActivity.class);
        intent.putExtra(KeypadActivity.KeypadType, keypadType);
        intent.putExtra(KeypadActivity.InputType, inputType);
        intent.putExtra(KeypadActivity.Label, label);
        intent.putExtra(KeypadActivity.SetHint, hint);
        intent.putExtra(KeypadActivity.MaxLength, maxLength);
        intent.putExtra(KeypadActivity.MaxLengthMessage, maxLengthMessage);
        intent.putExtra(KeypadActivity.MinLength, minLength);
        intent.putExtra(KeypadActivity.MinLengthMessage, minLengthMessage);
        intent.putExtra(KeypadActivity.SetKeypadTopMargin, line3Padding);
        intent.putExtra(KeypadActivity.SetEditCharReduceRate, reduceRate);
        intent.putExtra(KeypadActivity.NumpadUseCancelBtn, atmMode);
        intent.putExtra(KeypadActivity.CryptType, 0);
        return intent;
    }

    public Intent buildIntentWithDummyString(int keypadType, int inputType, String label, String hint, int maxLength, String maxLengthMessage,
            int minLength, String minLengthMessage, int line3Padding, int reduceRate, boolean atmMode, boolean useCustomDummy) {
        return buildIntent(keypadType, inputType, label, hint, maxLength, maxLengthMessage, minLength, minLengthMessage,
                line3Padding, reduceRate, atmMode).putExtra(KeypadActivity.UseCustomDummy, useCustomDummy);
    }

    public Intent buildPbkdfIntent(int keypadType, int inputType, String label, String hint, int maxLength, String maxLengthMessage,
            int minLength, String minLengthMessage, int line3Padding, int reduceRate, boolean atmMode) {
        return buildPbkdfIntentWithKey(DeviceUtil.randomHex, keypadType, inputType, label, hint, maxLength, maxLengthMessage,
                minLength, minLengthMessage, line3Padding, reduceRate, atmMode);
    }

    public Intent buildPbkdfIntentWithKey(String key, int keypadType, int inputType, String label, String hint, int maxLength,
            String maxLengthMessage, int minLength, String minLengthMessage, int line3Padding, int reduceRate, boolean atmMode) {
        return buildIntent(keypadType, inputType, label, hint, maxLength, maxLengthMessage, minLength, minLengthMessage,
                line3Padding, reduceRate, atmMode)
                .putExtra(KeypadActivity.CryptType, 1)
                .putExtra(KeypadActivity.BlankFirst, key == null ? null : key.getBytes())
                .putExtra(KeypadActivity.PbkdfInitialVector, 1024);
    }

    public Intent buildSecureIntent(String key, int keypadType, int inputType, String label, String hint, int maxLength,
            String maxLengthMessage, int minLength, String minLengthMessage, int line3Padding, int reduceRate, boolean atmMode,
            boolean useCustomDummy) {
        return buildPbkdfIntentWithKey(key, keypadType, inputType, label, hint, maxLength, maxLengthMessage, minLength,
                minLengthMessage, line3Padding, reduceRate, atmMode).putExtra(KeypadActivity.UseCustomDummy, useCustomDummy);
    }
}
