/*
 * Polls a status endpoint through Android's message loop. Each message's value is sent as AuthNum,
 * together with SVer 1.2 and Action GET_STATUS, to the configured base URL plus the certificate
 * page path. ExportResultCallback takes the reply and reposts message 111 after a delay until the
 * reply contains COMPLETE or CANCEL.
 */
package com.quavonex.cbzbank;

import android.os.Handler;
import android.os.Message;

import okhttp3.FormBody;

import unnamed.ApiClient;
import unnamed.AppConfig2;

public class StatusHandler extends Handler {
    public final WebViewMainActivity mainActivity;

    public StatusHandler(WebViewMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    @Override
    public void handleMessage(Message msg) {
        try {
            int requestLimit = mainActivity.timeoutSeconds;

            // Stops polling once the counter exceeds timeoutSeconds. With a limit of 3 and a
            // counter starting at 0, requests go out at counts 0 through 3, four in all.
            if(requestLimit < mainActivity.requestCounter) {
                return;
            }

            mainActivity.requestCounter++;
            // The value is stored on the activity so the callback can resend the same value in its
            // next delayed message.
            mainActivity.lastResult = (String) msg.obj.getClass().getMethod("toString").invoke(msg.obj);
            FormBody.Builder param = new FormBody.Builder();
            Class<?> bclass = param.getClass();
            param = (FormBody.Builder) bclass.getMethod("add", String.class, String.class).invoke(param ,"SVer", "1.2");
            bclass = param.getClass();
            param = (FormBody.Builder) bclass.getMethod("add", String.class, String.class).invoke(param ,"AuthNum", mainActivity.lastResult);
            bclass = param.getClass();
            param = (FormBody.Builder) bclass.getMethod("add", String.class, String.class).invoke(param ,"Action", "GET_STATUS");
            ApiClient apiClient = ApiClient.getInstance(mainActivity.getActivity());
            StringBuilder sb = new StringBuilder();
            String sbizBaseUrl = AppConfig2.sbizBaseUrl;
            sb = (StringBuilder) sb.getClass().getMethod("append", String.class).invoke(sb, sbizBaseUrl);
            String certPagePath = AppConfig2.certPagePath;
            sb = (StringBuilder) sb.getClass().getMethod("append", String.class).invoke(sb, certPagePath);
            bclass = sb.getClass();
            String tgturl = (String) bclass.getMethod("toString").invoke(sb);
            ExportResultCallback exportSignCallback = new ExportResultCallback(this);
            // The reply arrives in ExportResultCallback, which reaches the activity through this
            // handler.
            apiClient.postForm(tgturl, param, exportSignCallback);
        } catch (Throwable throwable) {
            // Any failure, including reflection errors, leaves handleMessage unchecked.
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
