/*
 * Runs a popup on-screen keypad for secret input. Each accepted character or space key becomes a
 * 16-byte block holding the keypad type + 1, the key code + 1 and random filler; the block is
 * encrypted by TransKeyCipher and appended to state.cipherData. The input row (keyLayout) shows
 * only key images, mask images or blank views, and dummyData gets one random printable character
 * per block. init reads the launching Intent into a KeyboardConfig and sets up the cipher key,
 * after which showKeypad builds a KeypadViewPopover inside a QuickAction popup, and onKey routes
 * the keypad's key codes to backspace, layout switches, data entry, done or cancel. On done or
 * cancel, putResultExtras packs hex cipher text, HMAC-prefixed and padded variants and the secure
 * key into an Intent for the ITransKeyActionListener; init must run before the other methods
 * because they all read state, cipher and the views it sets.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarira.transkey.crypto.RsaCipher;
import com.quarira.transkey.crypto2.Pbkdf2;
import com.quarira.transkey.crypto2.XorStrings;
import com.quarira.transkey.crypto3.HmacHelper;
import com.quarira.transkey.util.DebugLog;
import com.quarira.transkey.util.LicenseChecker;
import com.quarira.transkey.util.SecureRandomSource;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Listens both to clicks on the clear button (onClick) and to keypad key events (onKey), so one
 * instance owns the input views, the popup and the encryption state together.
 */
public class TransKeyPopOver implements View.OnClickListener, IKeypadActionListener {

	/**
	 * Keypad type last passed to showKeypad; changeOrientation rebuilds the keypad with it, while
	 * the type currently on screen is keypadView.keypadType.
	 */
	private int keypadType;
	/**
	 * Popup animation style from showKeypad; it is handed to the popup only when it is between 1
	 * and 5.
	 */
	private int animStyle;
	/**
	 * Holds the secure key for this input; it encrypts every key block in handleKeyInput and
	 * padding block in putResultExtras, and decrypts blocks in showEncryptedImages.
	 */
	private TransKeyCipher cipher;
	private Context context;
	private Resources resources;
	/**
	 * Popup hosting the keypad; createKeypad removes all its action items and adds the new keypad
	 * view, so it holds one keypad at a time.
	 */
	private QuickAction popupWindow;
	/**
	 * Row of views standing for typed characters; with showCursor set, a CursorView and an
	 * invisible spacer also sit in it, so its child count is not the input length.
	 */
	private LinearLayout keyLayout;
	/**
	 * Drawable name prefixes used by showEncryptedImages: index 0 for lower case letters, 1 for
	 * upper case letters, 2 for digits and for other characters with key codes 10 to 20, 3 for the
	 * remaining symbols.
	 */
	static String[] drawableNamePrefixes = { XorStrings.xorString(""), ResourceStringLookup.lookup(""), XorStrings.xorString(""), ResourceStringLookup.lookup(""), XorStrings.xorString("") };
	/**
	 * SoundPool id of the key click; it stays 0 when the sound resource is missing or sound is
	 * off, which keeps playKeySound silent.
	 */
	private int soundId;
	/**
	 * Passed to every non-numeric KeypadViewPopover; this class never changes it from 0.
	 */
	private int lastKeypadMode = 0;
	private SoundPool soundPool;
	private KeypadViewPopover keypadView;
	private HorizontalScrollView scrollView;
	private EditText editText;
	/**
	 * Scaled density used to turn the dp margin extras into pixels and to give blank character
	 * views 2 dp side margins.
	 */
	private float density;
	/**
	 * Static, so the value readIntent stores here is shared by every instance of this class.
	 */
	protected static String dummyString = "";
	/**
	 * Posts hideRunnable on the thread that created this object, which is the UI thread when built
	 * from an Activity.
	 */
	private Handler handler = new Handler();
	ITransKeyActionListener actionListener;
	ITransKeyCallbackListener callbackListener;
	/**
	 * True while shift is locked through the shift option; then the shifted keypad stays after a
	 * key instead of going back to the unshifted one.
	 */
	private boolean shiftToggled = false;
	/**
	 * Kept so repeated max-length messages reuse one toast and replace its text rather than
	 * stacking new toasts.
	 */
	private Toast toast = null;
	private ImageButton clearButton = null;
	private boolean showClearButton = true;
	private boolean preventCapture = false;
	/**
	 * Seconds a typed key image stays readable before hideRunnable masks it; multiplied by 1000
	 * for postDelayed.
	 */
	private int hideDelaySeconds = 2;
	private boolean reArrange = true;

	/**
	 * Set just before the popup is dismissed by done, cancel or finishTransKey, and reset when the
	 * popup is shown; only finishWithError acts on it, by clearing all input.
	 */
	boolean clearOnDismiss = false;

	private static final String LOG_TAG = "TransKeyCtrl";
	private float textSize;
	private final String placeholder = "";
	private String rsaPublicKey = "";
	private int keypadMargin = 0;

	/**
	 * When true, bytes 2 to 15 of each key block are filled from SecureRandomSource, so pressing
	 * the same key twice does not give the same plain block; when false they stay zero.
	 */
	private boolean sameKeyEncrypt = true;
	private boolean hideInputLabel = false;

	/**
	 * Upper bound in dp on the keypad width when none is given: 700 for most keypads, 200
	 * (narrowKeypadWidth) for keypad type 4.
	 */
	private final int wideKeypadWidth = 700;
	private final int narrowKeypadWidth = 200;

	/**
	 * When set and the crypt type is 1, readIntent derives the secure key from it with
	 * generateKey.
	 */
	private byte[] secureKeySeed = null;

	/**
	 * Drawable name of the mask image that replaces a typed character.
	 */
	static String inputPasswordName = "transkey_input_password";
	/**
	 * Per-input settings and data (cipherData, dataLength, dummyData, limits, flags); null until
	 * readIntent runs, so nearly every method needs init first.
	 */
	private KeyboardConfig state = null;
	ITransKeyActionListenerEx actionListenerEx;
	private String alertTitle = "";

	/**
	 * Only resolves resources, density and the popup; init must follow to bind the views and read
	 * the settings.
	 */
	public TransKeyPopOver(Context context) {
		this.context = context;
		this.resources = context.getResources();
		this.density = context.getResources().getDisplayMetrics().scaledDensity;
		this.popupWindow = new QuickAction(context);


		// Masks the last shown character whenever the popup closes, however it was closed.
		this.popupWindow.setOnDismissListener(new SwipeDismissListener());
	}

	/**
	 * Removes the last shown view, then the last 16-byte encrypted block and the last dummy
	 * character, keeping dummyData and dataLength in step. Both branches of the input type test do
	 * the same view work.
	 */
	@SuppressWarnings("deprecation")
	private void backspace() {

		if (state.inputType != 0 && state.inputType != 2 && state.inputType != 3 && state.inputType != 4) {

			// Cancels a pending mask so it does not run on a row that is about to change.
			handler.removeCallbacks(hideRunnable);

			// The cursor pair is taken out first so that the last child removed below is a
			// character, not the spacer.
			if (state.showCursor)
				removeCursor(keyLayout);

			int count = keyLayout.getChildCount();

			if (count > 0) {
				keyLayout.removeViewAt(count - 1);

				if (state.showCursor) 
					addCursor(keyLayout, context);
				scrollToEnd();

			} else if (count == 0) {
				if (state.showCursor)
					addCursor(keyLayout, context);
			}
		} else {
			handler.removeCallbacks(hideRunnable);

			if (state.showCursor) 
				removeCursor(keyLayout);

			int count = keyLayout.getChildCount();

			if (count > 0) {
				keyLayout.removeViewAt(count - 1);

				if (state.showCursor)
					addCursor(keyLayout, context);
				scrollToEnd();

			} else if (count == 0) {
				if (state.showCursor)
					addCursor(keyLayout, context);
			}
		}

		// Drop the last encrypted block and the last dummy character
		if (state.dummyData.length() > 0) {
			try {
				// With dataLength 3, the first 32 bytes (two blocks) are kept and dataLength
				// becomes 2; with dataLength 1 the data becomes null and the length 0.
				if (state.dataLength > 1) {
					byte[] bc = new byte[16 * (state.dataLength - 1)];
					System.arraycopy(state.cipherData, 0, bc, 0, 0 + 16 * (state.dataLength - 1));
					state.cipherData = bc;

					state.dataLength--;
				} else {
					state.cipherData = null;
					state.dataLength = 0;
				}
			} catch (Exception e) {
				// A failure here ends input as done, with the exception message sent as an error
				// extra in the result intent.
				finishWithDone(e.getMessage());
				DebugLog.debug(ResourceStringLookup.lookup(""), e.getStackTrace().toString());
				return;
			}

			// Trimmed together with the cipher data, so dummyData length keeps matching
			// dataLength.
			state.dummyData = state.dummyData.substring(0, state.dummyData.length() - 1);
		}
	}

	/**
	 * Plays the click only in normal ringer mode, only when playSound is set and a sound was
	 * loaded; silent and vibrate modes stay quiet.
	 */
	private void playKeySound(KeyButton key) {
		// Play a sound when a key is pressed
		AudioManager am = (AudioManager) context.getSystemService(XorStrings.xorString(""));
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
		case AudioManager.RINGER_MODE_VIBRATE:
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			if (state.playSound)
			{
				if (soundId != 0)
					soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
			}
			break;
		}
	}

	/*
	 * Rebuilds the input images from the stored encrypted key blocks.
	 */
	@SuppressWarnings("deprecation")
	private void showEncryptedImages() {

		// One block at a time is copied from cipherData at offset i * 16 into this buffer and
		// decrypted.
		byte[] encryptedData = new byte[16];
		int keypadMode;
		if (state.dataLength > 0) {
			for (int i = 0; i < state.dataLength; i++) { 

				String drawableName = null;
				Drawable d = null;

				// In input types 2 and 3 only the last character is decoded, the others stay masked
				if ((state.inputType != 2 && state.inputType != 3) || i == state.dataLength - 1) {
					System.arraycopy(state.cipherData, i * 16, encryptedData, 0, 0 + 16);
					byte[] decryptedData = cipher.decryptData(encryptedData, 16);

					// Reverses the block layout written by handleKeyInput: byte 0 is keypad type +
					// 1 and byte 1 is key code + 1, so a block made on keypad 5 with key 3 holds 6
					// and 4 and decodes back to 5 and 3.
					keypadMode = decryptedData[0] - 1;
					int keycode = decryptedData[1] - 1;
					int value = 0;
					// The key code indexes the key table of its keypad type; the table value
					// passes through DEC_WORD to give the character whose class picks the drawable
					// family. An unknown type leaves value 0.
					switch (keypadMode) {
					case 4:
						value = TransKeyActivity.numberKeys[keycode];
						break;
					case 5:
						value = TransKeyActivity.qwertyKeys[keycode];
						break;
					case 6:
						value = TransKeyActivity.qwertyShiftKeys[keycode];
						break;
					case 7:
						value = TransKeyActivity.alternateKeys[keycode];
						break;
					case 8:
						value = TransKeyActivity.alternateShiftKeys[keycode];
						break;
					case 9:
						value = TransKeyActivity.symbolKeys[keycode];
						break;
					}
					char conv = (char) TransKeyCipher.DEC_WORD(value);
					if (Character.isLowerCase(conv)) {
						drawableName = drawableNamePrefixes[0] + (conv - 'a');
					} else if (Character.isUpperCase(conv)) {
						drawableName = drawableNamePrefixes[1] + (conv - 'A');
					} else if (Character.isDigit(conv)) {
						drawableName = drawableNamePrefixes[2] + keycode;
					} else if (Character.isSpace(conv)) {
						drawableName = ResourceStringLookup.lookup("");
					} else {
						// Symbols use prefix 3 for key codes below 10, prefix 2 for 10 to 20, and
						// prefix 3 with key code minus 11 above that, so key code 25 maps to
						// suffix 14.
						if (keycode < 10){
							drawableName = drawableNamePrefixes[3] + keycode;
						}
						else if (keycode < 21) {
							drawableName = drawableNamePrefixes[2] + keycode;
						}
						else {
							drawableName = drawableNamePrefixes[3] + (keycode - 11);
						}
					}
					int resId = context.getResources().getIdentifier(drawableName, XorStrings.xorString(""), context.getPackageName());
					d = context.getResources().getDrawable(resId);
				} else {
					int resId = context.getResources().getIdentifier(inputPasswordName, XorStrings.xorString(""), context.getPackageName());
					d = context.getResources().getDrawable(resId);
				}

				ImageView animationImageView = new ImageView(context) {
				};
				// On SDK level 3 or lower the image gets a 7 px top margin; the reduceRate step
				// below replaces these params when it applies.
				if (Build.VERSION.SDK_INT <= 3) {

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.topMargin = 7;
					animationImageView.setLayoutParams(lp);
				}
				// Shrinks by reduceRate percent of the intrinsic size, then scales by the keypad's
				// base scale: a 40 px image with rate 40 and scale 1 becomes 24 px.
				if (state.reduceRate > 0) {
					int natWidth = (int) (d.getIntrinsicWidth() * (100 - state.reduceRate) / 100.0F * keypadView.getBaseScale());
					int natHeight = (int) (d.getIntrinsicHeight() * (100 - state.reduceRate) / 100.0F * keypadView.getBaseScale());
					animationImageView.setLayoutParams(new LinearLayout.LayoutParams(natWidth, natHeight));
				}
				animationImageView.setImageDrawable(d);

				keyLayout.addView(animationImageView);
			}
		}
	}

	/**
	 * Shown when done is pressed with fewer than minLength characters. The message is minLength
	 * plus a fixed text unless minLengthMessage is given, the button text depends on language 0 or
	 * 2, and a non-empty alertTitle moves the message from the title into the body.
	 */
	@SuppressWarnings("deprecation")
	private void showAlert() {
		String buttonString = ResourceStringLookup.lookup("");
		switch (state.language) {
		case 0:
			buttonString = ResourceStringLookup.lookup("");
			break;
		case 2:
			buttonString = XorStrings.xorString("");
			break;
		}
		String message = state.minLength + XorStrings.xorString("");
		if (state.minLengthMessage != null && state.minLengthMessage.length() > 0)
			message = state.minLengthMessage;
		if (alertTitle != null && alertTitle.length() > 0) {
			new AlertDialog.Builder(context).setTitle(alertTitle).setMessage(message).setPositiveButton(buttonString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			}).show();
		}
		else {
			new AlertDialog.Builder(context).setTitle(message).setPositiveButton(buttonString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			}).show();
		}
	}

	/**
	 * Adds one blank black TextView per dummy character, sized like addMaskedCharView's views,
	 * then the cursor pair when it is enabled.
	 */
	private void showDummyViews() {
		if (state.dummyData.length() > 0) {
			for (int i = 0; i < state.dummyData.length(); i++) {
				TextView keyView = new TextView(context) {
				};
				keyView.setText("");
				keyView.setTextColor(Color.BLACK);
				float textSize = this.textSize;
				if (state.reduceRate > 0) {
					keyView.setTextSize(textSize * (100 - state.reduceRate) / 100.0F * keypadView.getKeyScale());
				} else {
					keyView.setTextSize(textSize);
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.rightMargin = (int) (density * 2.0F);
				lp.leftMargin = (int) (density * 2.0F);
				lp.gravity = Gravity.CENTER;
				keyView.setLayoutParams(lp);

				keyLayout.addView(keyView);
			}

			if (state.showCursor)
				addCursor(keyLayout, context);
		}
	}

	/**
	 * Scrolls the input row to its right edge so the latest character stays in view.
	 */
	final void scrollToEnd() {
		scrollView.fullScroll(View.FOCUS_RIGHT);
	}

	/**
	 * Shows the hint and hides the clear button when nothing is typed, shows the clear button and
	 * blanks the hint otherwise, then refreshes the function key's clickable state.
	 */
	private void updateHintVisibility() {
		if (state.dataLength == 0 ) {
			if (editText != null) {
				editText.setHint(state.hint);
				editText.setVisibility(View.VISIBLE);
				editText.setHintTextColor(Color.GRAY);
			}
			if (clearButton != null && showClearButton)
				clearButton.setVisibility(View.INVISIBLE);	
		}
		else {
			if (editText != null) 
				editText.setHint("");
			if (clearButton != null && showClearButton)
				clearButton.setVisibility(View.VISIBLE);
		}
		// Once the input is full the function key's clickable state is left as it was.
		if (state.maxLength <= state.dataLength) {
			return;
		}
		updateKeypadEnabled();
	}

	// Replaces the last shown character with the masked image
	@SuppressWarnings("deprecation")
	final void showMaskedCharacter() {
		// Masking applies to input types 2, 3 and 4; other types leave the shown views untouched.
		if (state.inputType == 2 || state.inputType == 3 || state.inputType == 4) {

			boolean cursorRemoved = false;
			if (state.showCursor) {
				// The cursor pair is taken out first so the last child is a character;
				// cursorRemoved puts it back only if it was there.
				cursorRemoved = removeCursor(keyLayout);
			}

			int count = keyLayout.getChildCount();
			if (count > 0) {
				// Both branches replace the last child; for type 4 the new view is inserted at
				// index count - 1, which after the removal is the end of the row.
				if (state.inputType == 4) {
					if (count >= 1) 
						keyLayout.removeViewAt(count - 1);
				}
				else {
					keyLayout.removeViewAt(count - 1);
				}
				int resId = context.getResources().getIdentifier(inputPasswordName, XorStrings.xorString(""), context.getPackageName());
				Drawable d = context.getResources().getDrawable(resId);
				ImageView maskedCharView = new ImageView(context) {
				};
				if (state.reduceRate > 0) {
					int natWidth = (int) (d.getIntrinsicWidth() * (100 - state.reduceRate) / 100.0F * keypadView.getBaseScale());
					int natHeight = (int) (d.getIntrinsicHeight() * (100 - state.reduceRate) / 100.0F * keypadView.getBaseScale());
					
					// Shrink the image to 75% of the edit text height if it is taller
					float height = editText.getHeight();
					if (natHeight > height) {
						// For an edit text 60 px high and a 100 px tall image, percent is 0.45,
						// giving a 45 px tall image with the width scaled alike.
						float percent = (float) ((0.75 * height) / (double) natHeight);
						natWidth *= percent;
						natHeight *= percent;
					}

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(natWidth, natHeight);
					maskedCharView.setLayoutParams(lp);
				}
				if (Build.VERSION.SDK_INT <= 3) {

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.topMargin = 7;
					maskedCharView.setLayoutParams(lp);
				}
				maskedCharView.setImageDrawable(d);

				if (state.inputType != 4) {
					keyLayout.addView(maskedCharView);
				}
				else {
					if (count >= 1) { 
						keyLayout.addView(maskedCharView, count-1);
					}
				}

				if (state.showCursor && cursorRemoved)
					addCursor(keyLayout, context);
			}
		}
	}

	/**
	 * Masks the previous character, then appends the pressed key's image, or the mask image for
	 * input type 3, and handles hiding it. Called from handleKeyInput for input types 0, 2, 3 and
	 * 4.
	 */
	@SuppressWarnings("deprecation")
	private void showKeyImage(KeyButton key) {
		showMaskedCharacter();

		int keycode = key.keyCode;

		// The drawable name comes from the keypad type and key code of the pressed key.
		String drawableName = ITranskeyCommon.getKeyLabel(keypadView.keypadType, keycode);
		int resId = context.getResources().getIdentifier(drawableName, ResourceStringLookup.lookup(""), context.getPackageName());
		Drawable d = context.getResources().getDrawable(resId);

		if (state.inputType == 3) {
			resId = context.getResources().getIdentifier(inputPasswordName, XorStrings.xorString(""), context.getPackageName());
			d = context.getResources().getDrawable(resId);
		}

		if (state.showCursor)
			removeCursor(keyLayout);

		ImageView keyImageView = new ImageView(context) {
		};

		if (Build.VERSION.SDK_INT <= 3) {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 7;
			keyImageView.setLayoutParams(lp);
		}

		if (state.reduceRate > 0) {
			int natWidth = (int) (d.getIntrinsicWidth() * (100 - state.reduceRate) / 100.0F * keypadView.getBaseScale());
			int natHeight = (int) (d.getIntrinsicHeight() * (100 - state.reduceRate) / 100.0F * keypadView.getBaseScale());
			
			// Shrink the image to 75% of the edit text height if it is taller
			float height = editText.getHeight();
			if (natHeight > height) {
				float percent = (float) ((0.75 * height) / (double) natHeight);
				natWidth *= percent;
				natHeight *= percent;
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(natWidth, natHeight);
			keyImageView.setLayoutParams(lp);
		}

		keyImageView.setImageDrawable(d);
		keyLayout.addView(keyImageView);

		// With maskImmediately the new image is masked at once; otherwise one delayed mask
		// replaces any pending one, and type 4 posts none, so its last image stays until the next
		// key or the popup closes.
		if (state.maskImmediately) {
			showMaskedCharacter();
		} else {
			handler.removeCallbacks(hideRunnable);

			if (state.inputType != 4) {
				handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
			}
		}

		if (state.showCursor)
			addCursor(keyLayout, context);
	}

	// Masks the last shown character after the hide delay
	private Runnable hideRunnable = new Runnable() {
		// Runs on the handler after hideDelaySeconds; every post is preceded by removeCallbacks,
		// so at most one mask is pending.
		public void run() {
			showMaskedCharacter();
		}
	};

	/**
	 * The keypad's function key is clickable for keypad type 4, or whenever dataLength differs
	 * from maxLength, and unclickable otherwise.
	 */
	private void updateKeypadEnabled() {
		if (keypadView != null && state != null) {
			if (keypadView.keypadType == 4 || (state.maxLength != state.dataLength)) {
				KeyButton key = keypadView.findFunctionKey();
				if (key != null)
					key.setClickable(true);
			} else {
				KeyButton key = keypadView.findFunctionKey();
				if (key != null)
					key.setClickable(false);
			}
		}
	}

	/*
	 * Put the result data into the intent
	 */
	private void putResultExtras(Intent intent) {
		// With input, fills the data extras from cipherData; with none, sends empty strings,
		// length 0 and the secure key under the same names.
		if (state.dummyData.length() > 0) {
			// Hex of all stored blocks, 32 hex digits per typed character.
			String encryptedData = TransKeyCipher.asHexString(state.cipherData);
			intent.putExtra("mTK_cipherData", encryptedData);

			byte[] secureKey = cipher.getSecureKey();
			// The HMAC of the lower-case cipher hex under the secure key is put in front of the
			// cipher hex to form the Ex value.
			String hashedMac = TransKeyCipher.asHexString(HmacHelper.computeHmac(encryptedData.toLowerCase(), secureKey, 16));
			String hashedMacWithEncryptedData = hashedMac + encryptedData;
			intent.putExtra("mTK_cipherDataEx", hashedMacWithEncryptedData);
			// The RSA-wrapped value is added only when a non-empty public key came with the
			// intent.
			if (rsaPublicKey != null && !rsaPublicKey.equals("")) {
				String encryptedDataWithRSA = RsaCipher.encrypt(rsaPublicKey, hashedMacWithEncryptedData, secureKey);
				intent.putExtra("mTK_rsa_data_format", encryptedDataWithRSA);
			}



			// Pads with maxLength minus dataLength extra blocks whose first two bytes are 0,
			// unlike key blocks whose first byte is keypad type + 1; for maxLength 16 and 4 typed
			// characters, 12 blocks are added, 512 hex digits in all.
			if ( (state.dataLength > 0) && (state.dataLength < state.maxLength)) {


				// Pad the data up to the maximum length with encrypted random blocks
				for (int i = 0; i < state.maxLength - state.dataLength; i++) {
					byte[] randomBytes = new byte[16];
					randomBytes[0] = 0;
					randomBytes[1] =  0;
					SecureRandomSource sr = SecureRandomSource.getInstance();
					byte[] sample = new byte[14];
					sr.nextBytes(sample);
					System.arraycopy(sample, 0, randomBytes, 2, 14);

					String encryptedElement = Utils.byteArrayToHex(cipher.encryptData(randomBytes, 16));

					encryptedData += encryptedElement;
				}
			}

			// The MAC is recomputed over the padded hex; with no padding it equals the Ex value
			// above.
			hashedMac = TransKeyCipher.asHexString(HmacHelper.computeHmac(encryptedData.toLowerCase(), secureKey, 16));
			hashedMacWithEncryptedData = hashedMac + encryptedData;
			intent.putExtra("mTK_cipherDataExPadding", hashedMacWithEncryptedData);

			intent.putExtra("mTK_dummyData", state.dummyData);
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());
			intent.putExtra("mTK_dataLength", state.dataLength);

			// A fixed prefix, then the secure key hex, then the unpadded cipher hex.
			intent.putExtra("mTK_secureData", 
					ResourceStringLookup.lookup("") + TransKeyCipher.asHexString(cipher.getSecureKey()) + TransKeyCipher.asHexString(state.cipherData));
			// For session token type 1 a device hash and its HMAC-prefixed form are added as well.
			if (state.sessionTokenType == 1) {
				String sessionToken = getSessionToken();
				String hashedMacSession = TransKeyCipher.asHexString(HmacHelper.computeHmac(sessionToken.toLowerCase(), secureKey, 16));
				String hashedMacWithNonce = hashedMacSession + sessionToken;
				intent.putExtra("", sessionToken);
				intent.putExtra("", hashedMacWithNonce);
			}
		} else {
			intent.putExtra("mTK_cipherData", "");
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());
			intent.putExtra("mTK_dummyData", "");
			intent.putExtra("mTK_dataLength", 0);
			intent.putExtra("mTK_secureData", "");
			intent.putExtra("mTK_cipherDataEx", "");
			if (state.sessionTokenType == 1) {
				byte[] secureKey = cipher.getSecureKey();
				String sessionToken = getSessionToken();
				String hashedMacSession = TransKeyCipher.asHexString(HmacHelper.computeHmac(sessionToken.toLowerCase(), secureKey, 16));
				String hashedMacWithNonce = hashedMacSession + sessionToken;
				intent.putExtra("", sessionToken);
				intent.putExtra("", hashedMacWithNonce);
			}
		}
	}

	private void checkSoundEnabled(KeyButton key) {
		boolean soundEnabled = state.playSound;
	}

	/**
	 * Reports cancellation: the result intent carries the same data extras as done, plus error
	 * extras when a message is given; input is then cleared only if clearOnDismiss is set.
	 */
	private void finishWithError(String message) {

		if (state.showCursor)
			removeCursor(keyLayout);

		handler.removeCallbacks(hideRunnable);
		if (actionListener != null) {
			Intent intent = new Intent();
			if (message != null && message.length() > 0) {
				intent.putExtra("mTK_error", 0);
				intent.putExtra("mTK_errorMessage", message);
			}
			putResultExtras(intent);
			actionListener.cancel(intent);
		}
		if (clearButton != null && showClearButton)
			clearButton.setVisibility(View.INVISIBLE);
		if (clearOnDismiss)
			ClearAllData();
	}

	// Random printable character stored as dummy data for each key
	private char randomChar(int keycode) {
		SecureRandom random;
		try {
			random = SecureRandom.getInstance(ResourceStringLookup.lookup(""));
		} catch (NoSuchAlgorithmException e) {
			DebugLog.debug(XorStrings.xorString(""), e.getStackTrace().toString());
			// If the algorithm is unavailable, char 0 is returned so dummyData still grows by one
			// with dataLength.
			return 0;
		}
		// nextInt(93) gives 0 to 92, so the result runs from 0x21 ('!') to 0x7D ('}'); offset 32
		// gives 'A'.
		int charOffset = random.nextInt(93);
		return (char)(0x21 + charOffset);
	}

	/**
	 * The session token is the device hash computed by ITranskeyCommon.
	 */
	private String getSessionToken() {
		return ITranskeyCommon.getDeviceHash(context);
	}

	/**
	 * Switches between the shifted and unshifted keypad<br>
	 */
	private void switchKeypadMode() {
		// Shift turns 5 into 6 and 7 into 8. From a shifted keypad with the shift option, the
		// first press locks shift (rebuilding the same type) and the next returns to the unshifted
		// keypad; without the option it goes straight back.
		switch (keypadView.keypadType) {
		case 5:
			switchKeypadTo(6);
			break;
		case 6:
			if (state.useShiftOption) {
				if (!shiftToggled) {
					shiftToggled = true;
					state.shifted = true;
					switchKeypadTo(6);
				}
				else {
					shiftToggled = false;
					state.shifted = false;
					switchKeypadTo(5);
				}
			}
			else
				switchKeypadTo(5);
			break;
		case 7:
			switchKeypadTo(8);
			break;
		case 8:
			if (state.useShiftOption) {
				if (!shiftToggled) {
					shiftToggled = true;
					state.shifted = true;
					switchKeypadTo(8);
				}
				else {
					shiftToggled = false;
					state.shifted = false;
					switchKeypadTo(7);
				}
			}
			else
				switchKeypadTo(7);
			break;
		}
	}

	/**
	 * Rebuilds at the width stored by the last showKeypad or changeOrientation.
	 */
	private void switchKeypadTo(int keypadType) {
		createKeypad(keypadType, keypadMargin);
	}

	/**
	 * Replaces keypadView with a new keypad of the given type and makes it the popup's single
	 * item. Types 4 and 5 record the key sequence in keySequences[0]; the non-numeric branch also
	 * records the type as currentKeypadType.
	 */
	private void createKeypad(int keypadType, int keypadMargin) {

		// Set before building, so the new keypad follows the current rearrange choice.
		KeypadFactory.setReArrange(context, reArrange);

		// The old keypad is hidden before a new one replaces it in the popup.
		if (keypadView != null)
			keypadView.setVisibility(View.INVISIBLE);
		if (keypadType == 4) {
			keypadView = new KeypadViewPopover(context, 4, 2,
					state.dataLength, state.sequentialKey,
					keypadMargin, state.playSound, state.buttonEventListenerType, state.keypadTopMargin, state.keypadHighestTopMargin, 
					state.useTalkBack, state.supportSpeakPassword, state.language);
			keypadView.setKeyActionListener(this);
			state.keySequences[0] = keypadView.keySequence;
		} else {
			if (keypadType == 5) {
				keypadView = new KeypadViewPopover(context, 5, 5,
						state.dataLength, state.sequentialKey, lastKeypadMode, state.keypadTopMargin, state.keypadHighestTopMargin, 
						state.disableSymbol, keypadMargin, state.playSound, state.buttonEventListenerType, state.useTalkBack, state.supportSpeakPassword, shiftToggled, state.language, state.keypadOption);
				keypadView.setKeyActionListener(this);
				state.keySequences[0] = keypadView.keySequence;
			} else if (keypadType == 6) {

				keypadView = new KeypadViewPopover(context, 6, 5, 
						state.dataLength, state.sequentialKey, lastKeypadMode, state.keypadTopMargin, state.keypadHighestTopMargin, 
						state.disableSymbol, keypadMargin, state.playSound, state.buttonEventListenerType, state.useTalkBack, state.supportSpeakPassword, shiftToggled, state.language, state.keypadOption);
				keypadView.setKeyActionListener(this);
			} else if (keypadType == 7) {

				keypadView = new KeypadViewPopover(context, 7, 5,
						state.dataLength, state.sequentialKey, lastKeypadMode, state.keypadTopMargin, state.keypadHighestTopMargin, 
						state.disableSymbol, keypadMargin, state.playSound, state.buttonEventListenerType, state.useTalkBack, state.supportSpeakPassword, shiftToggled, state.language, state.keypadOption);
				keypadView.setKeyActionListener(this);
			} else if (keypadType == 8) {

				keypadView = new KeypadViewPopover(context, 8, 5,
						state.dataLength, state.sequentialKey, lastKeypadMode, state.keypadTopMargin, state.keypadHighestTopMargin, 
						state.disableSymbol, keypadMargin, state.playSound, state.buttonEventListenerType, state.useTalkBack, state.supportSpeakPassword, shiftToggled, state.language, state.keypadOption);
				keypadView.setKeyActionListener(this);
			} else if (keypadType == 9) {

				keypadView = new KeypadViewPopover(context, 9, 5,
						state.dataLength, state.sequentialKey, lastKeypadMode, state.keypadTopMargin, state.keypadHighestTopMargin, 
						state.disableSymbol, keypadMargin, state.playSound, state.buttonEventListenerType, state.useTalkBack, state.supportSpeakPassword, shiftToggled, state.language, state.keypadOption);
				keypadView.setKeyActionListener(this);
			}
			keypadView.setVisibility(View.VISIBLE);
			state.currentKeypadType = keypadView.keypadType;
		}
		popupWindow.removeAllActionItem();
		popupWindow.addActionItem(keypadView);
	}

	/**
	 * A SoundPool of up to five streams on the music stream; a missing sound resource leaves
	 * soundId at 0.
	 */
	private void loadSound(Context context) {
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		int resId = context.getResources().getIdentifier(ResourceStringLookup.lookup(""), XorStrings.xorString(""), context.getPackageName());
		if (resId != 0)
			soundId = soundPool.load(context, resId, 1);
	}

	/**
	 * Builds state from the extras, sets up the secure key, forces each option into its allowed
	 * range, stores it in state, then clears the shown input and wires the clear button and sound.
	 * Crypt type 0 makes a new key; type 1 takes the intent's key, or derives one from
	 * secureKeySeed, falling back to the intent's key if derivation fails.
	 */
	private void readIntent(Intent intent) {
		state = new KeyboardConfig(intent.getExtras());

		int cryptType = intent.getIntExtra("mTK_cryptType", 0);
		// Any crypt type other than 0 or 1 is treated as 0.
		if (cryptType != 0 && cryptType != 1)
			cryptType = 0;
		String algorithm = intent.getStringExtra("mTK_cryptAlgorithm");
		if (algorithm == null)
			algorithm = "SEED";
		cipher = new TransKeyCipher(algorithm);
		if (cryptType == 0) {
			cipher.generateSecureKey();
		} else if (secureKeySeed == null) {
			byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");
			if (secureKey != null)
				cipher.setSecureKey(secureKey);
			else
				cipher.generateSecureKey();
		} else {
			byte[] derivedKey = null;
			try {
				derivedKey = generateKey(secureKeySeed);
			} catch (Exception e) {
				DebugLog.debug(XorStrings.xorString(""), e.getStackTrace().toString());
			}
			if (derivedKey != null)
				cipher.setSecureKey(derivedKey);
			else
				cipher.setSecureKey(intent.getByteArrayExtra("mTK_secureKey"));
		}

		int initialKeypadType = intent.getIntExtra("mTK_keypadType", 5);
		int inputType = intent.getIntExtra("mTK_inputType", 0);
		int maxLength = intent.getIntExtra("mTK_maxLength", 16);
		int minLength = intent.getIntExtra("mTK_minLength", 0);
		String label = intent.getStringExtra("mTK_label");
		boolean disableSymbol = intent.getBooleanExtra("mTK_disableSymbol", false);
		String disableSymbolMessage = intent.getStringExtra("mTK_disableSymbolMessage");
		boolean disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
		boolean sequentialKey = intent.getBooleanExtra("mTK_sequencialkey", false);
		boolean showCursor = intent.getBooleanExtra("mTK_showCursor", false);
		// Bad values fall back: maxLength 0 or less becomes 16, a negative minLength becomes 0, an
		// unknown input type becomes 0.
		if (maxLength <= 0)
			maxLength = 16;
		if (minLength < 0)
			minLength = 0;
		if (inputType != 0 && inputType != 1 && inputType != 2 && inputType != 3 && inputType != 4)
			inputType = 0;
		if (label == null)
			label = "";
		int sessionTokenType = intent.getIntExtra("", 0);
		if (sessionTokenType != 1)
			sessionTokenType = 0;
		String hint = intent.getStringExtra("mTK_setHint");
		int hintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);
		String maxLengthMessage = intent.getStringExtra("mTK_maxLengthMessage");
		String minLengthMessage = intent.getStringExtra("mTK_minLengthMessage");
		if (hint == null)
			hint = "\ubcf4\uc548\uc785\ub825\ud544\ub4dc\uc785\ub2c8\ub2e4.";
		int marginDp = intent.getIntExtra("mTK_SetKeypadMargin", 0);
		int topMarginDp = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);
		int highestTopMarginDp = intent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);
		float density = this.density;
		// Margins arrive in dp and are multiplied by scaledDensity: 10 dp at 2.0 gives 20 px.
		int margin = (int) (marginDp * density);
		int topMargin = (int) (topMarginDp * density);
		int highestTopMargin = (int) (highestTopMarginDp * density);
		int reduceRate = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);
		// Values outside 30 to 100 become 30, not the default 40; for example 20 becomes 30.
		if (reduceRate < 30 || reduceRate > 100)
			reduceRate = 30;
		boolean playSound = intent.getBooleanExtra("mTK_PlayResButtonSound", false);
		int buttonEventListenerType = intent.getIntExtra("mTK_ButtonEventListenerType", 0);
		boolean useTalkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
		boolean supportSpeakPassword = intent.getBooleanExtra("mTK_SupportSpeakPassword", false);
		boolean useShiftOption = intent.getBooleanExtra("mTK_UseShiftOption", false);
		int language = intent.getIntExtra("mTK_Language", 0);
		showClearButton = intent.getBooleanExtra("mTK_Use_ClearButton", true);
		hideInputLabel = intent.getBooleanExtra("mTK_popover_inputLabel_hide", false);
		preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
		hideDelaySeconds = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);
		sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);
		alertTitle = intent.getStringExtra("mTK_alertdialog_title");
		dummyString = intent.getStringExtra("mTK_use_dummy_string");
		rsaPublicKey = intent.getStringExtra("mTK_rsa_public_key");

		state.keypadType = initialKeypadType;
		state.inputType = inputType;
		state.label = label;
		state.currentKeypadType = initialKeypadType;
		state.maxLength = maxLength;
		state.minLength = minLength;
		state.sessionTokenType = sessionTokenType;
		state.disableSymbol = disableSymbol;
		state.disableSpace = disableSpace;
		state.sequentialKey = sequentialKey;
		state.hint = hint;
		state.hintTextSize = hintTextSize;
		state.maxLengthMessage = maxLengthMessage;
		state.minLengthMessage = minLengthMessage;
		state.keypadMargin = margin;
		state.keypadTopMargin = topMargin;
		state.keypadHighestTopMargin = highestTopMargin;
		state.reduceRate = reduceRate;
		state.showCursor = showCursor;
		state.disableSymbolMessage = disableSymbolMessage;
		state.playSound = playSound;
		state.buttonEventListenerType = buttonEventListenerType;
		state.useTalkBack = useTalkBack;
		state.supportSpeakPassword = supportSpeakPassword;
		state.useShiftOption = useShiftOption;
		state.alertTitle = alertTitle;
		state.language = language;
		state.useClearButton = showClearButton;

		// Needs keyLayout and editText already bound by init, as it empties the row and updates
		// the hint.
		ClearAllData();
		textSize = editText.getTextSize();
		// A positive hint text size is applied to the edit text in sp.
		if (state.hintTextSize > 0)
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, state.hintTextSize);

		if (state.dummyData.length() > 0) {
			if (state.inputType != 0 && state.inputType != 2 && state.inputType != 3 && state.inputType != 4)
				showDummyViews();
			else
				showEncryptedImages();
		}

		if (clearButton != null && showClearButton)
			clearButton.setOnClickListener(this);
		// Without the clear button it is removed from layout and the scroll view gets 8 dp side
		// margins instead.
		if (!showClearButton) {
			if (clearButton != null)
				clearButton.setVisibility(View.GONE);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
			int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, context.getResources().getDisplayMetrics());
			lp.setMargins(sideMargin, 0, sideMargin, 0);
		}
		if (keypadView != null)
			keypadView.setVisibility(View.INVISIBLE);
		if (state.playSound)
			loadSound(context);
	}

	/**
	 * Appends a 2 px wide CursorView followed by an invisible mask-sized ImageView; removeCursor
	 * takes them out as a pair, and the spacer keeps the row at character height even when empty.
	 */
	@SuppressWarnings("deprecation")
	private void addCursor(LinearLayout layout, Context context) {

		CursorView insertPoint = new CursorView(context);
		insertPoint.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.FILL_PARENT));
		layout.addView(insertPoint);
		
		int resId = context.getResources().getIdentifier(inputPasswordName, ResourceStringLookup.lookup(""), context.getPackageName());
		Drawable d = context.getResources().getDrawable(resId);

		ImageView maskedCharView = new ImageView(context);
		maskedCharView.setImageDrawable(d);

		if (state.reduceRate > 0) {
			int natWidth = (int) (d.getIntrinsicWidth() * (100 - state.reduceRate) / 100.0F * keypadView.getBaseScale());
			int natHeight = (int) (d.getIntrinsicHeight() * (100 - state.reduceRate) / 100.0F * keypadView.getBaseScale());
			// Shrink the image to 75% of the edit text height if it is taller
			float height = editText.getHeight();
			if (natHeight > height) {
				float percent = (float) ((0.75 * height) / (double) natHeight);
				natWidth *= percent;
				natHeight *= percent;
			}

			LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
					natWidth, natHeight);
			maskedCharView.setLayoutParams(lp8);
		}

		// Invisible spacer that keeps the cursor at character height
		maskedCharView.setVisibility(View.INVISIBLE);
		layout.addView(maskedCharView);
	}

	/**
	 * Used for input type 1: adds a blank TextView for the key instead of its image, with the
	 * cursor pair moved behind it.
	 */
	private void addMaskedCharView(KeyButton key) {
		if (state.showCursor)
			removeCursor(keyLayout);

		TextView keyView = new TextView(context) {
		};
		keyView.setText("");
		keyView.setTextColor(Color.BLACK);
		float textSize = this.textSize;
		if (state.reduceRate > 0) {
			keyView.setTextSize(textSize * (100 - state.reduceRate) / 100.0F * keypadView.getKeyScale());
		} else {
			keyView.setTextSize(textSize);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = (int) (density * 2.0F);
		lp.leftMargin = (int) (density * 2.0F);
		lp.gravity = Gravity.CENTER;
		keyView.setLayoutParams(lp);
		keyLayout.addView(keyView);

		if (state.showCursor)
			addCursor(keyLayout, context);

		if (!state.maskImmediately) {
			handler.removeCallbacks(hideRunnable);

			if (state.inputType != 4) {
				handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
			}
		}
	}

	/**
	 * Masks the last character, stops the timer, hides the clear button and sends the result
	 * intent to done; unlike finishWithError it does not clear the input.
	 */
	private void finishWithDone(String message) {
		if (state.showCursor)
			removeCursor(keyLayout);

		showMaskedCharacter();

		handler.removeCallbacks(hideRunnable);
		if (clearButton != null && showClearButton)
			clearButton.setVisibility(View.INVISIBLE);

		if (actionListener != null) {
			Intent intent = new Intent();
			if (message != null && message.length() > 0) {
				intent.putExtra("mTK_error", 0);
				intent.putExtra("mTK_errorMessage", message);
			}
			putResultExtras(intent);
			actionListener.done(intent);
		}
	}

	// Removes the cursor view and the spacer that follows it
	private boolean removeCursor(LinearLayout layout) {
		// Returns whether a cursor was found. The loop stops at the first CursorView, so indices
		// stay valid; getChildAt past the end gives null, so a cursor in last place is removed
		// alone.
		int childCount = layout.getChildCount();
		for (int j = 0; j < childCount; j++) {
			View v1 = layout.getChildAt(j);
			View v2 = layout.getChildAt(j + 1);
			if (v1 instanceof CursorView) {
				layout.removeView(v1);
				if (v2 != null)
					layout.removeView(v2);
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts character keys (code 0 or more) and space (-4): refuses them when full, toasting
	 * maxLengthMessage if one is set, otherwise encrypts one block, appends it, adds a dummy
	 * character and shows the key. Returns false only when a key is refused or encryption fails;
	 * other codes fall through to the shift reset.
	 */
	private boolean handleKeyInput(KeyButton key) {
		if (key.keyCode >= 0 || key.keyCode == -4 ) {
			if (state.maxLength <= state.dataLength) {
				if (state.maxLengthMessage == null) {
					return false;
				}

				else if (state.maxLengthMessage.length() == 0) {
					return false;
				}
				if (toast != null) {
					toast.setText(state.maxLengthMessage);
				} else {
					toast = Toast.makeText(context, state.maxLengthMessage, Toast.LENGTH_LONG);
				}
				// The toast sits a tenth of the keypad height above the centre, for example -40
				// for a 400 px keypad.
				int toastMargin = (0 - keypadView.metrics.height/10);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, toastMargin);
				toast.show();
				return false;
			}
			// Block layout: keypad type + 1, key code + 1, then random padding
			byte[] clearData = new byte[16];

			clearData[0] = (byte) (keypadView.keypadType + 1);
			clearData[1] = (byte) (key.keyCode + 1); 
			if (sameKeyEncrypt) {
				SecureRandomSource sr = SecureRandomSource.getInstance();
				byte[] sample = new byte[14];
				sr.nextBytes(sample);
				System.arraycopy(sample, 0, clearData, 2, 14);
			}

			// Space is stored as keypad 5, key 36 whichever keypad is on screen, so
			// showEncryptedImages decodes it through the qwerty table.
			if (key.keyCode == -4) {
				clearData[0] = 6;
				clearData[1] = 37;

			}
			try {

				byte[] encryptedData = cipher.encryptData(clearData, 16);
				// With two blocks stored, a 48-byte array receives the old 32 bytes and then the
				// new 16.
				if (state.dataLength > 0) {
					byte[] encryptedResult = new byte[16 * (state.dataLength + 1)];
					System.arraycopy(state.cipherData, 0, encryptedResult, 0, state.cipherData.length);
					System.arraycopy(encryptedData, 0, encryptedResult, state.cipherData.length, encryptedData.length);
					state.cipherData = encryptedResult;
				} else {
					state.cipherData = encryptedData;
				}

				state.dataLength++;
			} catch (Exception e) {
				finishWithDone(e.getMessage());
				DebugLog.debug(ResourceStringLookup.lookup(""), e.getStackTrace().toString());

				return false;
			}

			checkSoundEnabled(key);

			char dummy = randomChar(key.keyCode);
			state.dummyData += dummy;


			// Input types 0, 2, 3 and 4 show the key's image; type 1 shows a blank view.
			if ( (state.inputType == 0) || (state.inputType == 2) ||
					(state.inputType == 3) || (state.inputType == 4)) {

				showKeyImage(key);

			} else {

				addMaskedCharView(key);
			}
		}
		// Without a locked shift, return to the unshifted keypad after one key
		if ((state.useShiftOption) && (!shiftToggled)) {
			if (keypadView.keypadType == 6) {
				switchKeypadTo(5);
			}
			else if (keypadView.keypadType == 8) {
				switchKeypadTo(7);
			}
		}
		return true;
	}

	@Override
	public void onDrawPopup(KeyButton popupKey) {
		DebugLog.debug(LOG_TAG, XorStrings.xorString(""));
	}

	/**
	 * Empties the row and all encrypted and dummy data, then updates hint and clear button; it
	 * does not put back the cursor, which is why onClick calls resumeCursor after it.
	 */
	public void ClearAllData() {
		if (keyLayout.getChildCount() > 0)
			keyLayout.removeAllViews();
		state.cipherData = null;
		state.dataLength = 0;
		state.dummyData = "";
		updateHintVisibility();
	}

	/**
	 * Rebuilds and shows the keypad again using the type from the last showKeypad; y plays the
	 * role of keypadMargin in showKeypad, with 0 meaning the default width. Input is not cleared,
	 * so typed data survives the rebuild.
	 */
	@SuppressWarnings("deprecation")
	public void changeOrientation(View layoutByXML, int x, int y) {
		WindowManager wm = (WindowManager) context.getSystemService(ResourceStringLookup.lookup(""));
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		DebugLog.debug(XorStrings.xorString(""), ResourceStringLookup.lookup("") + width + XorStrings.xorString("") + height);

		// A missing or empty secure key is replaced by a new one before the keypad is shown.
		byte[] key = cipher.getSecureKey();
		if (key == null || key.length == 0)
			cipher.generateSecureKey();

		if (keypadView != null)
			keypadView.setVisibility(View.VISIBLE);

		Display display = ((WindowManager) context.getSystemService(ResourceStringLookup.lookup(""))).getDefaultDisplay();

		int defaultKeypadWidth = wideKeypadWidth;
		if (keypadType == 4)
			defaultKeypadWidth = narrowKeypadWidth;

		// Without a given width the keypad takes 90% of the screen, capped at the default width in dp
		if (y == 0) {
			// For a 360 dp wide screen, 360 × 0.9 = 324 dp, below the 700 dp cap, so 324 dp is
			// turned back into pixels.
			float keypadWidth = (int) (Utils.convertPixelsToDp(display.getWidth(), context) * 0.9f);
			float maxWidth = defaultKeypadWidth;
			y = (int) Utils.convertDpToPixel(keypadWidth > maxWidth ? maxWidth : keypadWidth, context);
		}
		createKeypad(keypadType, y);

		keypadMargin = y;

		resumeCursor();
		updateHintVisibility();
		if (animStyle >= 1 && animStyle <= 5) {
			popupWindow.setAnimStyle(animStyle);
		}

		// A keypad that reports itself unlicensed clears the input and the popup is not shown.
		if (!keypadView.isLicensed()) {
			ClearAllData();
			return;
		}

		int labelId = resources.getIdentifier(XorStrings.xorString(""), ResourceStringLookup.lookup(""), context.getPackageName());
		TextView inputLabel = (TextView) popupWindow.getRootView().findViewById(labelId);
		inputLabel.setText(state.label);

		popupWindow.show(layoutByXML, x, y);

		clearOnDismiss = false;
	}

	/**
	 * Closes the popup from outside and reports done or cancel; clearOnDismiss is set first, so a
	 * cancel also clears the input.
	 */
	public void finishTransKey(boolean success) {
		updateHintVisibility();
		clearOnDismiss = true;
		popupWindow.dismiss();
		if (success) {
			finishWithDone(null);
		} else {
			finishWithError(null);
		}
	}

	/**
	 * Derives a key with PBKDF2 using HmacHelper's algorithm and an empty salt; readIntent uses
	 * the result as the secure key.
	 */
	public byte[] generateKey(byte[] pbkdf2HashedPasswd) throws GeneralSecurityException {
		return Pbkdf2.pbkdf2(HmacHelper.getHmacAlgorithm(), pbkdf2HashedPasswd, new byte[] {}, 1024, 16);
	}

	/**
	 * Counts stored blocks, that is typed characters, not views in the row.
	 */
	public int getInputLength() {
		return state.dataLength;
	}

	public byte[] getSecureKey() {
		return cipher.getSecureKey();
	}

	/**
	 * Finds the views by id in the Activity, so context must be an Activity; readIntent then needs
	 * these views bound.
	 */
	public void init(Intent intent, int aEditTextId, int aInputWarpId, int aInputLayoutId, int aClearButton, int size) {
		this.editText = (EditText) ((Activity) context).findViewById(aEditTextId);
		this.keyLayout = (LinearLayout) ((Activity) context).findViewById(aInputLayoutId);
		this.scrollView = (HorizontalScrollView) ((Activity) context).findViewById(aInputWarpId);
		this.clearButton = (ImageButton) ((Activity) context).findViewById(aClearButton);
		readIntent(intent);
		// Block screenshots of the input
		if (preventCapture) {
		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    	((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		    }
		}
	}

	/**
	 * Same as the id-based init but takes the views directly; context must still be an Activity
	 * when capture prevention is on.
	 */
	public void init(Intent intent, EditText aEditText, HorizontalScrollView aInputWarpLayout, LinearLayout aInputLayout, ImageButton aClearButton) {

		this.editText = aEditText; 
		this.keyLayout = aInputLayout;
		this.scrollView = aInputWarpLayout;
		this.clearButton = aClearButton;
		readIntent(intent);
		// Block screenshots of the input
		if (preventCapture) {
		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    	((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		    }
		}
	}

	@SuppressWarnings("deprecation")
	public boolean isShowKeypad() {

		return popupWindow.isShowing();
	}

	/**
	 * False until a keypad has been built.
	 */
	public boolean isShown() {
		if (this.keypadView != null) {

			return this.keypadView.isShown();
		}

		return false;
	}

	/**
	 * Handles only the clear button, and only when an action listener is set: clears all input,
	 * brings back the cursor and reports input event 2 to the Ex listener.
	 */
	@Override
	public void onClick(View v) {

		if (this.actionListener == null)
			return;

		if (clearButton != null && v.getId() == clearButton.getId()) {
			if (toast != null)
				toast.cancel();
			handler.removeCallbacks(hideRunnable);
			ClearAllData();

			resumeCursor();

			updateHintVisibility();
			if (actionListenerEx != null) {
				actionListenerEx.input(2);
			}

		}
	}

	/**
	 * Routes by key code: -8 backspace, -6 shift, -5 done, -10 cancel, -1 switch letter layout, -2
	 * symbols, -3 back from symbols, anything else as input. The Ex listener gets 1 for backspace
	 * and 0 for an accepted key. Done and cancel return early, skipping the final hint update, and
	 * cancel plays no sound.
	 */
	@Override
	public void onKey(KeyButton key) {

		if (key.keyCode == -8) {
			backspace();
			if (actionListenerEx != null) {
				actionListenerEx.input(1);
			}
		} else if (key.keyCode == -6) {
			switchKeypadMode();

		} else if (key.keyCode == -5) {

			// A minLength of 0 skips the check; with minLength 4 and three characters typed, the
			// alert is shown and input stays open.
			boolean bInputReady = true;
			if (state.minLength > 0) {
				if (state.dataLength < state.minLength )
					bInputReady = false;
			}

			if (!bInputReady) {
				showAlert();
				return;
			}

			if (state.showCursor)
				removeCursor(keyLayout);
			// Set before dismissing; only the cancel path acts on it, by clearing input.
			clearOnDismiss = true;
			popupWindow.dismiss();

			finishWithDone(null);
			playKeySound(key);

			return;

		} else if (key.keyCode == -10) {

			if (state.showCursor)
				removeCursor(keyLayout);
			clearOnDismiss = true;
			popupWindow.dismiss();

			finishWithError(null);
			return;

		} else if (key.keyCode == -1) {

			// Without sequentialKey the current type is rebuilt; with it, the key moves between
			// the 5/6 and 7/8 pairs, landing on the unshifted keypad of the other pair.
			if (!state.sequentialKey) {
				switchKeypadTo(keypadView.keypadType);

			} 
			else if (keypadView.keypadType == 5 ||
					keypadView.keypadType == 6) {
				switchKeypadTo(7);
			} else if (keypadView.keypadType == 7 ||
					keypadView.keypadType == 8
					) {
				switchKeypadTo(5);
			}
		} else if (key.keyCode == -2) {

			if (!state.disableSymbol) {
				if (keypadView.keypadType != 9) {
					// Remembered so -3 can return to this keypad later.
					state.previousKeypadType = keypadView.keypadType;
					switchKeypadTo(9);
				}	
			} else {
				// With symbols disabled, an alert shows disableSymbolMessage or a default text,
				// with the same title rules as showAlert.
				String labelStr = XorStrings.xorString("");
				switch (state.language) {
				case 0:
					labelStr = XorStrings.xorString("");
					break;
				case 2:
					labelStr = ResourceStringLookup.lookup("");
					break;
				}
				String message = ResourceStringLookup.lookup("");
				if (state.disableSymbolMessage != null && state.disableSymbolMessage.length() > 0)
					message = state.disableSymbolMessage;
				if (alertTitle != null && alertTitle.length() > 0) {
					new AlertDialog.Builder(context).setTitle(alertTitle).setMessage(message).setPositiveButton(labelStr, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).show();
				}
				else {
					new AlertDialog.Builder(context).setTitle(message).setPositiveButton(labelStr, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).show();
				}
			}
		} else if (key.keyCode == -3) {
			// When no symbol switch was recorded, -3 goes to keypad 5.
			if (state.previousKeypadType == 0) state.previousKeypadType = 5;
			switchKeypadTo(state.previousKeypadType);
		} else {

			// With disableSpace a space key returns at once, with no sound and no hint update.
			if (state.disableSpace)
				if (key.keyCode == -4)
					return;

			if (handleKeyInput(key)) {
				if (actionListenerEx != null) {
					actionListenerEx.input(0);
				}
			}
		}
		playKeySound(key);

		updateHintVisibility();
	}

	/**
	 * Removes the input cursor<br>
	 */
	public void pauseCursor() {

		if (state.showCursor)
			removeCursor(keyLayout);
	}

	/**
	 * Shows the input cursor again<br>
	 * 
	 */
	public void resumeCursor() {
		// Each call appends a new cursor pair at the end of the row.
		if (state.showCursor)
			addCursor(keyLayout, context);
	}


	/**
	 * Stored for later keypads and applied to KeypadFactory at once.
	 */
	public void setReArrangeKeapad(boolean reArrange) {

		this.reArrange = reArrange;

		KeypadFactory.setReArrange(context, reArrange);
	}


	/**
	 * Needs the cipher that readIntent creates, so init must come first.
	 */
	public void setSecureKey(byte[] secureKey) {
		cipher.setSecureKey(secureKey);
	}

	public void setTransKeyListener(ITransKeyActionListener listener) {
		this.actionListener = listener;
	}

	public void	setTransKeyListenerCallback(ITransKeyCallbackListener listener) {
		this.callbackListener = listener;
	}

	/**
	 * The Ex listener receives input events 0 for an accepted key, 1 for backspace and 2 for
	 * clear.
	 */
	public void	setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
		this.actionListenerEx = listener;
	}

	/**
	 * Checks the license key first and, on a negative result, cancels through actionListener with
	 * the result code and shows a toast. Then it makes sure a secure key exists, optionally clears
	 * input, works out the keypad width, builds the keypad, sets the label and shows the popup.
	 */
	@SuppressWarnings("deprecation")
	public void showKeypad(int keypadType, int keypadMargin, View popupViewBoundary, int offX, int animStyle, boolean ClearData) {

		int licensed;

		LicenseChecker checker = new LicenseChecker(context, state.licenseKey);
		licensed = checker.verify();

		if (licensed < 0) {
			Intent intent = new Intent();
			intent.putExtra("mTK_errorMessage", ResourceStringLookup.lookup("") + licensed);
			actionListener.cancel(intent);

			Toast.makeText(context, XorStrings.xorString("") + licensed, Toast.LENGTH_LONG).show();
			return;
		}



		byte[] key = cipher.getSecureKey();
		if (key == null || key.length == 0) {
			cipher.generateSecureKey();
		}
		if (keypadView != null)
			keypadView.setVisibility(View.VISIBLE);

		// Clearing here happens before the new keypad is built, so it starts with dataLength 0.
		if (ClearData)
			ClearAllData();

		this.keypadType = keypadType;
		this.animStyle = animStyle;

		Display display = ((WindowManager) context.getSystemService(ResourceStringLookup.lookup(""))).getDefaultDisplay();

		int defaultKeypadWidth = wideKeypadWidth;
		if (keypadType == 4)
			defaultKeypadWidth = narrowKeypadWidth;

		// Without a given width the keypad takes 90% of the screen, capped at the default width in dp
		if (keypadMargin == 0) {
			float keypadWidth = (int) (Utils.convertPixelsToDp(display.getWidth(), context) * 0.9f);
			float maxWidth = defaultKeypadWidth;
			keypadMargin = (int) Utils.convertDpToPixel(keypadWidth > maxWidth ? maxWidth : keypadWidth, context);
		}
		this.keypadMargin = keypadMargin;
		createKeypad(keypadType, keypadMargin);

		resumeCursor();

		updateHintVisibility();

		if (animStyle >= 1 && animStyle <= 5) {
			popupWindow.setAnimStyle(animStyle);
		}

		if (!keypadView.isLicensed()) {
			ClearAllData();
			return;
		}

		int labelId = resources.getIdentifier(XorStrings.xorString(""), ResourceStringLookup.lookup(""), context.getPackageName());

		TextView inputLabel = (TextView) popupWindow.getRootView().findViewById(labelId);
		// With hideInputLabel the label text is still set but the view is removed from layout.
		if (hideInputLabel) {
			if (inputLabel != null) {
				inputLabel.setText(state.label);
				inputLabel.setVisibility(View.GONE);
			}
		}
		else {
			if (inputLabel != null)
				inputLabel.setText(state.label);
		}

		popupWindow.show(popupViewBoundary, offX, keypadMargin);

		// Reset so a later cancel does not clear input unless it goes through a path that sets the
		// flag again.
		clearOnDismiss = false;
	}

	/**
	 * Two hex digits per byte, high digit first: "1aff" gives 0x1A and 0xFF. The string must have
	 * an even number of digits.
	 */
	public byte[] toByteArray(String hexString) {

		int byteCount = hexString.length(); 
		byte[] ret = new byte[byteCount / 2];

		for (int i = 0; i < byteCount; i += 2) 
			ret[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));

		return ret;
	}


	/**
	 * Dismiss listener set in the constructor; it only changes the shown row and leaves data and
	 * result reporting to the code that closed the popup.
	 */
	private class SwipeDismissListener implements QuickAction.OnDismissListener {
		@Override
		public void onDismiss() {

			// Mask the last shown character when the popup closes
			if (keyLayout != null && keyLayout.getChildCount() >= 1) {
				if (state.showCursor)
					removeCursor(keyLayout);
				showMaskedCharacter();
				if (state.showCursor)
					addCursor(keyLayout, context);
			}
		}
	}
}
