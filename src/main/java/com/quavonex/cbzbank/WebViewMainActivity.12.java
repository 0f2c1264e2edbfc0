package com.quavonex.cbzbank;

import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import unnamed.CommonDialog;
import unnamed.DeviceUtil;

/**
 * 메인 웹뷰 화면을 담당하는 Activity
 */
public class WebViewMainActivity extends CBZActivity implements ITransKeyActionListener, ITransKeyActionListenerEx {

    public static final String logTag;

    public WebView webView;
    public ViewGroup popupContainer;
    public JsResult pendingJsResult;

    /**
     * Chrome client for window.open popups. Each popup gets its own instance, so a popup can open
     * further popups into the same container.
     */
    public class PopupChromeClient extends WebChromeClient {
        private PopupChromeClient() {}

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGsture, Message resultMsg) {
            DeviceUtil.log(logTag, "onCreateWindow===============>>>");
            final WebView childView = new WebView(getActivity());

            if (childView == webView){
                throw new IllegalArgumentException("Parent WebView cannot host it's own popup window. Please use WebSettings.setSupportMultipleWindows(false)");
            } else {
                // 팝업창의 이벤트를 처리할 클라이언트 설정.
                childView.setWebViewClient(new PopupWebViewClient());
                childView.setWebChromeClient(new PopupChromeClient());

                // 팝업창을 통한 JS 연동 처리를 위해 세팅.
                childView.getSettings().setJavaScriptEnabled(true);
                // 팝업 WebView 를 화면 전체 크기로 설정
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                childView.setLayoutParams(params);

                ////////////////////////////////////////////////////////////////////////////////////////////
                // WebSettings 설정
                childView.getSettings().setBuiltInZoomControls(false);
                childView.setScrollbarFadingEnabled(true);              // 스크롤 모양. 자동숨김(다시 표시)
                childView.setVerticalScrollBarEnabled(false);           //Y축 스크롤바 숨김.
                childView.setHorizontalScrollBarEnabled(false);         //X축 스크롤바 숨김.
                childView.setNetworkAvailable(true);                    //네트워크 사용 가능 상태로 설정.
                childView.getSettings().setDomStorageEnabled(true);     //로컬 스토리지 사용(window.localStorage 객체 사용).
                childView.getSettings().setLoadWithOverviewMode(true);  //컨텐츠를 화면 너비에 맞춰 보여준다.
                childView.getSettings().setUseWideViewPort(true);       //viewport 메타 태그 지원.
                childView.getSettings().setSaveFormData(false);         //폼 데이터 저장 안 함.
                childView.getSettings().setSavePassword(false);         //비밀번호 저장 안 함.
                // Fixed at 100% so the system font size setting does not rescale popup pages.
                childView.getSettings().setTextZoom(100);               //비율 단위로 크기를 제어
                // Lets this popup open its own child windows, which come back through this same
                // onCreateWindow.
                childView.getSettings().setSupportMultipleWindows(true); //다중 창 지원
                childView.getSettings().setJavaScriptEnabled(true);      //JavaScript 사용 여부 설정한다.
                ////////////////////////////////////////////////////////////////////////////////////////////

                // 새 창 메시지에 팝업 webview 전달.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();

                // 화면에 추가
                popupContainer.addView(childView);
                popupContainer.setVisibility(View.VISIBLE);

            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            DeviceUtil.log(logTag, "onProgressChanged");
        }

        @Override
        public void onCloseWindow(WebView window) {
            DeviceUtil.log(logTag, "onCloseWindow===============>>>");
            // removeAllViews drops every stacked popup at once, not only the window that asked to
            // close.
            if (popupContainer != null) {
                popupContainer.removeAllViews();
                popupContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            DeviceUtil.log(logTag, "****** onJsAlert ******");
            DeviceUtil.log(logTag, "" + new StringBuilder().append("url = ").append(url).toString());
            DeviceUtil.log(logTag, "message = " + message);
            DeviceUtil.log(logTag, "result = " + result);

            // The main WebView is made visible before the isFinishing check, so this happens even
            // while the activity is finishing.
            webView.setVisibility(View.VISIBLE);

            if(isFinishing()) {
                return false;
            }
            // Both branches return false, so WebView shows its default alert. The result is only
            // kept in pendingJsResult.
            pendingJsResult = result;

            return false;
        }

        // 웹 콘솔 메시지를 로그로 출력
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            DeviceUtil.log(logTag, "****** onConsoleMessage ******");
            Log.i("KBWWebConsol", "msg          --- " + consoleMessage.message() +
                    "\nlineNumber   --- " + consoleMessage.lineNumber() +
                    "\nsourceId     --- " + consoleMessage.sourceId() + "\n--");
            // Returns the default handling result, so logging here does not mark the message as
            // consumed.
            return super.onConsoleMessage(consoleMessage) ;
        }

        @Override
        public boolean onJsConfirm( WebView view, String url, String message, final android.webkit.JsResult result) {
            DeviceUtil.log(logTag, "****** onJsConfirm ******");
            DeviceUtil.log(logTag, "" + new StringBuilder().append("url = ").append(url).toString());
            DeviceUtil.log(logTag, "message = " + message);
            DeviceUtil.log(logTag, "result = " + result);

            webView.setVisibility(View.VISIBLE);

            // Returning true tells WebView the app handles the confirm, so the page waits until
            // confirm() or cancel() is called on result.
            if(isFinishing()) {
                return true;
            }
            // Each button settles result exactly once: the negative button maps to false in the
            // page, the positive button to true.
            new CommonDialog.Builder(getActivity())
                    .setTitle(R.string.custom_alert_title)
                    .setMessage(message)
                    .setNegativeButton(R.string.custom_alert_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeviceUtil.log(logTag, "onJsConfirm CANCEL !!");
                            result.cancel();
                        }
                    })
                    .setPositiveButton(R.string.custom_alert_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeviceUtil.log(logTag, "onJsConfirm Clicked OK !!");
                            result.confirm();
                        }
                    }).show();

            return true;

        }

    }

}
