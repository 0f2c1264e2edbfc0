/*
 * Runs an on-screen secure keypad inside a host activity and keeps the typed input only as
 * encrypted 16-byte blocks. An init overload binds the host views, and applyIntent builds the
 * cipher and the KeyboardConfig from the intent extras; showKeypad then clears any input and calls
 * showKeypadType, which checks the license and builds or reshuffles the KeypadBase view. The
 * keypad calls back onDrawPopup to place a key-press overlay and onKey to dispatch each key by its
 * code. Character keys pass through handleKeyInput, which appends one encrypted block to
 * config.cipherData, raises config.inputLength and adds one random mask character to
 * config.dummyData, so all three always describe the same number of inputs. finishWithError and
 * cancelWithError hide the keypad and hand the listener an Intent filled by putResultExtras; init
 * must run before any other call because config and cipher are created there.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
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

import androidx.appcompat.app.AppCompatActivity;

import com.quarira.transkey.crypto.RsaCipher;
import com.quarira.transkey.crypto2.Pbkdf2;
import com.quarira.transkey.crypto2.StringCodec;
import com.quarira.transkey.crypto3.HmacHelper;
import com.quarira.transkey.util.DebugLog;
import com.quarira.transkey.util.LicenseChecker;
import com.quarira.transkey.util.SecureRandomSource;

import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * Serves as the click listener for the clear button and as the keypad's action listener; the
 * keypad reports presses through onDrawPopup and onKey.
 */
public class TransKeyCtrl implements View.OnClickListener, IKeypadActionListener {
    /**
     * Runtime simple class name, used as the tag for debug logging.
     */
    private final String className = getClass().getSimpleName();
    private final static String LOG_TAG = "TransKeyCtrl";
    /**
     * Cast to Activity in the constructor and in several methods, so it must be an Activity
     * instance.
     */
    Context context;
    private Resources resources;
    private int soundId;
    private SoundPool soundPool;
    private Drawable defaultKeyBackground;
    private Drawable otherKeyBackground;
    private Drawable specialKeyBackground;
    private Drawable completeKeyBackground;
    /**
     * Bound to the looper of the thread that builds this object; posts timeoutTask after each key
     * cell is added and drops it on delete or clear.
     */
    private Handler handler = new Handler();
    CtrlKeyListener keyListener = new CtrlKeyListener(this);

    /**
     * key press 시 timeOut 설정 handler
     */
    private Runnable timeoutTask = new InputTimeoutTask(this);

    /**
     * Layout type last requested through showKeypad; showKeypad_changeOrientation rebuilds this
     * same type after rotation.
     */
    private int keypadType;
    private float scaledDensity;
    private KeyboardConfig config;
    /**
     * Created in applyIntent; encryption, decryption and every secure key read depend on
     * applyIntent having run first.
     */
    private TransKeyCipher cipher;
    /**
     * Name prefixes for per-key images; restoreInputCells picks index 0 for lowercase letters, 1
     * for uppercase letters, 2 for digits and key indexes 10 to 20, and 3 for the remaining keys.
     */
    static String[] imagePrefixes = new String[] {
            PopupWindows.decodeString(""), StringCodec.decode(""), PopupWindows.decodeString(""),
            StringCodec.decode(""), PopupWindows.decodeString("") };
    /**
     * Drawable name of the generic mask image that stands in for a hidden character cell.
     */
    static String inputPasswordName = "transkey_input_password";
    /**
     * Drawable name used for the cursor when config.useCursorImage is set.
     */
    static String cursorName = "transkey_cursor";

    /** key press 시 index 값 */
    private int currentIdx = 0;
    /** window 상단 좌표 */
    private int windowTop = 0;
    private boolean ready = false;
    /** current naviimage name */
    private String currentImageName = "";
    /** 키 배열이 섞이는 것을 지원하기 위한 flag */
    private boolean pendingRebuild = false;
    /**
     * Taken from the activity in the constructor; its decor view supplies the visible display
     * frame for overlay positioning.
     */
    private Window window = null;
    /** Clear Button Image */
    private ImageButton clearButton = null;
    /** Toast */
    private android.widget.Toast toast = null;
    /** Cursor Image View */
    private ImageView cursorImage;
    /** Edittext Layout */
    LinearLayout inputLayout;
    /** Scroll View */
    private HorizontalScrollView scrollView;
    /** transkey keypad Frame Layout */
    private FrameLayout keypadContainer;
    /** key press image overlay layout */
    private RelativeLayout overlayLayout = null;
    /** Edit Text */
    EditText editText;
    /** Custom Navi image Prefix */
    private String naviImagePrefix = "";
    /** shift 토글 관련 flag */
    private boolean shiftToggled = false;
    /**
     * Current keypad view; showKeypadType replaces it with a new one unless it only reshuffles the
     * keys in place.
     */
    private KeypadBase keypad;
    /**
     * Copied from the keypad in showKeypadType, so it stays 0 until the first keypad is built and
     * any cell size computed before that comes out as 0.
     */
    private float scaleRate = 0F;
    /**
     * Passed to KeypadFactory.setReArrange whenever a keypad is shown or this option changes.
     */
    private boolean reArrangeKeypad = true;
    /** max length callback mode flag */
    private boolean useCallbackForMax = false;
    /**
     * When true, input shorter than minLength is reported to callbackListener.minTextSizeCallback
     * instead of a dialog.
     */
    private boolean minCallbackMode = false;
    ITransKeyCallbackListener callbackListener;
    ITransKeyActionListener actionListener;
    ITransKeyActionListenerEx actionListenerEx;
    /**
     * Reused by later cursor rebuilds; it is created once with wrap-content width for an image
     * cursor, or each time as a 2-pixel column for a line cursor.
     */
    private LinearLayout.LayoutParams cursorLayoutParams;
    private boolean isFirst = true;
    /**
     * Fixed to the first scaleRate seen, so cell images keep one size even when a later keypad
     * layout has a different scale.
     */
    private float cursorScale = 0F;
    /**
     * Five flags that setAllSuspend always sets together.
     */
    private boolean threadChk[] = new boolean[5];
    private final String emptyString = "";
    /**
     * Edit text size in pixels, read in applyIntent before a configured size replaces it; mask
     * cells base their text size on it.
     */
    private float originalTextSize;
    /**
     * Set through setHeightOnKeypress; a non-zero value stops placeKeyOverlay from drawing any
     * overlay on keypad type 4.
     */
    private int keypressHeight = 0;
    private int cursorHeight = 0;

    /**
     * Action bar height in pixels resolved from the theme by captureWindowMetrics; 0 when the
     * attribute is missing.
     */
    private int actionBarSize = 0;

    /**
     * constructor. 최초 생성자
     * @param activity : targetActivity
     */
    public TransKeyCtrl(Context activity) {
        // The activity is also cast to Activity to fetch its window, so passing any other Context
        // throws ClassCastException here.
        context = activity;
        resources = activity.getResources();
        window = ((Activity) context).getWindow();
        scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Masks the newest cell for cell types 2, 3 and 4 by swapping the last child for the password
     * mask image; other types keep their cells, and overlays are hidden for every type. The cursor
     * is taken out first so the last child is a character cell, and put back only if it was there.
     */
    final void updateInputCells() {
        if (config.cellType == 2 || config.cellType == 3 || config.cellType == 4) {
            boolean cursor = false;
            if (config.useCursor) {
                // True only when a cursor view was found and removed, which decides whether one is
                // added again below.
                cursor = removeCursorView(inputLayout);
            }
            int inputLength = 0;
            if (inputLayout != null) {
                inputLength = inputLayout.getChildCount();
            }
            if (inputLength > 0) {
                int id;
                // Inside this block inputLength is at least 1, so both branches remove the last
                // child; after removal the child count equals inputLength - 1, so the insert below
                // for type 4 also lands at the end.
                if (config.cellType == 4) {
                    if (inputLength >= 1)
                        inputLayout.removeViewAt(inputLength - 1);
                }
                else {
                    inputLayout.removeViewAt(inputLength - 1);
                }

                id = context.getResources().getIdentifier(inputPasswordName,
                        StringCodec.decode(""), context.getPackageName());
                Drawable d = context.getResources().getDrawable(id);

                ImageView imageCell = new ReplacedCellView(this, context);

                // Freezes the scale on first use; later keypads with another scale do not change
                // the cell size.
                if (cursorScale == 0F) {
                    cursorScale = scaleRate;
                }

                // Shrinks the image by the reduce rate and scale, then caps its height at three
                // quarters of the edit text; e.g. 50x60 at rate 40 and scale 1 gives 30x36, and
                // with an edit height of 30 the factor 0.625 gives 18x22.
                if (config.editCharReduceRate > 0) {
                    int w = (int) (d.getIntrinsicWidth()
                            * (100 - config.editCharReduceRate) / 100F * cursorScale);
                    int h = (int) (d.getIntrinsicHeight()
                            * (100 - config.editCharReduceRate) / 100F * cursorScale);
                    float editHeight = editText.getHeight();
                    if (h > editHeight) {
                        float mult = (float) (editHeight * 0.75 / h);
                        w = (int) (w * mult);
                        h = (int) (h * mult);
                    }
                    LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                            w, h);
                    imageCell.setLayoutParams(p1);
                }

                // On these old versions the wrap-content params with a 7-pixel top margin replace
                // any scaled size set just above.
                if (Build.VERSION.SDK_INT <= 3) {
                    LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    p1.topMargin = 7;
                    imageCell.setLayoutParams(p1);
                }
                imageCell.setImageDrawable(d);
                if (config.cellType == 4) {
                    if (inputLength >= 1)
                        inputLayout.addView(imageCell, inputLength - 1);
                } else {
                    inputLayout.addView(imageCell);
                }

                if (config.useCursor && cursor == true) {
                    addCursorView(inputLayout, context);
                }
            }
        }
        hideOverlays();
    }

    /**
     * 자판 완료 버튼 클릭 가능 여부 설정
     */
    private void updateCompleteButton() {
        // Does nothing until both a keypad and a config exist, for example during the clearAllData
        // call made inside applyIntent.
        if (keypad == null || config == null) {
            return;
        }

        // 보안카드 자판이 아니면서 최대 길이에 도달한 경우에만 완료 버튼 비활성화
        if (keypad.keyPadType == 4
                || config.maxLength != config.inputLength) {
            // A layout without a complete key is left as it is.
            KeyButton keyComplete = keypad.getCompleteKey();
            if (keyComplete != null) {
                keyComplete.setClickable(true);
            }
        } else {
            KeyButton keyComplete = keypad.getCompleteKey();
            if (keyComplete != null) {
                keyComplete.setClickable(false);
            }

        }
    }

    /**
     * key press image overlay를 제거한다.
     */
    private void hideOverlays() {
        // Hides the overlay children instead of removing them; placeKeyOverlay finds them again by
        // their tags 0 and 1 and makes them visible. Requires overlayLayout, which every init
        // overload sets.
        int numOfChild = overlayLayout.getChildCount();
        DebugLog.debug(className, new StringBuilder().insert(0, PopupWindows.decodeString("")).append(numOfChild)
                .toString());
        for (int cou = 0; cou < numOfChild; cou++) {
            View deliver = overlayLayout.getChildAt(cou);
            deliver.setVisibility(View.GONE);
        }
    }

    /**
     * Transkey 가 displayed 되기 전에 입력값 셀을 입력값 개수만큼 생성.
     */
    private void addPasswordCells() {
        // Adds one blank text cell for each mask character already in dummyData, then places the
        // cursor after all of them; nothing happens when dummyData is empty.
        if (config.dummyData.length() > 0) {
            for (int i = 0; i < config.dummyData.length(); i++) {
                TextView t = new PasswordTextCell(this, context);
                t.setText(emptyString);

                t.setTextColor(Color.BLACK);

                // Text size becomes the original size times the kept percentage, the scale rate
                // and 0.75; e.g. 40 at rate 40 and scale 1 gives 40 x 0.6 x 0.75 = 18.
                float size = originalTextSize;
                if (config.editCharReduceRate > 0) {
                    t.setTextSize((float) (size
                            * (100 - config.editCharReduceRate) / 100F * scaleRate * 0.75));
                } else {
                    t.setTextSize(size);
                }

                // view 생성
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Three units of scaled density of right spacing, e.g. 9 pixels at a scaled
                // density of 3.
                mLayoutParams.rightMargin = (int) (scaledDensity * 3.0F);
                mLayoutParams.gravity = Gravity.CENTER;
                t.setLayoutParams(mLayoutParams);
                inputLayout.addView(t);

                // 입력값 cursorImage를 추출
                int idd1 = context.getResources().getIdentifier(
                        "transkey_input_password", StringCodec.decode(""),
                        context.getPackageName());
                Drawable dd1 = context.getResources().getDrawable(idd1);
                // cursorImage exists only when an init overload that takes a cursor image was
                // used; it shows the mask image here, the same one on every pass of the loop.
                if (cursorImage != null) {
                    cursorImage.setImageDrawable(dd1);
                    cursorImage.setFocusable(false);
                }
            }
            // Added once after the loop so the cursor is the last child of the strip.
            if (config.useCursor) {
                addCursorView(inputLayout, context);
            }
        }
    }

    /**
     * scroll the edittext view to the end
     */
    final void scrollToEnd() {
        // Scrolls the input strip fully right so the newest cell stays visible.
        scrollView.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * capture the Window Metrics for later
     */
    private void captureWindowMetrics() {
        // In full-screen mode nothing is measured and windowTop keeps its earlier value, 0 on a
        // fresh instance, so overlays are placed in raw screen coordinates.
        if (config.fullScreen) {
            return;
        }

        Rect r = new Rect();
        View parentView = window.getDecorView();
        parentView.getWindowVisibleDisplayFrame(r);
        // Top of the visible frame; placeKeyOverlay subtracts it to turn screen coordinates into
        // positions inside the overlay layout.
        windowTop = r.top;

        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(
                    tv.data, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * draw confirm dialog
     */
    private void showConfirmDialog() {
        // Tells the user that input is shorter than minLength; the message is minLength followed
        // by a fixed suffix unless config.minLengthMessage is set.
        String buttonText;
        String msg = config.minLength
                + PopupWindows.decodeString("");

        // Localization 설정된 문자열이 있을경우 해당 문자열로 지정
        if (config.minLengthMessage != null && config.minLengthMessage.length() > 0) {
            msg = config.minLengthMessage;
        }
        String shortestLength = StringCodec.decode("");
        // Language types 0 and 2 have their own button label; type 1 and any unknown type share
        // the default label.
        switch (config.languageType) {
            case 0:
                buttonText = StringCodec.decode("");
                break;
            case 1:
            default:
                buttonText = shortestLength;
                break;
            case 2:
                buttonText = PopupWindows.decodeString("");
                break;
        }

        // With a configured alert title the message goes in the body; otherwise the message itself
        // becomes the title.
        if (config.alertTitle != null && config.alertTitle.length() > 0) {
            new AlertDialog.Builder(context).setTitle(config.alertTitle).
                    setMessage(msg)
                    .setPositiveButton(buttonText, new MinLengthTitleDialogListener(this))
                    .show();
        } else {
            new AlertDialog.Builder(context).setTitle(msg).
                    setPositiveButton(buttonText, new MinLengthDialogListener(this))
                    .show();
        }
    }

    /**
     * 키보드 생성 없이 이전 입력값 복원
     * 입력한 문자를 복호화 해서 해당 문자의 이미지로 입력셀을 채운다.
     */
    private void restoreInputCells() {
        // Rebuilds the input cells from the stored blocks without showing the keypad; block n lies
        // at offset n x 16 of cipherData. For cell types 1 to 4 only the last block is decrypted
        // and all earlier ones get the mask image; for type 0 every block is decrypted and shown
        // with its key image.
        int tmp = 0;
        // One 16-byte buffer reused for every block.
        byte[] input = new byte[16];
        if (config.inputLength > 0) {
            do {
                if (tmp >= config.inputLength) {
                    break;
                }
                int id;
                Drawable drawable;
                // 보안카드나 숫자판이거나 즉, 입력셀이 하나 뿐일 경우
                if (((config.cellType == 2 || config.cellType == 3 || config.cellType == 4) || config.cellType == 1)
                        && tmp != config.inputLength - 1) {
                    id = context.getResources().getIdentifier(inputPasswordName,
                            StringCodec.decode(""), context.getPackageName());
                    drawable = context.getResources().getDrawable(id);
                } else {

                    // 입력 값을 추출
                    System.arraycopy(config.cipherData, tmp * 16, input, 0, 16);
                    // 추출 한 값을 Decrypt
                    byte[] decrpted = cipher.decryptData(input, 16);
                    int firData = decrpted[0];
                    firData--;
                    int secData = decrpted[1];
                    secData--;

                    int alpha = 0;
                    // Each keypad type from 4 to 9 has its own code table indexed by key code; for
                    // any other type alpha stays 0 before DEC_WORD.
                    switch (firData) {
                        case 4:
                            alpha = TransKeyActivity.keyCodesType4[secData];
                            break;
                        case 5:
                            alpha = TransKeyActivity.keyCodesType5[secData];
                            break;
                        case 6:
                            alpha = TransKeyActivity.keyCodesType6[secData];
                            break;
                        case 7:
                            alpha = TransKeyActivity.keyCodesType7[secData];
                            break;
                        case 8:
                            alpha = TransKeyActivity.keyCodesType8[secData];
                            break;
                        case 9:
                            alpha = TransKeyActivity.keyCodesType9[secData];
                            break;
                    }

                    alpha = (char) TransKeyCipher.DEC_WORD(alpha);
                    String imgName;

                    // Letters become an offset from 'a' or 'A', e.g. 'c' gives index 2 with prefix
                    // 0 and 'C' gives index 2 with prefix 1; digits use the raw key index with
                    // prefix 2.
                    if (Character.isLowerCase((char) alpha)) {
                        alpha = alpha - 97;
                        imgName = new StringBuilder().insert(0, imagePrefixes[0]).append(alpha)
                                .toString();
                    } else if (Character.isUpperCase((char) alpha)) {
                        alpha = alpha - 65;
                        imgName = new StringBuilder().insert(0, imagePrefixes[1]).append(alpha)
                                .toString();
                    } else if (Character.isDigit((char) alpha)) {
                        imgName = new StringBuilder().insert(0, imagePrefixes[2]).append(secData)
                                .toString();
                    } else if (Character.isWhitespace((char) alpha)) {
                        imgName = PopupWindows.decodeString("");
                    } else if (secData >= 10 && secData < 21) {
                        imgName = new StringBuilder().insert(0, imagePrefixes[2]).append(secData)
                                .toString();
                    } else {
                        // Key indexes of 21 and above are shifted down by 11 for prefix 3, e.g.
                        // key 25 uses image index 14; indexes below 10 keep their value.
                        if (secData >= 21) {
                            secData = secData - 11;
                        }
                        imgName = new StringBuilder().insert(0, imagePrefixes[3]).append(secData)
                                .toString();
                    }
                    // Saved so the navi image below can follow the decrypted key.
                    currentImageName = imgName;

                    id = context.getResources().getIdentifier(imgName,
                            StringCodec.decode(""), context.getPackageName());
                    drawable = context.getResources().getDrawable(id);
                }

                final ImageView imageCell = new RestoredCellView(this, context);
                if (Build.VERSION.SDK_INT <= 3) {
                    LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    p1.topMargin = 7;
                    imageCell.setLayoutParams(p1);
                }
                // Same scaling rule as the other cells, but with the current scaleRate and no cap
                // against the edit text height.
                if (config.editCharReduceRate > 0) {
                    int w = (int) (drawable.getIntrinsicWidth()
                            * (100 - config.editCharReduceRate) / 100F * scaleRate);
                    int h = (int) (drawable.getIntrinsicHeight()
                            * (100 - config.editCharReduceRate) / 100F * scaleRate);
                    LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                            w, h);
                    imageCell.setLayoutParams(p1);
                }

                imageCell.setImageDrawable(drawable);
                inputLayout.addView(imageCell);
                // Uses currentImageName, which only the decrypting branch updates, so masked cells
                // reuse whatever name it held before.
                if (cursorImage != null) {
                    // The assembled path is only written to the debug log.
                    String assetsPath = new StringBuilder().insert(0, PopupWindows.decodeString("")).append(naviImagePrefix)
                            .append("")
                            .append(StringCodec.decode("")).append(context.getPackageName()).toString();
                    DebugLog.debug(PopupWindows.decodeString(""),
                            assetsPath);
                    int idd2 = context.getResources().getIdentifier(
                            new StringBuilder().insert(0, naviImagePrefix).append(currentImageName).toString(),
                            StringCodec.decode(""),
                            context.getPackageName());
                    Drawable dd2 = context.getResources().getDrawable(idd2);
                    cursorImage.setImageDrawable(dd2);
                    cursorImage.setFocusable(false);
                }
                tmp++;
            } while (true);
        }
        return;
    }

    /**
     * Edittext의 마지막 글자를 삭제한다.
     */
    private void deleteLastChar() {
        // Both branches drop the last cell and put the cursor back; the first branch, taken for
        // cell types 1 and 4, reads inputLayout without the null check the second one has. The
        // pending timeout is cancelled first so it cannot act on the wrong cell.
        if (config.cellType != 0 && config.cellType != 2 && config.cellType != 3) {
            handler.removeCallbacks(timeoutTask);

            // The cursor must go first, otherwise the last child removed below would be the cursor
            // and not a character.
            if (config.useCursor) {
                removeCursorView(inputLayout);
            }

            int inputLength = inputLayout.getChildCount();
            if (inputLength > 0) {
                inputLayout.removeViewAt(inputLength - 1);
                if (config.useCursor) {
                    addCursorView(inputLayout, context);
                }
                scrollToEnd();
            } else if (inputLength == 0) {
                if (config.useCursor) {
                    addCursorView(inputLayout, context);
                }

            }
            System.gc();
        } else {
            handler.removeCallbacks(timeoutTask);

            if (config.useCursor) {
                removeCursorView(inputLayout);
            }
            int inputLength = 0;
            if (inputLayout != null) {
                inputLength = inputLayout.getChildCount();
            }
            if (inputLength > 0) {
                inputLayout.removeViewAt(inputLength - 1);
                if (config.useCursor) {
                    addCursorView(inputLayout, context);
                }
                scrollToEnd();
            } else if (inputLength == 0) {
                if (config.useCursor) {
                    addCursorView(inputLayout, context);
                }
            }
        }

        // mdata deleting...
        if (config.dummyData.length() > 0) {
            try {
                if (config.inputLength > 1) {
                    byte[] newmdata = new byte[(config.inputLength - 1) * 16];
                    System.arraycopy(config.cipherData, 0, newmdata, 0, (config.inputLength - 1) * 16);
                    config.cipherData = newmdata;
                    config.inputLength--;
                } else {
                    config.cipherData = null; // gc해줄수있다.
                    config.inputLength = 0;
                }
            } catch (Exception e) {
                // If truncation fails, the keypad is closed through the completion path with the
                // exception message and dummyData is left unchanged.
                finishWithError(e.getMessage());
                DebugLog.debug(StringCodec.decode(""), e.getStackTrace().toString());
                return;
            }
            config.dummyData = config.dummyData.substring(0, config.dummyData.length() - 1);
        }

        // The navi image is cleared after any delete, even when no cell was left to remove.
        if (cursorImage != null)
            cursorImage.setImageDrawable(null);
    }

    /**
     * draw key background
     */
    private void loadKeyBackgrounds() {
        // Loads the four press-overlay backgrounds used by placeKeyOverlay: complete (another
        // resource for layout type 2), default, other and special. It runs on every
        // showKeypadType, so orientation is checked again each time.
        int id = 0;
        String packageName = context.getPackageName();

        id = resources.getIdentifier(PopupWindows.decodeString(""),
                StringCodec.decode(""), packageName);
        if (config.keypadLayoutType == 2) {
            id = resources.getIdentifier(PopupWindows.decodeString(""),
                    StringCodec.decode(""), packageName);
        }
        completeKeyBackground = resources.getDrawable(id);

        // Only in portrait and with a non-zero key height ratio is the complete background
        // stretched to match taller keys.
        if (resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                && config.keyHeightRatio != 0F) {
            completeKeyBackground = scaleDrawable(completeKeyBackground);
        }

        id = resources.getIdentifier(PopupWindows.decodeString(""), StringCodec.decode(""),
                packageName);
        defaultKeyBackground = resources.getDrawable(id);

        id = resources.getIdentifier(PopupWindows.decodeString(""), StringCodec.decode(""),
                packageName);
        // getIdentifier returns 0 for a missing name, so a second name is tried.
        if (id == 0) {
            id = resources.getIdentifier(PopupWindows.decodeString(""),
                    StringCodec.decode(""), packageName);
        }

        // A bad id makes getDrawable throw, in which case one more name is tried.
        try {
            otherKeyBackground = resources.getDrawable(id);
        } catch (Exception e) {
            id = resources.getIdentifier(PopupWindows.decodeString(""),
                    StringCodec.decode(""), packageName);
            otherKeyBackground = resources.getDrawable(id);

        }

        id = resources.getIdentifier(PopupWindows.decodeString(""), StringCodec.decode(""),
                packageName);
        specialKeyBackground = resources.getDrawable(id);

    }

    /**
     * reflection 으로 현재 activity 의 테마 id를 가져온다.
     */
    private int readThemeFlags() {
        // Calls a no-argument Context method, looked up by name through reflection, and casts its
        // result to Integer; any failure is printed and yields 0, which matches none of the
        // full-screen themes checked in applyIntent.
        int theme = 0;
        try {
            Class<?> cc = Context.class;
            Method themeMethod = cc.getMethod(StringCodec.decode(""));
            themeMethod.setAccessible(true);
            int themeId = (Integer) themeMethod.invoke(context);
            theme = themeId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return theme;
    }

    /**
     * handle shift key
     */
    private void handleToggleKey() {
        // Shift toggles between 5 and 6 and between 7 and 8; other keypad types ignore it. With
        // useShiftToggle, a shift press on an already shifted layout locks it (shiftToggled and
        // config.shiftLocked set, layout unchanged) and the next press unlocks and returns to the
        // base layout.
        switch (keypad.keyPadType) {
            case 5:
                showKeypadType(6);
                break;
            case 6:
                if (config.useShiftToggle) {
                    if (!shiftToggled) {
                        shiftToggled = true;
                        config.shiftLocked = true;
                        showKeypadType(6);
                    } else {
                        shiftToggled = false;
                        config.shiftLocked = false;
                        showKeypadType(5);
                    }
                } else {
                    showKeypadType(5);
                }
                break;
            case 7:
                showKeypadType(8);
                break;
            case 8:
                if (config.useShiftToggle) {
                    if (!shiftToggled) {
                        shiftToggled = true;
                        config.shiftLocked = true;
                        showKeypadType(8);
                    } else {
                        shiftToggled = false;
                        config.shiftLocked = false;
                        showKeypadType(7);
                    }
                } else {
                    showKeypadType(7);
                }
                break;
        }
    }

    /**
     * for Logging
     */
    private void logKeyPress(KeyButton which) {

        // Writes a debug line only when sound is off; the key argument is not read.
        if (!config.useSound) {
            DebugLog.debug(StringCodec.decode(""),
                    PopupWindows.decodeString(""));
        }
    }

    /**
     * return current specified height of cofirm button
     */
    private int getKeypressHeight() {
        // Value last given to setHeightOnKeypress, 0 by default.
        return keypressHeight;
    }

    /**
     * Plays only in normal ringer mode and only if initSoundPool loaded a sound; a soundId of 0
     * means nothing was loaded.
     */
    private void playKeySound() {
        if (config.useSound == false) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(StringCodec.decode(""));

        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            DebugLog.debug(PopupWindows.decodeString(""),
                    StringCodec.decode(""));
            if (soundId != 0) {
                this.soundPool.play(soundId, 1F, 1F, 0, 0, 1F);
            }
        }
    }

    /**
     * write config values from intent
     */
    private void applyIntent(Intent intent) {
        // Rebuilds all state from the intent in a fixed order: suspend flags, cipher and key,
        // config, value checks, clearing of the input, edit text, theme, cell setup, hidden keypad
        // and sound. The config must exist before clearAllData and the cell methods run.
        setAllSuspend(true);
        if (overlayLayout != null) {
            overlayLayout.setBackground(null);
        }

        new Exception().getStackTrace();
        // Type 0, also the default, uses a freshly generated key; other types use a derived key or
        // a supplied one.
        int cryptType = intent.getIntExtra("mTK_cryptType", 0);
        String cryptAlgo = intent.getStringExtra("mTK_cryptAlgorithm");
        if (cryptAlgo == null) {
            cryptAlgo = "SEED";
        }

        // Falls back to SEED when no algorithm is given.
        cipher = new TransKeyCipher(cryptAlgo);

        byte[] key = intent.getByteArrayExtra("");
        byte[] salt = intent.getByteArrayExtra("");
        // Read from the intent and used as the PBKDF2 iteration count; it is 0 when the extra is
        // absent.
        int iteration = intent.getIntExtra("mTK_Pbkdf_initalVector", 0);

        // Default : 앱에서 생성한 키
        if (cryptType == 0) {
            cipher.generateSecureKey();
        } else if (key == null) {
            byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");
            if (secureKey != null) {
                cipher.setSecureKey(secureKey);
            } else {
                cipher.generateSecureKey();
            }
        } else {
            // A non-empty salt selects the salted overload with the intent's iteration count;
            // otherwise the fixed-salt overload with 1024 iterations is used.
            byte[] dkey = null;
            try {
                if (salt != null && salt.length != 0)
                    dkey = generateKey(key, salt, iteration);
                else
                    dkey = generateKey(key);
            } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                DebugLog.debug(StringCodec.decode(""), e.getStackTrace().toString());
            } catch (Exception e) {
                DebugLog.debug(PopupWindows.decodeString(""), e.getStackTrace().toString());
            }
            // When derivation failed, the mTK_secureKey extra is passed on as it is, even when
            // absent.
            if (dkey != null) {
                cipher.setSecureKey(dkey);
            } else {

                byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");
                cipher.setSecureKey(secureKey);
            }

        }

        // Built after the cipher so every later step can read the caller's options.
        this.config = new KeyboardConfig(intent.getExtras());

        /*
         * setting on internal callbackMode
         */
        useCallbackForMax = this.config.useMaxCallback;
        minCallbackMode = this.config.useMinCallback;

        /*
         * config setting value check...
         */
        if (this.config.maxLength <= 0) {
            this.config.maxLength = 16;
        }
        if (this.config.minLength < 0) {
            this.config.minLength = 0;
        }
        if (this.config.cellType != 0 && this.config.cellType != 1 && this.config.cellType != 2
                && this.config.cellType != 3 && this.config.cellType != 4) {
            this.config.cellType = 0;
        }
        if (this.config.optionText == null) {
            this.config.optionText = "";
        }

        int idx = 0;
        this.config.deviceHashMode = intent.getIntExtra("", idx);
        // Only 1 turns on the device hash; any other value is stored as 0.
        if (this.config.deviceHashMode != 1) {
            this.config.deviceHashMode = 0;
        }

        // Margins arrive in scaled-density units and are turned into pixels, e.g. 10 at scaled
        // density 2.0 becomes 20.
        this.config.marginTop
                = (int) (this.config.marginTop * scaledDensity);
        this.config.marginSide
                = (int) (this.config.marginSide * scaledDensity);
        this.config.marginBottom
                = (int) (this.config.marginBottom * scaledDensity);

        // Defaults to 40; values outside 30 to 100 are replaced by 30, e.g. 20 or 120 both become
        // 30.
        config.editCharReduceRate = intent.getIntExtra("mTK_SetEditCharReduceRate",
                40);

        if (config.editCharReduceRate < 30 || config.editCharReduceRate > 100) {
            config.editCharReduceRate = 30;
        }

        // onClick compares the view id with the clear button, so this listener serves only that
        // button.
        if (clearButton != null) {
            clearButton.setOnClickListener(this);
        }

        // Without a clear button the scroll view gets symmetric 8 dp side margins to take the
        // freed space.
        if (!this.config.showClearButton) {
            if (clearButton != null) {
                clearButton.setVisibility(ImageButton.GONE);
            }
            if (scrollView != null) {
                ViewGroup.MarginLayoutParams arg = (ViewGroup.MarginLayoutParams) scrollView
                        .getLayoutParams();
                float apply = 8.0F;
                int marginPixels = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        apply, context.getResources()
                                .getDisplayMetrics());
                arg.setMargins(marginPixels, 0, marginPixels, 0);
            }
        }

        // Resets cipherData, inputLength and dummyData on the new config and empties the input
        // strip.
        clearAllData();

        if (this.editText != null) {
            // Saved before any configured size is applied, so mask cells keep using the layout's
            // own size.
            originalTextSize = this.editText.getTextSize();
            if (config.editTextSize > 0) {
                this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        config.editTextSize);
            }

            this.editText.setHintTextColor(Color.GRAY);

            // The typed input lives only in the cells and in cipherData; any plain text left in
            // the edit text is erased.
            Editable buffer = this.editText.getText();
            int length = buffer.length();

            if (length > 0) {
                buffer.delete(0, length);
            }
        }

        // A full-screen theme sets config.fullScreen, which makes captureWindowMetrics skip its
        // measurements.
        int theme = readThemeFlags();
        if (theme == android.R.style.Theme_Black_NoTitleBar_Fullscreen
                || theme == android.R.style.Theme_NoTitleBar_Fullscreen
                || theme == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
                || theme == android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen
                || theme == android.R.style.Theme_Light_NoTitleBar_Fullscreen) {
            this.config.fullScreen = true;
        }

        if (config.dummyData.length() > 0) {
            if (config.cellType == 0 || config.cellType == 2 || config.cellType == 4 || config.cellType == 3) {
                restoreInputCells(); // keypad를 show하지 않고 입력 값을 표시해 줌.
            } else {
                addPasswordCells();
            }
        }

        // Both the keypad and its container stay invisible until showKeypad is called.
        if (this.keypad != null) {
            this.keypad.setVisibility(View.INVISIBLE);
        }
        if (this.keypadContainer != null) {
            this.keypadContainer.setVisibility(View.INVISIBLE);
        }

        // The sound pool exists only when sound is on; playKeySound returns early otherwise.
        if (this.config.useSound) {
            initSoundPool(context);
        }
    }

    /**
     * Slides the container up from one full height below into place over 300 ms, and only then
     * enables touch; without animation, or when always shown, it does nothing.
     */
    private void animateIn(ViewGroup targetLayout) {
        if (config.useAnimation && !config.alwaysShown) {
            DebugLog.debug(className, PopupWindows.decodeString(""));
            setOnTouchEnable(true);
            final AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translate = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            translate.setDuration(300L);
            animationSet.addAnimation(translate);
            targetLayout.startAnimation(animationSet);
        }
    }

    /**
     * draw mask cell
     */
    private void addMaskCell(KeyButton which) {
        // Adds a blank text cell for a new character, used for cell type 1; the cursor is taken
        // out first so the cell goes before it, and put back after.
        if (config.useCursor) {
            removeCursorView(inputLayout);
        }
        TextView t = new MaskTextCell(this, context);
        t.setText(emptyString);
        t.setTextColor(Color.BLACK);

        float size = this.originalTextSize;
        // Same text size rule as addPasswordCells: original size times kept percentage times scale
        // times 0.75.
        if (config.editCharReduceRate > 0) {
            t.setTextSize((float) (size
                    * (100 - config.editCharReduceRate) / 100F
                    * scaleRate * 0.75));
        } else {
            t.setTextSize(size);
        }

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.rightMargin = (int) (scaledDensity * 3.0F);
        mLayoutParams.gravity = Gravity.CENTER;
        t.setLayoutParams(mLayoutParams);
        inputLayout.addView(t);

        int id = context.getResources().getIdentifier(
                "transkey_input_password", PopupWindows.decodeString(""),
                context.getPackageName());
        Drawable drawable = context.getResources().getDrawable(id);
        if (cursorImage != null) {
            cursorImage.setImageDrawable(drawable);
            cursorImage.setFocusable(false);
        }

        if (config.useCursor) {
            addCursorView(inputLayout, context);
        }
        hideOverlays();

        // The timer restarts on every key, e.g. timeoutSeconds 2 posts the task 2000 ms after the
        // latest key; cell type 4 never posts it.
        if (!config.noTimeout) {
            handler.removeCallbacks(timeoutTask);
            if (config.cellType != 4) {
                handler.postDelayed(timeoutTask,
                        config.timeoutSeconds * 1000);
            }
        }
    }

    /**
     * hide keypad and notify completion of either of eventlisteners
     * complete button pressed
     */
    private void finishWithError(final String errMsg) {
        // Closing path used for success as well: callers pass null when nothing went wrong. Unless
        // keepShownOnDone is set it hides the keypad, clears the navi image and hides the clear
        // button; then the action listener receives done() with error extras only for a non-empty
        // message, always with error code 0, plus all results.
        if (keypad != null) {
            DebugLog.debug(LOG_TAG, new StringBuilder().insert(0, StringCodec.decode(""))
                    .append(keypad.keyPadType)
                    .append(PopupWindows.decodeString("")).append(keypad)
                    .toString());
        }

        if (!config.keepShownOnDone) {
            // hide the keypad
            animateOut(keypadContainer);

            if (!config.alwaysShown) {
                keypadContainer.setVisibility(View.GONE);
            }

            if (cursorImage != null) {
                cursorImage.setImageDrawable(null);
            }

            if (clearButton != null) {
                if (config.useClearButton) {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (actionListener != null) {
            Intent intent = new Intent();
            if (errMsg != null && errMsg.length() > 0) {
                int errCode = 0;
                intent.putExtra("mTK_error", errCode);
                intent.putExtra("mTK_errorMessage", errMsg);
            }
            putResultExtras(intent);
            actionListener.done(intent);
        }
    }

    /**
     * Checks the platform action bar first and then the AppCompat one; the AppCompat cast throws
     * for a plain Activity and that is caught, so any failure reports no action bar.
     */
    private boolean hasActionBar() {
        boolean result = false;
        try {
            if (((Activity) context).getActionBar() != null) {
                if (((Activity) context).getActionBar().isShowing()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // leave as it is
        }

        try {
            Class<?> appCompatActivity = Class
                    .forName(StringCodec.decode(""));
            if (appCompatActivity == null) {
                return false;
            }

            if (((AppCompatActivity) context).getSupportActionBar() != null) {
                if (((AppCompatActivity) context).getSupportActionBar()
                        .isShowing()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // error leaves actionbar flag as false
        }
        return result;
    }

    /**
     * remove Cursor view and return whether it has been removed or not
     */
    private boolean removeCursorView(LinearLayout inputLayout) {
        // Removes the first CursorView and the view right after it, which addCursorView adds as a
        // hidden companion image in line-cursor mode, then returns at once since indexes have
        // shifted. Returns false for a null layout or when no cursor is found.
        if (inputLayout == null) {
            return false;
        }

        int inputLength = inputLayout.getChildCount();
        for (int cou = 0; cou < inputLength; cou++) {
            View newcur = inputLayout.getChildAt(cou);
            View img = inputLayout.getChildAt(cou + 1);

            if (newcur instanceof CursorView) {
                inputLayout.removeView(newcur);
                DebugLog.debug(StringCodec.decode(""),
                        PopupWindows.decodeString(""));
                if (img != null) {
                    inputLayout.removeView(img);
                    ((ImageView) img).setImageDrawable(null);
                    DebugLog.debug(StringCodec.decode(""),
                            PopupWindows.decodeString(""));
                }
                return true;
            }
        }

        return false;
    }

    /**
     * The argument is not read; '~' - '!' is 93 and the random value is added to '!' (33), so the
     * mask character never depends on the pressed key.
     */
    private char randomPrintableChar(int idx) {
        // 입력값 대신 임의의 출력 가능 문자로 마스킹
        SecureRandomSource random = SecureRandomSource.getInstance();
        return (char) (random.nextInt('~' - '!') + '!');
    }

    /**
     * key press image overlay의 left 좌표 계산시에 사용됨.
     */
    private int getHorizontalOffset() {
        // Returns the left edge of the visible frame only when a named resource exists in a named
        // package, otherwise 0; placeKeyOverlay subtracts it from the key's x position.
        Rect r = new Rect();
        View parentView = window.getDecorView();
        parentView.getWindowVisibleDisplayFrame(r);

        int resourceId = context.getResources().getIdentifier(PopupWindows.decodeString(""),
                StringCodec.decode(""), PopupWindows.decodeString(""));
        if (resourceId > 0) {
            return r.left;
        } else {
            return 0;
        }
    }

    /**
     * Key를 누를시 overlay되는 image를 Scaling한다.
     */
    private Drawable scaleDrawable(Drawable drawable) {
        // Works only on a BitmapDrawable; other drawables throw ClassCastException. Only the
        // height is stretched, e.g. 100x80 at ratio 1.25 becomes 100x100.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bmp = bd.getBitmap();

        bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(),
                Math.round(bmp.getHeight() * config.keyHeightRatio),
                false);

        return new BitmapDrawable(resources, bmp);
    }

    /**
     * Supplies the device hash that putResultExtras signs when deviceHashMode is 1.
     */
    private String currentDeviceHash() {
        return ITranskeyCommon.getDeviceHash(context);
    }

    /**
     * edittext에 hint를 update한다
     */
    private void refreshHint() {
        // Hint Text 설정
        if (config.inputLength == 0) {
            // With no input the hint shows; the content description always holds the hint text so
            // accessibility services announce it even after input hides it.
            if (editText != null) {
                editText.setHint(config.hintText);
                editText.setContentDescription(config.hintText);
            }

            // Both branches hide the clear button while there is no input; with input it shows
            // only when useClearButton is set.
            if (clearButton != null && config.useClearButton) {
                clearButton.setVisibility(View.INVISIBLE);
            } else if (clearButton != null && !config.useClearButton) {
                clearButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (editText != null) {
                editText.setHint(emptyString);
                editText.setContentDescription(config.hintText);
            }

            if (clearButton != null && config.useClearButton) {
                clearButton.setVisibility(View.VISIBLE);
            } else if (clearButton != null && !config.useClearButton) {
                clearButton.setVisibility(View.INVISIBLE);
            }
        }

        // At or over maxLength this returns before updateCompleteButton, so the complete key keeps
        // the clickability it last had.
        if (config.maxLength <= config.inputLength) {
            return;
        }

        // update complete button if possible
        updateCompleteButton();
    }

    /**
     * Verifies the license before anything else; a negative result sends cancel() to the action
     * listener with the code, runs cancelWithError, which reports cancel once more, and shows a
     * toast. Otherwise it loads backgrounds, then either reshuffles the current keypad or builds a
     * new one, and mounts it in the container.
     */
    private void showKeypadType(int keypadType) {
        LicenseChecker licenseChk = new LicenseChecker(context, config.licenseKey);
        int result = licenseChk.verify();
        if (result < 0) {
            Intent intent = new Intent();
            intent.putExtra("mTK_errorMessage",
                    new StringBuilder().insert(0, PopupWindows.decodeString("")).append(result)
                            .toString());
            actionListener.cancel(intent);
            cancelWithError(new StringBuilder().insert(0, StringCodec.decode("")).append(result)
                    .toString());
            Toast.makeText(context,
                    new StringBuilder().insert(0, PopupWindows.decodeString("")).append(result)
                            .toString(),
                    android.widget.Toast.LENGTH_LONG).show();
            return;
        }

        setOnTouchEnable(true);

        this.keypadType = keypadType;
        config.currentKeypadType = keypadType;
        loadKeyBackgrounds();

        if (this.keypad != null) {
            this.keypad.setVisibility(View.INVISIBLE);
        }
        KeypadFactory.setReArrange(context, reArrangeKeypad);

        // Taken only right after a -1 key with switchOnRearrange off, which asks for the current
        // type again, so reshuffling the existing keypad keeps the right layout.
        if (pendingRebuild && !config.switchOnRearrange) {
            if (this.keypad != null) {
                this.keypad.reArrangeKey();
            }
        } else {
            // The old keypad's views are recycled before the factory builds the new layout with
            // the current config and reshuffle flag.
            recycleView(this.keypad);
            this.keypad = KeypadFactory.createKeypad(config.keypadLayoutType,
                    context, this.config, pendingRebuild, null);
            this.keypad.keyPadType = keypadType;
            this.keypad.setKeypadActionListener(this);
        }
        // Later cell and overlay sizes use this scale, so it must be read after the keypad exists.
        scaleRate = this.keypad.getScaleRate();

        keypadContainer.removeAllViews();
        keypadContainer.addView(this.keypad);
        // Cleared after every build so the next showKeypadType creates a fresh keypad unless -1 is
        // pressed again.
        pendingRebuild = false;

        this.keypad.setVisibility(View.VISIBLE);
        DebugLog.debug(LOG_TAG, new StringBuilder().insert(0, StringCodec.decode("")).append(keypadType)
                .append(PopupWindows.decodeString("")).append(this.keypad)
                .toString());
    }

    /**
     * Shows a press overlay made of up to two reused buttons: tag 0 holds the key background and
     * tag 1 holds the key image. Buttons are added only when the layout has no children or exactly
     * one, so the overlay layout must contain nothing else.
     */
    private void placeKeyOverlay(int keydown, KeyButton key) {
        // A caller-set press height turns off the overlay for keypad type 4 entirely.
        if (getKeypressHeight() != 0 && this.keypad.keyPadType == 4) {
            return;
        }

        int[] location = new int[2];
        key.getLocationOnScreen(location);
        int x = location[0];

        Rect rect = new Rect();
        key.getGlobalVisibleRect(rect);
        int y = rect.top;
        int keyStyle = key.keyStyle;

        Drawable overlayBackground;
        // Type 4 always uses the complete background; style 10 uses the special one, any other
        // non-zero style the other one, and style 0 the default.
        if (keypad.keyPadType == 4) {
            overlayBackground = completeKeyBackground;
        } else if (keyStyle != 0) {
            if (keyStyle != 10) {
                overlayBackground = otherKeyBackground;
            } else {
                overlayBackground = specialKeyBackground;
            }
        } else {
            overlayBackground = defaultKeyBackground;
        }

        // keyPressImageView
        Button m = null;
        int numOfChild = overlayLayout.getChildCount();
        if (numOfChild > 0) {
            for (int cou = 0; cou < numOfChild; cou++) {
                View deliver = overlayLayout.getChildAt(cou);
                Object tag = deliver.getTag();
                if (tag != null && (Integer) tag == 0) {
                    m = (Button) deliver;
                    m.setVisibility(View.VISIBLE);
                }
            }
        }
        if (m == null) {
            m = new Button(context);
            m.setTag(0);
        }
        // Without a background nothing is shown; a button made just above is then dropped without
        // being added.
        if (overlayBackground == null) {
            return;
        }
        m.setBackgroundDrawable(overlayBackground);

        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int keypressWidth = overlayBackground.getIntrinsicWidth();
        int keypressHeight = overlayBackground
                .getIntrinsicHeight();
        keypressWidth = (int) (keypressWidth * keypad
                .getScaleRate());
        keypressHeight = (int) (keypressHeight * keypad
                .getScaleRate());

        // On type 4 the overlay exactly covers the key's visible rectangle, shifted up by
        // windowTop, and no key image is drawn.
        if (keypad.keyPadType == 4) {
            cp.width = rect.width();
            cp.height = rect.height();
            cp.setMargins(key.posX, y - this.windowTop, 0, 0);
            if (numOfChild == 0) {
                overlayLayout.addView(m, cp);
                return;
            }
            m.setLayoutParams(cp);
            return;
        }

        // Raises the overlay by 70 percent of its height above the key; e.g. key top 1500, height
        // 200 and windowTop 50 give 1500 - (140 + 50) = 1310.
        y = (int) (y - (keypressHeight * 0.7 + windowTop));

        // Style 0 stays left-aligned, style 10 is right-aligned and other styles are centered;
        // e.g. an overlay of 120 on a key of 80 gives a gap of 40, moving x left by 40 or 20.
        int widthGap = keypressWidth - key.keyWidth;
        if (keyStyle != 0) {
            x = x - (keyStyle != 10 ? widthGap / 2 : widthGap);
        }
        DebugLog.debug(className, new StringBuilder().insert(0, StringCodec.decode("")).append(getHorizontalOffset())
                .toString());
        x = x - getHorizontalOffset();
        cp.width = keypressWidth;
        cp.height = keypressHeight;
        cp.setMargins(x, y, 0, 0);

        if (numOfChild == 0) {
            overlayLayout.addView(m, cp);
        } else {
            m.setLayoutParams(cp);
        }

        // small "*" images when input mode
        numOfChild = overlayLayout.getChildCount();
        Button n = null;
        if (numOfChild > 0) {
            for (int cou = 0; cou < numOfChild; cou++) {
                View deliver = overlayLayout.getChildAt(cou);
                Object tag = deliver.getTag();
                if (tag != null && (Integer) tag == 1) {
                    n = (Button) deliver;
                    n.setVisibility(View.VISIBLE);
                }
            }
        }
        if (n == null) {
            n = new Button(context);
            n.setTag(1);
        }
        RelativeLayout.LayoutParams cp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // keydown is the resource id for the key label found in onDrawPopup.
        Drawable starIMG = resources.getDrawable(keydown);
        n.setBackgroundDrawable(starIMG);
        double padX = (double) starIMG.getIntrinsicWidth() * 1.00D;
        double padY = (double) starIMG.getIntrinsicHeight() * 1.00D;
        int starWidth = (int) ((int) padX * keypad
                .getScaleRate());
        int starHeight = (int) ((int) padY * keypad
                .getScaleRate());
        cp2.width = starWidth;
        cp2.height = starHeight;

        // The key image sits lower in portrait (1.5 times the gap) than in landscape (1.1 times).
        double widthFactor = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1.1D
                : 1.5D;
        int offset;
        // Both branches give the same horizontal centering; e.g. overlay 120 and image 60 give an
        // offset of 30, and in portrait a vertical drop of 45.
        if ((overlayBackground != defaultKeyBackground)
                && (overlayBackground != specialKeyBackground)) {
            offset = (keypressWidth - starWidth) / 2;
        } else {
            offset = (int) ((double) keypressWidth * 1.0D - starWidth) / 2;
        }
        // The subtraction and halving are done in int before widening, so an odd difference loses
        // its half pixel.
        double gap = (keypressWidth - starWidth) / 2;
        cp2.setMargins(x + offset, y + (int) (gap * widthFactor),
                0, 0);
        // After the tag 0 button exists there is one child, so the key image is added only on the
        // first press and resized afterwards.
        if (numOfChild == 1) {
            overlayLayout.addView(n, cp2);
        } else {
            n.setLayoutParams(cp2);
        }
    }

    /**
     * Allows up to 5 simultaneous streams on the music stream; the sound is loaded only if its raw
     * resource exists, otherwise soundId stays 0.
     */
    private void initSoundPool(Context mContext) {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        int id = context.getResources().getIdentifier(StringCodec.decode(""),
                PopupWindows.decodeString(""), mContext.getPackageName());
        if (id != 0) {
            soundId = soundPool.load(mContext, id, 1);
        }
    }

    /**
     * Fills the result Intent. With input it adds the hex blocks, an HMAC-prefixed copy, an
     * optional RSA form, a copy padded to maxLength with its own HMAC, the mask string, key and
     * length. Without input it adds empty values and the key, but no padded copy.
     */
    private void putResultExtras(Intent intent) {
        if (config.dummyData.length() > 0) {
            // Each 16-byte block becomes 32 hex characters, e.g. 3 inputs give 96.
            String cData = TransKeyCipher.asHexString(config.cipherData);
            intent.putExtra("mTK_cipherData", cData);
            byte[] encKey = cipher.getSecureKey();

            // The HMAC is taken over the lowercase hex with the secure key, and its hex is put in
            // front of the data.
            final byte[] chk = HmacHelper
                    .computeHmac(cData.toLowerCase(), encKey, 16);
            String chkHex = TransKeyCipher.asHexString(chk);
            String mrgH = new StringBuilder().insert(0, chkHex).append(cData).toString();
            intent.putExtra("mTK_cipherDataEx", mrgH);

            // Add in rsa encoding
            if (config.rsaPublicKey != null
                    && !config.rsaPublicKey.equals("")) {
                intent.putExtra("mTK_rsa_data_format", RsaCipher.encrypt(config.rsaPublicKey, mrgH,
                        encKey));
            }

            // add dummy encryptions up to the max input length
            if (config.inputLength > 0 && config.inputLength < config.maxLength) {
                int dataIdx = config.maxLength - config.inputLength;

                for (int i = 0; i < dataIdx; i++) {
                    byte[] input = new byte[16];
                    input[0] = 0;
                    input[1] = 0;
                    if (config.useDummyRandom) {
                        SecureRandomSource random = SecureRandomSource.getInstance();
                        byte[] dummy = new byte[14];
                        random.nextBytes(dummy);
                        System.arraycopy(dummy, 0, input, 2, 14);
                    } else {
                        System.arraycopy(new byte[14], 0, input, 2, 14);
                    }
                    String encString = Utils.byteArrayToHex(cipher.encryptData(input,
                            16));
                    // cData grows only after mTK_cipherData was put, so that extra keeps the
                    // unpadded data.
                    cData += encString;
                }
            }

            // A second HMAC covers the padded hex, so the padded and unpadded forms carry
            // different check values.
            String padChkHex = TransKeyCipher.asHexString(HmacHelper.computeHmac(
                    cData.toLowerCase(), encKey, 16));
            intent.putExtra("mTK_cipherDataExPadding", new StringBuilder().insert(0, padChkHex)
                    .append(cData).toString());

            intent.putExtra("mTK_dummyData", config.dummyData);
            intent.putExtra("mTK_secureKey", cipher.getSecureKey());
            intent.putExtra("mTK_dataLength", config.inputLength);
            intent.putExtra("mTK_secureData",
                    new StringBuilder().insert(0, PopupWindows.decodeString(""))
                            .append(TransKeyCipher.asHexString(cipher.getSecureKey()))
                            .append(TransKeyCipher.asHexString(config.cipherData)).toString());

            // add deviceHash in the intent on demand
            if (config.deviceHashMode == 1) {
                String deviceHash = currentDeviceHash();
                final byte[] deviceHmac = HmacHelper
                        .computeHmac(deviceHash.toLowerCase(), encKey, 16);
                String deviceHmacHex = TransKeyCipher.asHexString(deviceHmac);
                String mrgD = new StringBuilder().insert(0, deviceHmacHex).append(deviceHash)
                        .toString();
                intent.putExtra("", deviceHash);
                intent.putExtra("", mrgD);
            }
        } else {
            intent.putExtra("mTK_cipherData", emptyString);
            intent.putExtra("mTK_secureKey", cipher.getSecureKey());
            intent.putExtra("mTK_dummyData", emptyString);
            intent.putExtra("mTK_dataLength", 0);
            intent.putExtra("mTK_secureData", emptyString);
            intent.putExtra("mTK_cipherDataEx", emptyString);

            // deviceHash add
            if (config.deviceHashMode == 1) {
                byte[] encKey = cipher.getSecureKey();
                String deviceHash = currentDeviceHash();
                final byte[] deviceHmac = HmacHelper
                        .computeHmac(deviceHash.toLowerCase(), encKey, 16);
                String deviceHmacHex = TransKeyCipher.asHexString(deviceHmac);
                String mrg = new StringBuilder().insert(0, deviceHmacHex).append(deviceHash)
                        .toString();
                intent.putExtra("", deviceHash);
                intent.putExtra("", mrg);
            }

        }
    }

    /**
     * Recycles the view tree, then asks the VM for a collection.
     */
    private void recycleView(View v) {
        RecycleUtils.recursiveRecycle(v);
        System.gc();
    }

    /**
     * Touch is disabled on every hide, even without animation; with animation the container slides
     * down by its own height over 300 ms.
     */
    private void animateOut(ViewGroup targetLayout) {
        DebugLog.debug(className, PopupWindows.decodeString(""));
        setOnTouchEnable(false);
        if (config.useAnimation && !config.alwaysShown) {
            final AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation arrIm = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F);
            arrIm.setDuration(300L);
            animationSet.addAnimation(arrIm);
            targetLayout.startAnimation(animationSet);
        }
    }

    /**
     * add key-in flicker image mode
     */
    private void addCursorView(LinearLayout cursorLayout, Context context) {
        // Adds a cursor at the end of the strip. Until the edit text has a measured height,
        // CursorWaitThread is started and nothing is added. Image mode adds one CursorView; line
        // mode also adds a hidden mask image after it, which removeCursorView drops together with
        // the cursor.
        if (editText == null) {
            return;
        }
        float heightCal = editText.getHeight();
        if (heightCal == 0F) {
            // height not measured yet
            new CursorWaitThread(this).start();

            return;
        }

        CursorView sv = new CursorView(context);
        ImageView cv = new ImageView(context);
        // Image-mode params are created only on the first call and reused later; line mode builds
        // a 2-pixel column every time.
        if (isFirst && config.useCursorImage) {
            cursorLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        } else if (!config.useCursorImage) {
            cursorLayoutParams = new LinearLayout.LayoutParams(2,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
        sv.setLayoutParams(cursorLayoutParams);
        if (config.useCursorImage) {
            sv.isImageCursor = true;
            int idd = context.getResources().getIdentifier(
                    cursorName, StringCodec.decode(""), context.getPackageName());
            Drawable dd = context.getResources().getDrawable(idd);
            sv.setBackgroundDrawable(dd);
            // cursor show
            if (config.editCharReduceRate > 0) {
                int cuHe = 0;
                // Height follows the reduce rate and scale; if it exceeds the edit height less 20,
                // it drops to 65 percent of the edit height, e.g. edit 100 and cursor 90 give 65.
                cuHe = (int) (dd.getIntrinsicHeight() * (100 - config.editCharReduceRate) / 100F * scaleRate);
                if (cuHe > heightCal - 20) {
                    if (heightCal != 0F) {
                        cuHe = (int) (cuHe * (float) (heightCal * 0.65 / cuHe));
                    }
                }
                int parent = cursorLayout.getHeight();
                cursorHeight = parent;
                LinearLayout.LayoutParams lp = null;
                // A computed height of 0 falls back to the strip's full height.
                if (cuHe != 0) {
                    lp = new LinearLayout.LayoutParams(2, cuHe);
                } else {
                    lp = new LinearLayout.LayoutParams(2, parent);
                }
                lp.gravity = Gravity.CENTER;
                sv.setLayoutParams(lp);
            }

        } else {
            sv.isImageCursor = false;
            int idd = this.context.getResources().getIdentifier(
                    inputPasswordName, PopupWindows.decodeString(""),
                    this.context.getPackageName());
            Drawable dd = this.context.getResources().getDrawable(idd);
            cv.setImageDrawable(dd);
            // cursor show2
            if (config.editCharReduceRate > 0) {
                int cuHe = 0;
                cuHe = (int) (dd.getIntrinsicHeight()
                        * (100 - config.editCharReduceRate) / 100F * scaleRate);
                if (cuHe > heightCal - 20) {
                    if (heightCal != 0F) {
                        cuHe = (int) (cuHe * (float) (heightCal * 0.65 / cuHe));
                    }
                }
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(2, cuHe);
                lp1.gravity = Gravity.CENTER;
                sv.setLayoutParams(lp1);
                cv.setLayoutParams(lp1);
            }
            cv.setVisibility(View.INVISIBLE);
        }

        cursorLayout.addView(sv);

        if (!config.useCursorImage) {
            cursorLayout.addView(cv);

        }
        // Marks that the shared image-mode params now exist.
        isFirst = false;

    }

    /**
     * draw key image cell
     */
    private void addKeyImageCell(KeyButton which) {
        // Adds the image of the pressed key. The first call masks the previous newest cell for
        // cell types 2 to 4, so at most one real key image stays visible; cell type 3 uses the
        // mask image even for the new cell.
        updateInputCells();

        // naviImage 적용
        int imageIndex = which.keyCode;
        // Key label for this keypad type and code, e.g. a lowercase letter image; it also names
        // the navi image.
        String imgName = ITranskeyCommon.getKeyLabel(keypad.keyPadType,
                imageIndex);
        currentImageName = imgName;
        int id = context.getResources().getIdentifier(imgName, StringCodec.decode(""),
                context.getPackageName());
        Drawable d = context.getResources().getDrawable(id);

        if (config.cellType == 3) {
            id = context.getResources().getIdentifier(inputPasswordName,
                    PopupWindows.decodeString(""), context.getPackageName());
            d = context.getResources().getDrawable(id);
        }

        if (config.useCursor) {
            removeCursorView(inputLayout);
        }

        ImageView imageCell = new KeyImageCellView(this,
                context);
        if (Build.VERSION.SDK_INT <= 3) {
            LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            p1.topMargin = 7;
            imageCell.setLayoutParams(p1);
        }

        if (editText != null) {

            if (config.editCharReduceRate > 0) {
                if (cursorScale == 0F) {
                    cursorScale = scaleRate;
                }

                // Same sizing as updateInputCells: kept percentage times the frozen cursorScale,
                // capped at three quarters of the edit text height.
                int w = (int) (d.getIntrinsicWidth() * (100 - config.editCharReduceRate) / 100F * cursorScale);
                int h = (int) (d.getIntrinsicHeight()
                        * (100 - config.editCharReduceRate) / 100F * cursorScale);

                float editHeight = editText.getHeight();

                if (h > editHeight) {
                    float mult = (float) (editHeight * 0.75 / h);
                    w = (int) (w * mult);
                    h = (int) (h * mult);
                }

                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(w, h);
                imageCell.setLayoutParams(p1);
            }
        }
        imageCell.setImageDrawable(d);
        if (inputLayout != null) {
            inputLayout.addView(imageCell);
        }

        // The navi view shows the prefixed image of the actual key.
        if (cursorImage != null) {
            int idd1 = context.getResources().getIdentifier(
                    new StringBuilder().insert(0, naviImagePrefix).append(imgName).toString(), StringCodec.decode(""),
                    context.getPackageName());

            Drawable dd1 = context.getResources().getDrawable(idd1);
            cursorImage.setImageDrawable(dd1);
            cursorImage.setFocusable(false);
        }

        // With noTimeout the new cell is masked at once for types 2 to 4; otherwise the timer is
        // restarted, except on type 4, where the image stays until the next key masks it.
        if (config.noTimeout) {
            updateInputCells();
        } else {
            handler.removeCallbacks(timeoutTask);
            if (config.cellType != 4) {
                handler.postDelayed(timeoutTask,
                        config.timeoutSeconds * 1000);
            }
        }

        if (config.useCursor) {
            addCursorView(inputLayout, context);
        }
    }

    /**
     * hide keypad and notify error string from eventlisteners
     * cancel push
     */
    private void cancelWithError(final String errMsg) {

        // Closing path for cancellation: unlike the success path it always hides the keypad and
        // overlays, then sends cancel() with the same result extras, error code 0 and the message
        // when non-empty.
        if (keypad != null) {
            DebugLog.debug(LOG_TAG,
                    new StringBuilder().insert(0, PopupWindows.decodeString("")).append(keypad.keyPadType)
                            .append(StringCodec.decode("")).append(keypad)
                            .toString());
        }

        // hide overlays if any of them
        hideOverlays();

        // hide the keypad
        animateOut(keypadContainer);

        if (!config.alwaysShown) {
            keypadContainer.setVisibility(View.GONE);
        }

        if (cursorImage != null) {
            cursorImage.setImageDrawable(null);
        }

        if (clearButton != null) {
            if (config.useClearButton) {
                clearButton.setVisibility(View.INVISIBLE);
            }
        }

        if (actionListener != null) {
            Intent intent = new Intent();
            if (errMsg != null && errMsg.length() > 0) {
                int errCode = 0;
                intent.putExtra("mTK_error", errCode);
                intent.putExtra("mTK_errorMessage", errMsg);
            }

            putResultExtras(intent);
            actionListener.cancel(intent);
        }
    }

    /**
     * Writes the same value into all five flags.
     */
    private void setAllSuspend(boolean isSuspend) {
        for (int i = 0; i < threadChk.length; i++) {
            threadChk[i] = isSuspend;
        }
    }

    /**
     * 자판 터치 제한을 위한 플래그
     */
    private boolean touchEnabled = false;

    /**
     * onKey and onDrawPopup ignore input while this is false; showKeypad and showKeypadType set
     * it, animateOut clears it.
     */
    private boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * NumberFormat을 이용하여 숫자 타입 체크하기
     */
    private boolean isDigitChar(char numRow) {
        // Accepts a character only if it parses as a number on its own, which holds for '0' to
        // '9'.
        try {
            Double.parseDouble(Character.toString(numRow));
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }

    /**
     * if cursor view is already in the layout, return true.
     */
    private boolean hasCursorView(LinearLayout inputLayout) {
        // The layout must not be null; unlike removeCursorView there is no null check.
        int inputLength = inputLayout.getChildCount();
        for (int cou = 0; cou < inputLength; cou++) {
            View newcur = inputLayout.getChildAt(cou);
            if (newcur instanceof CursorView) {
                return true;
            }
        }
        return false;
    }

    /**
     * handle keyText pressed and return flag indicating whether input cell has added or not.
     */
    private boolean handleKeyInput(KeyButton ke) throws NullPointerException {
        // Encrypts one key into a block and returns true when a cell was added. Codes below zero
        // other than -4 add nothing but still return true. At maxLength it shows the max message
        // as a toast or calls the max callback, and returns false; with no message it returns
        // false at once.
        DebugLog.debug(className, PopupWindows.decodeString(""));

        boolean isSentinel = false;
        if (ke.keyCode >= 0 || ke.keyCode == -4) {
            if (config.maxLength > config.inputLength) {
                // handle keyText input
                byte[] aKeyCode = new byte[16];
                // Block layout: byte 0 keypad type + 1, byte 1 key code + 1, bytes 2 to 15 random
                // or left zero; the +1 keeps real blocks apart from the zero-led padding blocks.
                aKeyCode[0] = (byte) (keypad.keyPadType + 1);
                aKeyCode[1] = (byte) (ke.keyCode + 1);
                if (config.useDummyRandom) {
                    SecureRandomSource random = SecureRandomSource.getInstance();
                    byte[] dummy = new byte[14];
                    random.nextBytes(dummy);
                    System.arraycopy(dummy, 0, aKeyCode, 2, 14);
                }

                // The -4 key is stored as type 6 and code 37, which restoreInputCells reads back
                // as keypad type 5 and index 36.
                if (ke.keyCode == -4) {
                    aKeyCode[0] = 6;
                    aKeyCode[1] = 37;
                }

                try {
                    byte[] enc_aKeyCode = cipher.encryptData(aKeyCode, 16);
                    // Appends the new block, e.g. 32 bytes grow to 48; the first input just
                    // becomes the whole array.
                    if (config.inputLength > 0) {
                        byte[] newmdata = new byte[(config.inputLength + 1) * 16];
                        System.arraycopy(config.cipherData, 0, newmdata, 0,
                                config.cipherData.length);
                        System.arraycopy(enc_aKeyCode, 0, newmdata,
                                config.cipherData.length, enc_aKeyCode.length);
                        config.cipherData = newmdata;
                    } else {
                        config.cipherData = enc_aKeyCode;
                    }
                    config.inputLength++;

                } catch (Exception e) {
                    finishWithError(e.getMessage());
                    DebugLog.debug(StringCodec.decode(""), e.getStackTrace().toString());
                    return false;
                }

                // masking Output
                char newPattern = randomPrintableChar(ke.keyCode);
                config.dummyData = new StringBuilder().insert(0, config.dummyData).append((char) newPattern).toString();

                // After value checks cell types 0 and 2 to 4 get image cells and type 1 gets blank
                // text cells.
                if (config.cellType == 0 || config.cellType == 2 || config.cellType == 4 ||
                        config.cellType == 3) {
                    addKeyImageCell(ke);
                } else {
                    addMaskCell(ke);
                }
                // shift 해제.
                if (config.useShiftToggle && !shiftToggled) {
                    if (keypad.keyPadType == 6) {
                        showKeypadType(5);
                    } else if (keypad.keyPadType == 8) {
                        showKeypadType(7);
                    }
                }
            } else {
                // 최대 입력 길이에 도달한 경우
                if (config.maxLengthMessage == null) {
                    return false;

                }
                if (config.maxLengthMessage.length() == 0) {
                    return false;
                }

                if (useCallbackForMax == false) {
                    if (toast != null) {
                        toast.setText(config.maxLengthMessage);
                    } else {
                        toast = android.widget.Toast.makeText(context,
                                config.maxLengthMessage,
                                android.widget.Toast.LENGTH_LONG);
                    }

                    // Lifts the toast by a tenth of the keypad height, e.g. 800 gives -80.
                    int toastGap = 0 - keypad.keypadMetrics.height / 10;
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, toastGap);
                    toast.show();
                } else {
                    if (callbackListener != null) {
                        callbackListener.maxTextSizeCallback();
                    }
                }

                hideOverlays();

                return isSentinel;
            }
        }
        return true;
    }

    /**
     * @deprecated use {@link #backSpace()}
     */
    @Deprecated
    public void BackSpace() {
        // Same as backSpace.
        backSpace();
    }

    /**
     * @deprecated use {@link #clearAllData()}
     */
    @Deprecated
    public void ClearAllData() {
        // Same as clearAllData, but inputLayout must be set.
        int inputLength = inputLayout.getChildCount();
        if (inputLength > 0) {
            inputLayout.removeAllViews();
            recycleView(inputLayout);
        }
        config.cipherData = null; // gc 대상이 되게.
        config.inputLength = 0;
        config.dummyData = emptyString;

        refreshHint();
    }

    /**
     * @deprecated use {@link #finishTransKey(boolean)}
     */
    @Deprecated
    public void FinishTransKey(boolean isSuccess) {
        // Same as finishTransKey.
        finishTransKey(isSuccess);
    }

    /**
     * delete the last char
     */
    public void backSpace() {
        // Unlike the keypad's own delete key, this also lowers currentIdx before reporting
        // input(1) to the extended listener.
        deleteLastChar();
        if (actionListenerEx != null) {
            currentIdx--;
            actionListenerEx.input(1);
        }
    }

    /**
     * 자판이 보여지는 중이면 자판을 닫고 취소로 처리한다.
     */
    public void cancel() {
        // Does nothing unless the keypad is on screen; otherwise drops the cursor and cancels
        // without an error message.
        if (!this.isShown()) {
            return;
        }

        if (config.useCursor) {
            removeCursorView(inputLayout);
        }

        cancelWithError(null);
    }

    /**
     * 입력된 input데이터값 전체를 clear.
     */
    public void clearAllData() {
        // Clears cells, including any cursor, and all input data; callers that need the cursor
        // call resumeCursor afterwards.
        if (inputLayout != null) {
            int inputLength = inputLayout.getChildCount();
            if (inputLength > 0) {
                inputLayout.removeAllViews();
                recycleView(inputLayout);
            }
        }

        config.cipherData = null; // gc 대상이 되게.
        config.inputLength = 0;
        config.dummyData = emptyString;

        refreshHint();
    }

    /**
     * Recycles the keypad's views; the keypad reference itself is kept.
     */
    public void clearKeypad() {
        recycleView(keypad);
    }

    /**
     * 입력값을 이용해서 자판을 없애며 성공으로 간주하고 처리한다.
     * 최소 입력 길이에 못 미치면 안내 후 종료하지 않는다.
     */
    public void done() {
        // Same minimum check as the complete key: too short input shows the dialog or calls the
        // min callback and leaves the keypad open.
        if (config.minLength > 0) {
            if (config.inputLength < config.minLength) {
                if (!minCallbackMode) {
                    showConfirmDialog();
                } else if (callbackListener != null) {
                    callbackListener.minTextSizeCallback();
                }
                return;
            }
        }

        if (config.useCursor) {
            removeCursorView(inputLayout);
        }

        // 정상적인 경우로 처리
        finishWithError(null);
    }

    /**
     * @param bbPressed true면 완료로, false면 취소로 처리한다.
     */
    public void finishTransKey(boolean bbPressed) {
        // Clears the shift lock, then finishes or cancels; afterwards reshuffling is switched back
        // on globally, whatever setReArrangeKeypad chose.
        shiftToggled = false;
        if (config.useCursor) {
            removeCursorView(inputLayout);
        }
        refreshHint();
        if (bbPressed) {
            finishWithError(null);
        } else {
            cancelWithError(null);
        }

        KeypadFactory.setReArrange(context, true);
    }

    /**
     * PBKDF2로 키를 생성한다.
     */
    public byte[] generateKey(byte[] passPhrase) throws GeneralSecurityException {
        // Derives a 16-byte key with 1024 iterations, an empty salt and HmacHelper's HMAC
        // algorithm; applyIntent uses this when no salt is supplied.
        int keySize = 16;
        int iteration = 1024;
        final String pbkdf2Algorithm = HmacHelper.getHmacAlgorithm();
        byte[] salt = new byte[]{};
        return Pbkdf2.pbkdf2(pbkdf2Algorithm, passPhrase, salt, iteration,
                keySize);
    }

    /**
     * Same derivation with the caller's salt and iteration count.
     */
    public byte[] generateKey(byte[] passPhrase, byte[] salt, int iteration) throws GeneralSecurityException {
        int keySize = 16;
        final String pbkdf2Algorithm = HmacHelper.getHmacAlgorithm();
        return Pbkdf2.pbkdf2(pbkdf2Algorithm, passPhrase, salt, iteration,
                keySize);
    }

    /**
     * @return hex string of encrypted data
     */
    public String getCipherData() {

        // Returns null when nothing has been typed.
        String s1 = null;
        if (config.dummyData.length() > 0) {
            s1 = TransKeyCipher.asHexString(this.config.cipherData);

        }

        return s1;
    }

    /**
     * Hex HMAC of the lowercase data hex followed by the data hex; null without input.
     */
    public String getCipherDataEx() {

        StringBuffer s1 = null;
        if (this.config.dummyData.length() > 0) {
            String dataEx = TransKeyCipher.asHexString(this.config.cipherData);

            byte[] encKey = this.cipher.getSecureKey();

            final byte[] chk = HmacHelper
                    .computeHmac(dataEx.toLowerCase(), encKey, 16);

            String chkHex = TransKeyCipher.asHexString(chk);
            s1 = new StringBuffer();
            s1.append(chkHex);
            s1.append(dataEx);

        }
        if (s1 != null) {
            return s1.toString();
        }
        return null;
    }

    /**
     * @return String dataExwithPadding
     */
    public String getCipherDataExWithPadding() {

        // Pads to maxLength like putResultExtras, but always with random filler whatever
        // useDummyRandom says, so every call yields different blocks and a different HMAC; returns
        // an empty string without input.
        StringBuffer hmacStr = new StringBuffer();
        if (this.config.dummyData.length() > 0) {
            StringBuffer bf = new StringBuffer();
            bf.append(TransKeyCipher.asHexString(this.config.cipherData));
            byte[] encKey = this.cipher.getSecureKey();

            if (this.config.inputLength > 0 && this.config.inputLength < this.config.maxLength) {
                int dataIdx = this.config.maxLength - this.config.inputLength;

                for (int i = 0; i < dataIdx; i++) {
                    byte[] input = new byte[16];
                    input[0] = 0;
                    input[1] = 0;
                    SecureRandomSource random = SecureRandomSource.getInstance();
                    byte[] dummy = new byte[14];
                    random.nextBytes(dummy);
                    System.arraycopy(dummy, 0, input, 2, 14);
                    String encString = Utils.byteArrayToHex(this.cipher.encryptData(
                            input, 16));
                    bf.append(encString);
                }
            }

            final byte[] chk = HmacHelper.computeHmac(bf.toString()
                    .toLowerCase(), encKey, 16);
            String chkHex = TransKeyCipher.asHexString(chk);
            hmacStr.append(chkHex);
            hmacStr.append(bf);

        }
        return hmacStr.toString();
    }

    /**
     * for multipage usage
     */
    public int getCurrentIdx() {
        // Raised by input and clear events and lowered by backSpace, only while an extended
        // listener is set.
        return currentIdx;
    }

    /**
     * Returns 0 when no keypad or keypad view exists yet.
     */
    public int getCurrentKeypadHeight() {
        if (this.keypad != null && this.keypad.keypadView != null) {
            return this.keypad.keypadView.getHeight();
        }
        return 0;
    }

    /**
     * 입력값의 개수를 반환한다.
     * @return int 입력값의 개수
     */
    public int getInputLength() {
        // Number of encrypted blocks in cipherData.
        return config.inputLength;
    }

    /**
     * 보안 키를 반환한다.
     * @return byte[] 보안 키 값
     */
    public byte[] getSecureKey() {
        // Requires init to have created the cipher.
        return cipher.getSecureKey();
    }

    /**
     * 각 컨트롤 별 Activity의 컨트롤과 binding한다.
     */
    public void init(Intent pIntent, int keypadFrameLayoutID, int edittextID,
                     int horizontalScrollviewID, int edittextLayoutID,
                     int clearButtonID, int overlayLayoutID) {
        // Binds views by id from the activity; the input strip and scroll view must exist because
        // their descriptions are set at once. FLAG_SECURE, when requested, keeps the window out of
        // screenshots and non-secure displays.
        this.keypadContainer = (FrameLayout) ((Activity) this.context)
                .findViewById(keypadFrameLayoutID);
        this.editText = (EditText) ((Activity) this.context)
                .findViewById(edittextID);
        this.inputLayout = (LinearLayout) ((Activity) this.context).findViewById(edittextLayoutID);
        this.inputLayout.setContentDescription(PopupWindows.decodeString(""));
        this.scrollView = (HorizontalScrollView) ((Activity) this.context)
                .findViewById(horizontalScrollviewID);
        this.scrollView.setContentDescription(StringCodec.decode(""));
        this.overlayLayout = (RelativeLayout) ((Activity) this.context)
                .findViewById(overlayLayoutID);
        this.clearButton = (ImageButton) ((Activity) this.context)
                .findViewById(clearButtonID);
        this.applyIntent(pIntent);

        if (this.config.useSecureFlag == true) {
            if (Build.VERSION.SDK_INT >= 14) {
                Window win = ((Activity) this.context).getWindow();
                win.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }

            DebugLog.info(LOG_TAG, PopupWindows.decodeString(""));
        } else {
            DebugLog.info(LOG_TAG, StringCodec.decode(""));
        }
    }

    /**
     * Sets the navi cursor image before running the standard binding.
     */
    public void init(Intent pIntent, int keypadFrameLayoutID, int edittextID,
                     int horizontalScrollviewID, int edittextLayoutID,
                     int clearButtonID, int overlayLayoutID, int cursorImageID) {
        this.cursorImage = (ImageView) ((Activity) this.context)
                .findViewById(cursorImageID);
        init(pIntent, keypadFrameLayoutID, edittextID, horizontalScrollviewID,
                edittextLayoutID, clearButtonID, overlayLayoutID);
    }

    /**
     * 각 컨트롤 별 Activity의 컨트롤과 binding한다.
     */
    public void init(Intent pIntent, FrameLayout keypadFrameLayout,
                     EditText edittext, HorizontalScrollView hortizontalScrollview,
                     LinearLayout edittextLayout, ImageButton clearButton,
                     RelativeLayout overlayLayout) {
        // Same as the id-based overload but with views passed in directly.
        this.keypadContainer = keypadFrameLayout;
        this.editText = edittext;
        this.inputLayout = edittextLayout;
        this.inputLayout.setContentDescription(PopupWindows.decodeString(""));
        this.scrollView = hortizontalScrollview;
        this.scrollView.setContentDescription(StringCodec.decode(""));
        this.overlayLayout = overlayLayout;
        this.clearButton = clearButton;

        this.applyIntent(pIntent);

        if (this.config.useSecureFlag == true) {
            if (Build.VERSION.SDK_INT >= 14) {
                Window win = ((Activity) this.context).getWindow();
                win.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
            DebugLog.info(LOG_TAG, PopupWindows.decodeString(""));
        } else {
            DebugLog.info(LOG_TAG, StringCodec.decode(""));
        }
    }

    /**
     * Sets the navi cursor image, then binds the remaining views.
     */
    public void init(Intent pIntent, FrameLayout keypadFrameLayout,
                     EditText edittext, HorizontalScrollView hortizontalScrollview,
                     LinearLayout edittextLayout, ImageButton clearButton,
                     RelativeLayout overlayLayout, ImageView cursorImage) {
        this.cursorImage = cursorImage;
        init(pIntent, keypadFrameLayout, edittext, hortizontalScrollview,
                edittextLayout, clearButton, overlayLayout);
    }

    /**
     * Binds only the keypad container and overlay layout; edit text, input strip, scroll view and
     * clear button keep their earlier values, null on a fresh instance.
     */
    public void init(Intent pIntent, FrameLayout frameLayout,
                     RelativeLayout mainLayout) {
        this.keypadContainer = frameLayout;
        this.overlayLayout = mainLayout;

        this.applyIntent(pIntent);

        if (this.config.useSecureFlag == true) {
            if (Build.VERSION.SDK_INT >= 14) {
                Window win = ((Activity) this.context).getWindow();
                win.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
            DebugLog.info(LOG_TAG, StringCodec.decode(""));
        } else {
            DebugLog.info(LOG_TAG, PopupWindows.decodeString(""));

        }
    }

    /**
     * 숫자 문자열을 자판 입력으로 넣어준다.
     * @param inputString 입력 문자열
     */
    public void inputTransKeyStr(String inputString) {
        // Feeds digits as number-key presses, skipping other characters; '1' maps to key 0 through
        // '9' to key 8, and '0' gives -1, which becomes 9. Needs a built keypad and bypasses the
        // touch gate and the extended listener.
        int pointer = 0;
        char aKeyIn;

        while (pointer < inputString.length()) {
            aKeyIn = inputString.charAt(pointer);

            if (isDigitChar(aKeyIn)) {
                int keyCode = Character.getNumericValue(aKeyIn) - 1;

                if (keyCode == -1) {
                    keyCode = 9;
                }

                KeyButton ke = keypad.getNumberKey(keyCode);
                handleKeyInput(ke);
            }

            pointer++;
        }

        refreshHint();
    }

    /**
     * False when no keypad has been built yet.
     */
    public boolean isShown() {
        if (keypad != null) {
            return keypad.isShown();
        } else {
            return false;
        }
    }

    /**
     * Acts only for the clear button and only when an action listener is set: clears the navi
     * image, toast, timer and input, puts the cursor back, and reports input(2) with currentIdx
     * raised.
     */
    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            if (clearButton != null) {
                if (v.getId() == clearButton.getId()) {
                    if (cursorImage != null) {
                        cursorImage.setImageDrawable(null);
                    }
                    if (toast != null) {
                        toast.cancel();
                    }
                    handler.removeCallbacks(timeoutTask);
                    clearAllData();
                    resumeCursor();
                    refreshHint();
                    if (actionListenerEx != null) {
                        currentIdx++;

                        actionListenerEx.input(2);
                    }
                }
            }
        }
    }

    /**
     * Draws the press overlay for a key; window metrics are refreshed first so the overlay tracks
     * layout changes, and no overlay appears once input is full.
     */
    @Override
    public void onDrawPopup(KeyButton ke) {
        // key별 Popup Image 처리
        if (!this.isTouchEnabled()) {
            return;
        }

        this.captureWindowMetrics();

        this.hideOverlays();
        if (ke == null) {
            return;
        }

        if (config.maxLength <= config.inputLength) {
            return;
        }

        int imageIndex = ke.keyCode;
        String imgName = ITranskeyCommon.getKeyLabel(keypad.keyPadType,
                imageIndex);
        // for naviImage with key-press image simul-usage
        currentImageName = imgName;

        int keydown = this.resources.getIdentifier(imgName, PopupWindows.decodeString(""),
                this.context.getPackageName());
        placeKeyOverlay(keydown, ke);
    }

    /**
     * Dispatches by key code: -9 empty, -8 delete, -6 shift, -5 complete, -10 cancel, -1 reshuffle
     * or switch layout, -2 security card keypad, -3 back, anything else a character. The click
     * sound plays for every code except -9.
     */
    @Override
    public void onKey(KeyButton kb) {

        // key별 Keypad 액션 처리
        if (this.isTouchEnabled() == false) {
            return;
        }

        if (kb.keyCode == -9) {
            return; // empty key.
        }

        this.playKeySound();
        if (kb.keyCode == -8) {
            this.deleteLastChar();
            if (actionListenerEx != null) {
                actionListenerEx.input(1);
            }
        } else if (kb.keyCode == -6) {
            this.handleToggleKey();
        } else if (kb.keyCode == -5) {
            // With autoComplete on, this key clears the input instead of completing, since
            // completion then happens on reaching maxLength.
            if (this.config.autoComplete) {
                if (this.cursorImage != null) {
                    this.cursorImage.setImageDrawable(null);
                }
                if (this.toast != null) {
                    this.toast.cancel();
                }
                this.handler.removeCallbacks(this.timeoutTask);
                this.clearAllData();
                this.resumeCursor();
                this.refreshHint();
                if (actionListenerEx != null) {
                    this.currentIdx++;

                    this.actionListenerEx.input(2);
                }
                return;
            } else {
                // 전체 입력값의 최소값을 체크한다.
                if (config.minLength > 0) {
                    if (config.inputLength < config.minLength) {
                        if (!this.minCallbackMode) {
                            this.showConfirmDialog();
                        } else {
                            if (callbackListener != null) {
                                callbackListener.minTextSizeCallback();
                            }
                        }
                        return;
                    }
                }
                if (config.useCursor) {
                    removeCursorView(inputLayout);
                }

                // 정상적인 경우로 처리
                finishWithError(null);

            }
            return;
        } else if (kb.keyCode == -10) {
            if (this.config.useCursor) {
                this.removeCursorView(this.inputLayout);

            }
            this.cancelWithError(null);
            return;
        } else if (kb.keyCode == -1) {
            // With switchOnRearrange off the same layout is reshuffled; with it on, layouts 5 and
            // 6 switch to 7 and layouts 7 and 8 switch to 5, and other types do not change.
            this.pendingRebuild = true;
            if (!this.config.switchOnRearrange) {
                this.showKeypadType(keypad.keyPadType);
            } else if ((this.keypad.keyPadType == 5)
                    || (this.keypad.keyPadType == 6)) {
                this.showKeypadType(7);

            } else if ((this.keypad.keyPadType == 7)
                    || (this.keypad.keyPadType == 8)) {
                this.showKeypadType(5);

            }
        } else if (kb.keyCode == -2) {
            // Unless blocked, switches to keypad type 9 and remembers the current type for the -3
            // key; when blocked, a dialog shows the custom message or the default one.
            if (!this.config.secureCardBlocked) {
                if (this.keypad.keyPadType != 9) {
                    this.config.previousKeypadType = this.keypad.keyPadType;
                    this.showKeypadType(9);
                }
            } else {
                String warningMsg = PopupWindows.decodeString("");
                if (this.config.secureCardMessage != null && this.config.secureCardMessage.length() > 0) {
                    warningMsg = this.config.secureCardMessage;
                }
                String buttonText = StringCodec.decode("");

                switch (this.config.languageType) {
                    case 0:
                        buttonText = StringCodec.decode("");
                        break;
                    case 2:
                        buttonText = PopupWindows.decodeString("");
                        break;
                }

                if (this.config.alertTitle.length() > 0) {
                    new AlertDialog.Builder(this.context).setTitle(this.config.alertTitle)
                            .setMessage(warningMsg)
                            .setPositiveButton(buttonText, new SecureCardTitleDialogListener(this))
                            .show();
                } else {
                    new AlertDialog.Builder(this.context).setTitle(warningMsg)
                            .setPositiveButton(buttonText, new SecureCardDialogListener(this))
                            .show();
                }
            }
        } else if (kb.keyCode == -3) {
            // With no remembered type, the back key returns to type 5.
            if (this.config.previousKeypadType == 0) {
                this.config.previousKeypadType = 5;
            }
            this.showKeypadType(this.config.previousKeypadType);
        } else {
            if (this.config.blockSpecialKey && (kb.keyCode == -4)) {
                return;
            }
            // key press를 해도 cell이 추가 되지 않았다면 index를 올리지 않는다.
            if (this.handleKeyInput(kb)) {
                if (this.actionListenerEx != null) {
                    this.currentIdx++;
                    this.actionListenerEx.input(0);
                }
            }
        }
        refreshHint();

        // 최대값 도달 시 즉시 완료처리를 위함
        if (this.config.autoComplete
                && config.maxLength == config.inputLength) {
            if (this.config.useCursor) {
                this.removeCursorView(this.inputLayout);
            }
            this.finishWithError(null);
        }

    }

    /**
     * pause the cursor
     */
    public void pauseCursor() {
        // Hides the cursor while cursor mode is on.
        if (this.config.useCursor) {
            removeCursorView(inputLayout);
        }
    }

    /**
     * resume the cursor
     */
    public void resumeCursor() {
        // Adds a cursor at the end while cursor mode is on; an existing one is not removed first.
        if (this.config.useCursor) {
            addCursorView(inputLayout, this.context);
        }
    }

    /**
     * 완료 버튼을 숨길 것인지 여부를 지정할 수 있다.
     */
    public void setCompleteBtnHide(boolean isHide) {
        // Needs a built keypad.
        keypad.setCompleteBtnHide(isHide);
    }

    /**
     * customize custom image prefixes for accessibility
     */
    public void setCustomNaviImagePrefix(String prefix) {
        // A non-empty prefix gets a fixed suffix appended and is put in front of every navi image
        // name; null or empty turns the prefix off.
        if (prefix == null || prefix.length() == 0) {
            this.naviImagePrefix = "";
        } else {
            this.naviImagePrefix = new StringBuilder().insert(0, prefix).append(PopupWindows.decodeString("")).toString();
        }

    }

    /**
     * same as {@link #setCustomNaviImagePrefix(String)}
     */
    public void setCustumNaviImagePrefix(String prefix) {
        // Same as setCustomNaviImagePrefix.
        setCustomNaviImagePrefix(prefix);
    }

    /**
     * Any non-zero value turns off the press overlay on keypad type 4.
     */
    public void setHeightOnKeypress(int keypressHeight) {
        DebugLog.debug(StringCodec.decode(""),
                new StringBuilder().insert(0, PopupWindows.decodeString("")).append(keypressHeight)
                        .append(StringCodec.decode("")).append(this)
                        .toString());
        this.keypressHeight = keypressHeight;
    }

    /**
     * 자판 터치 제한을 위한 플래그 설정
     * @param isEnable
     */
    public void setOnTouchEnable(Boolean isEnable) {
        // Opens or closes the gate checked by onKey and onDrawPopup.
        touchEnabled = isEnable;
    }

    /**
     * 자판의 prompt 문자열 및 토스트 출력 문자열 설정.
     */
    public void setOption(String sb, String haVal) {
        // A null or empty second argument makes keys at maxLength fail silently, without a toast
        // or callback.
        this.config.hintText = sb;
        this.config.maxLengthMessage = haVal;
        this.refreshHint();
    }

    /**
     * @deprecated use {@link #setReArrangeKeypad(boolean)}
     */
    @Deprecated
    public void setReArrangeKeapad(boolean reArrangeKeypad) {
        // Same as setReArrangeKeypad.
        this.setReArrangeKeypad(reArrangeKeypad);
    }

    /**
     * 자판 재배열 여부를 지정한다.
     */
    public void setReArrangeKeypad(boolean reArrangeKeypad) {
        // Stores the choice and passes it to the factory at once; showKeypadType passes it again
        // before each build.
        this.reArrangeKeypad = reArrangeKeypad;
        KeypadFactory.setReArrange(context, reArrangeKeypad);
    }

    /**
     * secure Key 지정
     */
    public void setSecureKey(byte[] secureKey) {
        // Needs the cipher from init; input already encrypted is not re-encrypted.
        cipher.setSecureKey(secureKey);
    }

    /**
     * 입력 결과를 돌려받을 Activity에서 Listener를 지정하여
     * Transkey와의 상호작용을 가능하게 한다.
     */
    public void setTransKeyListener(ITransKeyActionListener listener) {
        // Receives done() and cancel() with the result Intent.
        this.actionListener = listener;
    }

    /**
     * 최대값 도달, 최소값 미달 callback 을 받을 Listener 지정
     */
    public void setTransKeyListenerCallback(
            ITransKeyCallbackListener listener) {
        // Receives the max and min length callbacks when those callback modes are on.
        this.callbackListener = listener;
    }

    /**
     * 입력 상태 변화를 돌려받을 Listener 지정
     */
    public void setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
        // Receives input(0) for a key, input(1) for a delete and input(2) for a clear.
        this.actionListenerEx = listener;
    }

    /**
     * Shows the keypad with empty input: a missing secure key is generated, the container is
     * animated in and shown, data is cleared, then the layout is built, the hint refreshed and the
     * cursor added.
     */
    public void showKeypad(int keypadType) {
        this.hideOverlays();
        setOnTouchEnable(true);
        this.keypadType = keypadType;

        byte[] ret = this.cipher.getSecureKey();
        if (ret == null || ret.length == 0) {
            this.cipher.generateSecureKey();
        }

        animateIn(keypadContainer);

        if (keypadContainer != null) {
            keypadContainer.setVisibility(View.VISIBLE);
        }

        if (this.keypad != null) {
            this.keypad.setVisibility(View.VISIBLE);
        }

        this.clearAllData();

        this.showKeypadType(keypadType);
        this.refreshHint();
        this.resumeCursor();
    }

    /**
     * Sets the starting index reported to the extended listener, then shows the keypad.
     */
    public void showKeypad(int keypadType, int currentIdx) {
        this.currentIdx = currentIdx;
        this.showKeypad(keypadType);
    }

    /**
     * 화면 회전 시 자판이 보이는 중이면 다시 표시한다.
     */
    public void showKeypad_changeOrientation() {
        // Rebuilds the last requested layout only while the keypad is on screen, keeping the typed
        // input.
        this.setAllSuspend(true);
        if (this.isShown()) {
            byte[] ret = this.cipher.getSecureKey();
            if (ret == null || ret.length == 0) {
                this.cipher.generateSecureKey();
            }

            if (keypadContainer != null) {
                keypadContainer.setVisibility(View.VISIBLE);
            }

            this.showKeypadType(keypadType);
            this.refreshHint();
        }
    }

    /**
     * 16진수 문자열을 byte 배열로 변환해준다.
     */
    public byte[] toByteArray(String hexString) {
        // Reads two hex digits per byte, high digit first, e.g. "0aff" gives 0x0A and 0xFF.
        final int len = hexString.length();
        final byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
                    .digit(hexString.charAt(i + 1), 16));
        }

        return data;
    }
}
