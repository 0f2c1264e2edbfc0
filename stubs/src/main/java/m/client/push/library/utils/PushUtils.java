// Stand-in for the push SDK's PushUtils (a vendor SDK no registry serves): network check and settings storage.
package m.client.push.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PushUtils {
    private static final String PREFS = "push_library";

    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setStringToStorage(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStringFromStorage(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
