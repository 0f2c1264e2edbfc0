package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A server answer {"_msg_":{"_common_":{"resCode":"00","error.code":..,"error.message":..},
 * "_body_":{"message":[..]}}}: success is resCode "00", the messages are the body's "message" list.
 */
public class ResponseResult {
    private final JSONObject common;
    private final JSONArray messages;

    public ResponseResult(String body) {
        JSONObject msg = JsonUtil.parseToJson(body).optJSONObject("_msg_");
        JSONObject common = msg == null ? null : msg.optJSONObject("_common_");
        JSONObject bodyJson = msg == null ? null : msg.optJSONObject("_body_");
        this.common = common == null ? new JSONObject() : common;
        JSONArray messages = bodyJson == null ? null : bodyJson.optJSONArray("message");
        this.messages = messages == null ? new JSONArray() : messages;
    }

    public boolean isSuccess() {
        return "00".equals(common.optString("resCode"));
    }

    public String getResMessage(int index) {
        return messages.optString(index, "");
    }

    public String getFullResMessage() {
        return common.optString("error.code") + "\n" + common.optString("error.message");
    }
}
