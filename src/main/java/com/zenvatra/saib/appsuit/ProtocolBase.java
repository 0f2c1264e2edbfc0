package com.zenvatra.saib.appsuit;

import android.content.Context;
import android.content.Intent;

/** Receiver of data another app hands over in an intent. */
public abstract class ProtocolBase {
    public abstract void onReceiveData(Context context, Intent intent);

    /** The intent's "param" extra, or its data URI's query when there is none. */
    public String readParam(Context context, Intent intent) {
        String param = intent.getStringExtra("param");
        if (param == null && intent.getData() != null) {
            param = intent.getData().getQuery();
        }
        return param;
    }
}
