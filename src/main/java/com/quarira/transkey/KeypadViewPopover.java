/*
 * Builds an on-screen keypad as a RelativeLayout and turns touches on it into key events for an
 * IKeypadActionListener. A constructor stores its options and calls initKeypad, which fills
 * keySequence from the character table for the keypad type, inserts blank keys at random or copies
 * their places from a given sequence, and inflates the row layout. computeLayout then measures the
 * screen and derives keyScale and the gaps, and buildKeys creates a KeyButton for each sequence
 * entry and function-layout entry. placeKey records each character key's bounds in keyViews, and
 * onInterceptTouchEvent searches those bounds to highlight keys and deliver them. computeLayout
 * must run before buildKeys, because every key size and margin is scaled by keyScale.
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
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarira.transkey.util.DebugLog;
import com.quarira.transkey.option.ITransKeyOption;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeypadViewPopover extends RelativeLayout implements OnClickListener, View.OnTouchListener,
		ITransKeyOption {
	private static final String EMPTY_DESC = "";

	public static final int KEY_SHIFT = -1;
	public static final int KEY_CLEAR = -5;
	public static final int KEY_DELETE = -2;
	public static final int KEY_CANCEL = -8;
	public static final int KEY_DONE = -7;
	public static final int KEY_CONFIRM = -6;
	public static final int KEY_ALT = -3;
	public static final int KEY_ENTER = -4;
	public static final int KEY_SPECIAL = -10;
	public static final int KEY_HIDDEN = -9;
	private static final String EMPTY_TEXT = "";
	/**
	 * Resource names of the rows in the inflated layout; entries 0 to 3 hold character keys and
	 * entry 4 holds the function-key row that buildKeys and findFunctionKey search.
	 */
	static final String[] rowNames = new String[] { ResourceStringLookup.lookup(""), ResourceStringLookup.lookup(""),
			ResourceStringLookup.lookup(""), ResourceStringLookup.lookup(""), ResourceStringLookup.lookup("") };

	/**
	 * Selects the character table, column count and function layout; buildKeys gives types 4 and 9
	 * their own handling.
	 */
	public int keypadType;
	/**
	 * Set once the finger has moved onto a different key (or off all keys) since ACTION_DOWN; a
	 * release then delivers the key under the finger directly.
	 */
	protected boolean dragged;
	/**
	 * Key found under the finger at ACTION_DOWN, compared with later keys to detect a drag.
	 */
	protected KeyButton lastKey;
	private static int[] charsType4 = {};
	private static int[] charsType5 = {};
	private static int[] charsType6 = {};
	private static int[] charsType7 = {};
	private static int[] charsType8 = {};
	private static int[] charsType9 = {};
	LayoutInflater inflater;
	Context context;
	/**
	 * Characters of the keypad in display order, with a space for each blank key; initKeypad fills
	 * it and buildKeys reads it one entry per column.
	 */
	StringBuffer keySequence;
	/**
	 * Lengths of the type 5 to 9 tables, taken when the class is initialised.
	 */
	static int[] keyCounts = { charsType5.length, charsType6.length, charsType7.length, charsType8.length,
			charsType9.length };
	/**
	 * Number of blank keys that insertRandomSpaces adds for keypad types other than 5 and 6.
	 */
	int rowCount = 4;

	static String digitImageName = "";
	/**
	 * Resource ids set by loadKeyImageIds; setKeyBackground and setKeyPressed read them, so they
	 * must be loaded before any key image is applied.
	 */
	private int keyBgNumeric;
	private int keyBgNumericPressed;
	private int keyBgSpecial;
	private int keyBgPressed;
	private int keyBgNormal;
	static String keyImageName = "";

	// Indexes into imagePrefixes.
	static int lowerPrefixIndex = 0;
	/**
	 * Each index picks one entry of imagePrefixes, which is joined with a number or suffix to form
	 * a drawable name.
	 */
	static int upperPrefixIndex = 1;
	static int digitPrefixIndex = 2;
	static int symbolPrefixIndex = 3;
	static int numericPrefixIndex = 4;
	static int specialPrefixIndex = 5;
	static int altPrefixIndex = 6;
	static String[] imagePrefixes = { ResourceStringLookup.lookup(""), ResourceStringLookup.lookup(""), ResourceStringLookup.lookup(""),
			ResourceStringLookup.lookup(""), ResourceStringLookup.lookup(""), ResourceStringLookup.lookup(""), ResourceStringLookup.lookup("") };

	static final int[][] defaultLayout = new int[][] {};
	static final int[][] symbolLayout = new int[][] {};
	static final int[][] numericLayout = new int[][] {};
	Resources resources;
	String packageName;
	/**
	 * Maps a count of keys n (1-based) to the x where the n-th key ends; snapToKeyX uses it to
	 * round widths to whole key spans.
	 */
	Map<Integer, Integer> keyPositions;
	/**
	 * Character keys keyed by the code passed to placeKey; a later key with the same code replaces
	 * the earlier one, and getKeyAt searches only this map.
	 */
	Map<Integer, Object> keyViews = new HashMap<Integer, Object>();
	/**
	 * Scaled size of one key, taken from the first key placed and then reused for every key
	 * position.
	 */
	int keyWidth = 0;
	int keyHeight = 0;
	/**
	 * Scaled width of the first function key in row 3; placeKey uses it to decide how many columns
	 * that key covers.
	 */
	int firstKeyWidth = 0;
	/**
	 * Last touch position, in this view's coordinates, read in onInterceptTouchEvent.
	 */
	int touchX = 0;
	int touchY = 0;
	/**
	 * keyY of the key now shown as pressed and of the key under the finger; zero means no key.
	 */
	int highlightedY = 0;
	int touchedY = 0;
	View rootView;
	/**
	 * Becomes false when buildKeys refuses to build keys.
	 */
	private boolean licensed = true;
	/**
	 * Characters that are shown as blank keys on a type 9 keypad.
	 */
	private String specialChars = "";
	IKeypadActionListener listener;
	/**
	 * Per-row counts of the type 9 special characters turned into blank keys, bucketed by key
	 * code.
	 */
	private int[] rowKeyCounts = new int[4];
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Screen values copied from ScreenMetrics in computeLayout.
	 */
	float rawDensity = 0;

	float density = 1;
	/**
	 * Ratio from drawable pixels to on-screen pixels; every key width, height and gap is
	 * multiplied by it.
	 */
	float keyScale = 0.0f;
	/**
	 * Screen width divided by the design width or height; 1.0 on screens whose size exceeds 6.
	 */
	private float baseScale = 0.0f;
	boolean shuffled = false;
	/**
	 * Extra margin below the keys of row 3, capped at 50 by setMargins.
	 */
	int bottomOffset = 0;
	/**
	 * Extra space above each row; placeKey adds it once per row passed, including the current one.
	 */
	private int rowGap = 0;
	/**
	 * Extra space above the first row only.
	 */
	private int topExtra = 0;
	int topOffset = 0;
	int verticalMargin = 0;
	/**
	 * Margin at the left of each row and at the right of the function row.
	 */
	int edgeMargin = 0;
	/**
	 * Gap between keys; computeLayout replaces it with the scaled value.
	 */
	int keyGap = 0;
	int numericGap = 0;
	int innerGap = 0;
	int maxLength = 0;
	/**
	 * When true, applyKeyImage gives the delete key no pressed image.
	 */
	boolean keepBackspace = false;
	/**
	 * Largest keypad width; zero or a value above the screen width is replaced by the screen
	 * width.
	 */
	int keypadWidth = 0;
	boolean silent = false;
	/**
	 * In mode 1, character keys get a state-list background and touch interception is left to the
	 * superclass.
	 */
	int displayMode = 0;
	boolean accessible = false;
	boolean unmasked = false;
	boolean altDescriptions = false;
	/**
	 * Selects which suffix is added to some function-key image names in buildKeys.
	 */
	int variant = 0;
	/**
	 * When true, buildKeys builds the function layout from a fixed map instead of the static
	 * layout arrays.
	 */
	boolean customLayout;

	/**
	 * Column count of non-numeric keypads; numeric keypads (type 4) use 4.
	 */
	private final int defaultKeysPerRow = 11;
	private final int defaultPadding = 4;
	private final int defaultGap = 4;
	private final int defaultMargin = 4;
	private final int defaultSpacing = 10;
	/**
	 * Reference screen size used to derive baseScale.
	 */
	private final float designWidth = 480;
	private final float designHeight = 800;

	ScreenMetrics metrics;

	/**
	 * Returns a copy of the bitmap with rounded corners: it first paints an opaque rounded
	 * rectangle, then draws the source with SRC_IN, which keeps source pixels only where the
	 * rectangle was painted, so the corners outside it stay transparent.
	 */
	public static Bitmap roundBitmapCorners(final Bitmap _oldBitmap, final float _radius) {
		final int color = 0xff424242;
		final Bitmap output = Bitmap.createBitmap(_oldBitmap.getWidth(), _oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final int width = _oldBitmap.getWidth();
		final int height = _oldBitmap.getHeight();

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Starts the output fully transparent, so pixels outside the rounded rectangle stay clear.
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(color);
		canvas.drawRoundRect(rectF, _radius, _radius, paint);

		// SRC_IN takes the source bitmap's colour only where the destination is already opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(_oldBitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Looks up the resource ids of the normal, special, pressed, numeric and numeric-pressed key
	 * backgrounds in this package; getIdentifier returns 0 for a name it cannot find.
	 */
	private void loadKeyImageIds() {
		keyBgNormal = resources.getIdentifier(ResourceStringLookup.lookup(""), ResourceStringLookup.lookup(""),
				packageName);
		keyBgSpecial = resources.getIdentifier(ResourceStringLookup.lookup(""), ResourceStringLookup.lookup(""),
				packageName);
		keyBgPressed = resources.getIdentifier(ResourceStringLookup.lookup(""), ResourceStringLookup.lookup(""),
				packageName);
		keyBgNumeric = resources.getIdentifier(ResourceStringLookup.lookup(""), ResourceStringLookup.lookup(""),
				packageName);
		keyBgNumericPressed = resources
				.getIdentifier(ResourceStringLookup.lookup(""), ResourceStringLookup.lookup(""), packageName);
	}

	/**
	 * Loads the up image, and the down image where one is used, onto a key and returns the up
	 * image's intrinsic size, which callers multiply by keyScale. Function keys, which have
	 * negative codes, and keys using the blank image get a pressed/unpressed StateListDrawable as
	 * background. Other keys get the up image as content over a background chosen by displayMode.
	 * Any exception during lookup is logged and yields a zero-size Rect.
	 */
	private Rect applyKeyImage(KeyButton key, String upImageId, String downImageId) {
		Drawable up = null;
		Drawable down = null;

		// The blank image has no pressed form, so its up image is reused for the pressed state.
		if (upImageId.equals(keyImageName))
			downImageId = upImageId;

		try {
			int resId = resources.getIdentifier(upImageId, ResourceStringLookup.lookup(""), packageName);
			up = resources.getDrawable(resId);

			// Returns null, not a zero-size Rect, when no drawable is produced.
			if (up == null)
				return null;

			if (key.keyCode < 0 || upImageId.equals(keyImageName)) {
				StateListDrawable stateSelector = new StateListDrawable();
				resId = resources.getIdentifier(downImageId, ResourceStringLookup.lookup(""), packageName);
				down = resources.getDrawable(resId);

				if (up != null)
					stateSelector.addState(new int[] { -android.R.attr.state_pressed }, up);
				// With keepBackspace set, the delete key stays in its unpressed look while held.
				if (!(keepBackspace && key.keyCode == KEY_DELETE)) {
					if (down != null) {
						stateSelector.addState(new int[] { android.R.attr.state_pressed }, down);
					}
				}
				key.setBackgroundDrawable(stateSelector);

			} else {
				// Both helpers act only on keys with codes of zero or more, so character keys get
				// a background here.
				if (displayMode == 1)
					setKeyBackground(key);
				else
					setKeyPressed(key, false);
				key.setImageDrawable(up);
			}
			// Size in unscaled drawable pixels, for example 40 by 50 for a 40x50 image.
			return new Rect(0, 0, up.getIntrinsicWidth(), up.getIntrinsicHeight());

		} catch (Exception e) {
			// Any failure, such as a missing resource id, gives a zero-size Rect so the key is
			// laid out with no width or height.
			DebugLog.error("", ResourceStringLookup.lookup("") + e.toString());
			return new Rect(0, 0, 0, 0);
		}
	}

	/**
	 * Decodes the resource and returns it wrapped with 12-pixel rounded corners; the decoded
	 * bitmap is recycled once it has been drawn into the rounded copy, and the drawable holds only
	 * the copy.
	 */
	public static Drawable loadRoundedDrawable(Resources resources, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);

		// add rounded mask
		Bitmap roundedBitmap = roundBitmapCorners(bitmap, 12.0f);

		Drawable drawable = new BitmapDrawable(resources, roundedBitmap);

		// Only the source bitmap is recycled; roundBitmapCorners drew it into a separate bitmap.
		bitmap.recycle();

		return drawable;
	}

	/**
	 * True only on a type 9 keypad and only for characters in specialChars; buildKeys shows such
	 * characters as blank keys.
	 */
	private Boolean isSpecialChar(char c) {
		if (specialChars == null)
			return false;
		if (keypadType != 9)
			return false;
		if (specialChars.contains(Character.toString(c)))
			return true;
		else
			return false;
	}

	// Returns the accessibility description for a key character.
	private String localizeDescription(String lang) {
		// Compares the one-character string with each looked-up entry in turn and returns the
		// paired text; a character with no match is returned unchanged as its own description.
		if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else if (lang.equals(ResourceStringLookup.lookup("")))
			return ResourceStringLookup.lookup("");
		else
			return lang;
	}

	/**
	 * Each constructor stores its options in fields before calling initKeypad, because initKeypad
	 * builds the keys at once and setMargins and placeKey read rowGap, topExtra and bottomOffset.
	 * This constructor leaves bottomOffset at 0, so row 3 gets no extra bottom margin.
	 */
	public KeypadViewPopover(Context context, int type, int keypadRows, int textLimit, boolean shuffleKeys,
			int maximumWidth, boolean keypadSilent, int mode, int rowGap, int topShift, boolean inputAccessible,
			boolean inputUnmasked, int entryVariant) {
		super(context);
		keypadWidth = maximumWidth;
		this.rowGap = rowGap;
		topExtra = topShift;
		accessible = inputAccessible;
		unmasked = inputUnmasked;
		variant = entryVariant;
		// A null sequence makes initKeypad place the blank keys at random.
		initKeypad(type, keypadRows, null, textLimit, shuffleKeys, keypadSilent, mode);
	}
	
	/**
	 * Sets every layout option, including the bottom offset, backspace handling, alternate
	 * descriptions and customLayout, then builds the keypad.
	 */
	public KeypadViewPopover(Context context, int type, int keypadRows, int textLimit, boolean shuffleKeys, int bottomShift,
			int rowGap, int topShift, boolean enableBackspace, int keypadMaxWidth, boolean keypadSilent, int mode,
			boolean inputAccessible, boolean inputUnmasked, boolean isAltCharDescriptions, int entryVariant, boolean customLayout) {
		super(context);
		bottomOffset = bottomShift;
		keepBackspace = enableBackspace;
		this.rowGap = rowGap;
		topExtra = topShift;
		accessible = inputAccessible;
		unmasked = inputUnmasked;
		altDescriptions = isAltCharDescriptions;
		variant = entryVariant;
		keypadWidth = keypadMaxWidth;
		this.customLayout = customLayout;
		initKeypad(type, keypadRows, null, textLimit, shuffleKeys, keypadSilent, mode);
	}

	/**
	 * Takes a sequence whose spaces fix where the blank keys go, instead of placing them at
	 * random.
	 */
	public KeypadViewPopover(Context context, int type, int keypadRows, StringBuffer sequence, int textLimit,
			boolean shuffleKeys, int maximumWidth, boolean keypadSilent, int mode, boolean customLayout) {
		super(context);
		keypadWidth = maximumWidth;
		this.customLayout = customLayout;
		initKeypad(type, keypadRows, sequence, textLimit, shuffleKeys, keypadSilent, mode);
	}

	/**
	 * Copies the blank-key places from the given sequence and also sets the bottom offset, row gap
	 * and backspace handling.
	 */
	public KeypadViewPopover(Context context, int type, int keypadRows, StringBuffer sequence, int textLimit,
			boolean shuffleKeys, int bottomShift, int rowGap, boolean enableBackspace, int maximumWidth,
			boolean keypadSilent, int mode) {
		super(context);
		bottomOffset = bottomShift;
		keepBackspace = enableBackspace;
		this.rowGap = rowGap;
		keypadWidth = maximumWidth;
		this.customLayout = customLayout;
		initKeypad(type, keypadRows, sequence, textLimit, shuffleKeys, keypadSilent, mode);
	}

	/**
	 * Zero until computeLayout has run.
	 */
	public float getBaseScale() {
		return baseScale;
	}

	/**
	 * Measures the screen and works out keyScale, the scaled gaps and keyPositions from the width
	 * of one key image. Example with an 11-column keypad, keypadWidth 1080, density 3 and a
	 * 40-pixel-wide image: (1080 - 10*3*2 - 4*2) / (40*11 + 4*10) = 1012 / 480 = 2.108, the gap
	 * becomes round(4*2.108) = 8, and one key is 84 pixels wide. Returns the screen width.
	 */
	protected int computeLayout() {

		// A new ScreenMetrics is created on every call, so each layout reflects the current
		// screen.
		metrics = new ScreenMetrics();
		metrics.init(context);

		metrics.measure();
		screenHeight = metrics.getHeight();
		screenWidth = metrics.getWidth();

		rawDensity = metrics.getRawDensity();
		density = metrics.getDensity();

		int w = screenWidth;

		// The wide-screen test picks which design size the width is compared with.
		if (metrics.hasWideScreen())
			baseScale = w / designWidth;
		else
			baseScale = w / designHeight;

		// Large screens keep the design size unscaled.
		if (metrics.screenSize > 6)
			baseScale = 1.0f;

		// Despite its name, this holds the number of columns the width is divided among.
		int keyWidth = defaultKeysPerRow;
		if (keypadType == 4)
			keyWidth = 4;

		// Overwritten below with a fixed 4 before it is scaled.
		keyGap = (int) (4 * density / 1.5f);
		edgeMargin = 4;

		// Clamps the keypad to the screen width when no width was given or the given width is too
		// wide.
		if (keypadWidth == 0 || keypadWidth > screenWidth)
			keypadWidth = screenWidth;

		keyGap = 4;

		int keyId = 0;

		// The numeric keypad is scaled by a numeric key image and others by a digit key image;
		// both come from one prefix plus a looked-up suffix.
		if (keypadType == 4)
			keyId = resources.getIdentifier(
					imagePrefixes[numericPrefixIndex] + ResourceStringLookup.lookup(""),
					ResourceStringLookup.lookup(""), packageName);
		else
			keyId = resources.getIdentifier(
					imagePrefixes[digitPrefixIndex] + ResourceStringLookup.lookup(""),
					ResourceStringLookup.lookup(""), packageName);

		Drawable keyImage = resources.getDrawable(keyId);
		int totalWidth = keyImage.getIntrinsicWidth();

		// Subtracts the side spacing (10 dp each side) and edge margins from the width, then
		// divides by the unscaled width of one full row of keys and gaps.
		keyScale = (keypadWidth - defaultSpacing * density * 2.0f - edgeMargin * 2)
				/ (totalWidth * keyWidth + keyGap * (keyWidth - 1));

		// All four gap types share one scaled value.
		int finalGap = Math.round(keyGap * keyScale);
		keyGap = finalGap;
		verticalMargin = finalGap;
		innerGap = finalGap;
		numericGap = finalGap;

		int keyWidthScaled = Math.round(totalWidth * keyScale);

		// Entry n is the right edge of n keys with n-1 gaps: with 84-pixel keys and 8-pixel gaps,
		// 1 maps to 84, 2 to 176 and 3 to 268.
		keyPositions = new HashMap<Integer, Integer>();
		for (int i = 0; i < keyWidth; i++) {
			keyPositions.put(i + 1, Math.round(keyWidthScaled * (i + 1) + keyGap * i));
		}

		return w;
	}

	/**
	 * Fills in margins for the two kinds of keys in a given cell: keyParams for function keys and
	 * numberParams for character and blank keys. Rows are 0-based, and row 3 is the last character
	 * row, which also holds function keys. A row-3 bottom offset is written back to bottomOffset
	 * after being capped at 50.
	 */
	private void setMargins(LinearLayout.LayoutParams keyParams, LinearLayout.LayoutParams numberParams, int column,
			int row) {

		// Every row gets the scaled vertical margin plus rowGap above it.
		numberParams.topMargin = verticalMargin + rowGap;
		numberParams.bottomMargin = 0;
		keyParams.topMargin = verticalMargin + rowGap;
		keyParams.bottomMargin = 0;

		// Add the one-time offset for the first row.
		if (row == 0)
			numberParams.topMargin += topExtra;

		// In column 0, a function key starts at the edge margin.
		if (column == 0) {
			keyParams.leftMargin = edgeMargin;
			keyParams.rightMargin = 0;

			// In row 3 of non-numeric keypads a function key comes first in column 0, so the
			// character key that follows it gets the key gap rather than the edge margin.
			if (row == 3 && keypadType != 4) {
				numberParams.leftMargin = keyGap;
				numberParams.rightMargin = 0;
			} else {
				numberParams.leftMargin = edgeMargin;
				numberParams.rightMargin = 0;
			}
		} else {
			// Numeric keypads use numericGap between character keys; the value is the same as
			// keyGap after computeLayout.
			if (keypadType == 4) {
				numberParams.leftMargin = numericGap;
				numberParams.rightMargin = 0;
				keyParams.leftMargin = innerGap;
				keyParams.rightMargin = 0;
			} else {
				numberParams.leftMargin = keyGap;
				numberParams.rightMargin = 0;
				keyParams.leftMargin = innerGap;
				keyParams.rightMargin = 0;
			}
		}

		// Only row 3 gets a bottom margin, and only when the screen was measured and bottomOffset
		// is at least 1.
		if (row == 3) {
			DebugLog.debug("", ResourceStringLookup.lookup("") + screenWidth + ResourceStringLookup.lookup("")
					+ screenHeight + ResourceStringLookup.lookup("") + bottomOffset);

			// A zero screen size means computeLayout has not measured the screen yet, so no offset
			// is applied.
			if (screenHeight == 0 || screenWidth == 0)
				return;
			if (this.bottomOffset < 1)
				return;
			// Offsets of 50 or more are cut to 50 and stored back into bottomOffset.
			if (this.bottomOffset >= 50) {
				bottomOffset = 50;
				DebugLog.debug("", ResourceStringLookup.lookup("") + bottomOffset);
				numberParams.bottomMargin = bottomOffset;
				keyParams.bottomMargin = bottomOffset;
				return;
			}

			DebugLog.debug("", ResourceStringLookup.lookup("") + bottomOffset);
			numberParams.bottomMargin = bottomOffset;
			keyParams.bottomMargin = bottomOffset;
		}
	}

	/**
	 * Gives a character key a StateListDrawable background: numeric images on type 4, otherwise
	 * the special background for type 9 or codes of 10 and above and the normal one below that,
	 * with the shared pressed image. Negative codes and null are ignored.
	 */
	private void setKeyBackground(KeyButton key) {
		if (key == null)
			return;

		// Function and blank keys have negative codes and keep the background set in
		// applyKeyImage.
		if (key.keyCode >= 0) {
			Drawable upImage;
			Drawable downImage;
			StateListDrawable stateSelector;

			if (keypadType == 4) {
				upImage = resources.getDrawable(keyBgNumeric);
				downImage = resources.getDrawable(keyBgNumericPressed);
				stateSelector = new StateListDrawable();
				stateSelector.addState(new int[] { -android.R.attr.state_pressed }, upImage);
				stateSelector.addState(new int[] { android.R.attr.state_pressed }, downImage);
				key.setBackgroundDrawable(stateSelector);
			} else {
				// Keys of type 9 and keys from index 10 on use the special background.
				int id = (keypadType == 9 || key.keyCode >= 10) ? keyBgSpecial
						: keyBgNormal;
				upImage = resources.getDrawable(id);
				downImage = resources.getDrawable(keyBgPressed);
				stateSelector = new StateListDrawable();
				stateSelector.addState(new int[] { -android.R.attr.state_pressed }, upImage);
				stateSelector.addState(new int[] { android.R.attr.state_pressed }, downImage);
				key.setBackgroundDrawable(stateSelector);
			}
		}
	}

	/**
	 * Sets a character key's background directly to its pressed or unpressed image, using the same
	 * image choice as setKeyBackground; touch handling calls it to draw the highlight by hand.
	 * Null and negative-code keys are ignored.
	 */
	private void setKeyPressed(KeyButton key, boolean pressed) {
		if (key == null)
			return;

		if (key.keyCode >= 0) {
			if (pressed) {
				if (keypadType == 4)
					key.setBackgroundResource(keyBgNumericPressed);
				else
					key.setBackgroundResource(keyBgPressed);
			} else {
				if (keypadType == 4) {
					key.setBackgroundResource(keyBgNumeric);
				} else {
					int id = (keypadType == 9 || key.keyCode >= 10) ? keyBgSpecial
							: keyBgNormal;
					key.setBackgroundResource(id);
				}
			}
		}
	}

	/**
	 * Inserts a space into randSequence at each index where spaceSource has one, working left to
	 * right, so when randSequence starts as spaceSource without its spaces the blanks land in the
	 * same places. Example: source "ab c" and target "abc" give "ab c" after an insert at index 2.
	 */
	private void copySpaces(StringBuffer spaceSource, StringBuffer randSequence) {
		int length = spaceSource.length();
		for (int i = 0; i < length; i++) {
			char c = spaceSource.charAt(i);
			if (c == ' ')
				randSequence.insert(i, ' ');
		}
	}

	// Inserts blank (invisible) keys at random positions of the key sequence.
	private void insertRandomSpaces() {
		// Inserts blank keys as spaces into keySequence with SecureRandom; for types 5 and 6 the
		// offsets are fixed to windows near each 11-key row.
		int length = keySequence.length();
		int nSpaces = rowCount;
		// The loops below stop once the tracked length reaches this, so the default case adds
		// exactly rowCount spaces.
		int targetLength = length + nSpaces;

		// If the named SecureRandom algorithm is not available, only the log entry is made and no
		// blanks are inserted.
		try {
			Character symbol = ' ';
			// The algorithm name is looked up.
			SecureRandom random = SecureRandom.getInstance(ResourceStringLookup.lookup(""));
			int locnA, locnB, locnC, locnD, locnE;
			switch (keypadType) {
			// Five blanks, each at a random offset from a row start; blanks inserted earlier shift
			// the characters after them.
			case 5:
			case 6:
				locnA = random.nextInt(11);
				keySequence.insert(0 + locnA, symbol);
				locnB = random.nextInt(11);
				keySequence.insert(11 + locnB, symbol);
				locnC = random.nextInt(10);
				keySequence.insert(22 + locnC, symbol);
				locnD = random.nextInt(11);
				keySequence.insert(22 + locnD, symbol);
				locnE = random.nextInt(8);
				keySequence.insert(33 + locnE, symbol);
				break;
			// One blank goes in the first 11 positions; the rest go anywhere from index 11 up to
			// the original length. length is updated only in the loop, so for rowCount of 2 or
			// more the total inserted equals rowCount.
			case 7:
			case 8:
				locnA = random.nextInt(11);
				keySequence.insert(0 + locnA, symbol);
				// The range is taken from the length before any insert and is not updated
				// afterwards.
				int range = length - 11;
				while (length < targetLength) {
					locnB = random.nextInt(range);
					keySequence.insert(11 + locnB, symbol);
					int newLength = keySequence.length();
					if (length < newLength)
						length = newLength;
				}
				break;
			// Every position of the current sequence may receive a blank; nextInt needs a positive
			// bound, so the sequence must not be empty when rowCount is above zero.
			default:
				while (length < targetLength) {
					int location = random.nextInt(length);
					keySequence.insert(location, symbol);
					int newLength = keySequence.length();
					if (length < newLength)
						length = newLength;
				}
				break;
			}
		} catch (NoSuchAlgorithmException e) {
			DebugLog.debug(ResourceStringLookup.lookup(""), e.getStackTrace().toString());
		}
		// Type 9 keypads get a looked-up string added after the blanks.
		if (keypadType == 9) {
			keySequence.append(ResourceStringLookup.lookup(""));
		}
	}

	// Snaps a width to the nearest key boundary.
	private int snapToKeyX(int x) {
		// Rounds x to whichever of the two nearest keyPositions boundaries is closer. Only entries
		// 1 to size-1 are checked, and x beyond them is returned unchanged. With boundaries 84,
		// 176 and 268: x=170 gives 176 (6 away against 86), x=100 gives 84, and x=50 gives 84
		// because the first boundary is taken as a minimum.
		if (keyPositions == null)
			return x;

		// A tie between two boundaries goes to the lower one.
		for (int i = 1; i < keyPositions.size(); i++) {
			if (keyPositions.get(i) != null && keyPositions.get(i) >= x) {
				if (i == 1)
					return keyPositions.get(i);
				if ((keyPositions.get(i) - x) < (x - keyPositions.get(i - 1)))
					return keyPositions.get(i);
				else
					return keyPositions.get(i - 1);
			}
		}
		return x;
	}

	/**
	 * Creates a keypad view of the requested type. The blank keys of the sequence are either placed
	 * randomly or copied from a previously recorded sequence.
	 * 
	 * @param type of keypad
	 * @param rows number of blank keys to insert when placing them randomly
	 * @param sequence A buffer containing the keypad sequence to copy, or null
	 * @param maxLength The maximum input length
	 * @param shuffleKeys Should the keys be shuffled or not
	 */

	private void initKeypad(int type, int rows, StringBuffer sequence, int maxLength, boolean shuffleKeys,
			boolean keypadSilent, int mode) {
		// Stores the options, builds keySequence from the character table of the type, places the
		// blanks, inflates the layout resource and adds it as a child, then lays out and builds
		// the keys. The layout must be added before buildKeys, which looks up the row views with
		// findViewById.
		keypadType = type;
		rowCount = rows;

		// Each table value is cast to a char, so the sequence holds one entry per key; an unknown
		// type leaves it without characters.
		keySequence = new StringBuffer(50);
		this.maxLength = maxLength;
		shuffled = shuffleKeys;
		silent = keypadSilent;
		displayMode = mode;

		switch (keypadType) {
		case 5:
			for (int i = 0; i < charsType5.length; i++)
				keySequence.append((char) charsType5[i]);
			break;
		case 6:
			for (int i = 0; i < charsType6.length; i++)
				keySequence.append((char) charsType6[i]);
			break;
		case 7:
			for (int i = 0; i < charsType7.length; i++)
				keySequence.append((char) charsType7[i]);
			break;
		case 8:
			for (int i = 0; i < charsType8.length; i++)
				keySequence.append((char) charsType8[i]);
			break;
		case 4:
			for (int i = 0; i < charsType4.length; i++)
				keySequence.append((char) charsType4[i]);
			break;
		case 9:
			for (int i = 0; i < charsType9.length; i++)
				keySequence.append((char) charsType9[i]);
			break;
		default:
			break;
		}

		// Context, resources and package name must be set before the resource lookups in the steps
		// below.
		context = getContext();
		resources = getResources();
		packageName = context.getPackageName();

		// The blank keys are added after the character table is copied, so copySpaces can put them
		// back at the given indexes.
		if (sequence == null)
			insertRandomSpaces();
		else
			copySpaces(sequence, keySequence);

		// The layout resource name, its type and the system service name are all looked up.
		int xmlLayoutId = resources.getIdentifier(ResourceStringLookup.lookup(""),
				ResourceStringLookup.lookup(""), packageName);
		inflater = (LayoutInflater) context.getSystemService(ResourceStringLookup.lookup(""));
		rootView = inflater.inflate(xmlLayoutId, null);
		// The inflated layout becomes this view's child, and buildKeys adds the key views to its
		// rows.
		addView(rootView);

		// computeLayout must come first: buildKeys sizes every key with keyScale and the gaps.
		computeLayout();
		buildKeys();
		this.setOnTouchListener(this);
	}

	/**
	 * Zero until computeLayout has run.
	 */
	public float getKeyScale() {
		return keyScale;
	}

	public int getKeypadType() {
		return keypadType;
	}

	/**
	 * Calculates the borders of a key from a drawable image, for display
	 * 
	 * @param id A string identifier of the Drawable to load
	 * @return A Rect indicating the size of the drawable file loaded, or a zero-size Rect as an error flag.
	 */
	public Rect getDrawableRect(String id) {
		// Returns the intrinsic size of the named drawable; placeKey uses it to set keyWidth and
		// keyHeight. A name that does not resolve makes getDrawable throw, and the method then
		// returns a zero-size Rect.
		int keyId = resources.getIdentifier(id, ResourceStringLookup.lookup(""), getContext().getPackageName());

		try {
			Drawable drawable = resources.getDrawable(keyId);

			// Returns null, not a zero-size Rect, when no drawable is returned.
			if (drawable == null)
				return null;

			Rect rect = new Rect();
			rect.left = 0;
			rect.right = drawable.getIntrinsicWidth();
			rect.top = 0;
			rect.bottom = drawable.getIntrinsicHeight();

			return rect;
		} catch (Exception e) {
			return new Rect(0, 0, 0, 0);
		}
	}

	/**
	 * Looks through the function keys of the last row, returning the first key with the ENTER key code.
	 * Returns null if none is found.
	 * 
	 * @return a KeyButton reference to the ENTER key of the keypad.
	 */

	protected KeyButton findFunctionKey() {
		// Every child of the function row is cast to KeyButton, so that row must contain only
		// KeyButton views.
		int rowId = resources.getIdentifier(rowNames[4], ResourceStringLookup.lookup(""), packageName);
		LinearLayout row = (LinearLayout) findViewById(rowId);
		int childCount = row.getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			KeyButton key = (KeyButton) row.getChildAt(i);
			
			if (key.keyCode == KEY_ENTER)
				return key;
		}
		
		return null;
	}

	/**
	 * Finds the key at the requested X, Y location, if any key exists there.
	 * 
	 * @param x X position of the point to check.
	 * @param y Y position of the point to check..
	 * @return A KeyButton which was found at that location, or null if no key was found.
	 */
	public KeyButton getKeyAt(int x, int y) {
		// Searches every registered key and returns the first one whose bounds, including their
		// edges, contain the point. HashMap order decides which key is returned when bounds
		// overlap. Only keys passed to placeKey can be found, so function keys and space blanks
		// never are.
		Iterator<?> it = keyViews.entrySet().iterator();

		while (it.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<Integer, Object> pairs = (Map.Entry<Integer, Object>) it.next();
			KeyButton key = (KeyButton) pairs.getValue();

			// Bounds come from the button's left, right, top and bottom fields, in this view's
			// coordinates.
			if (x < key.left || x > key.right)
				continue;

			if (y < key.top || y > key.bottom)
				continue;

			return key;
		}

		return null;
	}

	// Builds the character key rows and the function key row.
	protected void buildKeys() {
		// Creates all key views: character rows 0 to 2, row 3 with a function key before and after
		// its characters, and the function row built from controlLayout, where each entry holds an
		// image number and a key code. If KeypadView.licenseStatus is not 2, a toast is shown,
		// licensed becomes false and no keys are built.
		if (KeypadView.licenseStatus != 2) {
			Toast.makeText(context, ResourceStringLookup.lookup(""), Toast.LENGTH_LONG).show();
			licensed = false;
			return;
		}
		// specialChars is reloaded on each build from the popover class's dummyString.
		specialChars = TransKeyPopOver.dummyString;

		// Layout of the function row: entry [i][0] completes the image name and entry [i][1] is
		// the key code.
		int[][] controlLayout = defaultLayout;
		int columnCount = defaultKeysPerRow;

		// A LinkedHashMap keeps the put order (1, 0, 2, 3, 4, 9, 5) for Utils.convertMapToArray
		// rather than sorting by the first value.
		if (customLayout) {
			LinkedHashMap<Integer, Integer> layout = new LinkedHashMap<Integer, Integer>();

			layout.put(1, KEY_CONFIRM);
			layout.put(0, KEY_CANCEL);
			layout.put(2, KEY_DELETE);
			layout.put(3, KEY_SHIFT);
			layout.put(4, KEY_ENTER);
			layout.put(9, KEY_SPECIAL);
			layout.put(5, KEY_CLEAR);

			// Numeric and type 9 keypads may replace this layout below.
			controlLayout = Utils.convertMapToArray(layout);
		}

		// The numeric keypad has 4 columns and its own function layout; the result of the
		// getIdentifier call is not kept.
		if (keypadType == 4) {
			columnCount = 4;
			controlLayout = numericLayout;

			resources.getIdentifier(digitImageName, ResourceStringLookup.lookup(""), packageName);
		} else {
			// Type 9 uses the alt key where the other custom layout has delete.
			if (keypadType == 9) {
				if (customLayout) {

					LinkedHashMap<Integer, Integer> layout = new LinkedHashMap<Integer, Integer>();

					layout.put(1, KEY_CONFIRM);
					layout.put(0, KEY_CANCEL);
					layout.put(2, KEY_ALT);
					layout.put(3, KEY_SHIFT);
					layout.put(4, KEY_ENTER);
					layout.put(9, KEY_SPECIAL);
					layout.put(5, KEY_CLEAR);

					controlLayout = Utils.convertMapToArray(layout);

				} else {
					controlLayout = symbolLayout;
				}
			}

			resources.getIdentifier(keyImageName, ResourceStringLookup.lookup(""), packageName);
		}

		int length;

		// Character count of the type's table; keys stop once keyIndex reaches it, even if
		// sequence entries remain.
		switch (keypadType) {
		case 5:
			length = charsType5.length;
			break;
		case 6:
			length = charsType6.length;
			break;
		case 7:
			length = charsType7.length;
			break;
		case 8:
			length = charsType8.length;
			break;
		case 4:
			length = charsType4.length;
			break;
		case 9:
			length = charsType9.length;
			break;
		default:
			length = 0;
			break;
		}

		// keyIndex counts character keys and becomes their key code, seqIndex advances over every
		// sequence entry including blanks, and controlIndex counts the function-layout entries
		// already used.
		int keyIndex = 0;
		int seqIndex = 0;
		int controlKey = 0;
		String id1 = null;
		KeyButton key;
		// Background ids must be loaded before applyKeyImage, which sets character key
		// backgrounds.
		loadKeyImageIds();
		int controlIndex = 0;

		// Rows 0 to 3 hold the sequence; on numeric keypads row 3 is skipped so they show three
		// character rows.
		for (int row = 0; row < 4; row++) {
			if (keypadType == 4)
				if (row == 3)
					break;

			int id = resources.getIdentifier(rowNames[row], ResourceStringLookup.lookup(""), packageName);

			LinearLayout rowLayout = (LinearLayout) findViewById(id);

			// Each column normally takes one sequence entry; in row 3, column 0 adds a function
			// key and then its character key, and column 8 adds only a function key and ends the
			// row.
			for (int column = 0; column < columnCount; column++) {
				LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Both parameter objects are prepared for each cell, because one cell can hold a
				// function key and a character key.
				setMargins(keyParams, numberParams, column, row);

				// The row-3 function keys take their codes from defaultLayout entries 0 and 1
				// whether or not customLayout is set.
				if (row == 3) {
					if (column == 0) {
						if (keypadType != 6 && keypadType != 8)
							id1 = imagePrefixes[specialPrefixIndex] + ResourceStringLookup.lookup("");
						else if (altDescriptions)
							id1 = imagePrefixes[specialPrefixIndex] + ResourceStringLookup.lookup("");
						else
							id1 = imagePrefixes[specialPrefixIndex] + EMPTY_TEXT;

						// The first function key's code is defaultLayout[0][1], while its image
						// name is chosen by keypad type and altDescriptions.
						key = new KeyButton(context, defaultLayout[0][1]);
						Rect keyRect = applyKeyImage(key, id1, id1 + ResourceStringLookup.lookup(""));
						key.setOnClickListener(this);
						// Function keys are snapped to whole key spans so their edges line up with
						// the character keys.
						keyParams.width = snapToKeyX(Math.round(keyRect.right * keyScale));
						keyParams.height = Math.round(keyRect.bottom * keyScale);
						key.setLayoutParams(keyParams);
						key.setFocusable(false);

						if (keypadType != 6 && keypadType != 8)
							key.setContentDescription(ResourceStringLookup.lookup(""));
						else
							key.setContentDescription(ResourceStringLookup.lookup(""));

						rowLayout.addView(key);

						if (silent)
							key.setSoundEffectsEnabled(false);

						// Counts this entry as used, so the function row starts after the entries
						// placed in row 3.
						controlIndex++;
						// placeKey reads this to decide whether the key covers one column or two.
						firstKeyWidth = Math.round((keyRect.right - keyRect.left) * keyScale);
					}

					// Column 8 of row 3 holds the closing function key, and the break leaves no
					// character keys after it.
					if (column == 8) {
						id1 = imagePrefixes[specialPrefixIndex] + defaultLayout[1][0];

						key = new KeyButton(context, defaultLayout[1][1]);
						Rect keyRect = applyKeyImage(key, id1, id1 + ResourceStringLookup.lookup(""));
						key.setOnClickListener(this);
						keyParams.width = snapToKeyX(Math.round(keyRect.right * keyScale));
						keyParams.height = Math.round(keyRect.bottom * keyScale);
						key.setLayoutParams(keyParams);
						key.setFocusable(false);

						if (accessible)
							key.setContentDescription(ResourceStringLookup.lookup(""));
						else
							key.setContentDescription(ResourceStringLookup.lookup(""));

						rowLayout.addView(key);

						if (silent)
							key.setSoundEffectsEnabled(false);

						controlIndex++;
						// Ends row 3 after the closing function key.
						break;
					}
				}

				// Ends the row when the sequence runs out.
				if (seqIndex >= keySequence.length())
					break;

				char nextKey = keySequence.charAt(seqIndex++);

				// A space becomes a blank key: it has the KEY_HIDDEN code, no click listener, and
				// is never registered with placeKey.
				if (nextKey == ' ') {
					key = new KeyButton(context, KEY_HIDDEN);

					if (keypadType == 4)
						id1 = digitImageName;
					else
						id1 = keyImageName;

					// The blank image is used for both states, so the key never looks pressed.
					Rect keyRect = applyKeyImage(key, id1, id1);
					key.setOnTouchListener(this);
					numberParams.width = snapToKeyX(Math.round(keyRect.right * keyScale));
					numberParams.height = Math.round(keyRect.bottom * keyScale);
					key.setLayoutParams(numberParams);

					if (accessible)
						key.setContentDescription(EMPTY_DESC);
					else
						key.setContentDescription(EMPTY_DESC);

					rowLayout.addView(key);
					// Blank keys do not advance keyIndex, so later character keys keep consecutive
					// codes.
					continue;
				}

				// Stops once every character in the table has a key.
				if (length <= keyIndex)
					break;

				// The stored sequence entry is passed through DEC_WORD to get the character shown
				// on the key.
				char keyChar = (char) TransKeyCipher.DEC_WORD(nextKey);

				// Letters are named by their offset in the alphabet ('c' gives 2); digits and
				// symbols are named by keyIndex.
				if (Character.isLowerCase(keyChar))
					id1 = imagePrefixes[lowerPrefixIndex] + (keyChar - 'a');
				else if (Character.isUpperCase(keyChar))
					id1 = imagePrefixes[upperPrefixIndex] + (keyChar - 'A');
				else if (Character.isDigit(keyChar)) {
					if (keypadType == 4)
						id1 = imagePrefixes[numericPrefixIndex] + keyIndex;
					else {
						id1 = imagePrefixes[digitPrefixIndex] + keyIndex;
					}
				} else if (!Character.isSpace(keyChar)) {
					// Symbols at keyIndex 10 to 20 use the digit prefix; from 21 on the symbol
					// number is keyIndex - 11 (25 gives 14), and below 10 it is keyIndex.
					if (keyIndex >= 10 && keyIndex < 21)
						id1 = imagePrefixes[digitPrefixIndex] + keyIndex;
					else {
						if (keyIndex >= 21)
							controlKey = keyIndex - 11;
						else
							controlKey = keyIndex;
						id1 = imagePrefixes[symbolPrefixIndex] + controlKey;
					}
				}

				// The key code is the position among character keys, not the character itself.
				key = new KeyButton(context, keyIndex);

				if (accessible)
					key.setContentDescription(localizeDescription(String.valueOf(keyChar)));
				else
					key.setContentDescription(ResourceStringLookup.lookup(""));

				// Only non-special characters get listeners; a type 9 special character is shown
				// as a blank image and its code becomes KEY_HIDDEN.
				if (!isSpecialChar(keyChar)) {
					key.setClickable(true);
					key.setOnTouchListener(this);
					key.setOnClickListener(this);
				} else {
					// Counts the special character against its row: codes up to 8 in row 0, up to
					// 18 in row 1, up to 27 in row 2 and up to 31 in row 3.
					id1 = keyImageName;
					if (key.keyCode <= 8)
						rowKeyCounts[0]++;
					else if (key.keyCode <= 18)
						rowKeyCounts[1]++;
					else if (key.keyCode <= 27)
						rowKeyCounts[2]++;
					else if (key.keyCode <= 31)
						rowKeyCounts[3]++;
					// Set before applyKeyImage, so the blank image is used for both states.
					key.keyCode = KEY_HIDDEN;
				}

				// Character key widths are not snapped, unlike function and blank keys.
				Rect keyRect = applyKeyImage(key, id1, id1 + ResourceStringLookup.lookup(""));
				numberParams.width = Math.round(keyRect.right * keyScale);
				numberParams.height = Math.round(keyRect.bottom * keyScale);
				key.setLayoutParams(numberParams);
				key.setFocusable(false);
				rowLayout.addView(key);

				// Don't increment the key index unless we created a key.
				keyIndex++;

				// Registers the key for touch lookup with the character as its code, so later keys
				// with the same character replace earlier ones in keyViews.
				placeKey(key, keyChar, id1, row, column);

				if (silent)
					key.setSoundEffectsEnabled(false);
			}
		}

		// The remaining controlLayout entries become the function row.
		int rowId = resources.getIdentifier(rowNames[4], ResourceStringLookup.lookup(""), packageName);
		LinearLayout row = (LinearLayout) findViewById(rowId);
		int columnNumber = 0;

		// Entries left over after row 3 are laid out left to right.
		while (controlIndex < controlLayout.length) {
			// A KEY_SPECIAL entry is stepped over and the next entry is used in its place.
			if (controlLayout[controlIndex][1] == KEY_SPECIAL)
				controlIndex++;

			LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Function-row keys get the vertical margin above and below, and no rowGap.
			keyParams.topMargin = verticalMargin;
			keyParams.bottomMargin = verticalMargin;

			if (columnNumber == 0) {
				columnNumber++;
				keyParams.leftMargin = edgeMargin;
				keyParams.rightMargin = 0;
			} else {
				if (keypadType == 4) {
					keyParams.leftMargin = numericGap;
					keyParams.rightMargin = 0;
				} else {
					keyParams.leftMargin = innerGap;
					keyParams.rightMargin = 0;
				}
				columnNumber++;
			}

			// Numeric keypads use the alt image prefix for function keys, and others use the
			// special prefix.
			if (keypadType == 4)
				id1 = imagePrefixes[altPrefixIndex] + controlLayout[controlIndex][0];
			else
				id1 = imagePrefixes[specialPrefixIndex] + controlLayout[controlIndex][0];

			// The key code comes from the layout entry and the image name from its first column.
			key = new KeyButton(context, controlLayout[controlIndex][1]);

			// Only image names matching one of these looked-up names get a suffix for variants 1
			// to 7; other variants keep the plain name.
			if (id1.equals(ResourceStringLookup.lookup(""))
					|| id1.equals(ResourceStringLookup.lookup(""))
					|| id1.equals(ResourceStringLookup.lookup(""))
					|| id1.equals(ResourceStringLookup.lookup(""))
					|| id1.equals(ResourceStringLookup.lookup(""))
					|| id1.equals(ResourceStringLookup.lookup(""))
					|| id1.equals(ResourceStringLookup.lookup(""))
					|| id1.equals(ResourceStringLookup.lookup(""))
					|| id1.equals(ResourceStringLookup.lookup(""))
					|| id1.equals(ResourceStringLookup.lookup(""))) {
				switch (variant) {
				case 1:
					id1 = id1 + ResourceStringLookup.lookup("");
					break;
				case 2:
					id1 = id1 + ResourceStringLookup.lookup("");
					break;
				case 3:
					id1 = id1 + ResourceStringLookup.lookup("");
					break;
				case 4:
					id1 = id1 + ResourceStringLookup.lookup("");
					break;
				case 5:
					id1 = id1 + ResourceStringLookup.lookup("");
					break;
				case 6:
					id1 = id1 + ResourceStringLookup.lookup("");
					break;
				case 7:
					id1 = id1 + ResourceStringLookup.lookup("");
					break;
				default:
					break;
				}
			}

			// Function keys have negative codes, so applyKeyImage gives them a pressed-state
			// background.
			Rect keyRect = applyKeyImage(key, id1, id1 + ResourceStringLookup.lookup(""));
			key.setOnClickListener(this);

			// Add extra space at the end of last row
			if (controlIndex == controlLayout.length - 1)
				keyParams.rightMargin = edgeMargin;

			// The snapped width lines the function row up with the key spans above it.
			keyParams.width = snapToKeyX(Math.round(keyRect.right * keyScale));
			keyParams.height = Math.round(keyRect.bottom * keyScale);
			key.setLayoutParams(keyParams);
			key.setFocusable(false);

			// Each function code has its own description; the block below sets the ENTER
			// description when accessible, and a generic one for any other code when not.
			if (key.keyCode == KEY_SHIFT) {
				key.setContentDescription(ResourceStringLookup.lookup(""));
			} else if (key.keyCode == KEY_DELETE) {
				key.setContentDescription(ResourceStringLookup.lookup(""));
			} else if (key.keyCode == KEY_ALT) {
				key.setContentDescription(ResourceStringLookup.lookup(""));
			} else if (key.keyCode == KEY_CLEAR) {
				key.setContentDescription(ResourceStringLookup.lookup(""));
			} else if (key.keyCode == KEY_SPECIAL) {
				key.setContentDescription(ResourceStringLookup.lookup(""));
			} else if (key.keyCode == KEY_CANCEL) {
				key.setContentDescription(ResourceStringLookup.lookup(""));
			}

			// Without accessibility, keys whose codes are not listed here get the same generic
			// description.
			if (accessible) {
				if (key.keyCode == KEY_ENTER) {
					key.setContentDescription(ResourceStringLookup.lookup(""));
				}
			} else if (key.keyCode != KEY_SHIFT && key.keyCode != KEY_DELETE && key.keyCode != KEY_ALT
					&& key.keyCode != KEY_CLEAR && key.keyCode != KEY_SPECIAL && key.keyCode != KEY_CANCEL) {
				key.setContentDescription(ResourceStringLookup.lookup(""));
			}

			row.addView(key);

			// The cancel key also accepts long presses.
			if (controlLayout[controlIndex][1] == KEY_CANCEL) {
				key.setLongClickable(true);
			}

			if (silent)
				key.setSoundEffectsEnabled(false);

			// Moves past the entry just used; the loop ends after the last entry.
			controlIndex++;
		}
	}

	/**
	 * onInterceptTouchEvent calls the listener on release without a null check, so it should be
	 * set before the keypad is touched.
	 */
	public void setKeyActionListener(IKeypadActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Works out a character key's position from its row and column and passes it to key.init, then
	 * stores the key in keyViews under key_code. The first call fixes keyWidth and keyHeight from
	 * its image, so every key is assumed to be that size. Example with 84-pixel keys, an 8-pixel
	 * gap and edge margin 4, column 2: x = 4 + 168 + 16 = 188.
	 */
	public void placeKey(KeyButton key, int key_code, String id, int row, int column) {
		// The size is read only once; later keys reuse it even if their images differ.
		if (keyWidth == 0 || keyHeight == 0) {
			Rect keyRect = getDrawableRect(id);
			keyWidth = keyRect.right - keyRect.left;
			keyHeight = keyRect.bottom - keyRect.top;
			keyWidth = Math.round(keyWidth * keyScale);
			keyHeight = Math.round(keyHeight * keyScale);
		}

		// Row 3 starts with a function key, so its characters move right by one column, or two
		// when that key is wider than 1.5 keys (140 against 84 * 1.5 = 126 moves them by two).
		if (row == 3) {
			// Skip past the first key of the last row, twice if it is wide.
			if (firstKeyWidth > keyWidth * 1.5f)
				column += 2;
			else
				column++;
		}

		int keyX, keyY;

		// Numeric keypads use numericGap between columns and others keyGap; after computeLayout
		// they are equal.
		if (keypadType == 4) {
			keyX = edgeMargin + (keyWidth * column) + (numericGap * column);
		} else {
			keyX = edgeMargin + (keyWidth * column) + (keyGap * column);
		}
		// Each earlier row adds a key height and a margin, and rowGap counts once for every row up
		// to and including this one. Example: row 1 with height 100, margin 8, rowGap 2 and
		// offsets 0 gives 8 + 100 + 8 + 4 = 120.
		keyY = topOffset + verticalMargin + (keyHeight * row) + (verticalMargin * row) + (rowGap * (row + 1));

		// Only rows after 3 get bottomOffset, and buildKeys passes rows 0 to 3 only.
		if (row > 3)
			keyY += bottomOffset;

		// topExtra shifts every row, matching the margin setMargins adds to the first row.
		keyY += topExtra;

		key.init(key_code, keyX, keyY, keyWidth, keyHeight, row, column, id);
		// Keying by code means a second key with the same code hides the first from getKeyAt.
		keyViews.put(new Integer(key_code), key);
	}

	public boolean isLicensed() {
		return licensed;
	}
	
	/**
	 * Handles taps on buttons that have this view as click listener: the highlight is cleared and
	 * the key goes to the listener. Nothing happens when no listener is set.
	 */
	@Override
	public void onClick(View v) {
		// Clears the hand-drawn highlight before reporting, so the key does not stay drawn as
		// pressed.
		if (listener != null && v instanceof KeyButton) {
			KeyButton key = (KeyButton) v;
			setKeyPressed(key, false);
			pressedKey = null;
			highlightedY = 0;
			touchedY = 0;
			listener.onKey(key);
		}
	}

	/**
	 * Key currently drawn as pressed by the touch handling, or null.
	 */
	private KeyButton pressedKey = null;

	/**
	 * Unless displayMode is 1, tracks the finger across the registered keys before the children
	 * see the event. DOWN and MOVE move the highlight, and UP delivers the key under the finger
	 * when the finger moved between keys. A tap that stays on one key is left to the button's own
	 * click handling through onClick.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// In mode 1 the StateListDrawable backgrounds show the pressed state, so no tracking is
		// done.
		if (displayMode == 1) {
			return super.onInterceptTouchEvent(ev);
		}

		// Coordinates are relative to this view, the same frame as the bounds given to key.init.
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();

		// Null when the point is on a blank, a function key or between keys.
		KeyButton key = getKeyAt(touchX, touchY);

		switch (ev.getAction()) {
		// DOWN records the starting key and falls into the MOVE handling, where the key matches
		// lastKey, so it does not count as a drag.
		case MotionEvent.ACTION_DOWN:
			lastKey = key;
			dragged = false;
			// falls through
		case MotionEvent.ACTION_MOVE:
			// Once set, dragged stays true until the next DOWN, even if the finger returns to the
			// first key.
			if (lastKey != key)
				dragged = true;
			// A KEY_HIDDEN key drops the highlight and the event is not intercepted, leaving
			// pressedKey unchanged.
			if (key != null && key.keyCode == KEY_HIDDEN) {
				setKeyPressed(pressedKey, false);
				return false;
			}

			// The highlight moves only when the touched key's keyY differs from the highlighted
			// one, so a move to another key in the same row keeps the earlier key drawn as
			// pressed.
			if (key != null) {
				touchedY = key.keyY;
				if (highlightedY != touchedY) {
					highlightedY = touchedY;
					setKeyPressed(pressedKey, false);
					setKeyPressed(key, true);
					pressedKey = key;
				}
			} else {
				// Off all keys: the highlight is cleared and nothing is pressed.
				highlightedY = 0;
				touchedY = 0;
				setKeyPressed(pressedKey, false);
				pressedKey = null;
			}
			break;
		// UP on the starting key without a drag returns false, so the child's click reaches
		// onClick; otherwise the key under the finger is reported here.
		case MotionEvent.ACTION_UP:
			// The key here comes from the UP coordinates, so a return to the starting key after a
			// drag is still reported below.
			if (key == lastKey && !dragged)
				return false;

			// The lookup is repeated with the UP coordinates, giving the same key as above.
			touchX = (int) ev.getX();
			touchY = (int) ev.getY();
			key = getKeyAt(touchX, touchY);
			if (key != null) {
				// Goes straight to the listener; onClick is not involved on this path.
				listener.onKey(key);
				setKeyPressed(key, false);
			} else {
				setKeyPressed(pressedKey, false);
			}
			pressedKey = null;
			highlightedY = 0;
			touchedY = 0;
		}

		// Every case that does not return early defers to the superclass result.
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Returns false so this view and its keys do not consume touches here; tracking is done in
	 * onInterceptTouchEvent and taps in onClick.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

}
