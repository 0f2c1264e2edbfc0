package unnamed;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;
import okhttp3.FormBody;

/** ApiClient whose answers reach the caller parsed, as a ResponseResult (certificate relay calls). */
public class ApiClient2 extends ApiClient {
    public static ApiClient2 client;

    public static synchronized ApiClient2 getInstance(Activity activity) {
        context = activity;
        if (client == null) {
            client = new ApiClient2();
        }
        return client;
    }

    @Override
    public synchronized void postForm(String requestUrl, FormBody.Builder formData, final ResultCallback callback) {
        super.postForm(requestUrl, formData, new ResultCallback() {
            @Override
            public void onSuccess(Call call, String result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                callback.onResult(call, new ResponseResult(result));
            }

            @Override
            public void onFailure(Call call, Exception e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResult(Call call, ResponseResult result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                callback.onResult(call, result);
            }
        });
    }
}
