package com.quavonex.cbzbank;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.NavHeaderLayout;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import java.util.Map;
import unnamed.AppConfig2;
import unnamed.DeviceUtil;
import unnamed.SecurePreferences;

/**
 * App 메인 화면
 */
public class WebViewMainActivity extends CBZActivity implements ITransKeyActionListener, ITransKeyActionListenerEx {
    public static final String logTag;

    public String[] passwords;
    public ViewGroup popupContainer;
    public WebView webView;																			// App 메인 web view

    public ViewGroup bottomContainer;

    public static final int[] viewIds;

    /**
     * 화면 UI 초기화
     */
    private void initUI() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The drawer is locked closed so a swipe cannot open it; only the menu buttons call
        // openDrawer.
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        navHeaderLayout = (NavHeaderLayout) findViewById(R.id.layout_nav_header);
        navHeaderLayout.setHeaderType(0);
        navHeaderLayout.setTextTitle("");
        navHeaderLayout.getButtonBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.hideKeyboard(getActivity(), v);
                onBackPressed();
            }
        });
        navHeaderLayout.getButtonMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.hideKeyboard(getActivity(), v);
                if (drawerLayout != null) {
                    // 메뉴가 열려있는지 여부 확인
                    if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        // 열려있지 않은 경우 열기
                        webView.clearFocus();
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                }
            }
        });

        navHeaderLayout.getButtonAlertMain().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.hideKeyboard(getActivity(), v);
                loadWebViewUrl(new StringBuilder().append(AppConfig2.sbizBaseUrl).append(AppConfig2.MENU_PATH_PREFIX).append("CSBCOM010000").toString());
            }
        });

        navHeaderLayout.getButtonMenuMain().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.hideKeyboard(getActivity(), v);
                if (drawerLayout != null) {
                    // 메뉴가 열려있는지 여부 확인
                    if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
                        // 열려있지 않은 경우 열기
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                }
            }
        });

        // web view
        webView = (WebView) findViewById(R.id.webViewMain);
        popupContainer = findViewById(R.id.layoutWebViewContainer);
        bottomContainer = findViewById(R.id.layout_dim_security_keypad);
        // Returning true consumes every touch on the dim layer behind the security keypad, so the
        // views underneath cannot be tapped while it is shown.
        bottomContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottomContainer.setFocusable(false);
        bottomContainer.setClickable(false);

        // The web view has to be created before the intent is handled, because scheme and push
        // handling may load a page into it.
        createWebView("about:blank");
        // intent로 넘어온 데이터 처리
        if (actUrlSchemeAndPush(getIntent())) {
            // When the intent was handled, the default start page and the tutorial check are both
            // skipped.
            return;
        }

        if (!SecurePreferences.getBoolean(getActivity(), "loginout", false)) {							// 로그아웃하지 않은 경우
            if (getIntent() != null && getIntent().getBooleanExtra("isGoNoLoginMain", false)) {		// isGoNoLoginMain 이 설정된 경우 바로 노로그인 화면으로 이동
                goNoLogin();
            } else {
                goNoLogin(SecurePreferences.getBoolean(getActivity(), "KEY_PRE_LOGIN_YN", false));
            }
        } else { // 로그아웃 상태
            loadWebViewUrl(new StringBuilder().append(AppConfig2.sbizBaseUrl).append(AppConfig2.menuPathCsbMan010000).toString());
        }

        // The default is "true", so the tutorial opens whenever nothing has been stored yet; any
        // other stored value suppresses it.
        String strTutorialEnabled = SecurePreferences.getSecureString(getActivity(), "tutorial_enabled", "true");
        if ("true".equals(strTutorialEnabled)) {
            Intent actTutorial = new Intent(getActivity(), TutorialActivity.class);
            startActivity(actTutorial);
            // Zero resources turn off the transition animation for the tutorial screen.
            overridePendingTransition(0, 0);
        }
    }// end initUI


    /**
     * 보안 키패드 셋팅
     */
    private void keyPadSet(final boolean isCard, String webKey, int keyType, String inputMinLength, String inputMaxLength, String placeholder, String title, String pv_correct) {
        try {
            // An empty or null placeholder falls back to the default password hint.
            String data = TextUtils.isEmpty(placeholder) ? getString(R.string.login_idpwd_edit_hint_pwd) : placeholder;
            // Only "Y" in any case enables it; null or any other value gives false.
            boolean pv_Correct = "Y".equalsIgnoreCase(pv_correct) ? true : false;
            int key_type = 0;

            // Integer.parseInt throws on null or non-numeric length strings; the catch below only
            // logs it, and no keypad is set up.
            initTransKeyPad(isCard, webKey, key_type, keyType, 2, "", data, Integer.parseInt(inputMaxLength), getString(R.string.transkey_input_max_1, inputMaxLength), Integer.parseInt(inputMinLength), getString(R.string.transkey_input_min_1, inputMinLength), 0, true, (FrameLayout) getActivity().findViewById(R.id.security_keypad_keypadContainer), (EditText) findViewById(viewIds[0]).findViewById(R.id.edit_transkey), (HorizontalScrollView) findViewById(viewIds[0]).findViewById(R.id.keyscroll), (LinearLayout) findViewById(viewIds[0]).findViewById(R.id.keylayout), (ImageButton) findViewById(viewIds[0]).findViewById(R.id.button_clear), (RelativeLayout) getActivity().findViewById(R.id.security_keypad_keypadBallon), null
                    , false, pv_Correct);
        } catch (Exception e) {
            DeviceUtil.log(logTag, "Exception e:" + e.toString());
        }
    }


    /**
     * WebView url 로딩
     *
     * @param url
     */
    private void loadWebViewUrl(WebView view, String url) {
        DeviceUtil.log(logTag, "loadWebViewUrl ===== " + url);
        // Final copies let the Runnable capture them; this local webView shadows the field.
        final WebView webView = view;
        final String URL = url;

        // Loading runs on the UI thread because WebView methods must be called there.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    boolean isNetwork = DeviceUtil.isNetworkEnabled(getActivity());
                    DeviceUtil.log(logTag, "네트워크 연결상태 : " + isNetwork);

                    // 네트워크 미연결 시 연결 오류 페이지 표시
                    if (!isNetwork) {
                        // If getUrl() returns null, the parse throws; the catch logs it and the
                        // requested URL is still loaded below.
                        Uri uri = Uri.parse(webView.getUrl());
                        DeviceUtil.log(logTag, "WebView uri = " + uri);

                        // If the error page is already showing, it is not loaded again.
                        if (!TextUtils.isEmpty(uri.getPath())
                                && uri.getPath().contains("connecterror.html")) {
                            return;
                        }
                        webView.loadUrl("file:///android_asset/connecterror.html");
                        return;
                    }
                } catch (Exception e) {
                    DeviceUtil.logError(logTag, "[Exception]", e);
                }

                try {
                    Map<String, String> headerList = getHeaderSettings();

                    // The header map from getHeaderSettings is sent with every load made through
                    // this method.
                    webView.loadUrl(URL, headerList);
                } catch (Exception e) {
                    DeviceUtil.logError(logTag, "[Exception]", e);
                }
            }
        });
    }

    private void initPriKeyPasswds() {
        // This clears the entries but keeps the array, so passwords must not be null.
        for (int i = 0; i < passwords.length; i++) {
            passwords[i] = null;
        }
    }
}
