/*
 * Relays the outcome of the config network request to SplashActivity on its UI thread: success
 * passes the response text to processConfig, failure passes null, and onResult is ignored.
 */
package com.quavonex.cbzbank;

import okhttp3.Call;

import unnamed.ResponseResult;
import unnamed.ResultCallback;

public class ConfigResultCallback implements ResultCallback {
    public final SplashActivity activity;

    public ConfigResultCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call call, final String result) {
        this.activity.runOnUiThread(new ProcessConfigResultRunnable(this, result));
    }

    @Override
    public void onFailure(Call call, Exception e) {
        this.activity.runOnUiThread(new ProcessConfigNullRunnable(this));
    }

    @Override
    public void onResult(Call call, ResponseResult result) {
    }
}
