package com.raltetix.rs.http;

import android.content.Context;

import com.raltetix.rs.view.ProgressManager;

public final class AppConfig {
    public static final String DEFAULT_TYPE = HttpClient2.decodeString("");
    public static final String ALTERNATE_TYPE = ProgressManager.decrypt("");
    int count;
    String url = "";
    String text = "";
    String detail = "";
    String note = "";
    String tag = "";
    String label = "";
    String caption = "";
    String remark = "";
    String clientType;

    public void initialize(Context context) {
        String packageName = context.getPackageName();
        this.clientType = packageName.equals(HttpClient2.decodeString(""))
                ? ProgressManager.decrypt("") : HttpClient2.decodeString("");
    }
}
