package unnamed;

import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;

/** Answer of a server call: the body text (ApiClient), the parsed result (ApiClient2) or the failure. */
public interface ResultCallback {
    void onSuccess(Call call, String result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void onFailure(Call call, Exception e);

    void onResult(Call call, ResponseResult result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
}
