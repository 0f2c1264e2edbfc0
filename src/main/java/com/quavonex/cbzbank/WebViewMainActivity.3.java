package com.quavonex.cbzbank;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.lordara.xsafe.util.PasswordChecker;
import com.quariro.form.data.RecognizeResult;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import java.util.HashMap;
import java.util.Map;
import unnamed.DeviceUtil;
import unnamed.AppConfig2;
import unnamed.JsCallbackDispatcher;
import unnamed.CommonDialog;
import unnamed.ResultListener;
import unnamed.ImageCacheManager;
import unnamed.SecurePreferences;

public class WebViewMainActivity extends CBZActivity implements ITransKeyActionListener, ITransKeyActionListenerEx {
	public static final String logTag;

	public int currentIndex;
	public String[] passwords;

	public WebView webView;
	public ResultListener actionHandler;
	
	public View.OnTouchListener touchListener;
	
	private boolean checkPassword(String password){
		try {
			PasswordChecker pwdChecker = new PasswordChecker(password, 3);
			if(!pwdChecker.checkTypeOfCharacter()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}
			
			if(!pwdChecker.checkRepeatedLetter()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_repeated_letter), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}
	
			if(!pwdChecker.checkMinLength()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}
	
			if(!pwdChecker.checkMaxLength()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}
			
			if(!pwdChecker.checkContinousLetter()){
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_continuous_letter), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}

			if(!pwdChecker.checkSpecialCharType(null)){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}

			if(!pwdChecker.checkAlphabetType()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}

			if(!pwdChecker.checkNumberType()){
				passwords[currentIndex] = "";
				CommonDialog.showMessageWithListener(getActivity(), getString(R.string.alert_msg_err_password_checker), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				});
				return false;
			}
		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
			return false;
		}

		return true;
	}
	
	private void clearFileCache() {
		RecognizeResult recognizeResult = RecognizeResult.getInstance();
		recognizeResult.clean();
		AppConfig2.bitmapCache.clear();
		new ImageCacheManager(getActivity()).deleteOcrImages();
	}
	
	private void createWebView(String strUrl) {
		DeviceUtil.log(logTag, "*********** createWebView ***********");
		
		String uuid = SecurePreferences.getSecureString(getActivity(), "uuid", " ");
		String phoneNumber = SecurePreferences.getLoggedString(getActivity(), "phone_number", " "); //휴대폰 번호
		phoneNumber = (phoneNumber != null && phoneNumber.equals("")) ? " " : phoneNumber;
		String deviceModel = DeviceUtil.getDeviceModel();
		String networkType = DeviceUtil.getNetworkType(getActivity());
		String wifiBssid = DeviceUtil.getWifiBssid(getActivity());
		String networkOperator = DeviceUtil.getNetworkOperator2(getActivity());
		String wData = SecurePreferences.getLoggedString(getActivity(), "wdata", " ");
		String nData = SecurePreferences.getLoggedString(getActivity(), "ndata", " ");
		String uData = SecurePreferences.getLoggedString(getActivity(), "udata", " ");

		webView.setWebViewClient(new PopupWebViewClient());
		String appVersion = DeviceUtil.getAppVersion(getActivity());
		String userAgent = webView.getSettings().getUserAgentString();
		webView.setWebChromeClient(new KbankWebChromeClient());
		if (userAgent.contains("KBANK/")) {
			String[] tmpUserAgent = userAgent.split(" KBANK/");
			if (tmpUserAgent != null && tmpUserAgent.length > 0) {
				userAgent = tmpUserAgent[0].trim();
			}
			
			DeviceUtil.log(logTag, "userAgent 1:" + userAgent);
		}
			
		webView.getSettings().setUserAgentString(
				userAgent + " KBANK/" + appVersion + " Phone|" +
				deviceModel + "|" + phoneNumber + "|" + networkType + "|" + wifiBssid + "|" + uuid +
				"|" + networkOperator + "|" + wData + "|" + nData + "|" + uData);
		
		userAgent = webView.getSettings().getUserAgentString();
		DeviceUtil.log(logTag, "WebView userAgent ===== " + userAgent);

		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.addJavascriptInterface(new JsCallbackDispatcher(getActivity(), actionHandler), AppConfig2.appPrefix);
		
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setScrollbarFadingEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setNetworkAvailable(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setTextZoom(100);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		webView.setOnTouchListener(touchListener);
		
		loadWebViewUrl(webView, strUrl);
	}
	
	private Map<String, String> getHeaderSettings() {
		try {
			String uuid = SecurePreferences.getSecureString(getActivity(), "uuid", " ");
			String phoneNumber = SecurePreferences.getLoggedString(getActivity(), "phone_number", ""); //휴대폰 번호
			String deviceModel = DeviceUtil.getDeviceModel();
			String networkType = DeviceUtil.getNetworkType(getActivity());
			String wifiBssid = DeviceUtil.getWifiBssid(getActivity());
			String networkOperator = DeviceUtil.getNetworkOperator2(getActivity());
			String wData = SecurePreferences.getLoggedString(getActivity(), "wdata", "");
			String nData = SecurePreferences.getLoggedString(getActivity(), "ndata", "");
			String uData = SecurePreferences.getLoggedString(getActivity(), "udata", "");
			
			Map<String, String> params = new HashMap<String, String>();
			
			StringBuilder sb = new StringBuilder();
			
			sb.append(deviceModel);
			sb.append("|");
			sb.append(phoneNumber);
			sb.append("|");
			sb.append(networkType);
			sb.append("|");
			sb.append(wifiBssid);
			sb.append("|");
			sb.append(uuid);
			sb.append("|");
			sb.append(networkOperator);
			sb.append("|");
			sb.append(wData);
			sb.append("|");
			sb.append(nData);
			sb.append("|");
			sb.append(uData);
			
			params.put("WEB_DEVICE_INFO", sb.toString());
			params.put("IB20SESSID", AppConfig2.appCode);
			params.put("JSESSIONID", AppConfig2.serverBaseUrl);
		
			DeviceUtil.log(logTag, "WEB_DEVICE_INFO = " + params.get("WEB_DEVICE_INFO"));
		
			return params;
		} catch (Exception e) {
			DeviceUtil.logError(logTag, "[Exception]", e);
		}
		
		return null;
	}

}
