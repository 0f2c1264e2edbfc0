/*
 * Builds and shows modal alert dialogs from one shared layout, and replaces the previous dialog
 * through a static slot. A DialogBuilder inflates the main dialog layout and hides every optional
 * area. It then reveals the areas its style number selects, while setters fill texts, buttons,
 * list items or a custom body and store click callbacks on the builder. show2 runs on the main
 * thread, or posts itself to the main handler from other threads; it dismisses whatever dialog
 * sits in the static slot, then stores the new CommonDialog there and shows it. The static show
 * helpers wrap common builder recipes, and showJsonAlert builds the body and buttons from a JSON
 * alert description.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A Dialog whose own logic is limited to the tinted background, the back-key gate and the static
 * current-dialog slot; all visible content is the builder's rootView handed over in createDialog.
 */
public class CommonDialog extends Dialog implements
        android.content.DialogInterface {
    public static final String TAG = "bd";

    /**
     * Holds the dialog most recently created by createDialog. show2 dismisses and nulls it before
     * storing a replacement, and dismissCurrent clears it. Being static, it is shared by every
     * builder and every helper below.
     */
    public static CommonDialog    mDialog;

    /**
     * Style numbers passed to the DialogBuilder constructor; applyStyle maps each one to the areas
     * it reveals. The one-argument constructor uses 0, which is MODE_MESSAGE, so helpers without
     * an explicit style get only the secondary message area.
     */
    public static final int  MODE_MESSAGE = 0;       // 순수하게 메시지만
    public static final int  MODE_LIST = 1;          // 아이템 리스트
    public static final int  MODE_CUSTOM_BODY = 2;   // 메시지 영역이 customBody
    public static final int  MODE_MESSAGE_TWO = 3;   // 보조메시지 있는거
    /**
     * MODE_MESSAGE_THREE (4) reveals the same area as MODE_MESSAGE at build time; it differs only
     * in setTitle, which writes titleText2 instead of titleText, and in setScrollableMessage,
     * which then scrolls messageText2.
     */
    public static final int  MODE_MESSAGE_THREE = 4;   // 타이틀 및 보조메시지 있는거
    public static final int  MODE_MESSAGE_FOUR = 5;   // 보조메시지
    /**
     * MODE_TITLE_MESSAGE is the only style that reveals messageText, so text given to setMessage
     * is visible only in this style.
     */
    public static final int  MODE_TITLE_MESSAGE = 6;   // 메시지 + 보조 메시지
    /**
     * MODE_MESSAGE_LAYOUT and MODE_MESSAGE_FULL are the two styles that reveal messageLayout3,
     * which the helpers pair with setTertiaryMessage; FULL also reveals messageLine3.
     */
    public static final int  MODE_MESSAGE_LAYOUT = 7;   // 문자열3라인
    public static final int  MODE_MESSAGE_FULL = 8;   // 상태메세지 전부 사용한거


    /**
     * Global gate read at the very start of show2: while false, every show2 call returns null
     * without dismissing or showing anything. setReNew is an instance method but writes this
     * static field, so any dialog instance switches it for all builders.
     */
    public static boolean mRenew                = true;

    /**
     * Copied from the builder in createDialog. onBackPressed passes the key to Dialog's default
     * handling only when this is true, so with the default false the back key leaves the dialog
     * open.
     */
    public boolean backEnabled = false;        // 백버튼으로 사용자가 알럿창을 닫을 수 있는지 설정

    /**
     * Uses the platform translucent, no-title theme and then tints the window. The reflection
     * exceptions from applyTransparentBackground propagate to createDialog and from there into
     * show2's catch blocks, where they are logged.
     */
    public CommonDialog(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        applyTransparentBackground();
    }

    private void applyTransparentBackground() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // 뒤쪽 배경 반투명하게 적용
        Window window = getWindow();
        // ColorDrawable takes an ARGB int: this is black with alpha byte 0x7f out of 0xff, so the
        // screen behind the dialog stays visible but dimmed, as the Korean comment above
        // describes.
        ColorDrawable colorDrawable = new ColorDrawable( 0x7f000000 );
        // Window.setBackgroundDrawable is found by reflection on the window's runtime class.
        // getMethod also finds inherited public methods, and a missing method surfaces as
        // NoSuchMethodException to the constructor's caller.
        Method setBackgroundDrawableMethod = window.getClass().getMethod("setBackgroundDrawable", new Class[] { Drawable.class });
        setBackgroundDrawableMethod.invoke(window, new Object[] { colorDrawable });
    }

    // 현재 표시중인 다이얼로그 닫기
    public static void dismissCurrent() {
        // With an empty slot this does nothing. Otherwise the slot is nulled even when dismiss
        // throws, so the next show2 starts from an empty slot.
        if( mDialog != null ) {
            try {
                mDialog.dismiss();
            } catch( Exception e ) {
                DeviceUtil.logError(TAG, "[Exception]", e);
            }
            mDialog = null;
        }
    }


    // ================================================ show 메소드 모음 ==========================================

    public static void showMessage(Context context,
                                   CharSequence message) {

        // Passes a null listener, which is stored as okListener; the OK button is still made
        // visible by setPositiveButton.
        showMessageWithListener(context, message, null);
    }
     ////리스너 처리(확인)'
    public static void showMessageWithListener(Context context, CharSequence message, DialogInterface.OnClickListener onClickListener) {

        // Default style MODE_MESSAGE reveals messageText2, the area setSecondaryMessage writes.
        // There is no try here: the builder constructor and these setters declare no checked
        // exceptions, so any runtime failure reaches the caller, unlike the helpers below.
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context)
                .setSecondaryMessage(message)
                .setPositiveButton(R.string.custom_alert_ok, onClickListener);

        builder.show2();
    }


    /**
     * Same recipe as showMessageWithListener, but runtime failures while building are logged
     * instead of thrown.
     */
    public static void showOkMessage(Context context, CharSequence message, DialogInterface.OnClickListener onClickListenerOk)
    {
        try {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context)
                    .setSecondaryMessage(message)
                    .setPositiveButton(R.string.custom_alert_ok, onClickListenerOk);
            builder.show2();
        }catch (Exception e) {
            DeviceUtil.logError(TAG,"[Exception]",e);
        }
    }

    public static void showRetakeDialog(Context context, DialogInterface.OnClickListener onClickListenerRetry) {
        try {
            // setTitle(String) writes titleText here because the style is not MODE_MESSAGE_THREE,
            // and it also shows the title separator line.
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_MESSAGE)
                    .setTitle(context.getString(R.string.alert_idcard_recognize_title))
                    .setSecondaryMessage(context.getString(R.string.result_recog_error_qa_failed))
                    .setPositiveButton(R.string.str_retake, onClickListenerRetry);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showReRegDialog(Context context, DialogInterface.OnClickListener onClickListenerRetry) {
        try {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_MESSAGE)
                    .setTitle(context.getString(R.string.alert_idcard_recognize_title))
                    .setSecondaryMessage(context.getString(R.string.alert_idcard_recognize_msg))
                    .setPositiveButton(R.string.custom_alert_ok, onClickListenerRetry);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * The ratio overloads give each button width 0 and a layout weight. With weights 3 and 7, the
     * cancel button takes three tenths and the right-hand action seven tenths of the space the
     * container shares out by weight.
     */
    public static void showCancelOkDialog(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context)
                    .setSecondaryMessage(R.string.alert_fingerprint_rereg)
                    .setNegativeButton(R.string.custom_alert_cancel, onClickListenerCancel, 3.f)
                    .setPositiveButton(R.string.custom_alert_re_reg, onClickListenerOk, 7.f);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showFingerprintRegDialog(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOK) {
        try {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context)
                    .setSecondaryMessage(R.string.alert_fingerprint_reg)
                    .setNegativeButton(R.string.custom_alert_cancel, onClickListenerCancel, 3.f)
                    .setPositiveButton(R.string.custom_alert_ok, onClickListenerOK, 7.f);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showPushAlert(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            // MODE_MESSAGE_LAYOUT is needed so the tertiary message set below is visible; under
            // the default style its area would stay hidden.
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_MESSAGE_LAYOUT)
                    .setTitle(context.getString(R.string.push_alert_title))
                    .setSecondaryMessage(context.getString(R.string.push_alert_msg_01))
                    .setTertiaryMessage(context.getString(R.string.push_alert_msg_02))
                    .setNegativeButton(R.string.push_alert_button_cancel, onClickListenerCancel, 3.f)
                    .setPositiveButton(R.string.push_alert_button_ok, onClickListenerOk, 7.f);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    // 최초실행시 가이드 팝업
    public static void showFirstLoginGuide(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            Resources resources = context.getResources();
            // The resource string is read raw and parsed by Html.fromHtml below. The styled result
            // goes through the CharSequence overload of setSecondaryMessage so its spans survive.
            String firstLoginGuideMesg = resources.getString(R.string.custom_alert_msg_first_login_guide);

            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context)
                    .setTitle(R.string.custom_alert_title_first_login_guide)
                    .setSecondaryMessage(Html.fromHtml(firstLoginGuideMesg))
                    .setNegativeButton(R.string.custom_reg_cert, onClickListenerCancel)
                    .setPositiveButton(R.string.custom_reg_otp, onClickListenerOk);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }


    // 아이디 찾기 성공
    public static void showFindIdResult(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOk, String loinID) {
        try {
            Resources resources = context.getResources();
            String findIdResultSuccessMesg01 = resources.getString(R.string.custom_alert_msg_find_id_result_success_01);
            String findIdResultSuccessMesg02 = resources.getString(R.string.custom_alert_msg_find_id_result_success_02);
            // 아이디는 HTML 로 해석되지 않도록 이스케이프
            String safeLoinId = loinID != null ? TextUtils.htmlEncode(loinID) : null;
            // Only the login ID is escaped; the two resource parts keep their markup. For example,
            // an ID a<b becomes a&lt;b and is shown as a<b rather than being parsed as a tag. A
            // null loinID leaves safeLoinId null, and concatenation then places the four letters
            // null between the two parts.
            String findIdMesg = findIdResultSuccessMesg01 + safeLoinId + findIdResultSuccessMesg02;

            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context)
                    .setTitle(R.string.custom_alert_title_find_id_result)
                    .setSecondaryMessage(Html.fromHtml(findIdMesg))
                    .setNegativeButton(R.string.go_login, onClickListenerCancel, 3.f)
                    .setPositiveButton(R.string.reg_pwd_re, onClickListenerOk, 7.f);
            // Back is enabled when the dialog is created, whichever thread show2 is called from.
            builder.backEnabled = true;
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    // 아이디 찾기 실패
    public static void showFindIdFail(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context)
                    .setTitle(R.string.custom_alert_title_find_id_result)
                    .setSecondaryMessage(R.string.custom_alert_msg_find_id_result_fail)
                    .setNegativeButton(R.string.go_main, onClickListenerCancel, 3.f)
                    .setPositiveButton(R.string.opening_account, onClickListenerOk, 7.f);
            // The outer class may write the builder's private field because DialogBuilder is
            // nested in it. The value matters only when createDialog copies it onto the new
            // dialog.
            builder.backEnabled = true;
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showNoCertDialog(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            // setMessage fills messageText, which only MODE_TITLE_MESSAGE reveals; it serves as a
            // heading line above the secondary message.
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_TITLE_MESSAGE)
                    .setMessage(context.getString(R.string.err_msg_no_cert_title))
                    .setSecondaryMessage(context.getString(R.string.err_msg_no_cert_msg))
                    .setNegativeButton(R.string.custom_alert_cancel, onClickListenerCancel)
                    .setPositiveButton(R.string.custom_alert_ok, onClickListenerOk);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showChangePwdDialog(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            // These buttons use the overloads without a ratio, so they keep the layout parameters
            // from the dialog XML instead of the 3:7 split.
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_MESSAGE_LAYOUT)
                    .setSecondaryMessage(context.getString(R.string.err_msg_change_pwd_msg1))
                    .setTertiaryMessage(context.getString(R.string.err_msg_change_pwd_msg2))
                    .setNegativeButton(R.string.button_change_pwd_1, onClickListenerCancel)
                    .setPositiveButton(R.string.button_change_pwd_2, onClickListenerOk);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showPwdFailDialog(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context)
                    .setSecondaryMessage(context.getString(R.string.err_msg_pwd_fail_5))
                    .setNegativeButton(R.string.custom_alert_cancel, onClickListenerCancel)
                    .setPositiveButton(R.string.button_reg_re, onClickListenerOk);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showDoubleLoginDialog(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            // An explicit MODE_MESSAGE behaves exactly like the one-argument constructor, since
            // both give style 0.
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_MESSAGE)
                    .setSecondaryMessage(context.getString(R.string.err_logout_msg))
                    .setNegativeButton(R.string.custom_alert_cancel, onClickListenerCancel)
                    .setPositiveButton(R.string.custom_alert_ok, onClickListenerOk);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showNonFaceToFaceFinishDialog(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_MESSAGE_LAYOUT)
                    .setSecondaryMessage(context.getString(R.string.alert_msg_nonefacetoface_finish_01))
                    .setTertiaryMessage(context.getString(R.string.alert_msg_nonefacetoface_finish_02))
                    .setNegativeButton(R.string.custom_alert_cancel, onClickListenerCancel)
                    .setPositiveButton(R.string.custom_alert_ok, onClickListenerOk);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showAutoLogoutDialog(Context context, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_MESSAGE)
                    .setTitle(context.getString(R.string.err_double_login_title))
                    .setSecondaryMessage(context.getString(R.string.err_double_login_msg))
                    .setPositiveButton(R.string.custom_alert_ok, onClickListenerOk);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    // 자동 로그아웃 다이얼로그
    public static void showLogoutDialog(Context context, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_MESSAGE)
                    .setTitle(context.getString(R.string.err_auto_logout_title))
                    .setSecondaryMessage(context.getString(R.string.err_auto_logout_msg))
                    .setPositiveButton(R.string.custom_alert_ok, onClickListenerOk);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showFingerprintLimitDialog(Context context, DialogInterface.OnClickListener onClickListenerCancel, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context)
                    .setSecondaryMessage(context.getString(R.string.alert_msg_fingerprint_info_changed))
                    .setNegativeButton(R.string.custom_alert_cancel, onClickListenerCancel, 3.f)
                    .setPositiveButton(R.string.custom_alert_ok, onClickListenerOk, 7.f);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showFinishDialog(final Activity activity)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout bodyLayout = (LinearLayout) inflater.inflate(
                R.layout.layout_common_dialog_finish_body, null);

        TextView text = (TextView)bodyLayout.findViewById(R.id.customalertend_textview);
        ImageView image = (ImageView)bodyLayout.findViewById(R.id.customalertend_imageView);
        Button endbutt = (Button)bodyLayout.findViewById(R.id.customalertend_button_link);

        String msg = activity.getResources().getString(R.string.alert_msg_app_finish);	// 최종 종료 메시지
        text.setText(msg);
        msg = activity.getResources().getString(R.string.alert_msg_app_finish);
        text.setContentDescription(msg);

        EndAlertImageListener iml = new EndAlertImageListener();
        image.setOnClickListener(iml);

        // 다이얼로그 표시
        try {
            // EndAlertOkListener is given the activity, while EndAlertCancelListener is built with
            // no arguments. The title and message come from the builder's own title and secondary
            // areas.
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(activity)
                    .setTitle(activity.getResources().getString(R.string.alert_title_app_finish))
                    .setSecondaryMessage(activity.getResources().getString(R.string.alert_msg_app_finish))
                    .setNegativeButton( R.string.custom_alert_cancel, new EndAlertCancelListener() )
                    .setPositiveButton( R.string.custom_alert_ok, new EndAlertOkListener(activity));

            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    // text에 입력
    public static void showTitledMessage(Context context, String title, String message, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            // setCancelable(false) only stops closing by a touch outside the dialog. The back key
            // stays governed by backEnabled, which remains false here.
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_MESSAGE_FOUR)
                    .setTitle(title)
                    .setSecondaryMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.custom_alert_ok, onClickListenerOk);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    // system error
    public static void showSystemErrorDialog(Context context, DialogInterface.OnClickListener onClickListenerOk) {
        try {
            String title = context.getResources().getString(R.string.alert_title_system);
            String message = context.getResources().getString(R.string.alert_msg_system_error);
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_MESSAGE_FOUR)
                    .setTitle(title)
                    .setSecondaryMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.custom_alert_ok, onClickListenerOk);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showServerSelectDialog(Context context, DialogInterface.OnClickListener okListener) {
        try {
            // The context must be an Activity to supply a LayoutInflater. Any other context throws
            // ClassCastException here, which the catch below logs, and no dialog is shown.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            ViewGroup bodyContainer = (ViewGroup) inflater.inflate(R.layout.layout_support_devices, null);

            // MODE_CUSTOM_BODY reveals customBodyContainer. setCustomView appends the inflated
            // layout to it and reaches addView through reflection, which is why this helper needs
            // the try.
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_CUSTOM_BODY)
                    .setTitle(R.string.alert_msg_support_device)
                    .setCustomView(bodyContainer)
                    .setPositiveButton(R.string.custom_alert_ok, okListener);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showServerRadioDialog(Context context, DialogInterface.OnClickListener okListener) {
        try {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            ViewGroup bodyContainer = (ViewGroup) inflater.inflate(R.layout.layout_server_select, null);

            RadioGroup rg = (RadioGroup) bodyContainer.findViewById(R.id.radiogroup_select_server);
            RadioButton rbDevelop = (RadioButton) bodyContainer.findViewById(R.id.radio_select_develop);
            RadioButton rbStaging = (RadioButton) bodyContainer.findViewById(R.id.radio_select_staging);
            RadioButton rbProduct = (RadioButton) bodyContainer.findViewById(R.id.radio_select_product);

            // The product option is checked before the change listener is attached, so this preset
            // does not trigger EnvSelectListener; only later user choices do.
            rbProduct.setChecked(true);

            // Set Listener for the RadioButton
            rg.setOnCheckedChangeListener(new EnvSelectListener());

            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_CUSTOM_BODY)
                    .setTitle(R.string.alert_msg_select_server)
                    .setCustomView(bodyContainer)
                    .setCancelable(false)
                    .setPositiveButton(R.string.custom_alert_ok, okListener);
            builder.show2();
        } catch( Exception e ) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    public static void showJsonAlert(final Context context, String jsonObj, final DialogInterface.OnClickListener okListener) {

        try {
            // The alert is nested: the outer JSON carries an alertObj value, and that value in
            // turn carries message, button and title. message and button are then read as JSON
            // arrays.
            String alertObj = JsonUtil.getString(jsonObj, "alertObj");
            String message = JsonUtil.getString(alertObj, "message");
            String button = JsonUtil.getString(alertObj, "button");
            String title = JsonUtil.getString(alertObj, "title");

            JSONArray msgList = JsonUtil.parseToJsonArray(message);
            JSONArray btnList = JsonUtil.parseToJsonArray(button);

            final CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(context, CommonDialog.MODE_CUSTOM_BODY);

            // A missing or empty title skips setTitle. The title bar layout is still visible from
            // applyStyle, but its title text stays hidden.
            if(!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }

            // 바디 생성 후 세팅
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            ViewGroup bodyContainer = (ViewGroup) inflater.inflate(R.layout.layout_common_dialog_message_custom, null);
            // Each message entry yields at most one row. A non-empty text gives a text row, a
            // blank text with a non-empty line value gives a divider, and an entry with neither
            // adds nothing. optString returns an empty string for missing keys, so absent fields
            // fall into these checks rather than failing.
            for(int i = 0; i < msgList.length() ; i++) {
                String text = msgList.getJSONObject(i).optString("text");
                String type = msgList.getJSONObject(i).optString("type");
                String line = msgList.getJSONObject(i).optString("line");

                if(!TextUtils.isEmpty(text)) {
                    View messageView = inflater.inflate(R.layout.layout_common_dialog_message_text, null);
                    TextView textView = (TextView) messageView.findViewById(R.id.text_message);
                    textView.setText(text);
                    // Only a type equal to bold, in any letter case, changes the typeface; every
                    // other type value leaves the text style from the layout.
                    if("bold".equalsIgnoreCase(type)) {
                        textView.setTypeface(null, Typeface.BOLD);
                    }
                    bodyContainer.addView(messageView);
                } else if(TextUtils.isEmpty(text) && !TextUtils.isEmpty(line)){
                    inflater = (LayoutInflater) (((Activity) context).getLayoutInflater());
                    View view = inflater.inflate(R.layout.layout_common_dialog_message_line, null);
                    bodyContainer.addView(view);
                }
            }
            // The container is attached only after all rows are added, so the dialog receives the
            // finished body in one addView call.
            builder.setCustomView(bodyContainer);

            // 버튼 여러개 있을때 대처!
            for(int i = 0; i < btnList.length() ; i++) {
                String url = btnList.getJSONObject(i).optString("url");
                String fcmActionUrl = btnList.getJSONObject(i).optString("actionurl");

                // 액션 경로가 포함된 url 은 fcmActionUrl 로 옮겨서 처리
                if(!TextUtils.isEmpty(url) && url.contains(AppConfig2.ACTION_PATH_PREFIX)) {
                    String temp = url;
                    if(url.contains("CSBCOM0100000901A")) {
                        fcmActionUrl = url;
                        url = AppConfig2.menuPathCsbMan010000;
                    } else {
                        url = "";
                        fcmActionUrl = temp;
                    }
                }
                // CSBMAN000000 메뉴는 url 제거
                if(url != null && url.contains("CSBMAN000000")) {
                    url = "";
                }

                String btnName = btnList.getJSONObject(i).optString("text");

                // Each button gets its own listener carrying the caller's okListener, the context,
                // both urls and the button text, so one shared okListener can tell the buttons
                // apart through their listener data.
                ActionDialogListener actionDialogListener = new ActionDialogListener(okListener, fcmActionUrl,context,url, btnName);
                // url 기본 2개
                if(btnList.length() == 1) {

                    // A single button lands on the cancel side only when its text equals the app's
                    // cancel label, ignoring case. For example, with the label Cancel, a lone
                    // CANCEL button is negative and a lone Confirm button is positive.
                    if (context.getResources().getString(R.string.custom_alert_cancel).equalsIgnoreCase(btnName)) {
                        builder.setNegativeButton(btnName, actionDialogListener);
                    } else {
                        builder.setPositiveButton(btnName, actionDialogListener);
                    }
                }
                else if(btnList.length() == 2) {
                    // With two buttons, array order decides the roles: entry 0 becomes the
                    // negative button and entry 1 the positive one, whatever their texts say.
                    if (i == 0) {
                        builder.setNegativeButton(btnName, actionDialogListener);
                    } else{
                        builder.setPositiveButton(btnName, actionDialogListener);
                    }
                }
            }
            // Touching outside never closes a JSON alert; the buttons, or back if enabled, are the
            // only ways out.
            builder.setCancelable(false);
            builder.show2();
        } catch (JSONException e) {
            DeviceUtil.logError(TAG,"[Exception]",e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }


    // ================================================ 구현 부분 ==========================================
    public static class DialogBuilder {

        /**
         * The builder owns every view of the dialog layout until createDialog hands rootView to a
         * new CommonDialog. Its setters change those views directly, so the order of setter calls
         * decides the final text wherever two calls touch the same view.
         */
        public Context       context        = null;
        public LayoutInflater inflater       = null;
        public ViewGroup      rootView       = null;
        public TextView      titleText      = null;
        public TextView      titleText2      = null;
        public TextView      messageText    = null;
        public TextView      messageText2   = null;
        public TextView      messageText3   = null;
        public ViewGroup      messageLayout3 = null;
        public TextView      messageLine3   = null;
        public View           titleLine      = null;

        public LinearLayout buttonContainer = null;
        public TextView      okButton       = null;
        public TextView      cancelButton   = null;
        public ListView 	   listView 	  = null;
        public ViewGroup	   customBodyContainer = null;
        public LinearLayout titleLayout = null;

        /**
         * Starts at -1 but is always overwritten by the constructor before applyStyle reads it.
         */
        public int 		   style		  = -1;

        /**
         * Passed to setCanceledOnTouchOutside in createDialog. It defaults to true, so dialogs
         * close on an outside touch unless setCancelable(false) is called.
         */
        public boolean        canceledOnTouchOutside = true;
        /**
         * Private, but written directly by the outer helpers; createDialog copies it onto the
         * dialog, and the back key is ignored while it stays false.
         */
        private boolean       backEnabled = false;

        /**
         * Stored for the button and item listener objects built in inflateViews, which hold this
         * builder. A later setter call replaces the stored callback rather than adding another
         * one.
         */
        public DialogInterface.OnClickListener okListener = null;
        public DialogInterface.OnClickListener cancelListener = null;
        public DialogInterface.OnClickListener neutralListener = null;
        public AdapterView.OnItemClickListener itemClickListener = null;

        public BaseAdapter adapter;
        /**
         * Backing list for the list area, read live by TextItemAdapter; it is filled through
         * addItem and exposed through getItemList.
         */
        public ArrayList<String> items = new ArrayList<String>();

        public View topSpacer;
        public View bottomSpacer;

        /**
         * Style 0 is MODE_MESSAGE, so the default dialog reveals only the secondary message area.
         */
        public DialogBuilder(Context ctx) {
            this(ctx, 0);
        }

        /**
         * style is assigned first, because applyStyle reads it. inflateViews must run before
         * applyStyle, since applyStyle changes the visibility of views that only exist once
         * inflation is done.
         */
        public DialogBuilder(Context ctx, int style) {
            this.style = style;

            inflateViews(ctx);
            applyStyle();
        }

        private void inflateViews(Context ctx) {
            DeviceUtil.log(TAG, new StringBuilder().append("context : ").append(ctx).toString());

            context = ctx;
            // This inflater is also used later by TextItemAdapter to inflate list rows.
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent; createDialog later makes it the dialog's content view.
            rootView =  (ViewGroup) inflater.inflate(R.layout.layout_common_dialog_main, null);

            titleText = (TextView) rootView.findViewById(R.id.tv_dialog_title);
            titleText2 = (TextView) rootView.findViewById(R.id.tv_dialog_title2);
            titleLayout = (LinearLayout) rootView.findViewById(R.id.tv_dialog_title_ll);
            titleText.setVisibility(View.GONE);
            titleLine = (View) rootView.findViewById(R.id.tv_dialog_title_line);
            titleLine.setVisibility(View.GONE);

            messageText = (TextView) rootView.findViewById(R.id.tv_dialog_message);
            messageText2 = (TextView) rootView.findViewById(R.id.tv_dialog_message2);
            messageLayout3 = (ViewGroup) rootView.findViewById(R.id.layout_dialog_message3);
            messageLine3 = (TextView) rootView.findViewById(R.id.tv_dialog_line_message3);
            messageText3 = (TextView) rootView.findViewById(R.id.tv_dialog_message3);
            listView = (ListView) rootView.findViewById(R.id.lv_dialog_list);
            customBodyContainer = (ViewGroup) rootView.findViewById(R.id.fl_dialog_custom_body);

            buttonContainer = (LinearLayout) rootView.findViewById(R.id.ll_dialog_btn_container);
            okButton = (TextView) rootView.findViewById(R.id.btn_dialog_ok);
            cancelButton = (TextView) rootView.findViewById(R.id.btn_dialog_cancel);

            okButton.setVisibility(View.GONE);
            // Both button listeners and the item listener receive this builder itself, so
            // callbacks assigned later through the setters sit on the same object those listeners
            // hold.
            cancelButton.setOnClickListener(new DialogNegativeListener(this));
            cancelButton.setVisibility(View.GONE);
            okButton.setOnClickListener(new DialogPositiveListener(this));
            // 항목 뭉탱이 구현

            listView.setOnItemClickListener(new DialogItemClickListener(this));
        }

        /**
         * Resets every optional area to hidden and then reveals only what the style needs, so the
         * style alone decides the starting layout. The title layout is left visible even when no
         * title is set.
         */
        private void applyStyle() {
            // 공통 속성 설정 부분
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            titleText2.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);

            listView.setVisibility(View.GONE);
            customBodyContainer.setVisibility(View.GONE);

            messageText.setVisibility(View.GONE);
            messageText2.setVisibility(View.GONE);
            messageLayout3.setVisibility(View.GONE);
            messageLine3.setVisibility(View.GONE);

            // 스타일별 설정 부분
            switch(style) {
                // A style with no case here, such as 9 or -1, leaves the list, the custom body and
                // all message areas hidden, and only the title bar and any buttons show.
                case MODE_MESSAGE: {
                    messageText2.setVisibility(View.VISIBLE);
                    break;
                }
                case MODE_LIST: {
                    listView.setVisibility(View.VISIBLE);
                    break;
                }
                case MODE_CUSTOM_BODY: {
                    customBodyContainer.setVisibility(View.VISIBLE);
                    break;
                }
                case MODE_MESSAGE_TWO: {
                    messageText2.setVisibility(View.VISIBLE);
                    break;
                }
                case MODE_MESSAGE_THREE: {
                    messageText2.setVisibility(View.VISIBLE);
                    break;
                }
                case MODE_MESSAGE_FOUR: {
                    messageText2.setVisibility(View.VISIBLE);
                    break;
                }
                case MODE_TITLE_MESSAGE: {
                    messageText.setVisibility(View.VISIBLE);
                    messageText2.setVisibility(View.VISIBLE);
                    break;
                }
                case MODE_MESSAGE_LAYOUT: {
                    messageText2.setVisibility(View.VISIBLE);
                    messageLayout3.setVisibility(View.VISIBLE);
                    break;
                }
                case MODE_MESSAGE_FULL: {
                    messageText2.setVisibility(View.VISIBLE);
                    messageLayout3.setVisibility(View.VISIBLE);
                    messageLine3.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        /**
         * Returns the shown dialog only on the main thread. From other threads it posts the work
         * and returns null at once, and it also returns null while mRenew is false.
         */
        public CommonDialog show2() {
            // 현재 설정된 CommonDialog 재생성 허용하는지 여부(아니라면그냥 return)
            if(mRenew == false) return null;

            // The dialog must be created and shown on the main looper. Calls made there run
            // inline, and all others are posted through the application's main handler below.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DeviceUtil.log("", "CommonDialog show =====>>>MainLooper");
                // mDialog = CommonDialog 통합관리
                if( getInstance() != null ) {
                    try {
                        getInstance().dismiss();
                    } catch( Exception e ) {
                        DeviceUtil.logError(getTag(), "[Exception]", e);
                    }
                    setInstance(null);
                }

                try {
                    // createDialog already stores the new dialog in the slot; setting it again
                    // here stores the same object.
                    setInstance(createDialog());
                } catch (Exception e) {
                    DeviceUtil.logError(getTag(), "[Exception]", e);
                }

                try {
                    // If createDialog threw, the slot is still empty from the step above, so this
                    // call fails on null and is logged; show2 then returns null.
                    getInstance().show();
                } catch (Exception e) {
                    DeviceUtil.logError(getTag(), "[Exception]", e);
                }

                return getInstance();

            } else {
                DeviceUtil.log("", "CommonDialog show =====>>>SubLooper");
                // The off-main-thread path requires the context to be the app's activity type,
                // because the main handler comes from its application object. Any other context
                // throws here, and the helpers' catch logs it.
                Handler handler = (android.os.Handler) ((CBZActivity) context).getCBZApplication().getMainHandler();

                // Repeats the main-thread sequence inside the posted task. Because createDialog
                // reads the builder's fields only when this runs, changes made to the builder
                // after show2 but before the task runs still take effect.
                final Runnable showDialog = new Runnable() {
                    @Override
                    public void run() {
                        // mDialog = CommonDialog 통합관리
                        if( getInstance() != null ) {
                            try {
                                getInstance().dismiss();
                            } catch( Exception e ) {
                                DeviceUtil.logError(getTag(), "[Exception]", e);
                            }
                            setInstance(null);
                        }

                        try {
                            setInstance(createDialog());
                        } catch (Exception e) {
                            DeviceUtil.logError(getTag(), "[Exception]", e);
                        }

                        try {
                            getInstance().show();
                        } catch (Exception e) {
                            DeviceUtil.logError(getTag(), "[Exception]", e);
                        }
                    }
                };

                // Posting returns immediately, so the caller cannot receive the dialog; the slot
                // holds it once the task has run.
                handler.post(showDialog);
                return null;
            }
        }

        /**
         * Builds a fresh adapter over items on each call, makes a CommonDialog with rootView as
         * its content, and applies the outside-touch and back-key settings from the builder. The
         * new dialog is stored in the static slot before it is returned, and the constructor's
         * reflection exceptions pass straight through.
         */
        public CommonDialog createDialog() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            adapter = new TextItemAdapter();
            listView.setAdapter(adapter);

            setInstance(new CommonDialog(context));
            getInstance().setContentView(rootView);
            getInstance().setCanceledOnTouchOutside(canceledOnTouchOutside);
            getInstance().setBackEnabled(backEnabled);

            return getInstance();
        }

        /**
         * Calls getString on the context through reflection. Any reflective failure is rethrown
         * through sneakyThrow unchanged and unwrapped, even though this method declares no checked
         * exceptions.
         */
        public DialogBuilder setTitle(int resId) {
            try {
                return setTitle((String) context.getClass().getMethod("getString", int.class).invoke(context, resId));
            } catch (ReflectiveOperationException e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * In MODE_MESSAGE_THREE the title goes to titleText2, in every other style to titleText;
         * both branches also reveal the separator line. The title is also set as content
         * description, so screen readers announce it.
         */
        public DialogBuilder setTitle(String title) {
            titleLayout.setVisibility(View.VISIBLE);
            if(style == CommonDialog.MODE_MESSAGE_THREE) {
                titleText2.setText(title);
                titleText2.setContentDescription(title);
                titleText2.setVisibility(View.VISIBLE);
                titleLine.setVisibility(View.VISIBLE);
            } else {
                titleText.setText(title);
                titleText.setContentDescription(title);
                titleText.setVisibility(View.VISIBLE);
                titleLine.setVisibility(View.VISIBLE);
            }

            return this;
        }

        /**
         * Despite the name, this only controls closing on a touch outside the dialog; the back key
         * is handled separately by backEnabled.
         */
        public DialogBuilder setCancelable(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        // 모드 4번일 때는 보조메시지, 그 외에는 메시지에 스크롤 적용
        public DialogBuilder setScrollableMessage(boolean enabled) {
            // Passing false changes nothing, so it does not remove scrolling set by an earlier
            // call. In styles other than MODE_MESSAGE_THREE it scrolls messageText, which only
            // MODE_TITLE_MESSAGE shows.
            if (enabled) {
                if (style == MODE_MESSAGE_THREE) {
                    messageText2.setMovementMethod(new ScrollingMovementMethod());
                } else {
                    messageText.setMovementMethod(new ScrollingMovementMethod());
                }
            }
            return this;
        }


        /**
         * Adds through ArrayList.add found by reflection, so duplicates are kept in call order.
         * The items appear only in MODE_LIST, the style that reveals the list.
         */
        public DialogBuilder addItem(String item) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            this.items.getClass().getMethod("add", Object.class).invoke(this.items, item);
            return this;
        }

        /**
         * The array is walked in order; an empty array adds nothing, and a null array throws
         * NullPointerException before anything is added.
         */
        public DialogBuilder addItems(String[] itemArray) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            for (int i = 0, length = itemArray.length; i < length; i++) {
                addItem(itemArray[i]);
            }

            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            messageText.setText(message);
            messageText.setContentDescription(message);
            return this;
        }

        /**
         * An unknown resource id fails in setText before the content description is read, so
         * neither is changed.
         */
        public DialogBuilder setMessage(int resId) {
            messageText.setText(resId);
            messageText.setContentDescription(context.getResources().getString(resId));
            return this;
        }

        public DialogBuilder setSecondaryMessage(CharSequence msg) {
            messageText2.setText(msg);
            messageText2.setContentDescription(msg);
            return this;
        }

        public DialogBuilder setSecondaryMessage(int resId) {
            messageText2.setText(resId);
            messageText2.setContentDescription(context.getResources().getString(resId));
            return this;
        }

        public DialogBuilder setTertiaryMessage(CharSequence msg) {
            messageText3.setText(msg);
            messageText3.setContentDescription(msg);
            return this;
        }
        public DialogBuilder setTertiaryMessage(int resId) {
            messageText3.setText(resId);
            messageText3.setContentDescription(context.getResources().getString(resId));
            return this;
        }

        /**
         * Color.parseColor is reached through reflection. For example, #FF0000 yields the int
         * 0xFFFF0000, an opaque red. A string it cannot parse raises an exception that reaches the
         * caller wrapped in InvocationTargetException.
         */
        public DialogBuilder setMessageColor(String strRgb) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            int rgb = (int) Class.forName("android.graphics.Color").getMethod("parseColor", String.class).invoke(null, strRgb);
            messageText.setTextColor(rgb);
            return this;
        }

        public DialogBuilder setSecondaryMessageColor(String strRgb) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            int rgb = (int) Class.forName("android.graphics.Color").getMethod("parseColor", String.class).invoke(null, strRgb);
            messageText2.setTextColor(rgb);
            return this;
        }

        public DialogBuilder setTertiaryMessageColor(String strRgb) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            int rgb = (int) Class.forName("android.graphics.Color").getMethod("parseColor", String.class).invoke(null, strRgb);
            messageText3.setTextColor(rgb);
            return this;
        }

        /**
         * Appends rather than replaces, so two calls stack both views in the container.
         * ViewGroup.addView rejects a view that already has a parent, and that error reaches the
         * caller wrapped in InvocationTargetException.
         */
        public DialogBuilder setCustomView(View view) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            customBodyContainer.getClass().getMethod("addView", View.class).invoke(customBodyContainer, view);
            return this;
        }

        /**
         * Returns the live list, so changes made through it show in the list once
         * notifyDataChanged runs.
         */
        public ArrayList<String> getItemList() {
            return items;
        }

        /**
         * adapter is null until createDialog runs, so this call is only valid afterwards; it
         * reaches notifyDataSetChanged through reflection.
         */
        public void notifyDataChanged() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            adapter.getClass().getMethod("notifyDataSetChanged", new Class[0]).invoke(adapter, new Object[0]);
        }


        /**
         * Reveals both the button bar and the cancel button. The null check only skips the work
         * when the layout had no cancel button id. A second call replaces both the label and the
         * stored listener.
         */
        public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            if (cancelButton != null) {
                buttonContainer.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(resId);
                cancelButton.setContentDescription(context.getResources().getString(resId));

                this.cancelListener = listener;
            }

            return this;
        }

        /**
         * Weight-based sizing: width 0 with the given weight, and a height of 48 dp passed through
         * DeviceUtil.dpToPx. For example, ratio 3 next to an OK ratio of 7 gives this button three
         * tenths of the weighted space.
         */
        public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener, float button_ratio) {
            if (cancelButton != null) {
                buttonContainer.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(resId);
                cancelButton.setContentDescription(context.getResources().getString(resId));

                this.cancelListener = listener;

                LinearLayout.LayoutParams okButtonParam = new LinearLayout.LayoutParams(0, DeviceUtil.dpToPx(context, 48.0F), button_ratio);
                cancelButton.setLayoutParams(okButtonParam);
            }
            return this;
        }

        /**
         * The string overload uses the text as given for both the label and the content
         * description, so no resource lookup can fail here.
         */
        public DialogBuilder setNegativeButton(String strText, DialogInterface.OnClickListener listener) {
            if (cancelButton != null) {
                buttonContainer.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(strText);
                cancelButton.setContentDescription(strText);

                this.cancelListener = listener;
            }

            return this;
        }

        public DialogBuilder setNegativeButton(String strText, DialogInterface.OnClickListener listener, float ratio) {
            if (cancelButton != null) {
                buttonContainer.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(strText);
                cancelButton.setContentDescription(strText);

                this.cancelListener = listener;

                LinearLayout.LayoutParams okButtonParam = new LinearLayout.LayoutParams(0, DeviceUtil.dpToPx(context, 48.0F), ratio);
                cancelButton.setLayoutParams(okButtonParam);
            }

            return this;
        }

        /**
         * Mirrors setNegativeButton for the OK side. The listener is stored in okListener, which
         * the positive listener built in inflateViews can reach through this builder.
         */
        public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            if (okButton != null) {
                buttonContainer.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(resId);
                okButton.setContentDescription(context.getResources().getString(resId));

                this.okListener = listener;
            }

            return this;
        }

        /**
         * Same 48 dp height and weight sizing as the negative ratio overload. Mixing it with a
         * non-ratio negative button leaves that button on its XML layout parameters.
         */
        public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener, float button_ratio) {
            if (okButton != null) {
                buttonContainer.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(resId);
                okButton.setContentDescription(context.getResources().getString(resId));

                this.okListener = listener;

                LinearLayout.LayoutParams okButtonParam = new LinearLayout.LayoutParams(0, DeviceUtil.dpToPx(context, 48.0F), button_ratio);
                okButton.setLayoutParams(okButtonParam);
            }

            return this;
        }

        public DialogBuilder setPositiveButton(String strText, DialogInterface.OnClickListener listener) {
            if (okButton != null) {
                buttonContainer.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(strText);
                okButton.setContentDescription(strText);

                this.okListener = listener;
            }

            return this;
        }

        public DialogBuilder setPositiveButton(String strText, DialogInterface.OnClickListener listener, float ratio) {
            if (okButton != null) {
                buttonContainer.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(strText);
                okButton.setContentDescription(strText);

                this.okListener = listener;

                LinearLayout.LayoutParams okButtonParam = new LinearLayout.LayoutParams(0, DeviceUtil.dpToPx(context, 48.0F), ratio);
                okButton.setLayoutParams(okButtonParam);
            }

            return this;
        }

        /**
         * Only stores the callback. The list's item listener was installed in inflateViews with
         * this builder, so a callback set before or after show2 sits on the same object.
         */
        public DialogBuilder setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            itemClickListener = listener;
            return this;
        }


        /**
         * Adapter over the builder's items list. Its private constructor means only this builder
         * creates it, once per createDialog call.
         */
        public class TextItemAdapter extends BaseAdapter {
            private TextItemAdapter() {
            }

            /**
             * Reads items.size() on every call, so the count follows the list as it is at that
             * moment.
             */
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            /**
             * Uses the position itself as the row id.
             */
            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Recycles rows: a null convertView inflates a new row and stores a ViewHolder in its
             * tag, while a reused row fetches that holder back. Only the name text is filled, and
             * it doubles as the content description.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                LinearLayout linearLayout = (LinearLayout) convertView;

                if (linearLayout == null) {
                    linearLayout = (LinearLayout) inflater.inflate(R.layout.layout_common_dialog_list_row, null);

                    holder = new ViewHolder();
                    holder.nameText = (TextView) linearLayout.findViewById(R.id.tv_name);
                    holder.numberText = (TextView) linearLayout.findViewById(R.id.tv_number);

                    linearLayout.setTag(holder);
                } else {
                    holder = (ViewHolder) linearLayout.getTag();
                }

                String item = items.get(position);

                if (holder != null) {
                    holder.nameText.setText(item);
                    holder.nameText.setContentDescription(item);
                }

                return linearLayout;
            }

            /**
             * Caches the row's text views so recycled rows skip findViewById.
             */
            public class ViewHolder {
                public TextView nameText;
                public TextView numberText;

                private ViewHolder() {
                }
            }
        }

    } // -- end of builder



    /**
     * Called from createDialog with the builder's flag; onBackPressed reads it each time back is
     * pressed.
     */
    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    /**
     * Every back press is logged. Only when backEnabled is true does it reach Dialog's default
     * handling, which closes the dialog.
     */
    @Override
    public void onBackPressed() {
        DeviceUtil.log(TAG, "dialog back key !! ");
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    // getter, setter
    public static CommonDialog getInstance() {
        return mDialog;
    }

    /**
     * Returns the value just stored, so callers can assign and use the dialog in one expression.
     */
    public static CommonDialog setInstance(CommonDialog dialog) {
        mDialog = dialog;
        return mDialog;
    }

    public static boolean getReNew() {
        return mRenew;
    }

    /**
     * Writes the static gate shared by all builders, even though it is called on one dialog
     * instance.
     */
    public void setReNew(boolean renew) {
        mRenew = renew;
    }

    public static String getTag() { return TAG; }

    // rethrows a checked exception unchanged from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original checked exception is thrown
        // unchanged. At the call site T is inferred as RuntimeException, so the compiler requires
        // no throws clause. The declared return type lets callers write throw sneakyThrow(e), but
        // the method never returns.
        throw (T) thrown;
    }
}
