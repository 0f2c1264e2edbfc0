package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/** Receiver of the web page's calls (request) and of the results sent back to it. */
public interface ResultListener {
    void onObjectResult(String code, String msg, String callbackid, JSONObject object);

    void onArrayResult(String code, String msg, String callbackid, JSONArray array);

    void onListResult(String code, String msg, String callbackid, ArrayList<ItemWrapper> list);

    void request(String method, String jsonData) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
}
