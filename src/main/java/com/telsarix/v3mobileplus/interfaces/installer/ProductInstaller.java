package com.telsarix.v3mobileplus.interfaces.installer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telsarix.v3mobileplus.interfaces.V3MobilePlusCtl;

import java.io.File;

/** Installs the anti-virus product from a store page or an APK file, through the platform's viewers. */
public class ProductInstaller {
	private static final String STORE_URL = "market://details?id=com.telsarix.v3mobileplus";

	public static boolean isInstallationProduct(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int startOpenMarketInstaller(Context context, String url) {
		return view(context, Uri.parse(url), null);
	}

	public static int startLocalAPKInstaller(Context context, String filename) {
		File file = new File(filename);
		if (!file.exists()) {
			return V3MobilePlusCtl.ERR_ASSET_APK;
		}
		return view(context, Uri.fromFile(file), "application/vnd.android.package-archive");
	}

	public static int installTStore(Context context) {
		return view(context, Uri.parse(STORE_URL), null);
	}

	public static int installOllehMarket(Context context) {
		return view(context, Uri.parse(STORE_URL), null);
	}

	public static int installLGUPlus(Context context) {
		return view(context, Uri.parse(STORE_URL), null);
	}

	private static int view(Context context, Uri uri, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return V3MobilePlusCtl.ERR_SUCCESS;
		} catch (Exception e) {
			return V3MobilePlusCtl.ERR_FAILURE;
		}
	}
}
