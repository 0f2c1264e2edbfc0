/*
 * Serves as the base activity for the app's screens. It logs each lifecycle callback under the
 * subclass's simple name, registers with ActivityManager from onCreate to onDestroy, and switches
 * the window to full screen on creation. On each pause it sorts the cause into one of three
 * subclass hooks: a user leave hint, the screen being off, or any other change. It tracks at most
 * one dialog, which is built through the subclass's getDialogBuilder() on the UI thread and
 * replaced each time a new one is shown. It can also find and launch the device's home launcher.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.raltetix.rc.rcve.core.manager.ActivityManager;
import com.raltetix.rc.rcve.core.ui.dialog.RcAbstractDialog;
import com.raltetix.rc.rcve.core.util.ScreenUtil;
import com.raltetix.util.log.RLog;

import java.util.List;

public abstract class RCAbstractActivity extends Activity {

    /**
     * The single dialog this activity tracks: showDialog replaces it, cancelDialog clears it, and
     * hideDialog only dismisses it and keeps the reference.
     */
    private Dialog dialog = null;
    private String activityName;
    /**
     * Set by onUserLeaveHint, which the platform calls right before onPause when the user leaves,
     * for example with Home. It is reset on every resume, so only the pause that follows a hint
     * counts.
     */
    private boolean isUserHomeOrRecent = false;

    /**
     * Explicit MAIN/HOME intent aimed at one launcher activity, used by moveHome().
     */
    private Intent getActivityIntent(String packageName, String launcherName) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setClassName(packageName, launcherName);
        return intent;
    }

    /**
     * Returns the only HOME activity if exactly one exists. Otherwise it returns the entry whose
     * package matches the default resolved for the HOME intent, and falls back to the first entry
     * when none matches.
     */
    private ResolveInfo getHomeLauncher() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");

        PackageManager manager = getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        RLog.i("ResolveInfo List : " + list);
        if (list.size() == 1) { // 선택할 런처가 없음. 한 개만 존재
            return list.get(0);
        }

        // 선택할 런처가 있는 경우 기본으로 설정된 런처 추출
        ResolveInfo defaultLauncher = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Matching is by package only, so the first HOME activity in query order from the default
        // launcher's package wins.
        for (int i = 0, size = list.size(); i < size; i++) {
            if (list.get(i).activityInfo.packageName.equals(defaultLauncher.activityInfo.packageName)) {
                return list.get(i);
            }
        }

        return list.get(0);
    }

    /**
     * The order of checks matters: a leave hint wins even when the screen is also off, and
     * onAppChanged covers every other pause while the screen is on.
     */
    private void onUserLeaveEvent() {
        if (isUserHomeOrRecent) {
            onHomePressed();
        } else if (!ScreenUtil.isScreenOn(this)) {
            onScreenOff();
        } else {
            onAppChanged();
        }
    }

    /**
     * Cancels only if the dialog is still showing, but drops the reference either way, so
     * isDialogShowing() reports false afterwards.
     */
    protected void cancelDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = null;
        }
    }

    @Override
    public void finish() {
        RLog.v(getActivityName() + "#finish()");
        super.finish();
    }

    public void finishApplication() {
        RLog.i("finish Application");
        finish();
    }

    /**
     * activity instance 를 가져온다.
     *
     * @return RCAbstractActivity
     */
    public RCAbstractActivity getActivity() {
        return this;
    }

    public String getActivityName() {
        // Caches the runtime subclass's simple name on first use for log lines; because this class
        // is abstract, the name is always a subclass's.
        if (activityName == null) {
            activityName = getClass().getSimpleName();
        }

        return activityName;
    }

    /**
     * Dialog Builder 객체를 반환한다. UI 의 Dialog 를 구성하고자 할 때 사용한다.
     *
     * @return 다이얼로그 빌더 객체
     */
    protected abstract RcAbstractDialog.Builder getDialogBuilder();

    /**
     * 다이얼로그를 숨긴다.
     */
    protected void hideDialog() {
        // Dismiss errors are only logged; unlike cancelDialog(), the reference is kept.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            RLog.e(e.getMessage());
        }
    }

    /**
     * 키보드를 hide 한다.
     *
     * @param v 키보드를 표시하고 숨길 View
     */
    public void hideKeyboard(View v) {
        InputMethodManager im = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the given view's window token; HIDE_NOT_ALWAYS leaves a keyboard that was shown
        // with SHOW_FORCED.
        im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 표시된 다이얼로그가 있는지 확인한다.
     *
     * @return 다이얼로그 사용 여부
     */
    public boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    /**
     * 기기의 홈 화면으로 이동한다.
     */
    public void moveHome() {
        // 홈런처 정보추출.
        ResolveInfo launcherInfo = getHomeLauncher();
        RLog.d("Home Launcher : " + launcherInfo.activityInfo.packageName);
        // The package from applicationInfo and the class from activityInfo.name together form the
        // explicit component.
        Intent homeIntent = getActivityIntent(launcherInfo.activityInfo.applicationInfo.packageName, launcherInfo.activityInfo.name);
        // NEW_TASK starts the launcher in its own task, and EXCLUDE_FROM_RECENTS keeps that task
        // out of the recents list.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        startActivity(homeIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RLog.v(getActivityName() + "#onActivityResult() :: request = " + requestCode + ", result = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onAppChanged() {
        // empty
    }

    @Override
    public void onBackPressed() {
        RLog.v(getActivityName() + "#onBackPressed()");
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        RLog.v(getActivityName() + "#onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RLog.v(getActivityName() + "#onCreate()");

        // Registered after super.onCreate and removed after super.onDestroy, so every created
        // instance stays tracked until it is destroyed.
        ActivityManager.INSTANCE.addActivity(this);
        // Runs on every creation; showStatusBar() undoes only the FLAG_FULLSCREEN part.
        removeStatusBar();
    }

    @Override
    protected void onDestroy() {
        RLog.v(getActivityName() + "#onDestroy()");
        super.onDestroy();

        ActivityManager.INSTANCE.removeActivity(this);
    }

    protected void onHomePressed() {
        // empty
    }

    @Override
    protected void onNewIntent(Intent intent) {
        RLog.v(getActivityName() + "#onNewIntent()");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        RLog.v(getActivityName() + "#onPause()");

        // Classifies the pause before super.onPause, while isUserHomeOrRecent still describes this
        // pause.
        onUserLeaveEvent();

        super.onPause();
    }

    @Override
    protected void onResume() {
        RLog.v(getActivityName() + "#onResume()");
        // Cleared on each resume so a hint from an earlier leave is not applied to the next pause.
        isUserHomeOrRecent = false;

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        RLog.v(getActivityName() + "#onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    protected void onScreenOff() {
        // empty
    }

    @Override
    protected void onStart() {
        RLog.v(getActivityName() + "#onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        RLog.v(getActivityName() + "#onStop()");
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        RLog.v(getActivityName() + "#onUserLeaveHint()");
        // Marks the coming onPause as a leave the user started.
        isUserHomeOrRecent = true;

        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        RLog.v(getActivityName() + "#onWindowFocusChanged() :: hasFocus = " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    protected void removeStatusBar() {
        // setFlags with the same value and mask turns FLAG_FULLSCREEN on without touching other
        // flags; FLAG_LAYOUT_IN_SCREEN is then cleared.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /**
     * 새로 구현한 다이얼로그를 표시한다.<br>
     * 선언해준 다이얼로그 객체를 매개변수를 통해 입력진다.
     *
     * @param newDialog 새로 구현한 다이얼로그
     */
    protected void showDialog(Dialog newDialog) {
        try {
            // The old dialog is cancelled if it is showing, otherwise dismissed, before the field
            // is replaced.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                } else {
                    dialog.dismiss();
                }
            }
            // If show() throws BadTokenException, for example when the activity's window is gone,
            // the error is logged and the field still holds the new, unshown dialog.
            dialog = newDialog;
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            RLog.e(e.getMessage());
        }
    }

    /**
     * 기본적으로 양성타입 밖에 없는 다이얼로그를 표시한다.
     *
     * @param title                타이틀
     * @param message              메세지
     * @param confirmButtonText    양성타입 다이얼로그 이름
     * @param confirmEventListener 양성타입 다이얼로그 이벤트
     */
    protected void showDialog(CharSequence title, CharSequence message, CharSequence confirmButtonText,
                              RcAbstractDialog.OnClickListener confirmEventListener) {
        // Single-button form: no negative text or listener, and the back key stays enabled.
        showDialog(title, message, confirmButtonText, confirmEventListener, (CharSequence) null, null, false);
    }

    /**
     * 양성타입과 음성타입으로 구분한 다이얼로그를 표시한다.
     *
     * @param title                타이틀
     * @param message              메세지
     * @param confirmButtonText    양성타입 다이얼로그 이름
     * @param confirmEventListener 양성타입 다이얼로그 이벤트
     * @param negativeButtonText   음성타입 다이얼로그 이름
     * @param negativeEventListener         음성타입 다이얼로그 이벤트
     */
    public void showDialog(CharSequence title, CharSequence message, CharSequence confirmButtonText,
                           RcAbstractDialog.OnClickListener confirmEventListener, CharSequence negativeButtonText,
                           RcAbstractDialog.OnClickListener negativeEventListener) {
        // Two-button form with the back key enabled.
        showDialog(title, message, confirmButtonText, confirmEventListener, negativeButtonText,
                negativeEventListener, false);
    }

    /**
     * 양성타입과 음성타입으로 구분한 다이얼로그를 표시한다.
     *
     * @param title                타이틀
     * @param message              메세지
     * @param confirmButtonText    양성타입 다이얼로그 이름
     * @param confirmEventListener 양성타입 다이얼로그 이벤트
     * @param negativeButtonText   음성타입 다이얼로그 이름
     * @param negativeEventListener         음성타입 다이얼로그 이벤트
     * @param disableBackKey       백 버튼 비활성화 여부
     */
    public void showDialog(final CharSequence title, final CharSequence message,
                           final CharSequence confirmButtonText, final RcAbstractDialog.OnClickListener confirmEventListener,
                           final CharSequence negativeButtonText, final RcAbstractDialog.OnClickListener negativeEventListener,
                           final boolean disableBackKey) {
        // Posting through runOnUiThread lets callers use this from any thread; on the UI thread it
        // runs at once.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // getDialogBuilder() is called again for each dialog shown, and the built dialog
                // goes to showDialog(Dialog).
                Dialog newDialog = getDialogBuilder().setContext(getActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(confirmButtonText, confirmEventListener)
                        .setNegativeButton(negativeButtonText, negativeEventListener)
                        .setDisableBackKey(disableBackKey)
                        .create();

                showDialog(newDialog);
            }
        });
    }

    /**
     * 기본적으로 양성타입 밖에 없는 다이얼로그를 표시한다.
     *
     * @param title                타이틀
     * @param message              메세지
     * @param confirmButtonText    양성타입 다이얼로그 이름
     * @param confirmEventListener 양성타입 다이얼로그 이벤트
     * @param disableBackKey       백버튼 기능 활성화/비활성화
     */
    protected void showDialog(CharSequence title, CharSequence message, CharSequence confirmButtonText,
                              RcAbstractDialog.OnClickListener confirmEventListener, boolean disableBackKey) {
        // Single-button form with the caller's back-key choice.
        showDialog(title, message, confirmButtonText, confirmEventListener, (CharSequence) null, null, disableBackKey);
    }

    protected void showStatusBar() {
        // Clears only FLAG_FULLSCREEN; the FLAG_LAYOUT_IN_SCREEN that removeStatusBar() cleared
        // stays cleared.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
