/*
 * An overlay for picking a login method that slides a body panel up and down over the screen
 * beneath it and swallows touches so they don't reach that screen. showAnimView and hideAnimView
 * set the shared isVisibility flag before starting an animation. The single animation listener
 * reads that flag when an animation ends to decide whether to reveal the body or hide the whole
 * overlay. Clicking a method hides the panel and hands a type code to the hosting
 * LoginManagerActivity. setHideType disables whichever method matches a given code.
 */
package com.quavonex.cbzbank.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.nativelogin.LoginManagerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.AppConfig2;
import unnamed.DeviceUtil;

public class LoginSelectLayout extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = LoginSelectLayout.class.getSimpleName();

    // 실제 아이디비번로그인 레이아웃.
    public ViewGroup                layout_login_selectBody;
    // 아이디비번로그인 업아래 애니메이션
    public Animation                mTranslateUpAnim_IdPwd;

    /**
     * Slide-out animation that hideAnimView starts; it shares the same end listener as the
     * slide-in animation.
     */
    public Animation                mTranslateDownAnim_IdPwd;

    public View                     button_close;

    /**
     * Read by the animation listener when an animation ends: true reveals the body, false hides
     * the whole overlay. It starts as true, and each show or hide call sets it before starting its
     * animation.
     */
    public boolean                  isVisibility        = true;

    /**
     * Every constructor loads both animations before initUI, because initUI attaches the listener
     * to them and would throw a NullPointerException if they were still null.
     */
    public LoginSelectLayout(Context context,AttributeSet  attr) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(context, attr);
        mTranslateUpAnim_IdPwd  = AnimationUtils.loadAnimation(getContext(), R.anim.translate_up);
        mTranslateDownAnim_IdPwd= AnimationUtils.loadAnimation(getContext(), R.anim.translate_down);
        initUI();
    }

    public LoginSelectLayout(Context context, AttributeSet attrs, int defStyle) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(context, attrs, defStyle);
        mTranslateUpAnim_IdPwd  = AnimationUtils.loadAnimation(getContext(), R.anim.translate_up);
        mTranslateDownAnim_IdPwd= AnimationUtils.loadAnimation(getContext(), R.anim.translate_down);
        initUI();
    }


    /**
     * Throws ClassCastException when the context is not a CBZActivity; both callers catch it.
     */
    private CBZActivity getActivity() {
        return CBZActivity.class.cast(getContext());
    }

    public LoginSelectLayout(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(context);
        mTranslateUpAnim_IdPwd = AnimationUtils.loadAnimation(getContext(), R.anim.translate_up);
        mTranslateDownAnim_IdPwd = AnimationUtils.loadAnimation(getContext(), R.anim.translate_down);
        initUI();
    }


    /**
     * Reuses the activity's own launch intent, so extras already on it travel along with the added
     * "loginselected" code. A context that is not a LoginManagerActivity is caught and only
     * logged.
     */
    private void goLogin(String loginSelected) {
        try {
            LoginManagerActivity loginActivity = (LoginManagerActivity ) getContext();
            Intent intent = loginActivity.getIntent();
            intent.putExtra("loginselected", loginSelected);
            loginActivity.goLogin(intent);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    private void initUI() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // Inflates the layout directly into this view, so the findViewById lookups below search
        // the inflated children.
        inflate(getContext(), R.layout.layout_login_select, this);

        // Returning true consumes every touch on the overlay, including touches that miss any
        // button.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 터치 이벤트를 소비해서 아래 화면으로 전달되지 않게 한다
                return true;
            }
        });


        layout_login_selectBody = (ViewGroup) findViewById(R.id.layout_login_selectBody);
        button_close = (findViewById(R.id.button_close));
        // Looks up setOnClickListener by reflection and invokes it with this view as the listener.
        // The effect is the same as a direct call, and any lookup or invocation failure propagates
        // out of the constructors as a checked exception.
        Method OnClickListener = button_close.getClass().getMethod("setOnClickListener", new Class[]{View.OnClickListener.class});
        OnClickListener.invoke(button_close, new Object[]{this});

        findViewById(R.id.go_fingerprint).setOnClickListener(this) ;
        findViewById(R.id.go_cert).setOnClickListener(this) ;
        findViewById(R.id.go_idpwd).setOnClickListener(this) ;

        findViewById(R.id.text_biz_account_create).setOnClickListener(this);

        // A single listener instance serves both animations, so its behaviour depends only on
        // isVisibility at the moment an animation ends.
        LoginIdPwdMenuAnimationListener listener = new LoginIdPwdMenuAnimationListener() ;
        mTranslateUpAnim_IdPwd.setAnimationListener(listener);
        mTranslateDownAnim_IdPwd.setAnimationListener(listener);

        // The fingerprint option starts hidden; setHideType only changes whether it is enabled,
        // not whether it is visible.
        findViewById(R.id.go_fingerprint).setVisibility(View.GONE);
    }


    public class LoginIdPwdMenuAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            // For example, after hideAnimView sets the flag to false, the end of the slide-out
            // recolours the status bar on API 21+ and sets the whole overlay to GONE.
            if (!isVisibility) {
                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        // 로그인 랜딩 화면 닫힐때 상태바 색깔 변경
                        getActivity().getWindow().setStatusBarColor(Color.parseColor("#FF454D5B"));
                    }
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }
                DeviceUtil.log(TAG, "화면 안보이기");
                setVisibility(GONE);
            } else {
                DeviceUtil.log(TAG, "화면 보이기");
                // On the show path only the body is made visible; the overlay itself was already
                // made visible in showAnimView.
                layout_login_selectBody.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * 선택된 로그인 타입("00", "02", "03")에 따라 각 로그인 메뉴의 활성 상태를 바꾼다
     * @param hide
     */
    public void setHideType(String hide) {

        try {
            // Each branch disables the option whose onClick code matches the argument ("03"
            // fingerprint, "00" id/password, "02" certificate) and enables the other two. Any
            // other value, including null, leaves every option as it was.
            if("03".equalsIgnoreCase(hide))
            {
                findViewById(R.id.go_idpwd).setEnabled(true);
                findViewById(R.id.go_idpwd).setFocusable(true);
                findViewById(R.id.go_idpwd).setFocusableInTouchMode(true);
                findViewById(R.id.go_idpwd).setClickable(true);
                findViewById(R.id.go_cert).setEnabled(true);
                findViewById(R.id.go_cert).setFocusable(true);
                findViewById(R.id.go_cert).setFocusableInTouchMode(true);
                findViewById(R.id.go_cert).setClickable(true);
                findViewById(R.id.go_fingerprint).setEnabled(false);
                findViewById(R.id.go_fingerprint).setFocusable(false);
                findViewById(R.id.go_fingerprint).setFocusableInTouchMode(false);
                findViewById(R.id.go_fingerprint).setClickable(false);
            } else if("00".equalsIgnoreCase(hide)) {
                findViewById(R.id.go_idpwd).setEnabled(false);
                findViewById(R.id.go_idpwd).setFocusable(false);
                findViewById(R.id.go_idpwd).setFocusableInTouchMode(false);
                findViewById(R.id.go_idpwd).setClickable(false);
                findViewById(R.id.go_cert).setEnabled(true);
                findViewById(R.id.go_cert).setFocusable(true);
                findViewById(R.id.go_cert).setFocusableInTouchMode(true);
                findViewById(R.id.go_cert).setClickable(true);
                findViewById(R.id.go_fingerprint).setEnabled(true);
                findViewById(R.id.go_fingerprint).setFocusable(true);
                findViewById(R.id.go_fingerprint).setFocusableInTouchMode(true);
                findViewById(R.id.go_fingerprint).setClickable(true);
            } else if("02".equalsIgnoreCase(hide)) {
                findViewById(R.id.go_idpwd).setEnabled(true);
                findViewById(R.id.go_idpwd).setFocusable(true);
                findViewById(R.id.go_idpwd).setFocusableInTouchMode(true);
                findViewById(R.id.go_idpwd).setClickable(true);
                findViewById(R.id.go_cert).setEnabled(false);
                findViewById(R.id.go_cert).setFocusable(false);
                findViewById(R.id.go_cert).setFocusableInTouchMode(false);
                findViewById(R.id.go_cert).setClickable(false);
                findViewById(R.id.go_fingerprint).setEnabled(true);
                findViewById(R.id.go_fingerprint).setFocusable(true);
                findViewById(R.id.go_fingerprint).setFocusableInTouchMode(true);
                findViewById(R.id.go_fingerprint).setClickable(true);
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }


    public void showAnimView() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // 로그인 랜딩 화면 열릴때 상태바 색깔 변경
                getActivity().getWindow().setStatusBarColor(Color.parseColor("#FF1C1F24"));
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        // The overlay is made visible and the flag set before the slide-in starts, so the listener
        // takes the show path when the animation ends.
        setVisibility(VISIBLE);
        isVisibility = true;
        layout_login_selectBody.startAnimation(mTranslateUpAnim_IdPwd);
        try
        {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.go_idpwd).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            },200);
        }
        catch(Exception e)
        {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * The flag is cleared before the animation starts, so when the slide-out ends the overlay
     * itself, not just its body, becomes GONE.
     */
    public void hideAnimView() {
        isVisibility = false;
        layout_login_selectBody.startAnimation(mTranslateDownAnim_IdPwd);
    }


    @Override
    public void onClick(View view) {
        String logType = null;
        int id = view.getId();
        // Each of the three login options hides the overlay and passes its code to goLogin:
        // fingerprint "03", certificate "02", id/password "00".
        switch (id) {
            case R.id.go_fingerprint:
                DeviceUtil.log(TAG, "go_fingerprint");
                hideAnimView();
                logType = "03";
                goLogin(logType);
                break;
            case R.id.go_cert:
                DeviceUtil.log(TAG, "go_cert");
                hideAnimView();
                logType = "02";
                goLogin(logType);
                break;
            case R.id.go_idpwd:
                DeviceUtil.log(TAG, "go_idpwd");
                hideAnimView();
                logType = "00";
                goLogin(logType);
                break;
            case R.id.text_biz_account_create: {
                DeviceUtil.log(TAG, "text_biz_account_create");
                hideAnimView();

                // 신규 계좌 개설 안내 화면을 띄우도록 결과를 넘긴다
                LoginManagerActivity loginActivity = (LoginManagerActivity ) getContext();

                Intent intent = new Intent();

                // The menu URL is the base URL followed by the menu path, joined with no separator
                // added.
                String url =
                        new StringBuilder().append(AppConfig2.sbizBaseUrl).append(AppConfig2.menuPathCsbCom070000).toString();
                intent.putExtra("go_menu_url", url);
                intent.putExtra("menu_name", getResources().getString(R.string.url_name_nftf_account));

                // Returns result code 801 with the URL and menu name to the caller, then closes
                // the login activity.
                loginActivity.setResult(801, intent);
                loginActivity.finish();

                break;
            }
            // Close only plays the slide-out; the overlay becomes GONE once it ends, and no login
            // code is sent.
            case R.id.button_close: {
                DeviceUtil.log(TAG, " button_close");
                // 로그인 화면에서 닫기 버튼 클릭시
                hideAnimView();
                break;
            }
            default: {
                break;
            }
        }
    }



}
