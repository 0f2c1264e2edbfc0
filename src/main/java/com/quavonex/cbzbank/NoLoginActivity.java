/*
 * Main screen for users who are not logged in. It wires the login, business-account and
 * quick-lookup menu buttons. It reads logout and menu-URL extras from its launching intent to show
 * a logout notice or to jump straight to login. It reports choices back to its caller with
 * setResult and then finish. Back presses close the slide-in menu first, then ask to confirm app
 * exit.
 */
package com.quavonex.cbzbank;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.NoLoginMenuLayout;

import unnamed.AppConfig2;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;

/**
 * 비로그인 메인
 */
public class NoLoginActivity extends CBZActivity implements View.OnClickListener {
    public static final String TAG = "NoLoginActivity";
    /**
     * Slide-in quick-lookup menu looked up in initUI; callers check it for null before use.
     */
    public NoLoginMenuLayout menuLayout = null;
    /**
     * Starts empty but becomes null when the launching intent has no go_menu_url extra; it is
     * passed along to goNatvieLogin.
     */
    public String menuUrl = "";

    private void initUI() {
        findViewById(R.id.text_login).setOnClickListener(this);
        findViewById(R.id.text_biz_account_create).setOnClickListener(this);

        this.menuLayout = (NoLoginMenuLayout)findViewById(R.id.layout_lologinmenu);
        findViewById(R.id.text_menu_popup).setOnClickListener(this);

        Intent intent = getIntent();
        boolean isGoLogin = intent.getBooleanExtra("isGoLogin", false);
        DeviceUtil.log(TAG, "isGoLogin = " + isGoLogin);

        // getStringExtra may return null here, which is why the comparison below calls
        // equalsIgnoreCase on the "2" literal rather than on this value.
        String lgoutDsCd = "";
        if (null != intent) {
            // 로그아웃 코드
            lgoutDsCd = getIntent().getStringExtra("lgoutDsCd");
            // 로그아웃 코드 초기화
            getIntent().putExtra("lgoutDsCd", "");
            // No Login menu url
            this.menuUrl = getIntent().getStringExtra("go_menu_url");
        }

        DeviceUtil.log(TAG, "lgoutDsCd = " + lgoutDsCd);
        DeviceUtil.log(TAG, "url = " + this.menuUrl);

        // Logout code 2 takes precedence: the logout notice is shown, and login is not opened even
        // when isGoLogin is true.
        if ("2".equalsIgnoreCase(lgoutDsCd)) {
            CommonDialog.showLogoutDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });
        } else if (isGoLogin) {
            goNatvieLogin(this.menuUrl, lgoutDsCd);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen that was backed out of sets onBackPressed, so this screen stays open; any
        // other result, including a null data intent, is forwarded unchanged to this activity's
        // caller and the screen closes.
        if ((data != null) && (data.getBooleanExtra("onBackPressed", false))) {
            // 무시
        } else {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the menu is showing, Back only hides it with its animation and is consumed here.
        if ((this.menuLayout != null) && (this.menuLayout.getVisibility() == View.VISIBLE)) {
            this.menuLayout.hideAnimView();
            return;
        }

        // No Login 메인에서 백버튼 클릭 시 앱 종료 팝업 노출
        new CommonDialog.DialogBuilder(getActivity(), 0)
                .setTitle(getString(R.string.alert_title_app_finish))
                .setSecondaryMessage(getString(R.string.alert_msg_app_finish))
                .setCancelable(false)
                .setNegativeButton(R.string.custom_alert_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                })
                .setPositiveButton(R.string.custom_alert_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Foreground NFC dispatch is turned off before the app is killed. This is
                        // tried only when an adapter exists and is enabled, and exceptions are
                        // logged so that killBank still runs.
                        NoLoginActivity.this.nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
                        if (NoLoginActivity.this.nfcAdapter != null) {
                            boolean isEnabled = NoLoginActivity.this.nfcAdapter.isEnabled();
                            DeviceUtil.log(TAG, "@@@@  dis foreground nfccheck 4-1 = "+ isEnabled);
                            if(isEnabled) try {
                                NoLoginActivity.this.nfcAdapter.disableForegroundDispatch(getActivity());
                            } catch (IllegalArgumentException e) {
                                DeviceUtil.logError(TAG, "[Exception]", e);
                            } catch (Exception e) {
                                DeviceUtil.logError(TAG, "[Exception]", e);
                            }
                        }
                        killBank(); // 강제로 앱 종료
                    }
                })
            .show2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_login:
                goNatvieLogin(this.menuUrl);
                break;

            case R.id.text_biz_account_create: {
                Intent intent = new Intent();
                // The business-account URL is built from the base URL plus the menu path and
                // returned to the caller with result code 801 and the menu name.
                String url = AppConfig2.sbizBaseUrl + AppConfig2.menuPathCsbCom070000;
                intent.putExtra("go_menu_url", url);
                intent.putExtra("menu_name", getString(R.string.no_login_url_name_biz_account_create));
                setResult(801, intent);
                finish();
                break;
            }

            case R.id.text_menu_popup:
                DeviceUtil.log(TAG, "간편조회 서비스");
                // The null check guards against the layout lacking the menu view.
                if (this.menuLayout != null) {
                    this.menuLayout.showAnimView();
                }
                break;

            default:
                // Any other clicked id is handled by CBZActivity.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 상태바 색상 지정
        try {
            // setStatusBarColor exists only from API 21. Failures are logged so the layout still
            // loads.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.parseColor("#FF454D5B"));
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        // The layout must be inflated before initUI, since its findViewById calls would otherwise
        // return null and the setOnClickListener calls would throw.
        setContentView(R.layout.activity_nologin);
        initUI();
    }
}
