package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.util.HashMap;

/**
 * The object the web page calls (registered under AppConfig2.appPrefix): each call is handed to
 * the ResultListener on the main thread; the last callback id of each method is kept.
 */
public class JsCallbackDispatcher {
    public static final HashMap<String, String> callbacks = new HashMap<>();
    public final Context context;
    public final ResultListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public JsCallbackDispatcher(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @JavascriptInterface
    public void request(final String method, final String jsonData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.request(method, jsonData);
                } catch (Exception e) {
                    DeviceUtil.logError("JsCallbackDispatcher", "[Exception]", e);
                }
            }
        });
    }

    public static synchronized void dispatch(String method, String callbackId) {
        callbacks.put(method, callbackId);
    }

    public static synchronized void reset(Context context) {
        callbacks.clear();
    }

    public static void clearCallbacks(Context context) {
        reset(context);
    }

    /** Deletes the app's cache files and the WebView's cache directory. */
    public static void clearCache(Context context) {
        delete(context.getCacheDir());
        delete(new File(context.getApplicationInfo().dataDir, "app_webview/Cache"));
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    delete(file);
                }
                file.delete();
            }
        }
    }
}
