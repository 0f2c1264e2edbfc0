package com.quavonex.cbzbank;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyCtrl;
import java.net.URISyntaxException;
import unnamed.AppConfig2;
import unnamed.DeviceUtil;

public class WebViewMainActivity extends CBZActivity implements ITransKeyActionListener, ITransKeyActionListenerEx {

	/** 로그 Tag */
	public static final String logTag = WebViewMainActivity.class.getSimpleName();

	/** 하단메뉴 컨테이너에 들어갈 메뉴 */
	public static final int[] viewIds;

	/** WebView */
	public WebView webView;

	/** 하단메뉴 컨테이너 */
	public ViewGroup bottomContainer;

	/** TransKey 컨트롤 */
	public TransKeyCtrl[] transKeyControls;

	/**
	 * WebViewClient 정의 - Override 할 이벤트 등록
	 */
	public class MainWebViewClient extends WebViewClient {

		private MainWebViewClient() {}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			if (request.isForMainFrame()) {
				try {
					view.loadUrl("file:///android_asset/connecterror.html");
					webView.setVisibility(View.VISIBLE);
				}
				catch (Exception e) {
					DeviceUtil.logError(logTag, "[Exception]", e);
					webView.setVisibility(View.VISIBLE);
				}
			}

			// Pass on to the older callback
			onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			DeviceUtil.log(logTag, "onReceivedError @@@@@@@ errorCode = " + errorCode);
			DeviceUtil.log(logTag, "onReceivedError @@@@@@@ failingUrl = " + failingUrl);
			DeviceUtil.log(logTag, "onReceivedError @@@@@@@ description = " + description);

			dismissCommonProgress();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			DeviceUtil.log(logTag, "onReceivedSslError()");
			try {
				DeviceUtil.log(logTag, "SslError : " + error.toString());
				DeviceUtil.log(logTag, "SslError getUrl() : " + error.getUrl());
				DeviceUtil.log(logTag, "SslError getCertificate() : " + error.getCertificate());

				if (error.getUrl().contains(AppConfig2.serverUrl)
						|| error.getUrl().contains(AppConfig2.serverIp)
						|| error.getUrl().contains(AppConfig2.sbizBaseUrl)
						|| error.getUrl().contains(AppConfig2.nfiApiUrl)
						|| error.getUrl().contains(AppConfig2.authPageUrl)
						|| error.getUrl().contains(AppConfig2.remoteControlHost)
						|| error.getUrl().contains(AppConfig2.pushUrl)
						|| error.getUrl().contains(AppConfig2.fdsHost)
						|| error.getUrl().contains("m.webportal.example")
				) {
					handler.proceed();
				}
				else {
					handler.cancel();
				}
			}
			catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
				handler.cancel();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			DeviceUtil.log(logTag, "============= [스피드 체크] : 웹뷰로딩속도 체크 시작 =============");
			webView.setVisibility(View.INVISIBLE);
			// 보안키패드 비활성화
			try {
				if (transKeyControls[0] != null) {
					if (transKeyControls[0].isShown()) { // 화면에 보이는 상태일경우
						transKeyControls[0].cancel();
					}
				}
			} catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}

			DeviceUtil.hideKeyboard(getActivity(), webView);

			DeviceUtil.log(logTag, "스키마 url onPageStarted = " + url);
			Uri uri = Uri.parse(url);
			String path = uri.getPath();
			DeviceUtil.log(logTag, "스키마 url onPageStarted getPath = " + path);

			boolean isMainPage = false;

			if (navHeaderLayout != null) {
				for (String path2 : AppConfig2.menuPathsWhitelist) {
					if (!TextUtils.isEmpty(path) && path.equalsIgnoreCase(path2)) {
						DeviceUtil.log(logTag, "isMainPage!!! ");
						isMainPage = true;
						break;
					}
				}

				if (!isMainPage) {
					navHeaderLayout.setTextTitle("");
				}

				final boolean mainPage = isMainPage;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mainPage) {
							navHeaderLayout.setHeaderType(2);
						}
						else {
							navHeaderLayout.setHeaderType(0);
						}
					}
				}, 300L);
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.setVisibility(View.VISIBLE);

			DeviceUtil.log(logTag, "스키마 url onPageFinished = " + url);
			Uri uri = Uri.parse(url);
			String path = uri.getPath();
			DeviceUtil.log(logTag, "스키마 url onPageFinished getPath = " + path);

			DeviceUtil.log(logTag, "============= [스피드 체크] : 웹뷰로딩속도 체크 종료 =============");
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			DeviceUtil.log(logTag, "shouldOverrideUrlLoading Called ========= url : " + url);

			if (!"develop".equalsIgnoreCase(AppConfig2.environment) && !TextUtils.isEmpty(url) && url.startsWith("http://")) {
				url = url.replace("http://", "https://");
			}

			try {
				findViewById(viewIds[0]).setVisibility(View.GONE);
				bottomContainer.setVisibility(View.GONE);
			}
			catch (Exception e) {
				DeviceUtil.logError(logTag, "[Exception]", e);
			}

			// intent:로 시작하는 경우
			if (url != null && url.startsWith("intent:")) {
				try {
					// intent 생성
					final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					// intent를 통한 실행이 가능한 application인지 확인
					if (getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
						// 전달 받은 url을 다시 재구성해서 실행한다.
						startActivity(intent);
						overridePendingTransition(0, 0);
					}
					else {
						// 패키지가 설치되어 있지 않다면 스토어로 이동
						DeviceUtil.openPlayStore(getActivity(), intent.getPackage());
					}
					return true;
				}
				catch (Exception e) {
					DeviceUtil.logError(logTag, "[Exception]", e);
				}
			}

			// market:로 시작하는 경우 (Android store)
			else if (url != null && url.startsWith("market://")) {
				try {
					final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					if (intent != null) {
						// 전달 받은 url을 다시 재구성해서 실행한다.
						startActivity(intent);
						overridePendingTransition(0, 0);
					}
					return true;
				}
				catch (URISyntaxException e) {
					DeviceUtil.logError(logTag, "[URISyntaxException]", e);
				}
			}

			// tel:로 시작하는 경우
			else if (url != null && url.startsWith("tel:")) {
				try {
					Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(dial);
					overridePendingTransition(0, 0);
					return true;
				}
				catch (Exception e) {
					DeviceUtil.logError(logTag, "[Exception]", e);
				}
			}

			DeviceUtil.log(logTag, "shouldOverrideUrlLoading url : " + url);
			loadWebViewUrl(view, url);
			return false;
		}
	}

}
