/*
 * Full-screen service menu overlay shown before login. It inflates a menu layout into itself,
 * swallows touches so nothing behind it reacts, and slides its body up or down with two translate
 * animations. showAnimView and hideAnimView set the shared isVisibility flag before starting an
 * animation. The one listener attached to both animations reads that flag when an animation ends,
 * then either hides the whole view or reveals the body and moves accessibility focus. Tapping one
 * of the four menu buttons returns an Intent with a URL and menu name to the hosting CBZActivity
 * under result code 801 and finishes it; the close button only slides the menu away.
 */
package com.quavonex.cbzbank.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.AppConfig2;
import unnamed.DebouncedClickListener;
import unnamed.DeviceUtil;

/**
 * 서비스 메뉴화면.
 * @ClassName     : NoLoginMenuLayout
 * @Description   : NoLoginMenuLayout
 */
public class NoLoginMenuLayout extends RelativeLayout {

    public static final String TAG = NoLoginMenuLayout.class.getSimpleName();

    /**
     * Shared by the show and hide calls and the animation listener. True means showAnimView ran
     * last, so the ending animation reveals the body; false means hideAnimView ran last, so the
     * ending animation hides the view. It starts as true.
     */
    public boolean isVisibility = true;

    /** 애니메이션 업 **/
    public Animation mTranslateUpAnim_IdPwd = AnimationUtils.loadAnimation(getContext(), R.anim.translate_up);
    /**
     * Both animations are loaded in field initializers, which run after the super constructor
     * returns and before the constructor body, so getContext() is valid here and both exist by the
     * time initUI attaches the listener.
     */
    public Animation mTranslateDownAnim_IdPwd = AnimationUtils.loadAnimation(getContext(), R.anim.translate_down);

    /**
     * Container the animations move; it is assigned in initUI and must be non-null for
     * showAnimView, hideAnimView and the listener.
     */
    public ViewGroup layout_body;

    /**
     * Every constructor calls initUI and passes on its reflective exceptions, so construction
     * fails if any method lookup or call fails.
     */
    public NoLoginMenuLayout(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(context);
        initUI();
    }

    public NoLoginMenuLayout(Context context, AttributeSet attrs) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(context, attrs);
        initUI();
    }

    public NoLoginMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Casts the view's context, so a ClassCastException follows if this view is created with any
     * context that is not a CBZActivity instance.
     */
    private CBZActivity getActivity() {
        return (CBZActivity) getContext();
    }

    /**
     * UI를 초기화 처리
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private void initUI() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        View view;
        // LayoutInflater.inflate(int, ViewGroup) with a non-null root attaches the inflated layout
        // to that root and returns the root, so view ends up being this NoLoginMenuLayout itself.
        Method inflateMethod = LayoutInflater.class.getMethod("inflate", int.class, ViewGroup.class);
        // The literal comparison is true, so layout_nologin_menu is the layout that gets inflated.
        if (2131427432 > Integer.parseInt("2131427431")) {
            view = (View) inflateMethod.invoke(LayoutInflater.from(getContext()), R.layout.layout_nologin_menu, this) ;
        } else {
            view = (View) inflateMethod.invoke(LayoutInflater.from(getContext()), R.layout.layout_nfi_result_viewpager, this) ;
        }

        Method setOnTouchListener = view.getClass().getMethod("setOnTouchListener", View.OnTouchListener.class);
        // Returning true consumes every touch on the overlay, which keeps taps from reaching views
        // underneath while the menu is shown.
        setOnTouchListener.invoke(view, new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // One listener instance serves both animations and tells them apart only through
        // isVisibility.
        NoLoginMenuAnimationListener listener = new NoLoginMenuAnimationListener();

        Class mTranslateUpAnimAnimationClass = mTranslateUpAnim_IdPwd.getClass();
        Method mTranslateUpAnimAnimationSetListener = mTranslateUpAnimAnimationClass.
                getMethod("setAnimationListener",
                        Animation.AnimationListener.class);
        mTranslateUpAnimAnimationSetListener.invoke(mTranslateUpAnim_IdPwd, listener);

        mTranslateDownAnim_IdPwd.setAnimationListener(listener);

        // The literal comparison is false, so the lookup uses R.id.layout_body.
        layout_body = (ViewGroup) view.findViewById(Integer.parseInt("2131230988") <= 2131230987 ? R.id.layout_biz_account_create : R.id.layout_body);

        // 메뉴 클릭.
        Method findViewById = view.getClass().getMethod("findViewById", int.class);
        // All five buttons get the same mOSCL, which is already set because all field initializers
        // run before the constructor body calls initUI. A missing id makes findViewById return
        // null, and the following getClass() throws NullPointerException.
        Object btnMenuFirst = findViewById.invoke(view, R.id.btn_menu_01);
        Class btnMenuFirstClass = btnMenuFirst.getClass();
        Method btnMenuFirstSetOnClickLinstener = btnMenuFirstClass.getMethod("setOnClickListener", View.OnClickListener.class);
        btnMenuFirstSetOnClickLinstener.invoke(btnMenuFirst, mOSCL);

        Object btnMenuSecond = findViewById.invoke(view, R.id.btn_menu_02);
        Class btnMenuSecondClass = btnMenuSecond.getClass();
        Method btnMenuSecondSetOnClickLinstener = btnMenuSecondClass.getMethod("setOnClickListener", View.OnClickListener.class);
        btnMenuSecondSetOnClickLinstener.invoke(btnMenuSecond, mOSCL);

        Object btnMenuThird = findViewById.invoke(view, R.id.btn_menu_03);
        Class btnnMenuThirdClass = btnMenuThird.getClass();
        Method btnMenuThirdSetOnClickLinstener = btnnMenuThirdClass.getMethod("setOnClickListener", View.OnClickListener.class);
        btnMenuThirdSetOnClickLinstener.invoke(btnMenuThird, mOSCL);

        Object btnMenuFourth = findViewById.invoke(view, R.id.btn_menu_04);
        Class btnMenuFourthClass = btnMenuFourth.getClass();
        Method btnMenuFourthSetOnClickLinstener = btnMenuFourthClass.getMethod("setOnClickListener", View.OnClickListener.class);
        btnMenuFourthSetOnClickLinstener.invoke(btnMenuFourth, mOSCL);

        Object btnMenuClose = findViewById.invoke(view, R.id.btn_menu_close);
        Class btnMenuCloseClass = btnMenuClose.getClass();
        Method btnMenuCloseSetOnClickLinstener = btnMenuCloseClass.getMethod("setOnClickListener", View.OnClickListener.class);
        btnMenuCloseSetOnClickLinstener.invoke(btnMenuClose, mOSCL);
    }

    /**
     * Dispatches on the clicked view's id. Each menu button stores the full URL (sbizBaseUrl
     * followed by a menu path) under go_menu_url and a localized title under menu_name, sets
     * result code 801 on the activity, then breaks out of the switch so the activity finishes.
     */
    public DebouncedClickListener mOSCL = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Intent menuIntent = null;
            int id = (int) v.getClass().getMethod("getId").invoke(v);
            switch (id) {
                // Example: for btn_menu_01 the extras are go_menu_url = sbizBaseUrl +
                // menuPathCsbfiq100100 and menu_name = the no_login_url_name_account_main string;
                // the caller receives them with result code 801.
                case R.id.btn_menu_01 :
                    DeviceUtil.log(TAG, "계좌조회");
                    menuIntent = new Intent();
                    Intent csbfiq100100Intent = (Intent) menuIntent.getClass().getMethod("putExtra", String.class, String.class).invoke(menuIntent,"go_menu_url", new StringBuilder().append(AppConfig2.sbizBaseUrl).append(AppConfig2.menuPathCsbfiq100100).toString());
                    String menuName = (String)getResources().getClass().getMethod("getString", int.class).invoke(getResources(), R.string.no_login_url_name_account_main);
                    Intent menuNameNensikIntent = (Intent)menuIntent.getClass().getMethod("putExtra", String.class, String.class).invoke(menuIntent,"menu_name", menuName);
                    getActivity().setResult(801, menuIntent);
                    break;
                case R.id.btn_menu_02 :
                    DeviceUtil.log(TAG, "카드조회");
                    menuIntent = new Intent();
                    Intent csbfiq100200Intent = (Intent) menuIntent.getClass().getMethod("putExtra", String.class, String.class).invoke(menuIntent,"go_menu_url", new StringBuilder().append(AppConfig2.sbizBaseUrl).append(AppConfig2.menuPathCsbfiq100200).toString());
                    menuName = (String)getResources().getClass().getMethod("getString", int.class).invoke(getResources(), R.string.no_login_url_name_card_main);
                    menuNameNensikIntent = (Intent)menuIntent.getClass().getMethod("putExtra", String.class, String.class).invoke(menuIntent,"menu_name", menuName);
                    getActivity().setResult(801, menuIntent);
                    break;
                case R.id.btn_menu_03 :
                    DeviceUtil.log(TAG, "펌뱅킹조회");
                    menuIntent = new Intent();
                    Intent csbfiq100300Intent = (Intent) menuIntent.getClass().getMethod("putExtra", String.class, String.class).invoke(menuIntent,"go_menu_url", new StringBuilder().append(AppConfig2.sbizBaseUrl).append(AppConfig2.menuPathCsbfiq100300).toString());
                    menuName = (String)getResources().getClass().getMethod("getString", int.class).invoke(getResources(), R.string.no_login_url_name_frimbanking_main);
                    menuNameNensikIntent = (Intent)menuIntent.getClass().getMethod("putExtra", String.class, String.class).invoke(menuIntent,"menu_name", menuName);
                    getActivity().setResult(801, menuIntent);
                    break;

                case R.id.btn_menu_04 :
                    DeviceUtil.log(TAG, "가상계좌조회");
                    menuIntent = new Intent();
                    Intent csbfiq100400Intent = (Intent) menuIntent.getClass().getMethod("putExtra", String.class, String.class).invoke(menuIntent,"go_menu_url", new StringBuilder().append(AppConfig2.sbizBaseUrl).append(AppConfig2.menuPathCsbfiq100400).toString());
                    menuName = (String)getResources().getClass().getMethod("getString", int.class).invoke(getResources(), R.string.no_login_url_name_account_main_2);
                    menuNameNensikIntent = (Intent)menuIntent.getClass().getMethod("putExtra", String.class, String.class).invoke(menuIntent,"menu_name", menuName);
                    getActivity().setResult(801, menuIntent);
                    break;

                // Close returns before finish(), so the activity stays open and only the body
                // slides down.
                case R.id.btn_menu_close :
                    DeviceUtil.log(TAG, "간편조회 서비스 메뉴 닫기");
                    hideAnimView();
                    return;
                // Any other id goes to the activity's onClick, also without finishing.
                default:
                    getActivity().onClick(v);
                    return;
            }
            // Reached only through the break of the four menu cases, after setResult, so the
            // result is delivered as the activity closes.
            getActivity().finish();
        }
    };

    /**
     * 실제 애니메이션을 처리
     * @ClassName    : NoLoginMenuAnimationListener
     * @Description  : NoLoginMenuAnimationListener
     */
    public class NoLoginMenuAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            // Called when either animation ends; isVisibility as set by the last show or hide call
            // picks the branch.
            DeviceUtil.log(TAG, new StringBuilder().append("onAnimationEnd() isVisibility = ").append(isVisibility).toString());

            // 화면 아래로 내려간 후
            if (!isVisibility) {
                DeviceUtil.log(TAG, "화면 안보이기");
                // After the slide-down the whole layout becomes GONE, not just the body, so it no
                // longer takes touches or space.
                setVisibility(View.GONE);

                // 화면 위로 올라오면
            } else {
                try {
                    // setStatusBarColor exists only from API 21, hence the version check. Any
                    // failure here is only logged and does not stop the body from being shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // #EE000000 is an almost opaque black, which darkens the status bar to
                        // match the overlay.
                        getActivity().getWindow().setStatusBarColor(Color.parseColor("#EE000000"));
                    }
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }

                DeviceUtil.log(TAG, "화면 보이기");
                layout_body.setVisibility(View.VISIBLE);
                //0.2초후 원하는 작업 실행
                try {
                    // new Handler() binds to the current thread's Looper, the UI thread where
                    // animation callbacks run, and the 200 ms delay lets the body appear before
                    // focus is sent. The surrounding catch covers only the posting; exceptions
                    // inside run() are thrown later on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The literal comparison is true, so the focus event goes to
                            // btn_menu_01, the first menu entry, for screen readers to announce.
                            int id = Integer.parseInt("2131230810")<=2131230811 ? R.id.btn_menu_01 : R.id.btn_menu_02;
                            View view = findViewById(id);
                            try {
                                view.getClass().getMethod("sendAccessibilityEvent", int.class).invoke(view, AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            } catch (NoSuchMethodException e) {
                                // Runnable.run cannot throw checked exceptions, so each reflective
                                // failure is rethrown unchecked.
                                throw new RuntimeException(e);
                            } catch (IllegalAccessException e) {
                                throw new RuntimeException(e);
                            } catch (InvocationTargetException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }, 200);
                } catch (Exception e) {
                    DeviceUtil.logError(TAG, "[Exception]", e);
                }
            }
        }
    }

    // 애니메이션 보이기 처리
    public void showAnimView() {
        // The layout must be visible before the up animation starts or the animation would run
        // unseen. Setting the flag to true makes the listener reveal the body when the animation
        // ends.
        setVisibility(View.VISIBLE);
        isVisibility = true;

        try {
            Method startAnimation = layout_body.getClass().getMethod("startAnimation", Animation.class);
            startAnimation.invoke(layout_body, mTranslateUpAnim_IdPwd);
        } catch (ReflectiveOperationException e) {
            // This method declares no checked exceptions, so reflective failures become
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    //애니메이션 숨기기 처리.
    public void hideAnimView() {
        // The flag is cleared before the down animation starts so the shared listener sets the
        // whole view to GONE when it ends. Until then the view stays visible while the body slides
        // out.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Restores an opaque status bar colour at once, before the slide-down begins.
                    getActivity().getWindow().setStatusBarColor(Color.parseColor("#FF454D5B"));
            }
        } catch (Exception e) {
            // A recolouring failure is only logged; the flag is still cleared and the slide-down
            // still starts.
            DeviceUtil.logError(TAG, "[Exception]", e);

        }
        /**
         * 화면 아래로 내려가기
         */
        isVisibility = false;
        // 애니메이션 시작
        layout_body.startAnimation(mTranslateDownAnim_IdPwd);
    }
}
