package unnamed;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static state of the app: server addresses, page and action paths, permission sets and the
 * session values that the screens share.
 * The server addresses are settings: each is read from the system property "cbz.&lt;name&gt;"
 * (for another environment "cbz.&lt;environment&gt;.&lt;name&gt;") and defaults to this machine.
 */
public class AppConfig2 {

	public static String environment = "product";

	public static String sbizBaseUrl;
	public static String authPageUrl;
	public static String serverUrl;
	public static String serverIp;
	public static String nfiApiUrl;
	public static String remoteControlHost;
	public static String pushUrl;
	public static String fdsHost;

	public static final String MENU_PATH_PREFIX = "/ib20/mnu/";
	public static final String ACTION_PATH_PREFIX = "/ib20/act/";

	public static String menuPathCsbMan010000 = MENU_PATH_PREFIX + "CSBMAN010000";
	public static String menuPathCsbCom070000 = MENU_PATH_PREFIX + "CSBCOM070000";
	public static String menuPathCsbCom020600 = MENU_PATH_PREFIX + "CSBCOM020600";
	public static String menuPathCsbCom090003 = MENU_PATH_PREFIX + "CSBCOM090003";
	public static String menuPathCsbfiq100100 = MENU_PATH_PREFIX + "CSBFIQ100100";
	public static String menuPathCsbfiq100200 = MENU_PATH_PREFIX + "CSBFIQ100200";
	public static String menuPathCsbfiq100300 = MENU_PATH_PREFIX + "CSBFIQ100300";
	public static String menuPathCsbfiq100400 = MENU_PATH_PREFIX + "CSBFIQ100400";
	public static String actionPathCsbapp0100000000A = ACTION_PATH_PREFIX + "CSBAPP0100000000A";
	public static String actionPathAppcmc0100000500A = ACTION_PATH_PREFIX + "APPCMC0100000500A";
	public static String actionPathAppcmc0100000700A = ACTION_PATH_PREFIX + "APPCMC0100000700A";
	public static String actionPathCsbCom0201000000A = ACTION_PATH_PREFIX + "CSBCOM0201000000A";
	public static String actionPathCsbCom0202000000A = ACTION_PATH_PREFIX + "CSBCOM0202000000A";
	public static String actionPathCsbCom0202000001A = ACTION_PATH_PREFIX + "CSBCOM0202000001A";
	public static String actionPathCsbcom0203000000A = ACTION_PATH_PREFIX + "CSBCOM0203000000A";
	public static String certificatePagePath = ACTION_PATH_PREFIX + "CSBCOM0301000000A";
	public static String certPagePath = certificatePagePath;
	public static String timePagePath = ACTION_PATH_PREFIX + "CSBCOM0201000001A";
	public static String mainPagePath = menuPathCsbMan010000;
	public static String fingerprintRegPath = MENU_PATH_PREFIX + "CSBCOM090003";
	public static String[] menuPathsWhitelist = { "/", MENU_PATH_PREFIX + "CSBMAN010000", MENU_PATH_PREFIX + "CSBMAN000000" };

	/** Name of the bridge object on the web page. */
	public static String appPrefix = "cbzApp";
	public static String corpNo = System.getProperty("cbz.corpNo", "0000");

	public static String callCheckCountKey = "callCheckCount";
	public static String appVersionKey = "appVersion";
	public static String osVersionKey = "osVersion";
	public static String modelNameKey = "modelName";

	public static String[] PERMISSIONS_PHONE = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE };
	public static String[] PERMISSIONS_PHONE_STORAGE = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
	public static String[] PERMISSIONS_PHONE_CAMERA = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
			Manifest.permission.CAMERA };
	public static String[] PERMISSIONS_PHONE_CAMERA_STORAGE = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
			Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

	// session values
	public static String bankCode;
	public static String appCode;
	public static String serverBaseUrl;
	public static String transactionUrl;
	public static String authUrl;
	public static String deviceUuid;
	public static String userSeq;
	public static String staticCipherDataPdk;
	public static byte[] staticSecureKey;
	public static ArrayList<Bitmap> bitmapCache = new ArrayList<>();
	public static ArrayList<Activity> activityStack;
	public static List<Map<String, String>> certificateList;
	public static boolean isFinishing;
	public static boolean isInitialized = true;
	public static boolean certPasswordLocked;
	public static int errorCount;
	public static int retryCount;
	public static int pendingCount;
	public static int activityCount;
	public static long sessionStartTime;
	public static long lastAccessTime;

	static {
		configureEnvironment(System.getProperty("cbz.environment", environment));
	}

	public static void configureEnvironment(String env) {
		environment = env;
		String host = setting("host", "127.0.0.1");
		sbizBaseUrl = setting("sbizBaseUrl", "http://" + host + ":8080");
		authPageUrl = setting("authPageUrl", sbizBaseUrl + "/appsuit");
		serverUrl = setting("serverUrl", host);
		serverIp = setting("serverIp", host);
		nfiApiUrl = setting("nfiApiUrl", sbizBaseUrl + "/nfi");
		remoteControlHost = setting("remoteControlHost", host);
		pushUrl = setting("pushUrl", sbizBaseUrl + "/push");
		fdsHost = setting("fdsHost", host);
	}

	private static String setting(String name, String def) {
		return System.getProperty("cbz." + ("product".equals(environment) ? "" : environment + ".") + name, def);
	}
}
