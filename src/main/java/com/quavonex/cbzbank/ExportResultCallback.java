package com.quavonex.cbzbank;

import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;

import unnamed.CommonDialog;
import unnamed.ResultCallback;
import unnamed.ResponseResult;

/**
 * Handles one poll of the export status. Polling goes on until a response contains COMPLETE or
 * CANCEL. It also ends after a failed request, since onFailure schedules nothing.
 */
public class ExportResultCallback implements ResultCallback {
    public final StatusHandler statusHandler;

    public ExportResultCallback(StatusHandler statusHandler) {
        this.statusHandler = statusHandler;
    }

    /**
     * 요청 성공 시 호출
     * @param call
     * @param result 응답 데이터
     */
    @Override
    public void onSuccess(Call call, String result) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // COMPLETE is tested first, so a response containing both words counts as success. A
        // response with only CANCEL ends polling without any message.
        if(result.indexOf("COMPLETE") > -1) {
            String successMessage = statusHandler.mainActivity.getString(R.string.success_to_export);
            CommonDialog.showMessageWithListener(statusHandler.mainActivity.getActivity(), successMessage, new EmptyClickListener(this));
        } else if(result.indexOf("CANCEL") <= -1) {
            // neither completed nor cancelled yet: ask for the status again later
            statusHandler.mainActivity.handler.sendMessageDelayed(statusHandler.mainActivity.handler.obtainMessage(111, statusHandler.mainActivity.lastResult), statusHandler.mainActivity.delayMillis);
        }
    }

    /**
     * 요청 실패 시 호출(난 딱히 안하네, ㅎㅎ)
     * @param call
     * @param e 예외 객체
     */
    @Override
    public void onFailure(Call call, Exception e) {
    }

    /**
     * 통신 성공 후 객체 전달
     * @param call
     * @param netResult
     */
    @Override
    public void onResult(Call call, ResponseResult netResult) {

    }
}
