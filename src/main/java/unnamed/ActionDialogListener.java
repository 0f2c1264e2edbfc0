/*
 * Handles the confirm button of an action alert in three steps. It first forwards the click to a
 * wrapped listener. When an action path is set, it posts an empty form to that path under
 * AppConfig2.sbizBaseUrl while the common progress indicator shows. When a menu path is set, it
 * then returns result code 801 with the full menu URL and the button text, and closes the host
 * activity without a transition animation. Reflection carries the wrapped call, the empty-string
 * checks and the intent and activity calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.quavonex.cbzbank.comm.CBZActivity;

import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * Action앨럿창의 확인버튼 리스너
 */
public class ActionDialogListener implements DialogInterface.OnClickListener {

    /**
     * Path appended to AppConfig2.sbizBaseUrl for the form post; null or empty skips the post
     * entirely.
     */
    private final String actionUrl;
    /**
     * Menu path appended to the same base URL and returned as "go_menu_url"; null or empty leaves
     * the activity open.
     */
    private final String url;
    private final String buttonText;
    /**
     * Optional listener called before anything else with the same dialog and button index.
     */
    private final DialogInterface.OnClickListener onClickListener;
    /**
     * Must be a CBZActivity, because it is cast to CBZActivity for the progress calls and to
     * Activity for setResult and finish.
     */
    private final Context context;

    public ActionDialogListener(final DialogInterface.OnClickListener onClickListener, final String actionUrl,
                                final Context context, final String url, final String buttonText) {
        this.onClickListener = onClickListener;
        this.actionUrl = actionUrl;
        this.context = context;
        this.url = url;
        this.buttonText = buttonText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An exception thrown inside the wrapped listener arrives as InvocationTargetException and
        // is rethrown unchanged by sneakyThrow, so no network call or navigation follows it.
        try {
            Object[] params = null;
            if (this.onClickListener != null) {
                // Two-slot argument array matching onClick(DialogInterface, int); the int is boxed
                // so invoke can unbox it.
                params = new Object[Integer.parseInt("2")];
                params[Integer.parseInt("0")] = dialog;
                params[Integer.parseInt("1")] = which;
                this.onClickListener.getClass().getMethod("onClick", DialogInterface.class, int.class).invoke(this.onClickListener, params);
            }

            // TextUtils.isEmpty is true for null or zero length, so only a non-empty action path
            // triggers the post; otherwise the else branch handles the result at once.
            if ((boolean) Class.forName("android.text.TextUtils").getMethod("isEmpty", CharSequence.class).invoke(null, this.actionUrl) == false) {

                ((CBZActivity) context).showCommonProgress();

                // The request carries an empty form body. The progress shown just before it must
                // be dismissed in the callbacks, which do so on every path.
                ApiClient.getInstance((Activity) context).postForm(
                        new StringBuilder().append(AppConfig2.sbizBaseUrl).append(actionUrl).toString()
                        , new FormBody.Builder()
                        , new ResultCallback() {

                            // Only hides the progress indicator; no navigation happens here.
                            @Override
                            public void onResult(Call call, ResponseResult result) {
                                // 통신이 완료되면 프로그래스 종료
                                ((CBZActivity) context).dismissCommonProgress();
                            }

                            // After hiding progress, closes the screen with result 801 if a menu
                            // path is set; for base URL B and url "/menu", go_menu_url becomes
                            // "B/menu".
                            @Override
                            public void onSuccess(Call call, String result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                                ((CBZActivity) context).dismissCommonProgress();

                                if ((boolean) Class.forName("android.text.TextUtils").getMethod("isEmpty", CharSequence.class).invoke(null, url) == false) {
                                    Object intent = new Intent();

                                    intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "go_menu_url", new StringBuilder().append(AppConfig2.sbizBaseUrl).append(url).toString());
                                    intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "menu_name", buttonText);
                                    ((Activity) context).getClass().getMethod("setResult", int.class, Intent.class).invoke((Activity) context, 801, intent);
                                    ((Activity) context).getClass().getMethod("finish").invoke((Activity) context);
                                    ((Activity) context).getClass().getMethod("overridePendingTransition", int.class, int.class).invoke((Activity) context, 0, 0);
                                }

                            }

                            // Navigates exactly as onSuccess does, so the menu is returned whether
                            // or not the action post succeeded. The checked reflection exceptions
                            // are rethrown unchecked because onFailure declares none.
                            @Override
                            public void onFailure(Call call, Exception e) {
                                try {
                                    ((CBZActivity) context).dismissCommonProgress();

                                    if ((boolean) Class.forName("android.text.TextUtils").getMethod("isEmpty", CharSequence.class).invoke(null, url) == false) {
                                        Object intent = new Intent();

                                        intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "go_menu_url", new StringBuilder().append(AppConfig2.sbizBaseUrl).append(url).toString());
                                        intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "menu_name", buttonText);
                                        ((Activity) context).getClass().getMethod("setResult", int.class, Intent.class).invoke((Activity) context, 801, intent);
                                        ((Activity) context).getClass().getMethod("finish").invoke((Activity) context);
                                        ((Activity) context).getClass().getMethod("overridePendingTransition", int.class, int.class).invoke((Activity) context, 0, 0);
                                    }
                                } catch (Throwable throwable) {
                                    throw sneakyThrow(throwable);
                                }
                            }
                        }
                );

            } else {
                // With no action path, the result is returned immediately with the same code, URL
                // and menu name. The overridePendingTransition(0, 0) call comes after finish so
                // the closing animation is suppressed.
                if ((boolean) Class.forName("android.text.TextUtils").getMethod("isEmpty", CharSequence.class).invoke(null, url) == false) {
                    Object intent = new Intent();

                    intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "go_menu_url", new StringBuilder().append(AppConfig2.sbizBaseUrl).append(url).toString());
                    intent.getClass().getMethod("putExtra", String.class, String.class).invoke(intent, "menu_name", buttonText);
                    ((Activity) context).getClass().getMethod("setResult", int.class, Intent.class).invoke((Activity) context, 801, intent);
                    ((Activity) context).getClass().getMethod("finish").invoke((Activity) context);
                    ((Activity) context).getClass().getMethod("overridePendingTransition", int.class, int.class).invoke((Activity) context, 0, 0);
                }
            }
        } catch (Throwable throwable) {
            // Covers reflection failures and the cast to CBZActivity or Activity, rethrowing them
            // without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    // 검사 예외를 감싸지 않고 그대로 다시 던짐
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable escapes as is; callers write "throw
        // sneakyThrow(...)" so the compiler treats the branch as ending, and the return type is
        // never used.
        throw (T) thrown;
    }
}
