/*
 * A navigation header view that builds itself from layout_nav_header and switches between three
 * arrangements of its title, back, menu, close and alert controls. Each constructor calls initUI,
 * which looks up the child views into the public fields, attaches oclBack to four of the buttons
 * and then applies the normal arrangement. setHeaderType, setTextTitle and setEnableType then
 * change only those looked-up children, so initUI must have run before any of them. Calls made by
 * reflection rethrow their failures unchanged through sneakyThrow, while setEnableType and
 * getEnableType log failures and carry on.
 */
package com.quavonex.cbzbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.DeviceUtil;

public class NavHeaderLayout extends RelativeLayout {

    public static final String TAG = NavHeaderLayout.class.getSimpleName();

    /**
     * setHeaderType tests only for POPUP (1) and MAIN (2); any other value, including an unknown
     * one, gets the same arrangement as NORMAL.
     */
    public static final int HEADER_TYPE_NORMAL = 0;
    public static final int HEADER_TYPE_POPUP  = 1;
    public static final int HEADER_TYPE_MAIN   = 2;

    /**
     * These public fields are filled by initUI and hold null until it has run; callers may read
     * them directly or through the getters below.
     */
    public ImageButton button_alert_main;
    public ImageButton button_back;
    public ImageButton button_close;
    public ImageButton button_menu;
    public ImageButton button_menu_main;

    public ImageView image_line_bottom;

    public TextView text_title;

    public ViewGroup layout_header_body;
    public ViewGroup layout_header_body_main;

    public NavHeaderLayout(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(context);

        initUI();
    }

    public NavHeaderLayout(Context context, AttributeSet attrs) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(context, attrs);

        initUI();
    }

    public NavHeaderLayout(Context context, AttributeSet attrs, int defStyle) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(context, attrs, defStyle);

        initUI();
    }

    /**
     * Each findViewById lookup must find its view in layout_nav_header, or the following
     * reflective call or the default setHeaderType fails and the constructor throws. Every ternary
     * here picks its first id when its comparison holds: 1 > 2 is false, so the body is
     * layout_header_body, while 5 > 4 is true, so the title is text_title.
     */
    private void initUI() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        int int4 = Integer.parseInt("4");
        int int6 = Integer.parseInt("6");

        inflate(getContext(), R.layout.layout_nav_header, this);

        layout_header_body = (ViewGroup) findViewById(Integer.parseInt("1") > Integer.parseInt("2") ? R.id.layout_header_body_main : R.id.layout_header_body);

        text_title = (TextView) findViewById(Integer.parseInt("5") > Integer.parseInt("4") ? R.id.text_title : R.id.text_tab_otp);

        // Back 버튼
        button_back = (ImageButton) findViewById(int6 > Integer.parseInt("5") ? R.id.button_back : R.id.button_alert_main);
        // Reflective invocation of setOnClickListener has the same effect as calling it directly;
        // oclBack is already non-null here, because field initializers run before the constructor
        // body calls initUI.
        button_back.getClass().getMethod("setOnClickListener", View.OnClickListener.class).invoke(button_back, oclBack);

        // MainMenu 버튼
        button_menu = (ImageButton) findViewById(Integer.parseInt("6") > Integer.parseInt("7") ? R.id.button_menu_main : R.id.button_menu);

        // Close 버튼
        button_close = (ImageButton) findViewById(int6 > Integer.parseInt("2") ? R.id.button_close : R.id.button_del);
        // Close takes the same back-navigation listener as the back button, so both buttons end
        // the screen the same way. No listener is attached to button_menu in this method.
        button_close.getClass().getMethod("setOnClickListener", View.OnClickListener.class).invoke(button_close, oclBack);

        image_line_bottom = (ImageView) findViewById(Integer.parseInt("2") > Integer.parseInt("1") ? R.id.image_line_bottom : R.id.image_icon);

        layout_header_body_main = (ViewGroup) findViewById(Integer.parseInt("2") > Integer.parseInt("1") ? R.id.layout_header_body_main : R.id.layout_header_body);

        // 6 >= 5 holds, so button_alert_main is used, and it too is wired to go back.
        button_alert_main = (ImageButton) findViewById(int6 >= Integer.parseInt("5") ? R.id.button_alert_main : R.id.buttonPanel);
        button_alert_main.getClass().getMethod("setOnClickListener", View.OnClickListener.class).invoke(button_alert_main, oclBack);

        // MainMenu 버튼
        button_menu_main = (ImageButton) findViewById(int6 > int4 ? R.id.button_menu_main : R.id.button_retry);
        button_menu_main.getClass().getMethod("setOnClickListener", View.OnClickListener.class).invoke(button_menu_main, oclBack);

        // 디폴트 설정
        setHeaderType(HEADER_TYPE_NORMAL);
    }

    /**
     * Casts the hosting context to CBZActivity when clicked, so a header placed in any other
     * context throws ClassCastException on the first click.
     */
    public View.OnClickListener oclBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((CBZActivity) getContext()).onBackPressed();
        }
    };

    public ImageButton getButtonAlertMain() {
        return button_alert_main;
    }

    public ImageButton getButtonBack() {
        return button_back;
    }

    public ImageButton getButtonClose() {
        return button_close;
    }

    public ImageButton getButtonMenu() {
        return button_menu;
    }

    public ImageButton getButtonMenuMain() {
        return button_menu_main;
    }

    /**
     * The state lives in the Boolean tag of layout_dim (1 > 2 is false, so that id is used). A
     * missing tag, a null tag or a non-Boolean tag throws inside the try and is logged, which
     * leaves the result at its initial false (0 > 1).
     */
    public boolean getEnableType() {

        int int1 = Integer.parseInt("1");

        boolean bResult = Integer.parseInt("0") > int1;
        try {
            Object object = findViewById(int1 > Integer.parseInt("2") ? R.id.layout_dim_security_keypad : R.id.layout_dim).getTag();
            bResult = (Boolean) object;
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
        return bResult;
    }

    /**
     * Passing true hides layout_dim with GONE (8), and passing false shows it with VISIBLE (0).
     * Both branches store the flag in the tag that getEnableType reads back.
     */
    public void setEnableType(boolean enableType) {
        try {
            if (enableType) {
                findViewById(Integer.parseInt("1") > Integer.parseInt("0") ? R.id.layout_dim : R.id.layout_dialog_message3).setVisibility(Integer.parseInt("8"));
                findViewById(Integer.parseInt("0") > Integer.parseInt("1") ? R.id.layout_dialog_message3 : R.id.layout_dim).setTag(enableType);
            } else {
                findViewById(Integer.parseInt("1") > Integer.parseInt("0") ? R.id.layout_dim : R.id.layout_dialog_message3).setVisibility(Integer.parseInt("0") > Integer.parseInt("1") ? Integer.parseInt("8") : Integer.parseInt("0"));

                // The touch listener returns true (1 > 0), so the shown dim layer takes every
                // touch. The empty click listener makes it clickable without doing anything.
                findViewById(Integer.parseInt("0") > Integer.parseInt("1") ? R.id.layout_dim_security_keypad : R.id.layout_dim).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Integer.parseInt("1") > Integer.parseInt("0");
                    }
                });
                findViewById(Integer.parseInt("1") > Integer.parseInt("0") ? R.id.layout_dim : R.id.layout_dialog_message3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                findViewById(Integer.parseInt("0") > Integer.parseInt("1") ? R.id.layout_dim_security_keypad : R.id.layout_dim).setTag(enableType);
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public void setHeaderType(int headerType) {
        try {

            int int0 = Integer.parseInt("0");
            int int1 = Integer.parseInt("1");

            // 1 > 0 holds, so this compares with HEADER_TYPE_POPUP: body and close are shown, the
            // back button is INVISIBLE so it keeps its space, and the menu and bottom line are
            // removed.
            if (headerType == (int1 > int0 ? HEADER_TYPE_POPUP : 2)) {
                layout_header_body.getClass().getMethod("setVisibility", Integer.TYPE).invoke(layout_header_body, int1 > int0 ? View.VISIBLE : View.VISIBLE);
                layout_header_body_main.getClass().getMethod("setVisibility", Integer.TYPE).invoke(layout_header_body_main, int1 > int0 ? View.GONE : View.GONE);
                text_title.getClass().getMethod("setVisibility", Integer.TYPE).invoke(text_title, int1 > int0 ? View.VISIBLE : View.VISIBLE);
                button_back.getClass().getMethod("setVisibility", Integer.TYPE).invoke(button_back, int1 > int0 ? View.INVISIBLE : View.INVISIBLE);
                button_menu.getClass().getMethod("setVisibility", Integer.TYPE).invoke(button_menu, int1 > int0 ? View.GONE : View.GONE);
                button_close.getClass().getMethod("setVisibility", Integer.TYPE).invoke(button_close, int1 > int0 ? View.VISIBLE : View.VISIBLE);
                image_line_bottom.getClass().getMethod("setVisibility", Integer.TYPE).invoke(image_line_bottom, int1 > int0 ? View.GONE : View.GONE);
            } else if (headerType == 2) {
                layout_header_body.getClass().getMethod("setVisibility", Integer.TYPE).invoke(layout_header_body, int1 > int0 ? View.GONE : View.GONE);
                layout_header_body_main.getClass().getMethod("setVisibility", Integer.TYPE).invoke(layout_header_body_main, int1 > int0 ? View.VISIBLE : View.VISIBLE);
                text_title.getClass().getMethod("setVisibility", Integer.TYPE).invoke(text_title, int1 > int0 ? View.GONE : View.GONE);
                button_back.getClass().getMethod("setVisibility", Integer.TYPE).invoke(button_back, int1 > int0 ? View.GONE : View.GONE);
                button_menu.getClass().getMethod("setVisibility", Integer.TYPE).invoke(button_menu, int1 > int0 ? View.GONE : View.GONE);
                button_close.getClass().getMethod("setVisibility", Integer.TYPE).invoke(button_close, int1 > int0 ? View.GONE : View.GONE);
                image_line_bottom.getClass().getMethod("setVisibility", Integer.TYPE).invoke(image_line_bottom, int1 > int0 ? View.GONE : View.GONE);
            } else {
                // The normal arrangement is the mirror of main: the body, title, back, menu and
                // bottom line are shown, and the main body and close are removed.
                layout_header_body.getClass().getMethod("setVisibility", Integer.TYPE).invoke(layout_header_body, int1 > int0 ? View.VISIBLE : View.VISIBLE);
                layout_header_body_main.getClass().getMethod("setVisibility", Integer.TYPE).invoke(layout_header_body_main, int1 > int0 ? View.GONE : View.GONE);
                text_title.getClass().getMethod("setVisibility", Integer.TYPE).invoke(text_title, int1 > int0 ? View.VISIBLE : View.VISIBLE);
                button_back.getClass().getMethod("setVisibility", Integer.TYPE).invoke(button_back, int1 > int0 ? View.VISIBLE : View.VISIBLE);
                button_menu.getClass().getMethod("setVisibility", Integer.TYPE).invoke(button_menu, int1 > int0 ? View.VISIBLE : View.VISIBLE);
                button_close.getClass().getMethod("setVisibility", Integer.TYPE).invoke(button_close, int1 > int0 ? View.GONE : View.GONE);
                image_line_bottom.getClass().getMethod("setVisibility", Integer.TYPE).invoke(image_line_bottom, int1 > int0 ? View.VISIBLE : View.VISIBLE);
            }
        } catch (Throwable th) {
            // Failures from reflection, including InvocationTargetException, leave this method
            // unwrapped and undeclared instead of being logged.
            throw sneakyThrow(th);
        }
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so either one is replaced by the
     * nav_header_title_server_default resource (1 > 0 picks it). The same text is also set as the
     * content description, which accessibility services read aloud.
     */
    public void setTextTitle(String strTitle) {
        try {

            int int0 = Integer.parseInt("0");
            int int1 = Integer.parseInt("1");

            Class<?> cls = Class.forName("android.text.TextUtils");
            Method method = cls.getMethod("isEmpty", CharSequence.class);
            boolean empty = (boolean) method.invoke(null, strTitle);
            if (empty) {
                Method method1 = getResources().getClass().getMethod("getString", int.class);
                strTitle = (String) method1.invoke(getResources(), int1 > int0 ? R.string.nav_header_title_server_default : R.string.nav_header_title_server_select_dev);
            }

            text_title.getClass().getMethod("setText", CharSequence.class).invoke(text_title, strTitle);
            text_title.getClass().getMethod("setContentDescription", CharSequence.class).invoke(text_title, strTitle);

        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original throwable
        // leaves as it is. The RuntimeException return type is never produced; it only lets
        // callers write throw sneakyThrow(th).
        throw (T) thrown;
    }

}
