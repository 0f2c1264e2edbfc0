package com.lordara.xsafe.util;

import android.content.Context;

/** Holds the application context the certificate toolkit works with. */
public class ContextManager {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
