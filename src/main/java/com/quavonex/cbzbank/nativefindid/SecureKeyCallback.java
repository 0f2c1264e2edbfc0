package com.quavonex.cbzbank.nativefindid;

import okhttp3.Call;

import unnamed.ResultCallback;
import unnamed.ResponseResult;

/**
 * Result handler for the secure-key request. A failure is handed on as a null result, which
 * dismisses the progress indicator and shows the network error dialog.
 */
public class SecureKeyCallback implements ResultCallback {
    public final FindIdSearchActivity activity;

    public SecureKeyCallback(FindIdSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * 요청 성공 시 호출
     *
     * @param call
     * @param result 응달 데이터
     */
    @Override
    public void onSuccess(Call call, final String result) {
        // Hands the result to the UI thread, whatever thread this callback arrives on.
        activity.runOnUiThread(new SecureKeyRunnable(this, result));
    }

    /**
     * 요청 실패 시 호출
     *
     * @param call
     * @param e    예외 객체
     */
    @Override
    public void onFailure(Call call, Exception e) {
        activity.runOnUiThread(new SecureKeyRunnable(this, null));
    }

    /**
     * 통신 성공 후 객체 전달
     *
     * @param call
     * @param netResult
     */
    @Override
    public void onResult(Call call, ResponseResult netResult) {

    }
}
