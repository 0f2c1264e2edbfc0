/*
 * Runs a two-round message exchange with the server at AppConfig2.authPageUrl from inside the
 * constructor, using OkHttp's synchronous execute, so constructing the object blocks the calling
 * thread on network I/O. A StringStore from NativeBridge produces each client message and consumes
 * each server reply. Each client message is Base64-encoded and posted as a single form field whose
 * name is decoded from a Base64 string resource. The order is fixed: the store receives the first
 * reply through setUserName before yielding the second message, and the token before isLoggedIn is
 * asked. The handler gets 4100 only when isLoggedIn is true after both rounds; the other outcomes
 * send 4101.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.quavonex.cbzbank.R;

import java.lang.reflect.InvocationTargetException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * AppSuit 체크
 */
public class AppSuitChecker {

	/**
	 * Log tag, the class's simple name.
	 */
	public String tag = AppSuitChecker.class.getSimpleName();

    public Activity activity;
    /**
     * Receives the 4100/4101 result messages; only the exception path checks it for null.
     */
    public Handler handler;

    /**
     * Both fields are assigned before the check starts, because runAppSuitCheck reads them.
     * Reflection exceptions from the error path propagate out of this constructor.
     */
    public AppSuitChecker(Activity activity, Handler handler) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        this.activity = activity;
        this.handler = handler;

        runAppSuitCheck();
    }

    private void runAppSuitCheck() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        DeviceUtil.log(tag, "============= [스피드 체크]-[솔루션 체크] : AppSuit 체크 시작 =============");

        try {

            String url = AppConfig2.authPageUrl;
            OkHttpClient client = DeviceUtil.createHttpClient(this.activity);

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.header("Content-Type", "application/x-www-form-urlencoded");

            RequestBody requestBody;
            // Stateful across the whole exchange: getPassword, setUserName, getSessionId, setToken
            // and isLoggedIn are called in that order.
            StringStore stringStore = NativeBridge.createHandler();

            // 1. clientSendFirstMessage *****************************************************************************************************************
            String clientFirstMsg = stringStore.getPassword();
            DeviceUtil.log(tag, "clientFirstMsg : " + clientFirstMsg);
            clientFirstMsg = Base64.encodeToString(clientFirstMsg.getBytes(), Base64.DEFAULT);

            // Set from the Base64 text length before form encoding. The header stays on the reused
            // builder, so it also goes out with the second request.
            requestBuilder.header("Content-Length", String.valueOf(clientFirstMsg.length()));

            /*
             * key는 Base64로 인코딩된 문자열 리소스에 있음
             */

            String requestType = activity.getString(R.string.appsuit_check_type_01);

            // String > byte[] 변환
            byte[] decodeByte = Base64.decode(requestType, Base64.DEFAULT);
            //  byte[] > unicode String 변환
            requestType = new String(decodeByte);

            // The decoded resource text becomes the field name and the encoded message the value;
            // FormBody URL-encodes both.
            requestBody = new FormBody.Builder()
                    .add(requestType, clientFirstMsg)
                    .build();

            requestBuilder.post(requestBody);

            // 2. Server SendFirstMessage로 인증 요청 *****************************************************************************************************************
            DeviceUtil.log(tag, "===== 1차 인증 메시지 송신! =====");
            // An IOException here or in the later calls jumps to the catch block, which reports
            // 4101.
            Response response = client.newCall(requestBuilder.build()).execute();
            DeviceUtil.log(tag, "===== 1차 인증 메시지 수신! =====");

            ResponseBody body = null;

            body = response.body();
            DeviceUtil.log(tag, "body : " + body);
            // isSuccessful is true only for HTTP codes 200 through 299.
            if (response.isSuccessful()) {
                String serverFirstMsg = "";
                if (body != null) {
                    serverFirstMsg = body.string();

                    DeviceUtil.log(tag, "serverFirstMsg : " + serverFirstMsg);

                } else {

                    // A successful response without a body is treated as a failed check.
                    handler.sendEmptyMessage(4101);
                    DeviceUtil.log(tag, "============= [스피드 체크]-[솔루션 체크] : AppSuit 체크 종료 =============");
                    return;
                }

                // An empty reply, or the literal text "null" in any letter case, counts as no
                // reply and sends 4101.
                if (!TextUtils.isEmpty(serverFirstMsg) && !"null".equalsIgnoreCase(serverFirstMsg)) {

                    // 2. serverFirstMessage 처리 *****************************************************************************************************************
                    stringStore.setUserName(serverFirstMsg);

                    // 3. clientSendSecondMessage 처리 *****************************************************************************************************************
                    String clientSecondMsg = stringStore.getSessionId();
                    DeviceUtil.log(tag, "clientSecondMsg : " + clientSecondMsg);
                    clientSecondMsg = Base64.encodeToString(clientSecondMsg.getBytes(), Base64.DEFAULT);

                    // 4. Server SendSecondMessage로 인증 요청 *****************************************************************************************************************
                    DeviceUtil.log(tag, "===== 2차 인증 메시지 송신! =====");
		            /*
		             * key는 Base64로 인코딩된 문자열 리소스에 있음
		             */
                    requestType = activity.getString(R.string.appsuit_check_type_02);


                    // String > byte[] 변환
                    decodeByte = Base64.decode(requestType, Base64.DEFAULT);
                    //  byte[] > unicode String 변환
                    requestType = new String(decodeByte);
                    // The same builder is reused, so the URL and both headers carry over and post
                    // replaces only the body.
                    requestBody = new FormBody.Builder()
                            .add(requestType, clientSecondMsg)
                            .build();
                    requestBuilder.post(requestBody);
                    response = client.newCall(requestBuilder.build()).execute();
                    DeviceUtil.log(tag, "===== 2차 인증 메시지 수신! =====");

                    body = null;

                    body = response.body();
                    DeviceUtil.log(tag, "body : " + body);
                    if (response.isSuccessful()) {
                        String serverSecondMsg = "";
                        if (body != null) {
                            serverSecondMsg = body.string();

                            DeviceUtil.log(tag, "serverSecondMsg : " + serverSecondMsg);
                        } else {
                            handler.sendEmptyMessage(4101);
                            DeviceUtil.log(tag, "============= [스피드 체크]-[솔루션 체크] : AppSuit 체크 종료 =============");
                            return;
                        }

                        // The second reply gets the same empty and "null" checks as the first.
                        if (!TextUtils.isEmpty(serverSecondMsg) && !"null".equalsIgnoreCase(serverSecondMsg)) {
                            // 5. serverSecondMessage 처리 *****************************************************************************************************************
                            stringStore.setToken(serverSecondMsg);

                            // The store decides the result after it has received the second reply
                            // as the token.
                            if (stringStore.isLoggedIn()) {
                                handler.sendEmptyMessage(4100);

                            } else {
                                handler.sendEmptyMessage(4101);
                            }
                        } else {
                            handler.sendEmptyMessage(4101);
                        }

                    } else {

                        // 실패 응답 본문이 있으면 메시지에 담아 전달
                        if (body != null) {
                            // A failed second response with a body passes that text as msg.obj
                            // with code 4101, then returns before the end log.
                            String serverSecondMsg = body.string();

                            DeviceUtil.log(tag, "serverSecondMsg : " + serverSecondMsg);

                            Message msg = new Message();
                            msg.what = 4101;
                            msg.obj = serverSecondMsg;

                            handler.sendMessage(msg);
                            return;

                        } else {
                            handler.sendEmptyMessage(4101);
                        }

                    }

                    DeviceUtil.log(tag, "============= [스피드 체크]-[솔루션 체크] : AppSuit 체크 종료 =============");
                    return;

                } else {

                    handler.sendEmptyMessage(4101);
                    DeviceUtil.log(tag, "============= [스피드 체크]-[솔루션 체크] : AppSuit 체크 종료 =============");
                }
            }else{
                // Only the failed-first-response branch closes the body explicitly; the other
                // branches read it with string(), which closes it.
                if (body != null) {
                    body.close();
                }
                handler.sendEmptyMessage(4101);
                DeviceUtil.log(tag, "============= [스피드 체크]-[솔루션 체크] : AppSuit 체크 종료 =============");
            }
        } catch (Exception e) {
            // The error is logged, then 4101 is sent through reflection; with a null handler
            // nothing is reported.
            DeviceUtil.logError(tag, "[Exception]", e);
            if (this.handler == null) {
                return;
            }
            Handler handler = this.handler;
            Class<?> builderClass = handler.getClass();
            Class<?>[] params = new Class<?>[Integer.parseInt("1")];
            params[Integer.parseInt("0")] = int.class;

            Object[] methodParams = new Object[Integer.parseInt("1")];

            methodParams[Integer.parseInt("0")] = 4101;
            builderClass.getMethod("sendEmptyMessage", params).invoke(handler, methodParams);

            DeviceUtil.log(tag, "============= [스피드 체크]-[솔루션 체크] : AppSuit 체크 종료 =============");
        }


    }


}
