package com.quavonex.cbzbank;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.quavonex.cbzbank.comm.CBZActivity;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CertificateWrapper;
import unnamed.DeviceUtil;
import unnamed.ItemWrapper;
import unnamed.JsonUtil;

public class WebViewMainActivity
        extends CBZActivity
        implements ITransKeyActionListener,
        ITransKeyActionListenerEx

{
    public static final String TAG;

    public WebView webView;
    public String callbackId;
    public BroadcastReceiver smsReceiver;
    public String certSerial;

    final void smsReceiveSetting(final String callbackId) {
        try {
            Class<?> cls = Class.forName("com.google.android.gms.auth.api.phone.SmsRetriever");
            Method method = cls.getMethod("getClient", new Class[]{Activity.class});
            SmsRetrieverClient client = (SmsRetrieverClient) method.invoke(null, new Object[]{this});

            // Start the SMS retriever; the task reports whether it could be started.
            Task task = (Task) client.getClass().getMethod("startSmsRetriever", new Class[]{}).invoke(client, new Object[]{});

            OnSuccessListener onSuccessListener = new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    DeviceUtil.log(TAG, "smsReceiveSetting OnSuccess - callbackid : "+callbackId);
                    // Successfully started retriever, expect broadcast intent
                    regSMSReceiver(callbackId);
                }
            };

            task.addOnSuccessListener(onSuccessListener);

            OnFailureListener failureListener = new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    DeviceUtil.log(TAG, "msReceiveSetting onFailure");
                    WebviewCallJavascript("1", "", JsonUtil.putData(new JSONObject(), "authcode", ""), callbackId);
                }
            };
            Method failureMethod = task.getClass().getMethod("addOnFailureListener", OnFailureListener.class);
            Task result = (Task) failureMethod.invoke(task, failureListener);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }


    private void unRegisterSMSReceiver(){
        if(smsReceiver != null){
            try {
                DeviceUtil.log(TAG,"unRegisterSMSReceiver");
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }catch(IllegalArgumentException iae){
                DeviceUtil.logError(TAG,"unRegisterSMSReceiver Receiver not registered ",iae);
            }
        }
    }

    public void WebviewCallJavascript(String callbackid, String json) {
        try {

            if(callbackid.toUpperCase().indexOf("UF_") > -1) {
                loadWebViewUrl(webView, "javascript:" + callbackid + "('" + json + "');");
                DeviceUtil.log("_KSBUrl", "javascript:" + callbackid + "('" + json + "');");
            }
            else{
                loadWebViewUrl("javascript:mobileMD.response('{\"type\": 0, \"params\": " + json + ", \"callbackid\": \"" + callbackid + "\"}');");
            }

        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }



    /**
     * <pre>
     * 인증서 목록을 JSON 으로 만들어 MobileCmmUtils.callBackResult 로 Webview 에 넘겨주는 함수
     * </pre>
     * @param code "1" 이면 result 가 Y, 그 외에는 N
     * @param msg  Webview 로 넘겨줄 메시지
     * @param list 자바단에서 가져온 인증서 정보
     * @param callbackid Webview 단에서 지정해준 callback id
     * @see ItemWrapper
     */

    public void WebviewCallJavascript(String code, String msg, ArrayList<ItemWrapper> list, String callbackid) {
        certSerial = "";

        JSONObject jso = new JSONObject();
        try {
            JSONArray jsa = new JSONArray();
            CertificateWrapper certificate = new CertificateWrapper(getActivity());

            for (int i = 0; i < list.size(); i++) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("index", list.get(i).getIndex());
                jsonObject.put("user", list.get(i).getTitle());
                jsonObject.put("issuer", list.get(i).getSubtitle());
                jsonObject.put("type", list.get(i).getContent());
                jsonObject.put("expire", list.get(i).getFooter());
                String serialNumber = list.get(i).getDescription();
                DeviceUtil.log(TAG, "serialNumber = " + serialNumber);
                jsonObject.put("mfilter", serialNumber);
                jsonObject.put("expireflag", DeviceUtil.getExpireDayStatus(list.get(i).getFooter()));
                jsa.put(jsonObject);
            }
            JSONObject jso_param = new JSONObject();

            JsonUtil.putData(jso_param,"certlist",jsa);
            JsonUtil.putData(jso_param,"certmainmfilter","");
            JsonUtil.putData(jso_param,"result","1".equals(code)?"Y":"N");

            jso.put("code","1");
            jso.put("msg",msg);
            JsonUtil.putData(jso,"param",jso_param);
            jso.put("callbackid",callbackid);
            certSerial = jso.toString();
        } catch (JSONException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadWebViewUrl("javascript:MobileCmmUtils.callBackResult("+certSerial+")");
            }
        });
    }

    /**
     * <pre>
     * JSONArray 결과를 MobileCmmUtils.callBackResult 로 Webview 에 넘겨주는 함수
     * </pre>
     * @param code 사용하지 않음 (code 는 항상 "1" 로 보냄)
     * @param msg  Webview 로 넘겨줄 메시지
     * @param array Webview 로 넘겨줄 결과 값
     * @param callbackid Webview 단에서 지정해준 callback id
     */

    public void WebviewCallJavascript(String code, String msg, JSONArray array, String callbackid) {

        certSerial = "";
        JSONObject jso = new JSONObject();
        try {
            jso.put("code","1");
            jso.put("msg",msg);
            jso.put("callbackid",callbackid);
            jso.put("param",array);

            certSerial = jso.toString();
        } catch (JSONException e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
        DeviceUtil.log(TAG,"WebviewCallJavascript array result = "+certSerial);

        DeviceUtil.log(TAG,"WebviewCallJavascript");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:MobileCmmUtils.callBackResult("+certSerial+")", null);
            }
        });
    }

    /**
     * <pre>
     * JSONObject 결과에 result 값을 넣어 MobileCmmUtils.callBackResult 로 Webview 에 넘겨주는 함수
     * </pre>
     * @param code "1" 이면 result 가 Y, "F" 이면 F, 그 외에는 N
     * @param msg  Webview 로 넘겨줄 메시지
     * @param json Webview 로 넘겨줄 결과 값
     * @param callbackid Webview 단에서 지정해준 callback id
     */

    public void WebviewCallJavascript(String code, String msg, JSONObject json, final String callbackid) {
        DeviceUtil.log(TAG,"WebviewCallJavascript");
        this.callbackId = callbackid;
        certSerial = "";
        JSONObject jso = new JSONObject();
        try {

            String result;
            if ("1".equals(code)) {
                result = "Y";
                JsonUtil.putData(json,"result",result);
            } else {
                if ("F".equals(code)) {
                    JsonUtil.putData(json,"result","F");
                } else {
                    JsonUtil.putData(json,"result","N");
                }

            }
            jso.put("code","1");
            jso.put("msg",msg);
            jso.put("callbackid",callbackid);
            jso.put("param",json);
            certSerial = jso.toString();
            DeviceUtil.log(TAG,"webViewResult : "+certSerial);
        } catch (JSONException e) {
            DeviceUtil.log(TAG,"JSONException = "+e.toString());
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
        DeviceUtil.log(TAG,"callbackid = "+callbackid);

        // callback id 가 없으면 Webview 로 결과를 보내지 않는다
        if(TextUtils.isEmpty(callbackid)){
            DeviceUtil.log(TAG,"callback 이 없는 건 보내지 않아 ~~~~~~~~~~~~~~~~~  : ");

            return;
         }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    DeviceUtil.log(TAG,"test 5~~~~~~~~~~~~~~~~~");

                    if("etc.callcamera2binary".equals(callbackId)){
                        webView.evaluateJavascript("javascript:MobileCmmUtils.callBackResult("+certSerial+")", null);
                    }else{
                        loadWebViewUrl("javascript:MobileCmmUtils.callBackResult("+certSerial+")");
                    }


            }
        });
    }
}
