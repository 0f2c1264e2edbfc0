package com.quavonex.cbzbank;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.lordara.xsafe.util.MTransKeyXSafeRandomKey;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quavonex.cbzbank.view.CBZNavigationView;
import com.raltetix.rcve.LibraryInterface;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyCtrl;

import unnamed.AppConfig2;
import unnamed.CertificateWrapper;
import unnamed.CommonDialog;
import unnamed.DataBundle;
import unnamed.DeviceUtil;
import unnamed.JsonUtil;
import unnamed.SecurePreferences;

public class WebViewMainActivity extends CBZActivity
        implements ITransKeyActionListener, ITransKeyActionListenerEx {
    public static final String logTag = WebViewMainActivity.class.getSimpleName();

    /* webView related */
    public WebView webView;
    public ViewGroup popupContainer;

    public PendingIntent nfcPendingIntent;

    /* callback id handed to the non-face-to-face flow */
    public String callbackId2;

    public TransKeyCtrl[] transKeyControls;
    public boolean justCreated;

    @Override
    public void onBackPressed() {
        DeviceUtil.log(logTag, "isBackEnable === "+isBackEnable);
        // With back disabled the press is swallowed entirely, even an open drawer stays open.
        if (!isBackEnable) {
            return;
        }
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Order matters. An open drawer, then a visible keypad 0, then a visible popup each
        // consume the press before any page handling.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        }else {
            if (transKeyControls[Integer.valueOf("0")] != null && transKeyControls[Integer.valueOf("0")].isShown()) {
                transKeyControls[Integer.valueOf("0")].cancel();
                return;
            }
            // A visible popup swallows back without being closed.
            if (popupContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            // With no page loaded, back asks before exiting. Cancel does nothing, and OK calls
            // killBank.
            if (webView == null || webView.getUrl() == null) {

                new CommonDialog.Builder(getActivity(), 0)
                        .setTitle(getString(R.string.alert_title_app_finish)).setSecondaryMessage(getString(R.string.alert_msg_app_finish))
                        .setCancelable(false).setNegativeButton(R.string.custom_alert_cancel, new DialogInterface.OnClickListener()	{
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.custom_alert_ok, new DialogInterface.OnClickListener()	{
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        killBank();
                    }
                }).show2();
                return;
            }
            boolean startIndexYn = false;
            try {
                Uri uri = Uri.parse(webView.getUrl());
                DeviceUtil.log(logTag, "webViewMain uri = "+uri);

                // On the connection error page the menu page reloads only when the network is up,
                // and the press is consumed either way. A parse failure falls through to the check
                // below.
                if(!TextUtils.isEmpty(uri.getPath()) && uri.getPath().contains("connecterror.html")) {
                    if(DeviceUtil.isNetworkEnabled(getActivity()))
                        loadWebViewUrl(AppConfig2.sbizBaseUrl+AppConfig2.menuPathCsbMan010000);
                    return;
                }
            } catch(Exception e) {
                DeviceUtil.logError(logTag,"[Exception]",e);
            }

            try {
                Uri uri = Uri.parse(webView.getUrl());
                DeviceUtil.log(logTag, "\uc2a4\ud0a4\ub9c8 url onBackPressed = "+uri);
                DeviceUtil.log(logTag, "\uc2a4\ud0a4\ub9c8 url onBackPressed getPath = "+uri.getPath());
                String urlPath = uri.getPath();
                // on a main page, back logs out instead of going back in history
                boolean isMainPage = true;
                if (!DeviceUtil.isNotEmpty(urlPath) && !"/".equals(urlPath) && !AppConfig2.sbizBaseUrl.equals(urlPath)) {
                    isMainPage = false;
                    for (String menuPath : AppConfig2.menuPathsWhitelist) {
                        if (urlPath.equalsIgnoreCase(menuPath)) {
                            isMainPage = Boolean.valueOf("true");
                            DeviceUtil.log(logTag, "isMainPage!!! ");
                            break;
                        }
                    }
                }
                startIndexYn = isMainPage;

            } catch (Exception e) {
                DeviceUtil.logError(logTag, "onBackPressed Uri.parse ERROR : ", e);
            }

            CBZNavigationView navigationView = (CBZNavigationView)findViewById(R.id.nav_view);
            // Without a navigation view, a main page falls through to the finish or history
            // branch.
            if (startIndexYn && navigationView != null)	{
                navigationView.actLogout();
            } else {
                // Confirming the finish dialog clears the flag, shows the header and returns to
                // the non-login main page.
                if (AppConfig2.isFinishing) {
                    CommonDialog.showNonFaceToFaceFinishDialog(getActivity(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppConfig2.isFinishing = false;
                            navHeaderLayout.setVisibility(View.VISIBLE);
                            goNoLogin(null, null, Boolean.valueOf("true"));
                        }
                    });
                } else {
                    // History is left to the page's callhistoryback function.
                    String call = "javascript:callhistoryback()";
                    loadWebViewUrl(call);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.log(logTag, "============= [\uc2a4\ud53c\ub4dc \uccb4\ud06c] : \ube44\ub85c\uadf8\uc778 \uba54\uc778\ud654\uba74 \uc9c4\uc785 =============");
        // Cleared at the end of onResume, so it is true only between creation and the first
        // resume.
        justCreated = true;

        try {
            CertificateWrapper.reloadCerts();
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }
        try {
            // Random bytes are generated before DeviceUtil.randomHex is passed on. Each setup step
            // here logs its failure and creation continues.
            DeviceUtil.generateRandomBytes();
            MTransKeyXSafeRandomKey.setSecureRandomKey(DeviceUtil.randomHex);
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }
        try {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (nfcAdapter != null) {
                Intent intent = new Intent(this, getClass());
                // The ternary always picks the larger operand, so the flag added is 536870912; the
                // intent targets this same activity class.
                intent.addFlags(Integer.valueOf("536870912") > Integer.valueOf("536870911") ? Integer.valueOf("536870912") : Integer.valueOf("536870911"));
                // Same pattern: the flags argument always evaluates to 134217728. This is created
                // only when the device reports an NFC adapter; otherwise nfcPendingIntent stays
                // null.
                nfcPendingIntent = PendingIntent.getActivity(getActivity(), 0, intent,
                        Integer.valueOf("134217728") > Integer.valueOf("134217727") ? Integer.valueOf("134217728") : Integer.valueOf("134217727"));
            }
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        // The constant comparison is always true, so activity_webview is always the layout. initUI
        // runs after it so views found by id exist.
        setContentView(Integer.valueOf("2131427379") > Integer.valueOf("2131427378") ? R.layout.activity_webview : R.layout.activity_tutorial);
        initUI();
        initRcListener();
        getCBZApplication().checkAppSuit();
    }

    @Override
    public void onDestroy() {
        unRegisterCallReceiver();
        unRegisterSMSReceiver();
        removeRcCallback();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DeviceUtil.log(logTag, new StringBuilder().append("onNewIntent() : ").append(intent).toString());
        // URL scheme or push handling wins, then the isGoNoLoginMain extra, then a stored loginout
        // of true. Only otherwise does goNoLogin run with the stored pre-login flag, defaulting to
        // false.
        if (intent != null) {
            if(actUrlSchemeAndPush(intent)) {
                return;
            }
            if(intent.getBooleanExtra("isGoNoLoginMain", false)) {
                goNoLogin();
                return;
            }

            if (SecurePreferences.getBoolean(getActivity(), "loginout", false)) {
                return;
            }
        } else {
            boolean loginout = SecurePreferences.getBoolean(getActivity(), "loginout", false);
            if (loginout) {
                return;
            }
        }
        boolean isPreLoginYn = SecurePreferences.getBoolean(getActivity(), "KEY_PRE_LOGIN_YN", false);
        goNoLogin(isPreLoginYn);
    }

        @Override
    public void onResume() {
        DeviceUtil.log(logTag, "super Activity onResume ");
        CookieSyncManager.getInstance().startSync();
            super.onResume();
            // Foreground dispatch is enabled only when onCreate found an adapter, which is also
            // the only case where nfcPendingIntent was built.
            if (nfcAdapter != null)
                nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, null, null);

            Handler handler = new Handler();
            // Runs once, 300 ms after resume. Flag 8192 is added if keypad 0 is shown at that
            // moment and cleared otherwise, so a keypad opened later is not covered by this check.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (transKeyControls != null && transKeyControls[Integer.valueOf("0")] != null && transKeyControls[Integer.valueOf("0")].isShown()) {
                        /* block screen capture while the secure keypad is shown */
                        DeviceUtil.log(logTag, "\ucea1\uccd0\ubc29\uc9c0\uae30\ub2a5 \ub3d9\uc791");
                        Window window = getActivity().getWindow();
                        window.addFlags(Integer.valueOf("8192"));
                    } else {
                        DeviceUtil.log(logTag, "\ucea1\uccd0\ubc29\uc9c0\uae30\ub2a5 \ud574\uc81c");
                        Window window = getActivity().getWindow();
                        window.clearFlags(Integer.valueOf("8192"));
                    }
                }
            }, Integer.valueOf("300"));

            justCreated = false;
    }

    public void setMenuName(final String st) {
        try {
            // Does nothing if the header is null; the title is set later on the view's queue via
            // post.
            if(navHeaderLayout != null) {
                navHeaderLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        navHeaderLayout.setTextTitle(st);
                    }
                });
            }
        } catch (Exception e) {
            DeviceUtil.logError(logTag,"[Exception]",e);
        }
    }

    @Override
    public void startidcardocr(String JsonData) {
        try {
            // A running LibraryInterface session is finished first. If that fails, it is logged
            // and the flow still starts.
            if (LibraryInterface.INSTANCE != null) {
                LibraryInterface.INSTANCE.finish();
                DeviceUtil.log(logTag, "mleader RC app finished!");
            }
        } catch(Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        try {
            DeviceUtil.log(logTag, "\ud37c\ubbf8\uc158 \uc788\uc744 \uacbd\uc6b0");
            DeviceUtil.log(logTag, "\ube44\ub300\uba74 "+"1");

            DataBundle d = new DataBundle();
            d.tertiary = JsonUtil.getString(JsonData, "custrprsnid");
            d.senary = JsonUtil.getString(JsonData, "cicd");
            d.octonary = JsonUtil.getString(JsonData, "type");
            d.extra = JsonUtil.getString(JsonData, "goalcd");

            DeviceUtil.log(logTag, "custid = "+d.tertiary);
            DeviceUtil.log(logTag, "cicd = "+d.senary);
            DeviceUtil.log(logTag, "type = "+d.octonary);
            DeviceUtil.log(logTag, "goalcd = "+d.extra);
            // The second argument always evaluates to 3. callbackId2 is whatever was last assigned
            // and may be null.
            goNativeNoneFaceToFace(callbackId2, Integer.valueOf("3") >= Integer.valueOf("2") ? Integer.valueOf("3"):Integer.valueOf("2"), d);
        } catch (Exception e) {
            DeviceUtil.logError(logTag,"[Exception]",e);
        }
    }
}
