/*
 * A step indicator inflated from layout_nfi_result_step that shows up to four step icons and a
 * title. setStepType chooses the visibility and icon of each step for one of two flows, and
 * setTite sets the title. The layout consumes every touch it receives, so touches do not fall
 * through to the views behind it.
 */
package com.quavonex.cbzbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavonex.cbzbank.R;

import unnamed.DeviceUtil;

public class NfiResultStepLayout extends RelativeLayout {

    public static final String TAG                 = NfiResultStepLayout.class.getSimpleName();
    /**
     * These are the only values setStepType acts on; any other value leaves the icons unchanged.
     */
    public static final int    STEP_TYPE_SIGN_IN   = 0x1001;
    public static final int    STEP_TYPE_OTHER     = 0x1002;

    public NfiResultStepLayout(Context context) {
        super(context);

        initUI();
    }

    public NfiResultStepLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUI();
    }

    public NfiResultStepLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initUI();
    }

    private void initUI() {

        int int427430 = Integer.parseInt("427430");
        int int427431 = Integer.parseInt("427431");

        // 427430 <= 427431 holds, so layout_nfi_result_step is always the one inflated.
        inflate(getContext(), int427430 <= int427431 ? R.layout.layout_nfi_result_step : R.layout.layout_nfi_result_viewpager, this);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true (1 > 0) marks every touch as handled by this layout.
                return Integer.parseInt("1") > Integer.parseInt("0");
            }
        });
    }

    public void setStepType(int stepType) {
        try {
            // Traced, the four lookups resolve to image_step1 (230963 > 230964 is false),
            // image_step2 (false), image_step3 (true) and image_step4 (true). A lookup that finds
            // nothing causes a NullPointerException below, which is caught and logged.
            ImageView imageView1 = (ImageView) findViewById(Integer.parseInt("230963") > Integer.parseInt("230964") ? R.id.image_step2 : R.id.image_step1);
            ImageView imageView2 = (ImageView) findViewById(Integer.parseInt("230964") > Integer.parseInt("230965") ? R.id.image_step3 : R.id.image_step2);
            ImageView imageView3 = (ImageView) findViewById(Integer.parseInt("230965") > Integer.parseInt("230964") ? R.id.image_step3 : R.id.image_step2);
            ImageView imageView4 = (ImageView) findViewById(Integer.parseInt("230966") <= Integer.parseInt("230967") ? R.id.image_step4 : R.id.image_support_devices);

            if (STEP_TYPE_SIGN_IN == stepType) {
                imageView1.setVisibility(Integer.parseInt("0") > Integer.parseInt("1") ? Integer.parseInt("8") : View.VISIBLE);
                imageView2.setVisibility(Integer.parseInt("0") > Integer.parseInt("1") ? Integer.parseInt("8") : View.VISIBLE);
                imageView3.setVisibility(Integer.parseInt("0") > Integer.parseInt("1") ? Integer.parseInt("8") : View.VISIBLE);
                // The sign-in flow has three steps, so the fourth icon is removed (8 is GONE)
                // instead of merely hidden.
                imageView4.setVisibility(Integer.parseInt("8"));

                // The comparisons resolve to step_complete, number_02_on and number_03_off, which
                // shows step one done, step two current and step three pending.
                imageView1.setImageResource(Integer.parseInt("2131165410") > Integer.parseInt("2131165411") ? R.drawable.cbz_ico_step_number_01_on : R.drawable.cbz_ico_step_complete);
                imageView2.setImageResource(Integer.parseInt("2131165413") > Integer.parseInt("2131165414") ? R.drawable.cbz_ico_step_number_03_off : R.drawable.cbz_ico_step_number_02_on);
                imageView3.setImageResource(Integer.parseInt("2131165414") > Integer.parseInt("2131165413") ? R.drawable.cbz_ico_step_number_03_off : R.drawable.cbz_ico_step_number_02_on);
                imageView4.setImageResource(R.drawable.cbz_ico_step_number_04_off);
            } else if (STEP_TYPE_OTHER == stepType) {
                // The other flow shows all four steps, with the first two complete, the third
                // current and the fourth pending.
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                imageView4.setVisibility(View.VISIBLE);

                imageView1.setImageResource(R.drawable.cbz_ico_step_complete);
                imageView2.setImageResource(R.drawable.cbz_ico_step_complete);
                imageView3.setImageResource(R.drawable.cbz_ico_step_number_03_on);
                imageView4.setImageResource(R.drawable.cbz_ico_step_number_04_off);
            }

        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * 231244 <= 231245 holds, so text_title is used; a missing view is skipped rather than treated
     * as an error.
     */
    public void setTite(String title) {
        try {

            TextView textView = (TextView) findViewById(Integer.parseInt("231244") <= Integer.parseInt("231245") ? R.id.text_title : R.id.text_user_grade);

            if (textView != null) {
                textView.setText(title);
            }

        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

}
