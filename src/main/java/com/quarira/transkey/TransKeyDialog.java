/*
 * Shows a secure keypad inside a dialog and stores what the user types as encrypted 16-byte blocks
 * instead of plain characters. init reads Intent extras into a KeyboardConfig and sets up the
 * TransKeyCipher key. showKeypad sizes the keypad and calls show(); then onCreate binds the layout
 * and onStart builds the KeypadViewDialog, which reports each press back through onKey. Each
 * accepted key adds one encrypted block to settings.cipherData, one random printable character to
 * settings.dummyData and one view to the digit row, and deleting or clearing shrinks all three
 * together. Completing or cancelling dismisses the dialog and passes an Intent to the action
 * listener; on completion putResultExtras fills that Intent.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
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
import com.quarira.transkey.crypto.RsaCipher;
import com.quarira.transkey.crypto2.KeyDeriver;
import com.quarira.transkey.crypto2.Pbkdf2;
import com.quarira.transkey.pattern.zhanghai.AlgorithmStrings;
import com.quarira.transkey.util.DebugLog;
import com.quarira.transkey.util.LicenseChecker;
import com.quarira.transkey.util.SecureRandomSource;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Listens to the clear button through onClick and to keypad presses through onKey and onDrawPopup.
 * It is the action listener of every KeypadViewDialog it creates.
 */
public class TransKeyDialog extends Dialog implements
		android.view.View.OnClickListener, IKeypadActionListener {
	static {
		// Prefixes for drawable names, used when showDigitImages rebuilds a character image from a
		// decrypted block. Index 0 is for lowercase letters, 1 for uppercase, 2 for digits and key
		// rows 10 to 20, and 3 for other symbols.
		keyResPrefixes = (new String[] { AlgorithmStrings.decode(""),
				KeyDeriver.xorString(""), AlgorithmStrings.decode(""),
				KeyDeriver.xorString(""), AlgorithmStrings.decode("") });
		// Name of the drawable for a masked character. addSeparator also uses it to size the
		// invisible spacer beside the cursor.
		inputPasswordResource = "transkey_input_password";
	}
	private static final String TAG = "TransKeyCtrl";
	/**
	 * Gets done(intent) when input completes and cancel(intent) on cancel, back press or a failed
	 * license check. Several paths call it without a null check.
	 */
	ITransKeyActionListener actionListener;
	/**
	 * Notified with input(0) after a character is added, input(1) after a delete and input(2)
	 * after the clear button.
	 */
	ITransKeyActionListenerEx actionListenerEx;
	ITransKeyCallbackListener callbackListener;
	/**
	 * Scaled density of the display. It converts margin extras and the 3-unit gap between text
	 * digits into pixels.
	 */
	private float density;
	/**
	 * Row holding one view per entered character and, when showCursor is set, a CursorView plus an
	 * invisible spacer image at the end.
	 */
	private LinearLayout digitLayout;
	private HorizontalScrollView digitScrollView;
	private TransKeyDialogListener dialogListener;
	private EditText inputField;
	/**
	 * Current keypad view. showKeypadWithType replaces it on every switch of keypad type, so keep
	 * no long-lived reference to it.
	 */
	private KeypadViewDialog keypadDialog;
	/**
	 * Zero means no key sound was loaded, and playKeySound then stays silent.
	 */
	private int keySoundId;
	private FrameLayout keypadContainer;
	private SoundPool soundPool;
	static String[] keyResPrefixes;
	static String inputPasswordResource;
	private final String className = getClass().getSimpleName();

	private Handler handler;
	/**
	 * Posted hideDelaySeconds after each key when autoHide is off, and removed again on delete,
	 * clear, finish and cancel.
	 */
	private Runnable hideRunnable;

	/**
	 * Set by showKeypad before show(). It selects the layout in onCreate and the first keypad
	 * built in onStart.
	 */
	int keypadType;
	protected static String dummyString = ""; 

	private TransKeyCipher cipher; 

	String lastCipherText; 
	String lastFormatted; 
	String lastLabel; 
	private KeyboardConfig settings; 

	int pendingIndex; 

	/**
	 * Assigned from the density-scaled settings.keypadMargin and passed as an argument to the
	 * keypad constructors for types 5 to 9.
	 */
	int maxInputLength; 
	
	Toast toast; 
	ImageButton clearButton; 
	
	Resources resources;
	private float digitTextSize;
	private Context context;
	/**
	 * Set just before the dialog is dismissed for a finish, back press or cancel key. It tells
	 * cancelWithMessage to wipe the collected input. showKeypad resets it.
	 */
	private boolean dismissedByUser;
	/**
	 * Keypad width in pixels. Zero lets showKeypad compute it from the screen width.
	 */
	private int keypadWidth;
	private final String emptyString;
	boolean shiftOn;
	boolean clearButtonEnabled;
	boolean preventCapture;
	/**
	 * Seconds before hideRunnable runs. It is multiplied by 1000 for postDelayed.
	 */
	int hideDelaySeconds;
	boolean rearrangeKeypad;
	private View cancelNaviButton;
	private boolean cancelNaviEnabled;
	private View completeNaviButton;
	private boolean completeNaviEnabled;
	private final int defaultKeypadWidth; 
	private final int smallKeypadWidth;
	/**
	 * Read from the mTK_Dialog_Keypad_Width extra. showKeypad(int, int) clamps it and uses it as a
	 * dp cap on the computed width.
	 */
	private int keypadHeight;
	/**
	 * When true, bytes 2 to 15 of each key block are random, so pressing the same key twice gives
	 * different cipher blocks. When false those bytes stay zero.
	 */
	boolean sameKeyEncrypt;
	/**
	 * Seed read from the Intent. When present with cryptType 1, generateKey derives the cipher key
	 * from it.
	 */
	byte[] cipherSeed; 
	private String rsaPublicKey;
	private String alertTitle;

	/**
	 * Sets defaults only. Views are bound later in onCreate and settings are created by init, so
	 * init must run before show() or settings is still null.
	 */
	public TransKeyDialog(Context context) {
		super(context);
		handler = new Handler();
		hideRunnable = new HideInputRunnable(this);
		lastCipherText = null;
		lastFormatted = null;
		lastLabel = null;
		settings = null;
		pendingIndex = 0;
		maxInputLength = 0;
		toast = null;
		clearButton = null;
		dismissedByUser = false;
		emptyString = "";
		keypadWidth = 0;
		shiftOn = false;
		clearButtonEnabled = true;
		preventCapture = false;
		hideDelaySeconds = 2;
		rearrangeKeypad = true;
		cancelNaviButton = null;
		cancelNaviEnabled = false;
		completeNaviButton = null;
		completeNaviEnabled = false;
		defaultKeypadWidth = 600;
		smallKeypadWidth = 300;
		keypadHeight = 0;
		sameKeyEncrypt = true;
		cipherSeed = null;
		rsaPublicKey = "";
		alertTitle = "";
		cancelClickListener = new CancelNaviClickListener(this);
		completeClickListener = new CompleteNaviClickListener(this);
		this.context = context;
		resources = context.getResources();
		density = context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Looks up views by resource name at run time through getIdentifier, so it must run after
	 * setContentView in onCreate.
	 */
	private void bindViews() {
		digitLayout = (LinearLayout) findViewById(resources.getIdentifier(
				AlgorithmStrings.decode(""), KeyDeriver.xorString(""),
				context.getPackageName()));
		inputField = (EditText) findViewById(resources.getIdentifier(
				AlgorithmStrings.decode(""), KeyDeriver.xorString(""),
				context.getPackageName()));
		digitScrollView = (HorizontalScrollView) findViewById(resources
				.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName()));
		int j = resources.getIdentifier(AlgorithmStrings.decode(""),
				KeyDeriver.xorString(""), context.getPackageName());
		
		clearButton = (ImageButton) findViewById(j);
		// getIdentifier returns 0 when no clear-button resource exists; the whole block is then
		// skipped.
		if (j != 0) 
		{
			if (clearButton != null && clearButtonEnabled)
				clearButton.setOnClickListener(this);
			if (!clearButtonEnabled) {
				if (clearButton != null)
					clearButton.setVisibility(8);
				android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams) digitScrollView
						.getLayoutParams();
				// Unit 1 is DIP, so i is 8 dp in pixels. The scroll view gets that margin on both
				// sides in place of the removed clear button.
				int i = (int) TypedValue.applyDimension(1, 8F, context
						.getResources().getDisplayMetrics());
				marginlayoutparams.setMargins(i, 0, i, 0);
			}
		}
		keypadContainer = (FrameLayout) findViewById(resources.getIdentifier(
				AlgorithmStrings.decode(""), KeyDeriver.xorString(""),
				context.getPackageName()));
	}

	private void playKeySound(KeyButton keybutton) {
		// Ringer mode 2 is RINGER_MODE_NORMAL, so silent and vibrate modes suppress the click. A
		// zero keySoundId also suppresses it.
		if (((AudioManager) context.getSystemService(AlgorithmStrings.decode("")))
				.getRingerMode() == 2 && settings.playButtonSound
				&& keySoundId != 0)
			soundPool.play(keySoundId, 1.0F, 1.0F, 0, 0, 1.0F);
	}

	/**
	 * Syncs the hint and the clear button with settings.inputLength. With no input the hint shows
	 * in grey (0xFF888888) and the clear button is INVISIBLE. With input the hint is blanked and
	 * the button is VISIBLE.
	 */
	private void refreshInputState() {
		if (settings.inputLength == 0) {
			if (inputField != null) {
				inputField.setHint(settings.hintText);
				inputField.setVisibility(0);
				inputField.setHintTextColor(-7829368);
			}
			if (clearButton != null && clearButtonEnabled)
				clearButton.setVisibility(4);
		} else {
			if (inputField != null)
				inputField.setHint(emptyString);
			if (clearButton != null && clearButtonEnabled)
				clearButton.setVisibility(0);
		}
		// Runs only while there is room for more input. On this path updateKeypadClickable takes
		// its branch that makes the action key clickable.
		if (settings.maxLength > settings.inputLength)
			updateKeypadClickable();
	}

	/**
	 * Rebuilds the digit row for text input types from the stored dummyData. It adds one blank
	 * black TextView per stored character, then the cursor.
	 */
	private void addTextDigitViews() {
		if (settings.dummyData.length() > 0) {
			for (int i = 0; i < settings.dummyData.length(); i++) {
				TextView textview = new RestoredDigitTextView(this, context);
				textview.setText(emptyString);
				textview.setTextColor(-16777216);
				
				float f = digitTextSize;
				
				if (settings.editCharReduceRate > 0) {
					// Example: digitTextSize 30, reduce rate 40 and key scale 1 give a size of 30
					// × 60 / 100 = 18.
					textview.setTextSize((f * (100 - settings.editCharReduceRate) / 100F)
							* keypadDialog.getKeyScale());
				} else {
					textview.setTextSize(f);
				}
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
						-2, -2);
				layoutparams.rightMargin = (int) (3F * density);
				textview.setLayoutParams(layoutparams);
				digitLayout.addView(textview);
			}

			if (settings.showCursor)
				addSeparator(digitLayout, context);
		}
	}

	final void refreshDigitImages() {
		// Replaces the last shown character with the masked password image.
		if (settings.inputType == 2 || settings.inputType == 3
				|| settings.inputType == 4) {
			// The cursor pair is removed first so that the last child is the character view. flag
			// records whether it has to be put back.
			boolean flag = false;
			if (settings.showCursor) 
				flag = removeSeparator(digitLayout);
			
			int i = digitLayout.getChildCount();
			if (i > 0) {
				if (settings.inputType == 4) {
					if (i >= 1)
						digitLayout.removeViewAt(i - 1);
				} else 
				{
					digitLayout.removeViewAt(i - 1);
				}
				// The replacement image is the masked-password drawable, found by name in the
				// drawable resources of the app package.
				int j = context.getResources().getIdentifier(inputPasswordResource, AlgorithmStrings.decode(""), context.getPackageName());
				Drawable drawable = context.getResources().getDrawable(j);
				ImageView imageview = new MaskedDigitImageView(this, context);
				
				if (settings.editCharReduceRate > 0) 
				{
					// Example: a 40×40 drawable with rate 40 and width ratio 1 becomes 24×24.
					int k = (int) (drawable.getIntrinsicWidth() * (100 - settings.editCharReduceRate) / 100F * keypadDialog
							.getWidthRatio());
					int i1 = (int) (drawable.getIntrinsicHeight()
							* (100 - settings.editCharReduceRate) / 100F * keypadDialog
							.getWidthRatio());
					float f = inputField.getHeight();
					// If the scaled image is taller than the input field, both sides shrink until
					// its height is 75% of the field. Example: field height 20 and i1 24 give
					// factor 0.625, so the image becomes 15×15.
					if (i1 > f) {
						float f1 = (float) ((double) f * 0.75D / (double) i1);
						k = (int) ((float) k * f1);
						i1 = (int) ((float) i1 * f1);
					}
					imageview
							.setLayoutParams(new LinearLayout.LayoutParams(k, i1));
				}
				// On API level 3 and below the image keeps wrap-content size with a fixed 7-pixel
				// top margin. Any reduced size set just above is dropped.
				if (android.os.Build.VERSION.SDK_INT <= 3) {
					LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
							-2, -2);
					layoutparams.topMargin = 7;
					imageview.setLayoutParams(layoutparams);
				}
				imageview.setImageDrawable(drawable);
				// For input type 4 the new image goes back at index i - 1, the slot of the removed
				// view.
				if (settings.inputType == 4) {
					if (i >= 1)
						digitLayout.addView(imageview, i - 1);
				} else 
					digitLayout.addView(imageview);
				if (settings.showCursor && flag)
					addSeparator(digitLayout, context);
				}
		}
	}
	final void scrollToEnd() {
		// 66 is View.FOCUS_RIGHT, so the row scrolls to the newest character.
		digitScrollView.fullScroll(66);
	}

	/**
	 * Cycles the letter keypads when the mode key is pressed: 5 goes to 6, and 7 goes to 8.
	 * Without the shift option, 6 returns to 5 and 8 returns to 7. With it, a press on 6 or 8
	 * toggles shiftOn: turning it on keeps the shifted keypad, turning it off returns to the base
	 * one. Other types are ignored.
	 */
	private void switchKeypadMode() {
		int j = keypadDialog.keypadType;

		if (j != 5) {
			if (j == 6) {
				if (settings.useShiftOption) {
					if (shiftOn) {
						shiftOn = false;
						settings.shifted = false;
						showKeypadOfType(5);
					} else {
						// shiftOn true locks the shift. Without it, handleDigitKey drops back to
						// the unshifted keypad after one character.
						shiftOn = true;
						settings.shifted = true;
						showKeypadOfType(6);
					}
				} else {
					showKeypadOfType(5);
					return;
				}
			} else {
				if (j == 7) {
					showKeypadOfType(8);
				} else {
					if (j == 8)
						if (settings.useShiftOption) {
							if (shiftOn) {
								shiftOn = false;
								settings.shifted = false;
								showKeypadOfType(7);
							} else {
								shiftOn = true;
								settings.shifted = true;
								showKeypadOfType(8);
							}
						} else {
							showKeypadOfType(7);
						}
				}
			}
		} else {
			showKeypadOfType(6);
		}
	}

	/**
	 * Keypads other than type 4 lose a clickable action key once inputLength reaches maxLength.
	 * Type 4 always keeps it clickable.
	 */
	private void updateKeypadClickable() {
		if (keypadDialog == null || settings == null)
			return;
		
		if (keypadDialog.keypadType != 4
				&& settings.maxLength == settings.inputLength) {
			KeyButton keybutton = keypadDialog.findActionKey();
			if (keybutton != null)
				keybutton.setClickable(false);
		} else {
			KeyButton keybutton1 = keypadDialog.findActionKey();
			if (keybutton1 != null)
				keybutton1.setClickable(true);
		}
	}

	/**
	 * Clears input, records the default text size of the field before any hint size is applied,
	 * and rebuilds the digit row. It also hides the keypad until onStart shows it and loads the
	 * key sound if enabled.
	 */
	private void reset() {
		ClearAllData();
		// digitTextSize must be read before the next line changes the field's text size; later
		// text digits are sized from this value.
		digitTextSize = inputField.getTextSize();
		
		if (settings.hintTextSize > 0 && inputField != null)
			inputField.setTextSize(2, settings.hintTextSize);
		
		// ClearAllData has just emptied dummyData, so this rebuild only runs if something adds
		// data in between.
		if (settings.dummyData.length() > 0)
			if (settings.inputType == 0 || settings.inputType == 2
					|| settings.inputType == 3 || settings.inputType == 4)
				showDigitImages();
			else
				addTextDigitViews();
		if (keypadDialog != null)
			keypadDialog.setVisibility(4);
		if (settings.playButtonSound)
			loadKeySound(context);
	}

	/**
	 * Removes the last character view, puts the cursor back at the end and drops the last 16-byte
	 * cipher block and dummy character. Both branches of the first if run the same view steps.
	 */
	private void deleteLastDigit() {
		if (settings.inputType != 0 && settings.inputType != 2
				&& settings.inputType != 3 && settings.inputType != 4) {
			handler.removeCallbacks(hideRunnable);
			if (settings.showCursor)
				removeSeparator(digitLayout);
			int i = digitLayout.getChildCount();
			if (i > 0) {
				digitLayout.removeViewAt(i - 1);
				if (settings.showCursor)
					addSeparator(digitLayout, context);
				scrollToEnd();
			} else if (i == 0 && settings.showCursor)
				addSeparator(digitLayout, context);
		} else {
			handler.removeCallbacks(hideRunnable);
			if (settings.showCursor)
				removeSeparator(digitLayout);
			int i = digitLayout.getChildCount();
			if (i > 0) {
				digitLayout.removeViewAt(i - 1);
				if (settings.showCursor)
					addSeparator(digitLayout, context);
				scrollToEnd();
			} else if (i == 0 && settings.showCursor)
				addSeparator(digitLayout, context);
		}
		
		// The cipher buffer changes only when dummyData holds characters, so an empty field is
		// left as it is.
		if (settings.dummyData.length() > 0) {
			try {
				if (settings.inputLength > 1) {
					// Example: inputLength 3 keeps the first 32 bytes in a new array, and
					// inputLength becomes 2. With one character left, cipherData becomes null.
					byte trimmed[] = new byte[(settings.inputLength - 1) * 16];
					System.arraycopy(settings.cipherData, 0, trimmed, 0,
							(settings.inputLength - 1) * 16);
					settings.cipherData = trimmed;
					settings.inputLength--;
				} else {
					settings.cipherData = null;
					settings.inputLength = 0;
				}
			} catch (Exception e) {
				// On failure the Intent is returned to the listener through finishWithError, and
				// dummyData is left untrimmed.
				finishWithError(e.getMessage());
				DebugLog.debug(AlgorithmStrings.decode(""), e.getStackTrace()
						.toString());
				return;
			}
			
			// Drops the final dummy character so dummyData keeps one character per cipher block.
			settings.dummyData = settings.dummyData.substring(0, -1
					+ settings.dummyData.length());
		}
	}

	private void recordKeyPress(KeyButton keybutton) {
		if (settings.playButtonSound)
			;
	}

	/**
	 * Rebuilds the digit row from settings.cipherData by decrypting each 16-byte block back to a
	 * keypad type and key index and loading the matching key image.
	 */
	private void showDigitImages() {
		byte block[] = new byte[16];
		if (settings.inputLength > 0) {
			for (int i = 0; i < settings.inputLength; i++) {
				Object obj = null;
				// For input types 2 and 3 only the last character is decrypted and shown as its
				// key image. Earlier ones get the masked drawable.
				if (settings.inputType != 2 && settings.inputType != 3
						|| i == settings.inputLength - 1) {
					// Each 16-byte block holds the keypad type and key index of one character.
					System.arraycopy(settings.cipherData, i * 16, block, 0,
							16);
					byte plain[] = cipher.decryptData(block, 16);
					// Both stored bytes carry +1 from handleDigitKey, so subtracting 1 gives back
					// the keypad type and key index. Example: bytes 6 and 4 give keypad 5, index
					// 3.
					int k = plain[0] - 1; 
					int row = plain[1] - 1;
					int decodeValue = 0;
					// The keypad type picks which TransKeyActivity key table to read at the key
					// index. A type not listed leaves decodeValue at 0.
					switch (k) {
					case 4: 
						decodeValue = TransKeyActivity.numberKeys[row];
						break;
					
					case 6: 
						decodeValue = TransKeyActivity.upperKeys[row];

						break;

					case 7: 
						decodeValue = TransKeyActivity.altLowerKeys[row];

						break;

					case 8: 
						decodeValue = TransKeyActivity.altUpperKeys[row];

						break;

					case 9:
						decodeValue = TransKeyActivity.symbolKeys[row];

						break; 
					case 5:
						decodeValue = TransKeyActivity.lowerKeys[row];
						break;
					}

					String resName;
					int col = (char) TransKeyCipher.DEC_WORD(decodeValue);
					StringBuffer sb;
					// Letters map to their alphabet position after the prefix. Example: 'c' gives
					// keyResPrefixes[0] + 2, and 'C' gives keyResPrefixes[1] + 2.
					if (Character.isLowerCase((char) col)) {

						sb = new StringBuffer();
						sb.insert(0, keyResPrefixes[0]).append(
								col - 97);
						resName = sb.toString();

					} else if (Character.isUpperCase((char) col))

					{

						sb = new StringBuffer();
						sb.insert(0, keyResPrefixes[1]).append(
								col - 65);
						resName = sb.toString();

					} else if (Character.isDigit((char) col)) {

						sb = new StringBuffer();
						sb.insert(0, keyResPrefixes[2]).append(row);
						resName = sb.toString();
					} else if (Character.isSpace((char) col)) {
						resName = KeyDeriver.xorString("");
					} else if (row >= 10 && row < 21) {
						sb = new StringBuffer();
						sb.insert(0, keyResPrefixes[2]).append(row);
						resName = sb.toString();
					} else {
						sb = new StringBuffer();
						
						// Indexes of 21 and above move down by 11 under the symbol prefix.
						// Example: index 25 gives keyResPrefixes[3] + 14.
						if (row >= 21)
							row -= 11;
						sb.insert(0, keyResPrefixes[3]).append(row);

						resName = sb.toString();

					}
					int l = context.getResources().getIdentifier(resName,
							AlgorithmStrings.decode(""), context.getPackageName());

					obj = context.getResources().getDrawable(l);

				} else { 
					int j = context.getResources().getIdentifier(inputPasswordResource,
							AlgorithmStrings.decode(""), context.getPackageName());

					obj = context.getResources().getDrawable(j);
				}

				RestoredDigitImageView imageview = new RestoredDigitImageView(this, context); 
				
				if (android.os.Build.VERSION.SDK_INT <= 3) {
					LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
							-2, -2);
					layoutparams.topMargin = 7;
					imageview.setLayoutParams(layoutparams);
				}
				
				// Restored images use the same reduce-rate scaling as new ones, but without the
				// cap at 75% of the field height.
				if (settings.editCharReduceRate > 0)
				{

					int i1 = (int) (((Drawable) (obj)).getIntrinsicWidth() * (100 - settings.editCharReduceRate) / 100F * keypadDialog
							.getWidthRatio()); 
					int j1 = (int) (((Drawable) (obj)).getIntrinsicHeight()
							* (100 - settings.editCharReduceRate) / 100F * keypadDialog
							.getWidthRatio());

					imageview.setLayoutParams(new LinearLayout.LayoutParams(i1, j1));
				}
				imageview.setImageDrawable(((Drawable) (obj)));
				digitLayout.addView(imageview);
			}
		}
	}

	/**
	 * Builds settings from the Intent extras, picks or derives the cipher key, checks every value
	 * for its allowed range and then resets the digit row.
	 */
	private void applyIntentSettings(Intent intent) {
		settings = new KeyboardConfig(intent.getExtras());
		int cryptType = intent.getIntExtra("mTK_cryptType", 0);
		
		// Only crypt types 0 and 1 are accepted. Anything else falls back to 0, which always
		// generates a fresh key.
		if (cryptType != 0 && cryptType != 1)
			cryptType = 0;
		String cryptAlgorithm = intent.getStringExtra("mTK_cryptAlgorithm");
		if (cryptAlgorithm == null)
			cryptAlgorithm = "SEED";
		
		// With no mTK_cryptAlgorithm extra the cipher is built with "SEED".
		cipher = new TransKeyCipher(cryptAlgorithm);
		
		cipherSeed = intent.getByteArrayExtra(emptyString);
		byte keybytes[];
		// Key choice: type 0 generates a key. Type 1 without a seed uses the mTK_secureKey extra,
		// or generates a key if that extra is missing. Type 1 with a seed derives the key through
		// generateKey, and if derivation fails it uses the mTK_secureKey extra.
		if (cryptType == 0) {
			cipher.generateSecureKey();
		} else if (cipherSeed == null) {
			keybytes = intent.getByteArrayExtra("mTK_secureKey");
			if (keybytes != null)
				cipher.setSecureKey(keybytes);
			else
				cipher.generateSecureKey();
		} else {
			keybytes = null;
			try {
				keybytes = generateKey(cipherSeed);
			} catch (Exception e) {
				DebugLog.debug(AlgorithmStrings.decode(""), e.getStackTrace()
						.toString());
			}
			if (keybytes != null)
				cipher.setSecureKey(keybytes);
			else {
				byte[] fallbackKey = intent.getByteArrayExtra("mTK_secureKey");
				cipher.setSecureKey(fallbackKey);
			}
		}
		// This local value goes into settings. The keypadType field that onCreate and onStart read
		// is set by showKeypad.
		int keypadType = intent.getIntExtra("mTK_keypadType", 0x05);
		int inputType = intent.getIntExtra("mTK_inputType", 0);
		int maxLength = intent.getIntExtra("mTK_maxLength", 16);
		int minLength = intent.getIntExtra("mTK_minLength", 0);
		String label = intent.getStringExtra("mTK_label");
		boolean disableSymbol = intent.getBooleanExtra("mTK_disableSymbol",
				false);
		String disableSymbolMessage = intent
				.getStringExtra("mTK_disableSymbolMessage");
		boolean disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
		boolean sequentialKey = intent.getBooleanExtra("mTK_sequencialkey",
				false);
		boolean showCursor = intent.getBooleanExtra("mTK_showCursor", false);
		rsaPublicKey = intent.getStringExtra("mTK_rsa_public_key");
		// A maxLength of zero or below becomes 16, a negative minLength becomes 0, and an input
		// type outside 0 to 4 becomes 0.
		if (maxLength <= 0)
			maxLength = 16;
		if (minLength < 0)
			minLength = 0;
		if (inputType != 0 && inputType != 1 && inputType != 2
				&& inputType != 3 && inputType != 4)
			inputType = 0;
		if (label == null)
			label = emptyString;
		int extraMode = intent.getIntExtra(emptyString, 0);
		if (extraMode != 1)
			extraMode = 0;
		String hintText = intent.getStringExtra("mTK_setHint");
		int hintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);
		String maxLengthMessage = intent.getStringExtra("mTK_maxLengthMessage");
		String minLengthMessage = intent.getStringExtra("mTK_minLengthMessage");
		if (hintText == null)
			hintText = "\uBCF4\uC548\uC785\uB825\uD544\uB4DC\uC785\uB2C8\uB2E4.";
		int keypadMargin = intent.getIntExtra("mTK_SetKeypadMargin", 0);
		int keypadTopMargin = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);
		int keypadHighestTopMargin = intent.getIntExtra(
				"mTK_SetKeypadHighestTopMargin", 0);
		// Margin extras are given in dp. Compound assignment scales them by density and truncates
		// to int. Example: 10 at density 2.5 gives 25.
		keypadMargin *= density;
		keypadTopMargin *= density;
		keypadHighestTopMargin *= density;
		int editCharReduceRate = intent.getIntExtra("mTK_SetEditCharReduceRate",
				40);
		// A reduce rate outside 30 to 100 becomes 30, not the default of 40.
		if (editCharReduceRate < 30 || editCharReduceRate > 100)
			editCharReduceRate = 30;
		boolean playButtonSound = intent.getBooleanExtra(
				"mTK_PlayResButtonSound", false);
		int buttonEventType = intent.getIntExtra("mTK_ButtonEventListenerType",
				0);
		boolean useTalkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
		boolean supportSpeakPassword = intent.getBooleanExtra(
				"mTK_SupportSpeakPassword", false);
		boolean useShiftOption = intent.getBooleanExtra("mTK_UseShiftOption",
				false);
		int language = intent.getIntExtra("mTK_Language", 0);
		boolean useClearButton = intent.getBooleanExtra("mTK_Use_ClearButton",
				true);
		preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
		hideDelaySeconds = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);
		// Keypad type 4 defaults to 300 and all other types to 600. showKeypad(int, int) clamps
		// the value later.
		if (keypadType == 4) 
			keypadHeight = intent.getIntExtra("mTK_Dialog_Keypad_Width", 300);
		else
			keypadHeight = intent.getIntExtra("mTK_Dialog_Keypad_Width", 600);
		sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);
		// Overwrites the static field shared by every instance of this dialog. It is null when the
		// extra is absent.
		dummyString = intent.getStringExtra("mTK_use_dummy_string");
		alertTitle = intent.getStringExtra("mTK_alertdialog_title");
		settings.alertTitle = alertTitle;
		settings.keypadType = keypadType;
		settings.inputType = inputType;
		settings.label = label;
		settings.currentKeypadType = keypadType;
		settings.maxLength = maxLength;
		settings.minLength = minLength;
		settings.extraMode = extraMode;
		settings.disableSymbol = disableSymbol;
		settings.disableSpace = disableSpace;
		settings.sequentialKey = sequentialKey;
		settings.hintText = hintText;
		settings.hintTextSize = hintTextSize;
		settings.maxLengthMessage = maxLengthMessage;
		settings.minLengthMessage = minLengthMessage;
		settings.keypadMargin = keypadMargin;
		settings.keypadTopMargin = keypadTopMargin;
		settings.keypadHighestTopMargin = keypadHighestTopMargin;
		settings.editCharReduceRate = editCharReduceRate;
		settings.showCursor = showCursor;
		settings.disableSymbolMessage = disableSymbolMessage;
		settings.playButtonSound = playButtonSound;
		settings.buttonEventType = buttonEventType;
		settings.useTalkBack = useTalkBack;
		settings.supportSpeakPassword = supportSpeakPassword;
		settings.useShiftOption = useShiftOption;
		settings.language = language;
		settings.useClearButton = useClearButton;
		maxInputLength = settings.keypadMargin;
		clearButtonEnabled = settings.useClearButton; 
		// Runs after settings is filled, because ClearAllData and refreshInputState read it. The
		// views are null if init runs before onCreate, and the null checks below allow for that.
		ClearAllData();
		if (inputField != null) {
			digitTextSize = inputField.getTextSize();
			if (settings.hintTextSize > 0)
				inputField.setTextSize(2, settings.hintTextSize);
		}
		if (settings.dummyData.length() > 0)
			if (settings.inputType == 0 || settings.inputType == 2
					|| settings.inputType == 3 || settings.inputType == 4)
				showDigitImages();
			else
				addTextDigitViews();
		if (clearButton != null && clearButtonEnabled)
			clearButton.setOnClickListener(this);
		if (!clearButtonEnabled && clearButton != null)
			clearButton.setVisibility(8);
		if (keypadDialog != null)
			keypadDialog.setVisibility(4);
		if (settings.playButtonSound)
			loadKeySound(context);
	}

	/**
	 * Adds the image of a newly pressed key to the digit row. The previous character is masked
	 * first, so at most the newest one is ever readable.
	 */
	private void addKeyImage(KeyButton keybutton) {
		refreshDigitImages();
		int keyCode = keybutton.keyCode;
		String resName = ITranskeyCommon.getKeyLabel(keypadDialog.keypadType, keyCode);
		
		int ad = context.getResources().getIdentifier(resName,
				AlgorithmStrings.decode(""), context.getPackageName());
		Drawable drawable = context.getResources().getDrawable(ad);
		// Input type 3 never shows the key image; the masked drawable replaces it at once.
		if (settings.inputType == 3) {
			ad = context.getResources().getIdentifier(inputPasswordResource,
					KeyDeriver.xorString(""), context.getPackageName());
			drawable = context.getResources().getDrawable(ad);
		}
		if (settings.showCursor)
			removeSeparator(digitLayout);
		InputDigitImageView imageview = new InputDigitImageView(this, context);
		
		if (android.os.Build.VERSION.SDK_INT <= 3) {
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					-2, -2);
			layoutparams.topMargin = 7;
			imageview.setLayoutParams(layoutparams);
		}
		if (settings.editCharReduceRate > 0) 
		{
			int i1 = (int) (drawable.getIntrinsicWidth()
					* (100 - settings.editCharReduceRate) / 100F * keypadDialog
					.getWidthRatio()); 
			int j1 = (int) (drawable.getIntrinsicHeight()
					* (100 - settings.editCharReduceRate) / 100F * keypadDialog
					.getWidthRatio());
			float f = inputField.getHeight();
			if (j1 > f) {
				float f1 = (float) ((double) f * 0.75D / (double) j1);
				i1 = (int) ((float) i1 * f1);
				j1 = (int) ((float) j1 * f1);
			}
			imageview.setLayoutParams(new LinearLayout.LayoutParams(i1, j1));
			
		}
		
		imageview.setImageDrawable(drawable);
		
		digitLayout.addView(imageview);
		
		// With autoHide the new character is masked straight away. Otherwise masking is left to
		// hideRunnable after the delay, which is never posted for input type 4.
		if (settings.autoHide) {
			refreshDigitImages();
		} else {
			handler.removeCallbacks(hideRunnable);
			if (settings.inputType != 4)
				handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
		}
		if (settings.showCursor)
			addSeparator(digitLayout, context);
	}

	/**
	 * Despite its name this is the normal completion path; finishTransKey and the complete key
	 * call it with null. It masks the last character, stops the hide timer and sends done(intent)
	 * with the encrypted result. An error code and message are added only when s is non-empty.
	 */
	private void finishWithError(String s) {
		if (settings.showCursor)
			removeSeparator(digitLayout);
		refreshDigitImages();
		
		handler.removeCallbacks(hideRunnable);
		if (clearButton != null && clearButtonEnabled)
			clearButton.setVisibility(4);
		if (actionListener != null) {
			Intent intent = new Intent();
			if (s != null && s.length() > 0) {
				intent.putExtra("mTK_error", 0);
				intent.putExtra("mTK_errorMessage", s);
			}
			// Result extras are added after the error extras, so an error Intent still carries
			// whatever cipher data was collected.
			putResultExtras(intent);
			actionListener.done(intent);
		}
	}

	/**
	 * Returns one random printable ASCII character for dummyData. The argument is not used. Octal
	 * 135 is 93, so the range is 33 to 125. If the algorithm is missing it returns '\0'.
	 */
	private char randomChar(int i) {
		char c;
		try
		{
			SecureRandom random = SecureRandom.getInstance(AlgorithmStrings
					.decode(""));
			c = (char) (random.nextInt('\135') + 33); 
		}
		catch (NoSuchAlgorithmException nosuchalgorithmexception)
		{
			c = '\0';
			DebugLog.debug(KeyDeriver.xorString(""),
					nosuchalgorithmexception.getStackTrace().toString());
		}
		return c;
	}

	/**
	 * The device hash from ITranskeyCommon is what extraMode 1 places into the result Intent.
	 */
	private String getCipherSeed() {
		return ITranskeyCommon.getDeviceHash(context);
	}

	/**
	 * Shows the minimum-length alert when the complete key is pressed too early. The button label
	 * depends on settings.language, and the message is minLength plus a suffix unless a custom
	 * minLengthMessage was supplied.
	 */
	private void showIncompleteAlert() {
		String s = KeyDeriver.xorString("");
		int language = settings.language;
		if (language != 0) {
			if (language == 2)
				s = AlgorithmStrings.decode("");
		} else {
			s = KeyDeriver.xorString("");
		}
		String s1 = settings.minLength
				+ AlgorithmStrings.decode("");
		if (settings.minLengthMessage != null
				&& settings.minLengthMessage.length() > 0)
			s1 = settings.minLengthMessage;
		(new android.app.AlertDialog.Builder(context))
				.setTitle(alertTitle)
				.setMessage(s1)
				.setPositiveButton(s, new MinLengthAlertClickListener(this))
				.show();
	}

	private void showKeypadOfType(int i) {
		showKeypadWithType(i, keypadWidth);
	}

	/**
	 * Checks the license, then replaces the keypad view with a new KeypadViewDialog of type i at
	 * width j. A negative license result cancels through the listener with the code in the
	 * message, shows a toast and builds no keypad.
	 */
	private void showKeypadWithType(int i, int j) {
		LicenseChecker licensechecker = new LicenseChecker(context,
				settings.licenseKey);
		
		int s = licensechecker.verify();
		if (s < 0) {
			Intent intent = new Intent();
			intent.putExtra("mTK_errorMessage", (new StringBuilder(
					AlgorithmStrings.decode(""))).append(s).toString());
			
			actionListener.cancel(intent);
			Toast.makeText(context,
					(new StringBuilder(KeyDeriver.xorString("")))
							.append(s).toString(), 1).show();
			
			return;
		} 
		KeypadFactory.setRearrangeKeypad(context, rearrangeKeypad);
		if (keypadDialog != null)
			keypadDialog.setVisibility(4);
		// Type 4 is built with a different constructor and gets j rather than maxInputLength. This
		// branch neither makes the new view visible nor updates currentKeypadType.
		if (i == 4) {
			keypadDialog = new KeypadViewDialog(context, 4, 2,
					settings.inputLength, settings.sequentialKey, j,
					settings.playButtonSound, settings.buttonEventType,
					settings.keypadTopMargin, settings.keypadHighestTopMargin,
					settings.useTalkBack, settings.supportSpeakPassword,
					settings.language);
			
			keypadDialog.setActionListener(this);
			// Only types 4 and 5 store the keypad's key sequence into settings.
			settings.keySequence[0] = keypadDialog.keySequence;
		} else {
			
			if (i == 5) { 
				keypadDialog = new KeypadViewDialog(context, 5, 5,
						settings.inputLength, settings.sequentialKey, maxInputLength,
						settings.keypadTopMargin, settings.keypadHighestTopMargin,
						settings.disableSymbol, j, settings.playButtonSound,
						settings.buttonEventType, settings.useTalkBack,
						settings.supportSpeakPassword, shiftOn, settings.language,
						settings.layoutVariant);
				
				keypadDialog.setActionListener(this);
				settings.keySequence[0] = keypadDialog.keySequence;
			} else if (i == 6)
			{				

				keypadDialog = new KeypadViewDialog(context, 6, 5,
						settings.inputLength, settings.sequentialKey, maxInputLength,
						settings.keypadTopMargin, settings.keypadHighestTopMargin,
						settings.disableSymbol, j, settings.playButtonSound,
						settings.buttonEventType, settings.useTalkBack,
						settings.supportSpeakPassword, shiftOn, settings.language,
						settings.layoutVariant);
				keypadDialog.setActionListener(this);
			} 
			else if (i == 7) {
				keypadDialog = new KeypadViewDialog(context, 7, 5,
						settings.inputLength, settings.sequentialKey, maxInputLength,
						settings.keypadTopMargin, settings.keypadHighestTopMargin,
						settings.disableSymbol, j, settings.playButtonSound,
						settings.buttonEventType, settings.useTalkBack,
						settings.supportSpeakPassword, shiftOn, settings.language,
						settings.layoutVariant);
				
				keypadDialog.setActionListener(this);
			} 
			else if (i == 8) {
				keypadDialog = new KeypadViewDialog(context, 8, 5,
						settings.inputLength, settings.sequentialKey, maxInputLength,
						settings.keypadTopMargin, settings.keypadHighestTopMargin,
						settings.disableSymbol, j, settings.playButtonSound,
						settings.buttonEventType, settings.useTalkBack,
						settings.supportSpeakPassword, shiftOn, settings.language,
						settings.layoutVariant);
				
				keypadDialog.setActionListener(this);
			} 
			else if (i == 9) {
				keypadDialog = new KeypadViewDialog(context, 9, 5,
						settings.inputLength, settings.sequentialKey, maxInputLength,
						settings.keypadTopMargin, settings.keypadHighestTopMargin,
						settings.disableSymbol, j, settings.playButtonSound,
						settings.buttonEventType, settings.useTalkBack,
						settings.supportSpeakPassword, shiftOn, settings.language,
						settings.layoutVariant);
				
				keypadDialog.setActionListener(this);
			}
			// For a type outside 4 to 9 no new view is built, so this shows whatever keypad was
			// there before.
			keypadDialog.setVisibility(0);

			settings.currentKeypadType = keypadDialog.keypadType;
			
		}

		// The container holds exactly one keypad; old views are removed before the new one is
		// added.
		if (keypadContainer != null) {
			keypadContainer.removeAllViews();
			
			keypadContainer.addView(keypadDialog);
		}
		
	}

	private void loadKeySound(Context context1) {
		// Up to 5 streams on stream type 3 (STREAM_MUSIC). A new pool is created on every load.
		soundPool = new SoundPool(5, 3, 0);
		int j = context.getResources().getIdentifier(AlgorithmStrings.decode(""),
				KeyDeriver.xorString(""), context1.getPackageName());
		// A missing sound resource leaves keySoundId at 0, which mutes playKeySound.
		if (j != 0)
			keySoundId = soundPool.load(context1, j, 1);
	}

	/**
	 * Writes the encrypted result. mTK_cipherData is the hex cipher blocks, and mTK_cipherDataEx
	 * is an HMAC of their lowercase hex, keyed with the cipher key, placed in front of them.
	 * mTK_cipherDataExPadding is the same form after padding to maxLength. The key, dummy string
	 * and length are also added. With no input, empty values and length 0 are written but the key
	 * is still included.
	 */
	private void putResultExtras(Intent intent) {
		if (settings.dummyData.length() > 0) {
			String s1 = TransKeyCipher.asHexString(settings.cipherData);
			intent.putExtra("mTK_cipherData", s1);
			byte keybytes[] = cipher.getSecureKey();
			String s2 = TransKeyCipher.asHexString(HmacHelper.computeHmac(s1.toLowerCase(), keybytes, 16));
			s2 = (new StringBuilder()).insert(0, s2).append(s1).toString();
			intent.putExtra("mTK_cipherDataEx", s2);	
			// The RSA-formatted value is added only when a non-empty public key arrived in the
			// mTK_rsa_public_key extra.
			if (rsaPublicKey != null && !rsaPublicKey.equals(emptyString))
				intent.putExtra("mTK_rsa_data_format",
						RsaCipher.encrypt(rsaPublicKey, s2, keybytes));
			// Pad with encrypted random blocks up to the maximum length.
			if (settings.inputLength > 0 && settings.inputLength < settings.maxLength) 
			{
				// Example: maxLength 16 and inputLength 4 append 12 padding blocks. Real blocks
				// start with keypad type + 1, which is at least 1 for the types used here; padding
				// blocks start with 0, 0 followed by 14 random bytes.
				int difference = settings.maxLength - settings.inputLength;
				for (int k = 0; k < difference; k++) 
				{
					byte padBlock[] = new byte[16];
					padBlock[0] = 0;
					padBlock[1] = 0;
					SecureRandomSource fipssecurerandom = SecureRandomSource.getInstance();
					byte randomBytes[] = new byte[14];
					fipssecurerandom.nextBytes(randomBytes);
					System.arraycopy(randomBytes, 0, padBlock, 2, 14);
					String s3 = Utils.byteArrayToHex(cipher.encryptData(padBlock, 16));
					s1 = (new StringBuilder()).insert(0, s1).append(s3).toString();
				}
			}
			// The HMAC is recomputed over the padded hex, so the padded value can be checked on
			// its own.
			String paddedHmac = TransKeyCipher.asHexString(HmacHelper.computeHmac(s1.toLowerCase(), keybytes, 16));

			intent.putExtra("mTK_cipherDataExPadding", (new StringBuilder()).insert(0, paddedHmac).append(s1).toString());
			intent.putExtra("mTK_dummyData", settings.dummyData);
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());
			intent.putExtra("mTK_dataLength", settings.inputLength);
			// mTK_secureData is a fixed prefix, then the hex key, then the unpadded hex cipher
			// data.
			StringBuffer stringbuffer = new StringBuffer();
			stringbuffer.insert(0, KeyDeriver.xorString("")).append(
					TransKeyCipher.asHexString(cipher.getSecureKey())).append(
					TransKeyCipher.asHexString(settings.cipherData));
			intent.putExtra("mTK_secureData", stringbuffer.toString());
			// extraMode 1 adds the device hash and an HMAC-prefixed copy of it, keyed like the
			// cipher data.
			if (settings.extraMode == 1) {
				String s4 = getCipherSeed();
				String s5 = TransKeyCipher.asHexString(HmacHelper.computeHmac(s4.toLowerCase(), keybytes, 16));
				String s6 = (new StringBuilder()).insert(0, s5).append(s4).toString();
				intent.putExtra(emptyString, s4);
				intent.putExtra(emptyString, s6);
			}
			return;
		}
		intent.putExtra("mTK_cipherData", emptyString);
		intent.putExtra("mTK_secureKey", cipher.getSecureKey());
		intent.putExtra("mTK_dummyData", emptyString);
		intent.putExtra("mTK_dataLength", 0);
		intent.putExtra("mTK_secureData", emptyString);
		intent.putExtra("mTK_cipherDataEx", emptyString);
		if (settings.extraMode == 1) {
			byte keybytes[] = cipher.getSecureKey();

			String s = getCipherSeed();
			String s7 = TransKeyCipher.asHexString(HmacHelper.computeHmac(s.toLowerCase(), keybytes, 16));
			String s8 = (new StringBuilder()).insert(0, s7).append(s).toString();
			intent.putExtra(emptyString, s);
			intent.putExtra(emptyString, s8);
		}
	}

	/**
	 * Appends the cursor as a pair: a 2-pixel-wide CursorView of full height, then an invisible
	 * image sized like a masked character so the row height stays the same. removeSeparator
	 * removes both views together.
	 */
	private void addSeparator(LinearLayout linearlayout, Context context) {
		CursorView cursorview = new CursorView(context);
		cursorview.setLayoutParams(new LinearLayout.LayoutParams(2, -1));
		linearlayout.addView(cursorview);
		int i = this.context.getResources().getIdentifier(inputPasswordResource,
				KeyDeriver.xorString(""), this.context.getPackageName());
		Drawable drawable = this.context.getResources().getDrawable(i);
		ImageView imageview = new ImageView(context);
		imageview.setImageDrawable(drawable);
		
		if (settings.editCharReduceRate > 0)
		{
			int l = (int) (drawable.getIntrinsicWidth()
					* (100 - settings.editCharReduceRate) / 100F * keypadDialog
					.getWidthRatio()); 
			int i1 = (int) (drawable.getIntrinsicHeight()* (100 - settings.editCharReduceRate) / 100F * keypadDialog.getWidthRatio());
			float f = inputField.getHeight();
			if (i1 > f) {
				float f1 = (float) ((double) f * 0.75D / (double) i1);
				l = (int) ((float) l * f1);
				i1 = (int) ((float) i1 * f1);
			}
			imageview.setLayoutParams(new LinearLayout.LayoutParams(l,i1));
		}
		// INVISIBLE (4), not GONE, so the spacer still takes up layout space.
		imageview.setVisibility(4);
		linearlayout.addView(imageview);
	}

	/**
	 * Adds a blank black TextView for a new character on text input types, sized like those in
	 * addTextDigitViews. The cursor is moved so it stays last.
	 */
	private void addTextDigit(KeyButton keybutton) {
		if (settings.showCursor)
			removeSeparator(digitLayout);
		InputDigitTextView textview = new InputDigitTextView(this, context); 
		textview.setText(emptyString);
		textview.setTextColor(-16777216);
		
		float f = digitTextSize;
		
		if (settings.editCharReduceRate > 0) 
			textview.setTextSize((f * (100 - settings.editCharReduceRate) / 100F)* keypadDialog.getKeyScale()); 
		else
			textview.setTextSize(f);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-2, -2);
		layoutparams.rightMargin = (int) (3F * density);
		textview.setLayoutParams(layoutparams);
		digitLayout.addView(textview);
		if (settings.showCursor)
			addSeparator(digitLayout, context);
		
		// Unlike addKeyImage, autoHide makes no masking call here; only the delayed hideRunnable
		// is scheduled.
		if (!settings.autoHide) {
			handler.removeCallbacks(hideRunnable);
			
			if (settings.inputType != 4)
				handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
		}
	}

	/**
	 * Reports cancellation to the listener. Error extras are added only when s is non-empty, and
	 * no cipher data is sent. Input is wiped only if the dialog was dismissed by a user action, so
	 * other calls keep the data.
	 */
	private void cancelWithMessage(String s) {
		if (settings.showCursor)
			removeSeparator(digitLayout);
		handler.removeCallbacks(hideRunnable);
		if (clearButton != null && clearButtonEnabled)
			clearButton.setVisibility(4);
		if (actionListener != null) {
			Intent intent = new Intent();
			if (s != null && s.length() > 0) {
				intent.putExtra("mTK_error", 0);
				intent.putExtra("mTK_errorMessage", s);
			}
			
			actionListener.cancel(intent);
		}
		// Clearing after the callback means the listener can still call getInputLength or
		// getSecureKey while it handles the cancel.
		if (dismissedByUser)
			ClearAllData();
	}

	/**
	 * Finds the first CursorView, removes it and the view after it (the spacer from addSeparator)
	 * and returns true. It returns false when no cursor is in the row.
	 */
	private boolean removeSeparator(LinearLayout linearlayout) {
		int i = linearlayout.getChildCount();
		int j = 0;
		
		while (j < i) {
			View view = linearlayout.getChildAt(j);
			int k = j + 1;
			View view1 = linearlayout.getChildAt(k);
			if (view instanceof CursorView) 
			{
				linearlayout.removeView(view);
				if (view1 != null)
					linearlayout.removeView(view1);
				return true;
			}
			j = k;
		}
		return false;
	}

	/**
	 * Adds one character for keys with codes of 0 and above, or -4 for space. Returns false when
	 * input is full or encryption fails. It returns true after a successful add, and also for any
	 * other code, which changes nothing except possibly the shift state.
	 */
	private boolean handleDigitKey(KeyButton keybutton) {
		if (keybutton.keyCode >= 0 || keybutton.keyCode == -4) {
			// When full, the key is rejected. A toast appears only if a non-empty maxLengthMessage
			// was supplied, and it sits a tenth of the keypad height above centre.
			if (settings.maxLength <= settings.inputLength) {
				
				if (settings.maxLengthMessage == null)
					return false;
				
				if (settings.maxLengthMessage.length() == 0) {
					return false;
				} else {
					if (toast != null)
						toast.setText(settings.maxLengthMessage);
					else
						toast = Toast.makeText(context,
								settings.maxLengthMessage, 1);
					int i = 0 - keypadDialog.metrics.height / 10;
					toast.setGravity(1, 0, i);
					toast.show();
					return false;
				}
			}
			
			// Block layout: keypad type, key index, then random filler bytes.
			byte block[] = new byte[16];
			// Example: keypad type 5 and key code 3 give bytes 6 and 4. The +1 keeps these values
			// from being zero, while padding blocks in putResultExtras start with 0.
			block[0] = (byte) (1 + keypadDialog.keypadType);
			block[1] = (byte) (1 + keybutton.keyCode); 
			
			if (sameKeyEncrypt) {
				SecureRandomSource fipssecurerandom = SecureRandomSource.getInstance();
				byte randomBytes[] = new byte[14];
				fipssecurerandom.nextBytes(randomBytes);
				System.arraycopy(randomBytes, 0, block, 2, 14);
			}
			// Space is always stored as keypad 5, index 36 (bytes 6 and 37), whichever keypad was
			// showing.
			if (keybutton.keyCode == -4) {
				block[0] = 6;
				block[1] = 37;
			}

			try
			{
				byte encrypted[] = cipher.encryptData(block, 16);
				
				// Appends the new encrypted block after the existing ones. cipherData is always
				// inputLength × 16 bytes long.
				if (settings.inputLength > 0) {
					byte combined[] = new byte[(1 + settings.inputLength) * 16];
					System.arraycopy(settings.cipherData, 0, combined, 0,
							settings.cipherData.length);
					System.arraycopy(encrypted, 0, combined, settings.cipherData.length,
							encrypted.length);
					settings.cipherData = combined;
				} else {
					settings.cipherData = encrypted;
				}
				settings.inputLength++;
			}
			catch(Exception exception)
			{
				finishWithError(exception.getMessage());
				DebugLog.debug(KeyDeriver.xorString(""), exception.getStackTrace()
						.toString());
				return false;
			}
			
			recordKeyPress(keybutton);
			
			char c1 = randomChar(keybutton.keyCode);
			settings.dummyData = settings.dummyData + c1;
		
			if (settings.inputType == 0 || settings.inputType == 2
					|| settings.inputType == 3 || settings.inputType == 4)
				addKeyImage(keybutton);
			else
				addTextDigit(keybutton);
		}
		// One-shot shift: if the shift is not locked, the shifted keypad returns to its base after
		// a character.
		if (settings.useShiftOption && !shiftOn) {
			if (keypadDialog.keypadType == 6)
				showKeypadOfType(5);
			else if (keypadDialog.keypadType == 8)
				showKeypadOfType(7);
		}
		return true;
	}

	/**
	 * Empties the digit row, drops all cipher data, resets inputLength and dummyData, and
	 * refreshes hint and clear-button state. settings must not be null here.
	 */
	public void ClearAllData() {
		if (digitLayout != null && digitLayout.getChildCount() > 0)
			digitLayout.removeAllViews();
		settings.cipherData = null;
		settings.inputLength = 0;
		settings.dummyData = emptyString;
		refreshInputState();
	}

	/**
	 * Returning true consumes the event before the dialog's views can add text, so accessibility
	 * services get nothing from it.
	 */
	@Override
	public boolean dispatchPopulateAccessibilityEvent(
			AccessibilityEvent accessibilityevent) {
		return true;
	}

	/**
	 * Dismisses the dialog from code. true delivers done with the result, and false delivers
	 * cancel. dismissedByUser is set first, so the cancel path also wipes the input.
	 */
	public void finishTransKey(boolean flag) {
		refreshInputState();
		
		dismissedByUser = true;
		dismiss();
		if (flag) {
			finishWithError(null);
			return;
		}
		cancelWithMessage(null);
	}

	/**
	 * Derives a 16-byte key from the seed with PBKDF2, an empty salt and 1024 iterations, using
	 * the HMAC algorithm from HmacHelper.
	 */
	public byte[] generateKey(byte seed[]) throws GeneralSecurityException {
		String s = HmacHelper.getHmacAlgorithm();
		return Pbkdf2.pbkdf2(s, seed, new byte[] {}, 1024, 16);
	}

	public int getInputLength() {
		return settings.inputLength;
	}

	public byte[] getSecureKey() {
		return cipher.getSecureKey();
	}

	/**
	 * Must be called before showKeypad; the show methods and onCreate read settings and cipher.
	 */
	public void init(Intent intent) {
		applyIntentSettings(intent);
		// 8192 is WindowManager.LayoutParams.FLAG_SECURE, set on the host activity window and on
		// the dialog window. It needs API 14 or later, and the context must be an Activity or the
		// cast throws.
		if (preventCapture && android.os.Build.VERSION.SDK_INT >= 14) {
			((Activity) context).getWindow()
					.setFlags(8192, 8192);
			getWindow().setFlags(8192, 8192);
		}
	}

	public boolean isShowKeypad() {
		return isShowing();
	}

	/**
	 * Reports the visibility of the keypad view, not of the dialog; isShowKeypad covers the
	 * dialog.
	 */
	public boolean isShown() {
		if (keypadDialog != null)
			return keypadDialog.isShown();
		else
			return false;
	}

	/**
	 * After the default back handling, dismisses the dialog and reports a cancel that also wipes
	 * the input.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		if (settings.showCursor)
			removeSeparator(digitLayout);
		
		dismissedByUser = true;
		dismiss();
		cancelWithMessage(null);
	}

	/**
	 * Reacts only to the clear button, and only when an action listener is set. It stops the hide
	 * timer, wipes the input and puts the cursor back.
	 */
	@Override
	public void onClick(View view) {
		if (actionListener != null && clearButton != null
				&& view.getId() == clearButton.getId()) {
			if (toast != null)
				toast.cancel();
			handler.removeCallbacks(hideRunnable);
			ClearAllData();
			resumeCursor();
			refreshInputState();
			if (actionListenerEx != null)
				actionListenerEx.input(2);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// Feature 1 is FEATURE_NO_TITLE. It has to be requested before setContentView or the call
		// throws.
		requestWindowFeature(1);

		int i;
		// The compact layout is used for keypad type 4. The field must already be set by
		// showKeypad.
		if (keypadType == 4)
			i = resources.getIdentifier(AlgorithmStrings.decode(""),
					KeyDeriver.xorString(""), context.getPackageName());
		else
			i = resources.getIdentifier(AlgorithmStrings.decode(""),
					KeyDeriver.xorString(""), context.getPackageName());
		setContentView(i);
		
		int j = resources.getIdentifier(AlgorithmStrings.decode(""),
				KeyDeriver.xorString(""), context.getPackageName());
		int k = resources.getIdentifier(AlgorithmStrings.decode(""),
				KeyDeriver.xorString(""), context.getPackageName());
		findViewById(k).setBackgroundResource(j);
		
		bindViews();
		// reset needs the views from bindViews, so these two calls must stay in this order.
		reset();
		
		byte secureKey[] = cipher.getSecureKey();
		
		// Makes sure a key exists even if init supplied none.
		if (secureKey == null || secureKey.length == 0)
			cipher.generateSecureKey();
		
		cancelNaviButton = findViewById(resources.getIdentifier(
				AlgorithmStrings.decode(""), KeyDeriver.xorString(""),
				context.getPackageName()));
		
		if (cancelNaviButton != null) {
			cancelNaviButton.setEnabled(cancelNaviEnabled);
			if (!cancelNaviEnabled)
				cancelNaviButton.setVisibility(4);
			else
				cancelNaviButton.setVisibility(0);
			cancelNaviButton.setOnClickListener(cancelClickListener);
		}
		completeNaviButton = findViewById(resources.getIdentifier(
				AlgorithmStrings.decode(""), KeyDeriver.xorString(""),
				context.getPackageName()));
		
		if (completeNaviButton != null) {
			completeNaviButton.setEnabled(completeNaviEnabled);
			if (!completeNaviEnabled)
				completeNaviButton.setVisibility(4);
			else
				completeNaviButton.setVisibility(0);
			completeNaviButton.setOnClickListener(completeClickListener);
		}
		
		// With both navigation buttons disabled, the bar that holds them is removed from the
		// layout (GONE).
		if (!completeNaviEnabled && !cancelNaviEnabled) {
			RelativeLayout relativelayout = (RelativeLayout) findViewById(resources
					.getIdentifier(AlgorithmStrings.decode(""),
							KeyDeriver.xorString(""),
							context.getPackageName()));
			if (relativelayout != null)
				relativelayout.setVisibility(8);
		}

		// Languages 1 to 7 swap in their own button backgrounds. Language 0 and unknown values
		// keep the layout's default.
		switch (settings.language) {

		case 1:
			if (completeNaviButton != null) {
				int j2 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(j2);
			}
			if (cancelNaviButton != null) {
				int k2 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(k2);
			}
			break;

		case 2:
			if (completeNaviButton != null) {
				int l1 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(l1);

			}
			if (cancelNaviButton != null) {
				int i2 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(i2);
			}
			break;

		case 3:
			if (completeNaviButton != null) {
				int k1 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(k1);
			}
			if (cancelNaviButton != null) {
				int l2 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(l2);
			}
			break;

		case 4:
			if (completeNaviButton != null) {
				int i1 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(i1);
			}
			if (cancelNaviButton != null) {
				int j1 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(j1);
			}
			break;

		case 5:
			if (completeNaviButton != null) {
				int l = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(l);
			}
			if (cancelNaviButton != null) {
				int i3 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(i3);
			}
			break;

		case 6:
			if (completeNaviButton != null) {
				int i4 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(i4);
			}
			if (cancelNaviButton != null) {
				int j3 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(j3);
			}
			break;

		case 7:
			if (completeNaviButton != null) {
				int i2 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(i2);
			}
			if (cancelNaviButton != null) {
				int k3 = resources.getIdentifier(AlgorithmStrings.decode(""),
						KeyDeriver.xorString(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(k3);
			}
			break;
		}
		int j4 = resources.getIdentifier(AlgorithmStrings.decode(""),
				KeyDeriver.xorString(""), context.getPackageName());
		
		// The listener gets the view named by the last lookup once the layout is fully set up.
		if (dialogListener != null)
			dialogListener.onViewCreated(this, findViewById(j4));
	}

	@Override
	public void onDrawPopup(KeyButton keybutton) {
		DebugLog.debug(TAG, AlgorithmStrings.decode(""));
	}
	
	/**
	 * Dispatches by key code: -8 deletes, -6 changes shift or mode, -5 completes, -10 cancels, -1
	 * switches between letter keypads, -2 opens symbols, and -3 returns from symbols. Any other
	 * code is treated as a character.
	 */
	@Override
	public void onKey(KeyButton keybutton) {
		DebugLog.debug(className, KeyDeriver.xorString(""));
		if (keybutton.keyCode == -8) {
			deleteLastDigit();
			
			if (actionListenerEx != null)
				actionListenerEx.input(1);
		}
		
		else if (keybutton.keyCode == -6) {
			switchKeypadMode();
		} else if (keybutton.keyCode == -5) {
			// A minLength of 0 turns the check off. Otherwise completion is blocked until enough
			// characters are in.
			if (settings.minLength > 0 && settings.inputLength < settings.minLength) {
				showIncompleteAlert();
				return;
			}

			if (settings.showCursor)
				removeSeparator(digitLayout);
			dismissedByUser = true;
			dismiss();
			
			// The click sound plays only after the result has gone to the listener.
			finishWithError(null);
			
			playKeySound(keybutton);
			return;
		} else {
			if (keybutton.keyCode == -10) {
				if (settings.showCursor)
					removeSeparator(digitLayout);
				dismissedByUser = true;
				dismiss();
				cancelWithMessage(null);
				return;
			}
			
			// Without sequentialKey the keypad of the same type is rebuilt. With it, types 5 and 6
			// go to 7, and 7 and 8 go to 5.
			if (keybutton.keyCode == -1)
				if (!settings.sequentialKey) {
					showKeypadOfType(keypadDialog.keypadType);
				} else {
					if (keypadDialog.keypadType == 5
							|| keypadDialog.keypadType == 6)
						showKeypadOfType(7);
					else if (keypadDialog.keypadType == 7
							|| keypadDialog.keypadType == 8)
						showKeypadOfType(5);
				}
			else if (keybutton.keyCode == -2) {
				// lastKeypadType keeps the keypad to return to. Pressing the key again while on
				// symbols does nothing.
				if (!settings.disableSymbol) {
					if (keypadDialog.keypadType != 9) {
						settings.lastKeypadType = keypadDialog.keypadType;
						showKeypadOfType(9);
					}
				} else {
					String ok = AlgorithmStrings.decode("");
					int language = settings.language;
					if (language != 0) {
						if (language == 2)
							ok = KeyDeriver.xorString("");
					} else {
						ok = AlgorithmStrings.decode("");
					}
					String message = KeyDeriver.xorString("");
					if (settings.disableSymbolMessage != null
						&& settings.disableSymbolMessage.length() > 0)
						message = settings.disableSymbolMessage;
					(new android.app.AlertDialog.Builder(context))
						.setTitle(alertTitle).setMessage(message)
						.setPositiveButton(ok, new SymbolAlertClickListener(this))
						.show();
				}
			} else if (keybutton.keyCode == -3) {
				// Coming back from symbols with no keypad recorded uses type 5.
				if (settings.lastKeypadType == 0)
					settings.lastKeypadType = 5;
				showKeypadOfType(settings.lastKeypadType);
			} else {
				// When space is disabled the press is ignored without sound or state refresh.
				if (settings.disableSpace && keybutton.keyCode == -4)
					return;
				if (handleDigitKey(keybutton)) {
					if (actionListenerEx != null)
						actionListenerEx.input(0);
				}
			}
		}
		// Reached by every path that did not return above, including a rejected character when
		// input is full.
		playKeySound(keybutton);
		refreshInputState();
	}

	/**
	 * Each start wipes earlier input and builds the keypad of the type set by showKeypad, so
	 * reopening the dialog always begins empty.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (keypadDialog != null)
			keypadDialog.setVisibility(0);
		ClearAllData();
		showKeypadWithType(keypadType, keypadWidth);
		// The frame gets the keypad's total width plus a dimension resource on each side. If the
		// keypad reports no width, the plain keypadWidth is used.
		if ((int) keypadDialog.getTotalWidth() > 0) {
			int i = resources.getIdentifier(AlgorithmStrings.decode(""),
					KeyDeriver.xorString(""), context.getPackageName());
			int j = (int) resources.getDimension(i);
			int k = resources.getIdentifier(AlgorithmStrings.decode(""),
					KeyDeriver.xorString(""), context.getPackageName());
			findViewById(k).setLayoutParams(
					new android.widget.FrameLayout.LayoutParams(
							(int) keypadDialog.getTotalWidth() + j * 2, -2));
		} else {
			int l = resources.getIdentifier(AlgorithmStrings.decode(""),
					KeyDeriver.xorString(""), context.getPackageName());
			findViewById(l).setLayoutParams(
					new android.widget.FrameLayout.LayoutParams(keypadWidth, -2));
		}
		TextView textview = (TextView) findViewById(resources.getIdentifier(
				AlgorithmStrings.decode(""), KeyDeriver.xorString(""),
				context.getPackageName()));
		if (textview != null)
			textview.setText(settings.label);
		resumeCursor();
		refreshInputState();
		
		// Input is wiped again when the keypad view reports that it is not valid.
		if (!keypadDialog.isValid())
			ClearAllData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * pauseCursor and resumeCursor remove and restore the cursor pair. Calling resumeCursor twice
	 * adds two cursors, so keep them in pairs.
	 */
	public void pauseCursor() {
		if (settings.showCursor)
			removeSeparator(digitLayout);
	}

	public void resumeCursor() {
		if (settings.showCursor)
			addSeparator(digitLayout, context);
	}

	public void setCancelNaviBtnEnable(boolean flag) {
		cancelNaviEnabled = flag;
		if (cancelNaviButton != null)
			cancelNaviButton.setEnabled(flag);
	}

	public void setCompleteNaviBtnEnable(boolean flag) {
		completeNaviEnabled = flag;
		if (completeNaviButton != null)
			completeNaviButton.setEnabled(flag);
	}

	/**
	 * Stores the flag and passes it to KeypadFactory at once; showKeypadWithType passes the stored
	 * value again before each keypad is built.
	 */
	public void setReArrangeKeapad(boolean flag) {
		rearrangeKeypad = flag;
		KeypadFactory.setRearrangeKeypad(context, flag);
	}

	public void setSecureKey(byte key[]) {
		cipher.setSecureKey(key);
	}

	public void setTransKeyDialogListener(TransKeyDialogListener listener) {
		dialogListener = listener;
	}

	public void setTransKeyListener(ITransKeyActionListener itranskeyactionlistener) {
		actionListener = itranskeyactionlistener;
	}

	public void setTransKeyListenerCallback(ITransKeyCallbackListener itranskeycallbacklistener) {
		callbackListener = itranskeycallbacklistener;
	}

	public void setTransKeyListenerEx(ITransKeyActionListenerEx itranskeyactionlistenerex) {
		actionListenerEx = itranskeyactionlistenerex;
	}

	/**
	 * j picks how f is read: 1 means dp, 0 means pixels, and any other value computes the width.
	 * The license is checked first, and a failure cancels without showing anything.
	 */
	public void showKeypad(int i, float f, int j) {
		LicenseChecker licensechecker = new LicenseChecker(context,
				settings.licenseKey);
		int s = licensechecker.verify();
		if (s < 0) {
			Intent intent = new Intent();
			intent.putExtra("mTK_errorMessage", (new StringBuilder(
					KeyDeriver.xorString(""))).append(s).toString());
			actionListener.cancel(intent);
			Toast.makeText(
					context,
					(new StringBuilder(AlgorithmStrings.decode(""))).append(
							s).toString(), 1).show();
			return;
		}
		
		byte keybytes[] = cipher.getSecureKey();
		if (keybytes == null || keybytes.length == 0)
			cipher.generateSecureKey();
		
		Display display = ((WindowManager) context
				.getSystemService(KeyDeriver.xorString(""))).getDefaultDisplay();
		keypadType = i;
		if (j == 1)
			keypadWidth = (int) Utils.convertDpToPixel(f, context);
		else if (j == 0)
			keypadWidth = (int) f;
		else {
			int k = 600; 
			if (i == 4)
				k = 300;
			if (keypadWidth == 0) {
				// Example: a 1080-pixel screen at density 3 is 360 dp, and 90% of that is 324 dp.
				// That is under the 600 dp cap, so the width becomes 972 pixels. An existing
				// non-zero keypadWidth is kept.
				float f1 = 0.9F * Utils.convertPixelsToDp(display.getWidth(), context);
				if (f1 > (float) k)
					f1 = k;
				keypadWidth = (int) Utils.convertDpToPixel(f1, context);
			}
		}
		show();
		dismissedByUser = false;
	}

	/**
	 * Uses j as the pixel width, or computes one when j is 0, capped by the clamped keypadHeight
	 * in dp.
	 */
	public void showKeypad(int i, int j) {
		LicenseChecker licensechecker = new LicenseChecker(context,
				settings.licenseKey);
		int k = licensechecker.verify();
		if (k < 0) {
			Intent intent = new Intent();
			intent.putExtra("mTK_errorMessage", (new StringBuilder(
					KeyDeriver.xorString(""))).append(k).toString());
			actionListener.cancel(intent);
			Toast.makeText(
					context,
					(new StringBuilder(AlgorithmStrings.decode(""))).append(
							k).toString(), 1).show();
			return;
		}
		
		byte keybytes[] = cipher.getSecureKey();
		if (keybytes == null || keybytes.length == 0)
			cipher.generateSecureKey();
		
		Display display = ((WindowManager) context
				.getSystemService(KeyDeriver.xorString(""))).getDefaultDisplay();
		keypadType = i;
		keypadWidth = j;
		int j2;
		// keypadHeight is clamped to 200–400 for type 4 and to 500–1000 for other types. Example:
		// the default 600 stays 600, and 1200 becomes 1000.
		if (i == 4) {
			if (keypadHeight >= 400)
				keypadHeight = 400;
			else if (keypadHeight <= 200)
				keypadHeight = 200;
			j2 = keypadHeight;
		} else {
			if (keypadHeight >= 1000)
				keypadHeight = 1000;
			else if (keypadHeight <= 500)
				keypadHeight = 500;
			j2 = keypadHeight;
		}
		
		DebugLog.debug(className, (new StringBuilder(
				AlgorithmStrings.decode(""))).append(j2).toString());
		if (keypadWidth == 0) {
			((WindowManager) context
					.getSystemService(KeyDeriver.xorString(""))).getDefaultDisplay()
					.getRotation();
			float f = 0.9F * Utils.convertPixelsToDp(display.getWidth(), context);
			resources.getDisplayMetrics();
			if (f > (float) j2)
				f = j2;

			keypadWidth = (int) Utils.convertDpToPixel(f, context);
		} 

		show();
		dismissedByUser = false;
	}

	/**
	 * Parses a hex string two characters per byte. An odd length makes the final charAt throw
	 * StringIndexOutOfBoundsException. A non-hex character gives -1 from Character.digit, and that
	 * value goes into the byte.
	 */
	public byte[] toByteArray(String s) {
		int nCharacters = s.length();
		byte bytes[] = new byte[nCharacters / 2];
		for (int counter = 0; counter < nCharacters; counter += 2)
			bytes[counter / 2] = (byte) ((Character.digit(s.charAt(counter), 16) << 4) + Character
					.digit(s.charAt(counter + 1), 16));
		return bytes;
	}
	
	private android.view.View.OnClickListener cancelClickListener;
	private android.view.View.OnClickListener completeClickListener;
	
}
