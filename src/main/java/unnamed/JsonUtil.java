package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the app. Server answers have the form
 * {"_msg_":{"_common_":{"resCode":..},"_body_":{..}}}.
 */
public class JsonUtil {

	private static final String TAG = "JsonUtil";

	/** Value of a top-level key as text (objects and arrays as JSON text); "" when missing or not JSON. */
	public static String getString(String json, String key) {
		try {
			Object value = new JSONObject(json).opt(key);
			return value == null || value == JSONObject.NULL ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static JSONObject putData(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			android.util.Log.e(TAG, "[Exception]", e);
		}
		return json;
	}

	public static JSONObject parseToJson(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public static JSONArray parseToJsonArray(String json) {
		try {
			return new JSONArray(json);
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public static JSONObject toJsonObject(String json) {
		return parseToJson(json);
	}

	/** The "_msg_"."_body_" object of a server answer, or null. */
	public static JSONObject getBody(String json) {
		JSONObject msg = getJSONObject(parseToJson(json), "_msg_");
		return msg == null ? null : msg.optJSONObject("_body_");
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		return json == null ? null : json.optJSONArray(key);
	}
}
