package com.raltetix.rs.http;

import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.rcve.manager.LibraryStatusManager;
import com.raltetix.util.log.RLog;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadBuilder {
    public static String buildPayload(AppConfig config, AppInfo[] apps) {
        String replace;
        if (apps == null || apps.length == 0) {
            replace = "";
        } else {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < apps.length; i++) {
                AppInfo app = apps[i];
                String str = app.name;
                String str2 = app.description;
                JSONObject jsonObj = new JSONObject();
                try {
                    String path = null;
                    try {
                        path = new URL(config.url).getPath();
                    } catch (MalformedURLException e) {
                        RLog.w(e);
                    }
                    jsonObj.put(LibraryStatusManager.decodeString(""),
                            String.format(LibraryOptionContainer.decrypt(""), path, str));
                    jsonObj.put(LibraryStatusManager.decodeString(""), i == 0);
                    jsonObj.put(LibraryOptionContainer.decrypt(""), config.clientType);
                    jsonObj.put(LibraryStatusManager.decodeString(""), str2);
                    jsonArray.put(i, jsonObj);
                } catch (JSONException exception) {
                    RLog.w(exception);
                }
            }
            replace = jsonArray.toString().replace(LibraryOptionContainer.decrypt(""), "");
        }
        return replace;
    }

    // XORs the characters pairwise from the end, alternating between two keys.
    public static String decodeString(Object value) {
        char[] charArray = ((String) value).toCharArray();
        int length = charArray.length;
        while (true) {
            int i = length - 1;
            if (length <= 0) {
                return new String(charArray);
            }
            charArray[i] = (char) (charArray[i] ^ 24);
            length = i - 1;
            if (length < 0) {
                return new String(charArray);
            }
            charArray[length] = (char) (charArray[length] ^ 45);
        }
    }

    public static String decrypt(Object value) {
        return decodeString(value);
    }

    public static String decode(Object value) {
        return decodeString(value);
    }
}
