/*
 * Shows a dialog with an image, a text field, an OK button and a close button, and keeps the typed
 * text in a static string that callers read later. A Builder inflates the layout once, wires both
 * buttons and attaches the shared static TextWatcher, which copies each edit into CapchaString;
 * getCapchaText reads that value back. show() builds a dialog through create() and stores it in
 * the static mDialog, so one dialog is tracked at a time and each new show dismisses the previous
 * one. Callers set the image and the positive listener before show; the listener runs before the
 * dialog is dismissed.
 */
package com.quavonex.comm.capchadialog;

import com.quavonex.cbzbank.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The static fields are shared by every instance and every Builder, so two dialogs cannot be
 * tracked or read separately; the most recent one wins.
 */
public class CapchaDialog extends Dialog implements android.content.DialogInterface {
    /**
     * The dialog last created. Both buttons and closeDialog dismiss this one and set it to null,
     * whichever Builder produced it.
     */
    private static CapchaDialog mDialog;
    /**
     * Latest text from the input field. It is reset to empty by each Builder and is never null.
     */
    private static String CapchaString = "";
    private static final String TAG = CapchaDialog.class.getSimpleName();

    public static final int STYLE_CAPCHA = 0;

    /**
     * Each Builder owns one inflated layout, and calling show again reuses that layout in a new
     * dialog.
     */
    public static class Builder {
        private LinearLayout mLayout;
        private LayoutInflater mInflater;
        private View mBtnClose;
        private LinearLayout mLlButtonContainer;
        private TextView mBtnPositive;
        private boolean mCanceledOnTouchOutside = true;
        private final int mStyle;
        private Context mContext;
        private DialogInterface.OnClickListener mBtnPositiveListener = null;
        private boolean mAppsuitchk = false;
        private EditText mCapcha_ev;
        private ImageView mCpacha_iv;


        public Builder(Context context) {
            this(context, STYLE_CAPCHA);
        }

        public Builder(Context context, int style) {
            mStyle = style;
            init(context);
        }

        /**
         * CapchaString is cleared here, so text from an earlier dialog is dropped as soon as a new
         * Builder is made, before anything is shown.
         */
        private void init(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = (LinearLayout) mInflater.inflate(R.layout.capcha_dialog_main, null);
            mBtnClose = mLayout.findViewById(R.id.btn_dialog_close);
            mLlButtonContainer = (LinearLayout) mLayout.findViewById(R.id.ll_dialog_btn_container);
            mBtnPositive = (TextView) mLayout.findViewById(R.id.btn_dialog_ok);
            mCapcha_ev = (EditText) mLayout.findViewById(R.id.capcha_input_ev);
            CapchaString = "";
            // The listener is the class-wide static TextWatcher, so every Builder's field writes
            // to the same CapchaString.
            mCapcha_ev.addTextChangedListener(textWatcher);
            mCpacha_iv = (ImageView) mLayout.findViewById(R.id.capcha_input_iv);

            mBtnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the static mDialog and BUTTON_POSITIVE. Its exceptions are
                    // caught so that the dismissal below still runs.
                    try {
                        if (mBtnPositiveListener != null)
                            mBtnPositiveListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Errors from dismiss are ignored, and mDialog is cleared either way so a
                    // later show or closeDialog finds no dialog.
                    if (mDialog != null) {
                        try {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        } catch (Exception e) {
                            // 아무 동작 하지 않는다 .
                        }
                        mDialog = null;
                    }//if
                }//onClick
            });

            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close only dismisses: the positive listener is not called, and CapchaString
                    // keeps whatever was typed.
                    if (mDialog != null) {
                        try {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        } catch (Exception e) {

                        }
                        mDialog = null;
                    }//if
                }
            });
        }

        public Builder setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public Builder setTitle(CharSequence text) {
            return this;
        }

        public Builder setMessage(String message) {
            return this;
        }

        /**
         * BitmapFactory returns null for bytes it cannot decode, which leaves the view with no
         * bitmap; a null array throws when its length is read.
         */
        public Builder setImage(byte[] imageByte) {
            Bitmap image = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            mCpacha_iv.setImageBitmap(image);
            return this;
        }

        public Builder addData(String data) {
            return this;
        }

        public Builder addData(String[] datas) {
            for (String data : datas)
                addData(data);
            return this;
        }


        /**
         * Sets the label from a string resource and stores the listener that OK calls; with a null
         * listener OK just dismisses.
         */
        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            Log.d(TAG, "여기는 다이얼 로그 확인 키로 넘기자 2");
            if (mBtnPositive != null) {
                mBtnPositive.setText(resId);
                mBtnPositiveListener = listener;
            }
            return this;
        }

        public Builder setCustomBody(View body) {
            return this;
        }


        public Builder setCanceledOnTouchOutside(boolean bool) {
            mCanceledOnTouchOutside = bool;
            return this;
        }

        /**
         * A View can have only one parent, so the layout is detached from any earlier dialog
         * before setContentView; this is what lets the same Builder be shown again. The old
         * mDialog is overwritten without being dismissed, which show does itself.
         */
        public CapchaDialog create() {
            mDialog = new CapchaDialog(mContext);
            if (mLayout.getParent() != null) {
                ((ViewGroup) mLayout.getParent()).removeView(mLayout);
            }
            mDialog.setContentView(mLayout);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return mDialog;
        }

        /**
         * The no-argument Handler constructor ties it to the Looper of the thread that constructs
         * the Builder, so work posted from show runs on that thread.
         */
        Handler mHandler = new Handler();

        public CapchaDialog show() {
            // Off the main thread this returns null at once; the dialog is built later on
            // mHandler's thread and can only be reached through mDialog.
            boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
            if (isMainThread) {
                // Dismisses any dialog still tracked so that no more than one stays open through
                // this class.
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }//if

                mDialog = create();

                if (mAppsuitchk == true) {
                    mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }//if

                mDialog.show();
                return mDialog;
            } else {
                // off the main thread the dialog is shown through mHandler
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                    mDialog = null;
                                }
                                mDialog = create();
                                mDialog.show();
                            }//run
                        });
                    }// run
                });
                thread.start();
                return null;
            }//if
        }//
    }//Builder


    /**
     * Does nothing when mDialog is null. Unlike the button handlers, it does not catch errors from
     * dismiss.
     */
    public static void closeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


    public CapchaDialog(Context context) {
        super(context);
        init();
    }

    /**
     * requestWindowFeature has to run before content is set, and create calls setContentView only
     * after this constructor, which keeps that order. The transparent background leaves only the
     * inflated layout visible.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only afterTextChanged acts: a non-empty field is copied as a String, and an empty one resets
     * CapchaString to empty.
     */
    public static TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                CapchaDialog.CapchaString = s.toString();
                CapchaDialog.CapchaString = CapchaDialog.CapchaString.toString();
            } else {
                CapchaDialog.CapchaString = "";
            }
        }
    };


    /**
     * Returns the last text typed into any Builder's field, or an empty string. The value survives
     * dismissal until the next Builder is made.
     */
    public static String getCapchaText() {
        if (CapchaDialog.CapchaString.length() > 0) {
            return CapchaString;
        } else {
            return "";
        }
    }

    /**
     * Replaces Dialog's default, which cancels the dialog, so the back key leaves it open and only
     * logs.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "dialog back key !! ");
    }

}
