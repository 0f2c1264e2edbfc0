/*
 * Fetches a JSON list of required apps and versions from a server and compares it with the
 * installed packages. It reports RESULT_NONE, RESULT_WARNING or RESULT_ERROR to a listener.
 * checkVersion starts a VersionCheckThread, which calls start and then runCheck. checkServer
 * downloads the response and parses it into the static serverInfo and appInfos.
 * scanInstalledPackages then marks each listed app whose installed version is high enough. All of
 * this state is static, so the static helpers depend on a constructor having set currentActivity
 * and on a parse having filled serverInfo and appInfos.
 */
package com.raltetix.rs.http;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.raltetix.rc.helper.PackageInfoUtil;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.prefs.AddressPreferences;
import com.raltetix.rcve.manager.LibraryConfirmEventManager;
import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.rs.callback.ResultListener;
import com.raltetix.rs.media.MediaUtils;
import com.raltetix.util.log.RLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 어플리케이션 버전을 확인한다.
 * 만약 각 어플리케이션의 버전이 다르다면 다운로드를 받을 수 있게 한다.
 * <p>
 * 어플리케이션의 목록들을 무조건 적으로 현재 기기에 있는지 확인을 한다.
 * </p>
 * */
public final class VersionChecker 
{
	/**
	 * Set by start and called exactly once by runCheck.
	 */
	private ResultListener listener;
	/**
	 * Replaced on each parse that gets past the logging. prependServerKey dereferences it, and
	 * buildServerUrl passes it on, so a parse must come first.
	 */
	private static AppConfig serverInfo;
	
	/**
	 * Shared checker, created lazily by VersionCheckThread.
	 */
	static VersionChecker instance;
	
	/**
	 * Overwritten by every constructor call. The static helpers that start activities or read
	 * packages all use it.
	 */
	private static Activity currentActivity;
	/**
	 * Holds one entry per element of the server's app array. It stays null until a parse reaches
	 * the allocation.
	 */
	private static AppInfo[] 	appInfos;
	/**
	 * Set to true whenever a VersionCheckThread runs; the code here never sets it back to false.
	 */
	public static  boolean checkStarted = false;

	public static final int RESULT_NONE = 0;
	public static final int RESULT_WARNING = 1;
	public static final int RESULT_ERROR = -1;
	public static boolean updateAvailable = false;
	/**
	 * Keeps the url of the last parsed entry whose url is longer than one character. For entry
	 * urls of length 0, 1 and 3, only the third is kept. It is not cleared between parses, so an
	 * older value can survive.
	 */
	public static String downloadUrl = "";
	
	public VersionChecker(final Activity activity) 
	{
		// The static assignment means the most recently constructed checker decides the activity
		// for every static helper.
		currentActivity = activity;
		activity.getFilesDir().mkdirs();
	}

	private static Intent buildIntent()
	{
		// buildServerUrl runs twice here, once for the log and once for the Uri, and each call
		// rebuilds and re-encodes the payload.
		RLog.d(buildServerUrl());
		Intent intent = new Intent(LibraryOptionContainer.decrypt(""), Uri.parse(buildServerUrl()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Adds the current activity's package name as an extra under a decoded key.
		intent.putExtra(LibraryConfirmEventManager.decrypt(""), currentActivity.getPackageName());
		return intent;
	}

	private static String getPrefixUrl()
	{
		return buildUrl(LibraryOptionContainer.decrypt(""));
	}
	
	private static String buildUrl(String path) {
		// Concatenates MediaUtils.getConnectionLabel(), the address stored in AddressPreferences,
		// and then path. insert(0, ...) on an empty builder acts like append.
		return new StringBuilder().insert(0, MediaUtils.getConnectionLabel()).append(AddressPreferences.getInstance().getAddress()).append(path).toString();
	}
	
	private static void openDownloadPage() 
	{
		Intent intent = new Intent(LibraryOptionContainer.decrypt(""));
		intent.setData(Uri.parse(downloadUrl));
		// Finishing right after startActivity closes the calling screen once the download page has
		// been requested.
		currentActivity.startActivity(intent);
		currentActivity.finish();
	}
	
	/**
	 * 어플리케이션 업데이트 버전을 확인한다.
	 */
	public static void checkVersion(final Activity activity, final ResultListener listener)
	{
		// Returns at once; the listener is called later, from the new thread.
		final VersionCheckThread versionCheck = new VersionCheckThread(activity, listener);
		versionCheck.start();
	}
	
	/**
	 * 어플리케이션을 종료한다.
	 */
	public static void exitApp(final Activity activity, final String title, final String message)
	{
		// The steps run in order: disconnect the socket, cancel the app's notifications, finish
		// the activity, then end the process with System.exit(0). Nothing after this method runs.
		VESocket.getInstance().startDisconnection();

		NotificationManager nm = (NotificationManager) activity.getSystemService(LibraryConfirmEventManager.decrypt(""));
		nm.cancelAll();		
		
		activity.finish();
		System.exit(0);
	}

	/**
	 * The top-level object supplies url and a nested object, and the nested object supplies the
	 * text fields and the app array. Any missing key, wrong type or malformed JSON throws; the
	 * exception is logged and the method returns false. serverInfo may already have been replaced
	 * by then, and appInfos may hold null entries after the element that failed.
	 */
	private boolean parseResponse(String response)
	{
		RLog.d(LibraryOptionContainer.decrypt("") + response);
		
		try 
		{
			JSONObject jsonObject = new JSONObject(response);
			RLog.d(LibraryConfirmEventManager.decrypt("") + jsonObject.getString(LibraryOptionContainer.decrypt("")));
			RLog.d(LibraryConfirmEventManager.decrypt("") + jsonObject.getString(LibraryOptionContainer.decrypt("")));
			
			// The nested value is read as a string and parsed again into its own object.
			JSONObject subJsonObject = new JSONObject(jsonObject.getString(LibraryConfirmEventManager.decrypt("")));
			RLog.d(LibraryOptionContainer.decrypt("") + subJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
			RLog.d(LibraryOptionContainer.decrypt("") + subJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
			RLog.d(LibraryOptionContainer.decrypt("") + subJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
			RLog.d(LibraryOptionContainer.decrypt("") + subJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
			RLog.d(LibraryOptionContainer.decrypt("") + subJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
			RLog.d(LibraryOptionContainer.decrypt("") + subJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
			RLog.d(LibraryOptionContainer.decrypt("") + subJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
			RLog.d(LibraryOptionContainer.decrypt("") + subJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
			
			serverInfo = new AppConfig();
			serverInfo.initialize(currentActivity);
			
			serverInfo.url = jsonObject.getString(LibraryOptionContainer.decrypt(""));
			serverInfo.text = subJsonObject.getString(LibraryConfirmEventManager.decrypt(""));
			serverInfo.detail = subJsonObject.getString(LibraryOptionContainer.decrypt(""));
			serverInfo.note = subJsonObject.getString(LibraryConfirmEventManager.decrypt(""));
			serverInfo.tag = subJsonObject.getString(LibraryOptionContainer.decrypt(""));
			serverInfo.label = subJsonObject.getString(LibraryConfirmEventManager.decrypt(""));
			serverInfo.caption = subJsonObject.getString(LibraryOptionContainer.decrypt(""));
			serverInfo.remark = subJsonObject.getString(LibraryConfirmEventManager.decrypt(""));
					
			JSONArray jsonArray = new JSONArray(subJsonObject.getString(LibraryOptionContainer.decrypt("")));
			// count mirrors the array length and sizes appInfos. An empty array gives a
			// zero-length appInfos, for which allItemsChecked returns true.
			serverInfo.count = jsonArray.length();
			
			appInfos = new AppInfo[serverInfo.count];
			
			JSONObject appJsonObject;
			
			RLog.d(LibraryConfirmEventManager.decrypt(""));
				
			for (int i=0; i<jsonArray.length(); i++) 
			{
				appJsonObject = jsonArray.getJSONObject(i);
				RLog.d(LibraryOptionContainer.decrypt("") + appJsonObject.getInt(LibraryConfirmEventManager.decrypt("")));
				RLog.d(LibraryOptionContainer.decrypt("") + appJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
				RLog.d(LibraryOptionContainer.decrypt("") + appJsonObject.getBoolean(LibraryConfirmEventManager.decrypt("")));
				RLog.d(LibraryOptionContainer.decrypt("") + appJsonObject.getBoolean(LibraryConfirmEventManager.decrypt("")));
				RLog.d(LibraryOptionContainer.decrypt("") + appJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
				RLog.d(LibraryOptionContainer.decrypt("") + appJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
				
				appInfos[i] = new AppInfo();				
				appInfos[i].versionCode = appJsonObject.getInt(LibraryOptionContainer.decrypt(""));
				appInfos[i].packageName = appJsonObject.getString(LibraryConfirmEventManager.decrypt(""));
				appInfos[i].enabled = appJsonObject.getBoolean(LibraryOptionContainer.decrypt(""));
				appInfos[i].forced = appJsonObject.getBoolean(LibraryConfirmEventManager.decrypt(""));
				appInfos[i].name = appJsonObject.getString(LibraryOptionContainer.decrypt(""));
				appInfos[i].message = appJsonObject.getString(LibraryConfirmEventManager.decrypt(""));
				
				// An entry's url is read only when this key is present and not JSON null;
				// otherwise the field keeps its AppInfo default.
				if(!appJsonObject.isNull(LibraryOptionContainer.decrypt("")))
				{
					appInfos[i].url = appJsonObject.getString(LibraryConfirmEventManager.decrypt(""));
					RLog.d(LibraryOptionContainer.decrypt("") + appJsonObject.getString(LibraryConfirmEventManager.decrypt("")));
					if (appInfos[i].url.length() > 1) {
						downloadUrl = appInfos[i].url;
					}
				}
				RLog.d(LibraryOptionContainer.decrypt(""));
			}
		}
		catch(Exception e)
		{
			RLog.w(e);
			return false;
		}
		return true;
	}
	
	/**
	 * Marks every entry with this package name whose required versionCode is at or below the
	 * installed one. For example, a requirement of 12 is met by installed version 15 but not by
	 * 10. Marks are never cleared here, and duplicate entries are each tested.
	 */
	private void markVersionOk(String packageName, int versionCode) 
	{
		for (int i = 0; i < appInfos.length; i++) 
		{
			AppInfo info = appInfos[i];
			if (info.packageName.equals(packageName)) 
			{
				if (info.versionCode <= versionCode) 
				{
					info.checked = true;
				}
			}
		}
	}

	private boolean checkServer() 
	{
		HttpClient2 httpClient2 = new HttpClient2();
		// Sends the device model and OS release along with the request to the prefix URL.
		String payload = httpClient2.fetchText(getPrefixUrl(), Build.MODEL, Build.VERSION.RELEASE);
		boolean ok = payload != null && payload.length() > 0;
		// parseResponse runs even for an empty or null payload, so its effects on the static
		// fields happen before ok is checked. Both must hold for a true result.
		return parseResponse(payload) && ok;		
	}
	
	/**
	 * Searches all installed applications for an exact package-name match. Any exception,
	 * including a null currentActivity, is logged and the method returns false.
	 */
	public static boolean isPackageInstalled(String packageName) 
	{
		boolean result = false;
		try 
		{
			PackageManager pm = currentActivity.getPackageManager();
			List<ApplicationInfo> packages = pm.getInstalledApplications(0);
			for (int i = 0; i < packages.size(); i++) 
			{
				ApplicationInfo appInfo = packages.get(i);
				if (appInfo.packageName.equals(packageName)) 
				{
					result = true;
					break;
				}
			}
		} 
		catch(Exception e)
		{
			RLog.w(e);
		}
		return result;
	}
	
	/**
	 * Serializes serverInfo and appInfos through PayloadBuilder, URL-encodes the result with a
	 * decoded charset name, and formats it together with the prefix into a decoded pattern. If the
	 * charset is unsupported, it returns an empty string.
	 */
	private static String buildServerUrl() 
	{
		String postJsonString = PayloadBuilder.buildPayload(serverInfo, appInfos);

		String urlPrefix = buildUrl(LibraryConfirmEventManager.decrypt(""));
		try {
			return  String.format(LibraryOptionContainer.decrypt(""), urlPrefix, URLEncoder.encode(postJsonString, LibraryConfirmEventManager.decrypt("")));
		} catch (UnsupportedEncodingException e) {
		}
		return "";
	}

	private static String prependServerKey(String value) {
		// The result is serverInfo.url followed by value, so serverInfo must be non-null, and
		// StringBuilder appends a null url as the text "null".
		String serverUrlKey = new StringBuilder().insert(0, "").append(serverInfo.url).toString();
		return new StringBuilder().insert(0, serverUrlKey).append(value).toString();
	}

	/**
	 * Update Screen
	 */
	public static void checkAndStart() 
	{
		// Opens the download page only when a download URL was parsed and
		// PackageInfoUtil.hasAccount returns true; otherwise it starts the update intent. Either
		// way currentActivity must already be set.
		if (hasDownloadUrl() && PackageInfoUtil.hasAccount(currentActivity.getApplicationContext())) 
		{
			openDownloadPage();
		} 
		else 
		{
			startUpdateScreen();
		}
	}

	/**
	 * Returns false at the first unchecked entry; an empty appInfos yields true.
	 */
	private boolean allItemsChecked() 
	{
		for (int i = 0; i < appInfos.length; i++) 
		{
			AppInfo info = appInfos[i];
			if (!info.checked) {
				return false;
			}
		}
		return true;
	}

	public static void launchUpdateScreen() {
		startUpdateIntent();
	}

	private static boolean hasDownloadUrl() 
	{
		// True for any non-empty downloadUrl, which parseResponse sets only from urls longer than
		// one character.
		return !downloadUrl.equals("") && downloadUrl.length() > 0;
	}

	private static void startUpdateScreen() 
	{
		launchUpdateScreen();
	}

	/**
	 * Passes the installed versionCode of every application to markVersionOk, then asks whether
	 * every listed app is checked. A listed app that is not installed stays unchecked, so the
	 * result is false. If an exception escapes the loop, for example NameNotFoundException from
	 * getPackageInfo, it is logged and the method returns true, because isAllUpdated is only
	 * reassigned after the loop.
	 */
	private boolean scanInstalledPackages() 
	{
		boolean isAllUpdated = true;
		try 
		{
			PackageManager pm = currentActivity.getPackageManager();
			List<ApplicationInfo> packages = pm.getInstalledApplications(0);
			for (int i = 0; i < packages.size(); i++) 
			{	
				ApplicationInfo appInfo = packages.get(i);
				PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

				if (packageInfo != null)
				{
					markVersionOk(appInfo.packageName, packageInfo.versionCode);
				}	
			}
			isAllUpdated = allItemsChecked();
		} 
		catch(Exception e)
		{
			RLog.w(e);
		}
		
		return isAllUpdated;
	}

	protected static void startUpdateIntent() 
	{	
		// buildIntent needs serverInfo and appInfos from a parse and currentActivity from a
		// constructor.
		currentActivity.startActivity(buildIntent());
	}
	
	public void start(final ResultListener listener)
	{
		// The listener must be stored before runCheck, which calls it.
		this.listener = listener;
		runCheck();
	}

	/**
	 * Runs synchronously on the caller's thread. A server failure gives RESULT_ERROR (-1) and
	 * skips the scan; a scan that finds unmet versions gives RESULT_WARNING (1); otherwise the
	 * result is RESULT_NONE (0). A null listener throws at the final call.
	 */
	public void runCheck()
	{
		int resultCode = RESULT_NONE;
		if (!checkServer()) 
		{
			resultCode = RESULT_ERROR;
		}
		else if (!scanInstalledPackages()) 
		{
			resultCode = RESULT_WARNING;
		}
		listener.onResult(resultCode);
	}
}
