/*
 * Runs a six-page tutorial: a ViewPager shows one inflated layout per page, while a caption image
 * and a text button outside the pager change to match the selected page. The adapter builds each
 * page from pageLayouts, and the page-change listener swaps the image, the button text and the
 * button's click target on every selection. Each button press moves forward one page. On the last
 * page the button writes "tutorial_enabled" = "false" to SecurePreferences and finishes the
 * activity. Back presses are swallowed, so the back key cannot leave the tutorial.
 */
package com.quavonex.cbzbank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavonex.cbzbank.comm.CBZActivity;

import unnamed.DeviceUtil;
import unnamed.SecurePreferences;

public class TutorialActivity extends CBZActivity {
    public static final String TAG = "TutorialActivity";

    /**
     * Array order is page order, and getCount returns its length. onPageSelected hard-codes
     * positions 0 to 4 and sends everything else to the final "start" branch. With seven layouts,
     * positions 5 and 6 would both show the start button, so adding a page also means adding a
     * branch there.
     */
    public final int[] pageLayouts = new int[] {
            R.layout.layout_tutorial_01,
            R.layout.layout_tutorial_02,
            R.layout.layout_tutorial_03,
            R.layout.layout_tutorial_04,
            R.layout.layout_tutorial_05,
            R.layout.layout_tutorial_06
    };

    public ViewPager pager;
    public ImageView tutorialImage;
    public TextView nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        initUI();

    }

    /**
     * Leaving this empty without calling super drops the back event, so the activity stays open
     * until the last page's button calls finish().
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled during the tutorial

    }

    /**
     * Any exception is only logged. A failure here can leave pager, tutorialImage or nextButton
     * null, and onPageSelected would then throw and be caught by its own handler.
     */
    private void initUI(){
        try {
            pager = findViewById(R.id.pager_tutorial);
            pager.setAdapter(new TutorialPagerAdapter());
            pager.addOnPageChangeListener(new PageChangeListener());

            // 튜토리얼 이미지
            tutorialImage = findViewById(R.id.image_tutorial_txt);

            // The first click handler is set here instead of by a selection event, so page 0's
            // button works from the start. It mirrors the position-0 branch in onPageSelected.
            nextButton = findViewById(R.id.text_next);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(1, true);
                }
            });

        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }


    /**
     * Inner class, so it reads the activity's pageLayouts and pager fields directly.
     */
    public class TutorialPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            LayoutInflater inflater = getLayoutInflater();
            // Inflates with a null parent and then adds the view to the container by hand. The
            // view itself is returned as the page key.
            View view = inflater.inflate(pageLayouts[position], null);
            collection.addView(view);

            DeviceUtil.log(TAG, "position = " + position);
            DeviceUtil.log(TAG, "mViewPager.getId() = " + pager.getId());
            DeviceUtil.log(TAG, "mViewPager.getCurrentItem() = " + pager.getCurrentItem());

            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes exactly the object returned by instantiateItem, which is the page's root
            // view.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return pageLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Despite the parameter name, ViewPager passes the scroll state (idle, dragging or
         * settling) here, not a page index.
         */
        @Override
        public void onPageScrollStateChanged(int position) {
            DeviceUtil.log(TAG, "Tutorial position =" + position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // not implemented
        }

        /**
         * Each branch replaces the button's listener so a click goes to position + 1. Swiping and
         * clicking therefore both keep the button's target in step with the visible page.
         */
        @Override
        public void onPageSelected(int position) {
            DeviceUtil.log(TAG, "position = " + position);
            try {
                if(position == 0) {
                    tutorialImage.setImageResource(R.drawable.cbz_tutorial_txt_01);
                    tutorialImage.setContentDescription(getString(R.string.tutorial_button_page_01_desc));
                    nextButton.setText(getString(R.string.tutorial_button_next));
                    nextButton.setContentDescription(getString(R.string.tutorial_button_next_desc));
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pager.setCurrentItem(1, true);
                        }
                    });
                } else if(position == 1) {
                    tutorialImage.setImageResource(R.drawable.cbz_tutorial_txt_02);
                    tutorialImage.setContentDescription(getString(R.string.tutorial_button_page_02_desc));
                    nextButton.setText(getString(R.string.tutorial_button_next));
                    nextButton.setContentDescription(getString(R.string.tutorial_button_next_desc));
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pager.setCurrentItem(2, true);
                        }
                    });
                } else if(position == 2) {
                    tutorialImage.setImageResource(R.drawable.cbz_tutorial_txt_03);
                    tutorialImage.setContentDescription(getString(R.string.tutorial_button_page_03_desc));
                    nextButton.setText(getString(R.string.tutorial_button_next));
                    nextButton.setContentDescription(getString(R.string.tutorial_button_next_desc));
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pager.setCurrentItem(3, true);
                        }
                    });
                } else if(position == 3) {
                    tutorialImage.setImageResource(R.drawable.cbz_tutorial_txt_04);
                    tutorialImage.setContentDescription(getString(R.string.tutorial_button_page_04_desc));
                    nextButton.setText(getString(R.string.tutorial_button_next));
                    nextButton.setContentDescription(getString(R.string.tutorial_button_next_desc));
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pager.setCurrentItem(4, true);
                        }
                    });
                } else if(position == 4) {
                    tutorialImage.setImageResource(R.drawable.cbz_tutorial_txt_05);
                    tutorialImage.setContentDescription(getString(R.string.tutorial_button_page_05_desc));
                    nextButton.setText(getString(R.string.tutorial_button_next));
                    nextButton.setContentDescription(getString(R.string.tutorial_button_next_desc));
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pager.setCurrentItem(5, true);
                        }
                    });
                } else {
                    // Reached for position 5, the last of the six layouts, and for any higher
                    // index. The button switches to the start text and its own content
                    // description.
                    tutorialImage.setImageResource(R.drawable.cbz_tutorial_txt_06);
                    tutorialImage.setContentDescription(getString(R.string.tutorial_button_page_06_desc));
                    nextButton.setText(getString(R.string.tutorial_button_start));
                    nextButton.setContentDescription(getString(R.string.tutorial_button_start_desc));
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Saves the flag as the string "false", not a boolean, and then
                            // finishes the activity. This path is the exit that needs no back key.
                            SecurePreferences.putSecureString(getActivity(), "tutorial_enabled", "false");
                            finish();
                        }
                    });
                }
            } catch (Exception e) {
                // Logged only. If a resource lookup fails, the image and button may keep the
                // previous page's state.
                DeviceUtil.logError(TAG, "[Exception]", e);
            }
        }
    }
}
