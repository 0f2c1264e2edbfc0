/*
 * Shows the document image from a recognition pass, lets the user rotate it or move its four
 * corners and run recognition again, and then reports to the calling screen what should happen
 * next. onCreate reads the region and type from the intent. It then reads the RecognizeResult
 * singleton and calls setResultData only when the return value equals the success code; otherwise
 * it shows a toast and finishes. setResultData copies the result image into the static
 * AppConfig2.bitmapCache, which holds at most ten pages and drives the n/10 counter. The buttons
 * either edit the last cached page in place or finish with an intent whose STEP extra is the cache
 * size and in which exactly one of three boolean flags is true.
 */
package com.quavonex.cbzbank.nativeocr;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quariro.form.data.MProfile;
import com.quariro.form.data.RecognizeResult;
import com.quariro.form.edit.ImgUtils;
import com.quariro.form.recogdemolib.RecognizeInterface;
import com.quariro.form.util.CommonUtils;
import com.quariro.form.view.CardPointView;
import com.quavonex.cbzbank.R;
import com.quavonex.cbzbank.comm.CBZActivity;

import java.util.ArrayList;

import unnamed.AppConfig2;
import unnamed.CommonDialog;
import unnamed.DebouncedClickListener;
import unnamed.DeviceUtil;

/**
 * Two modes share cardPointView: normal mode shows the top and bottom menus, and crop mode hides
 * them and shows cropMenuLayout. Both crop cancel and a successful re-recognition return the
 * screen to normal mode.
 */
public class EditImageActivity extends CBZActivity {

    public static final String TAG = "EditImageActivity";

    public RelativeLayout topMenuLayout;
    public RelativeLayout bodyLayout;
    public RelativeLayout cropMenuLayout;

    public TextView rotateButton;
    public TextView cropButton;
    public TextView moreButton;
    public TextView cropConfirmButton;
    public TextView cropCancelButton;

    public TextView nextButton;
    public TextView cancelButton;

    public TextView countText;

    public CardPointView cardPointView;

    /**
     * Measured size of cardPointView, read by the runnable posted in initLayout. Both values stay
     * 0 until that runnable runs, and both are used to fit the view in crop mode and to restore
     * its size afterwards.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;

    /**
     * Corner points in view coordinates; when non-null, the crop button uses them as they are
     * instead of the recognized or default corners.
     */
    public Point[] cropPoints = null;

    /**
     * Bitmap shown before crop mode was entered, kept so that crop cancel can put it back.
     */
    public Bitmap originalBitmap;
    /**
     * Mutable copy of the current result image and also the last entry of the shared cache, which
     * is why rotating replaces that entry.
     */
    public Bitmap editedBitmap;

    public int recogType = 0;
    /**
     * The all -1 rect stays only when the intent has no extras. If extras exist but lack the key,
     * getParcelable returns null. The value is passed unchanged to RecognizeInterface on crop
     * confirm.
     */
    public Rect pictureRoi = new Rect(-1, -1, -1, -1);

    public RecognizeResult recognizeResult;
    public RecognizeInterface recognizeInterface;

    /**
     * Set on crop confirm so that the next setResultData replaces the last cached page instead of
     * adding one. It is cleared only when that removal actually happens.
     */
    public boolean recropping = false;

    public DebouncedClickListener buttonClickListener = new ButtonClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ocr_edit_image);

        // 인텐트에 담긴 데이터 가져오기
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // 인식하려는 문서의 영역을 가져온다
                pictureRoi = bundle.getParcelable("picture_roi");
                // getInt returns 0 when the key is absent, which matches the field default.
                recogType = bundle.getInt("recog_type");
            }
        }

        // 레이아웃 설정
        initLayout();

        // 문서 인식 데이터 가져오기
        recognizeResult = RecognizeResult.getInstance();

        if (recognizeResult != null) {
            int retValue = recognizeResult.getRetValue();
            // Only this return value counts as success; recognizeFinishListener checks the same
            // value.
            if (retValue == 353637664) {

                // 문서 인식 결과 데이터 세팅
                setResultData();
                // Returning here skips the failure toast and the finish below.
                return;
            }
        }

        // 문서 인식 결과가 실패했다면 토스트 메시지 띄우고 이전 화면으로 돌아가기
        Toast.makeText(getActivity(), R.string.str_recognize_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 초기 레이아웃 설정하는 메소드
     */
    private void initLayout() {

        cardPointView = findViewById(R.id.iv_image);

        // The view has no size until layout, so width and height are read in a posted runnable.
        // Any code that runs earlier sees 0 for both.
        cardPointView.post(() -> {
            viewWidth = cardPointView.getWidth();
            viewHeight = cardPointView.getHeight();
        });

        topMenuLayout = findViewById(R.id.layout_top_menu);
        bodyLayout = findViewById(R.id.layout_bottom_menu);
        cropMenuLayout = findViewById(R.id.layout_top_menu_crop);

        rotateButton = findViewById(R.id.btn_rotate);

        countText = findViewById(R.id.txt_count);

        cropButton = findViewById(R.id.btn_crop);
        moreButton = findViewById(R.id.btn_more);
        nextButton = findViewById(R.id.btn_next);
        cancelButton = findViewById(R.id.btn_cancel);

        cropConfirmButton = findViewById(R.id.btn_crop_confirm);
        cropCancelButton = findViewById(R.id.btn_crop_cancel);

        rotateButton.setOnClickListener(buttonClickListener);
        cropButton.setOnClickListener(buttonClickListener);
        moreButton.setOnClickListener(buttonClickListener);
        nextButton.setOnClickListener(buttonClickListener);
        cancelButton.setOnClickListener(buttonClickListener);

        cropConfirmButton.setOnClickListener(buttonClickListener);
        cropCancelButton.setOnClickListener(buttonClickListener);

        // The screen starts in normal mode with the crop menu hidden.
        cropMenuLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 결과 데이터가 나왔을 때의 작업을 수행하는 메소드
     */
    private void setResultData() {

        if (recognizeResult != null) {

            Bitmap recogResultImage = recognizeResult.getRecogResultImage();
            // When the profile flag is set, the result image is also saved as crop_image.jpg in
            // the folder named by SAVE_IMAGE_FOLDER.
            if (MProfile.getInstance().SAVE_IMAGE_CONVERT) {
                byte[] data = CommonUtils.bitmapToByteArray(recogResultImage);

                // 이미지 저장
                String date = MProfile.getInstance().SAVE_IMAGE_FOLDER;
                CommonUtils.saveFile(getActivity().getApplicationContext(), data, date, "crop_image.jpg");
            }

            // copy with ARGB_8888 and true gives a mutable bitmap, so later edits do not touch the
            // bitmap held by the recognition result.
            if (recogResultImage != null) {
                // 비트맵을 수정 가능한 복사본으로 만든다
                editedBitmap = recogResultImage.copy(Bitmap.Config.ARGB_8888, true);
                if (AppConfig2.bitmapCache == null) {
                    AppConfig2.bitmapCache = new ArrayList<>();
                }

                // On a re-crop, the page being redone is the last cache entry, so it is removed
                // first. For example, with three pages cached the count stays at 3 after
                // re-cropping instead of becoming 4.
                if (recropping){
                    // 재크롭하는 경우
                    if (AppConfig2.bitmapCache.size() > 0){
                        AppConfig2.bitmapCache.remove(AppConfig2.bitmapCache.size()-1);
                        recropping = false;
                    }
                }
                // The cache is capped at ten pages; an image beyond that is shown but not stored.
                if (AppConfig2.bitmapCache.size() < 10) {
                    AppConfig2.bitmapCache.add(editedBitmap);
                }
            }
        }

        try {
            if (AppConfig2.bitmapCache != null) {
                // Once ten pages are cached, the more button is hidden so no further capture can
                // start from this screen.
                if (AppConfig2.bitmapCache.size() >= 10) {
                    //10장 이상 crop 할 수 없도록 막아야함.
                    moreButton.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
        try {
            // Shows the page count against the cap, for example 3/10.
            countText.setText(AppConfig2.bitmapCache.size() + "/" + 10);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }

        // 결과 비트맵을 뷰에 세팅해준다
        try {
            cardPointView.setImageBitmap(editedBitmap);
        } catch (Exception e) {
            DeviceUtil.logError(TAG, "[Exception]", e);
        }
    }

    /**
     * 핸드폰의 뒤로가기 버튼을 클릭했을 때의 동작 구현
     */
    @Override
    public void onBackPressed() {
        // In crop mode, back acts like the crop cancel button and the screen stays open.
        if (cropMenuLayout.getVisibility() == View.VISIBLE) {
            cropCancelButton.performClick();
            return;
        }

        //문서 편집 화면의 메인 레이아웃 화면에서 뒤로 가기를 누르면, 촬영한 문서를 다시 촬영할 수 있도록 가이드 화면으로
        AppConfig2.bitmapCache.remove(AppConfig2.bitmapCache.size() - 1);
        // The current page is the last cache entry, so it is dropped before counting. With three
        // pages cached, STEP becomes 2, and the flags match the cancel button.
        int countStep = AppConfig2.bitmapCache.size();

        Intent intent = new Intent();
        intent.putExtra("STEP", countStep);
        intent.putExtra("more_image", false);
        intent.putExtra("camera_retry", true);
        intent.putExtra("send_image", false);

        setResult(RESULT_CANCELED, intent);
        finish();

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (recognizeResult != null) {
            recognizeResult.clean();
        }
    }

    // 사진 기준 좌표(cropPoints)를 뷰 크기와 사진 크기의 비율에 맞춰 뷰 기준 좌표로 변환
    final Point[] convertPicturePointToViewPoint(Point cardSize, Point screenSize, Point[] cropPoints) {

        // 0 : Top Left
        // 1 : Top Right
        // 2 : Bottom Right
        // 3 : Bottom Left

        float ratioX = (float) cardSize.x / (float) screenSize.x;
        // Scales each corner by view size over picture size and rounds to the nearest integer by
        // adding 0.5 before truncating. It works on copies, so the passed points stay unchanged,
        // and it needs at least four points. The call site passes the bitmap size as screenSize.
        // Example: with a 540x760 view and a 1080x1520 bitmap both ratios are 0.5, so (201, 300)
        // becomes (101, 150).
        float ratioY = (float) cardSize.y / (float) screenSize.y;
        Point[] mPoints = new Point[4];
        mPoints[0] = new Point(cropPoints[0].x, cropPoints[0].y);
        mPoints[1] = new Point(cropPoints[1].x, cropPoints[1].y);
        mPoints[2] = new Point(cropPoints[2].x, cropPoints[2].y);
        mPoints[3] = new Point(cropPoints[3].x, cropPoints[3].y);

        for(int i=0; i<mPoints.length; i++) {
            mPoints[i].x = (int) (((float) mPoints[i].x) * ratioX + 0.5f);
            mPoints[i].y = (int) (((float) mPoints[i].y) * ratioY + 0.5f);
        }

        return mPoints;
    }

    // 회전시키는 메소드
    final Bitmap rotateFunction(Bitmap btm, int degree) {
        // The button handler always passes 90, so each tap turns the image a quarter turn.
        return ImgUtils.getRotatedBitmap(btm, degree);
    }

    /**
     * Handles every button on this screen by view id. Rotate and crop cancel change the view
     * directly, while crop and the finishing buttons run their work through runOnUiThread.
     */
    class ButtonClickListener extends DebouncedClickListener {

        ButtonClickListener(final EditImageActivity editActivity) {
        }

        @Override
        public void onDebouncedClick(View v) {

            switch (v.getId()) {
                case R.id.btn_rotate:

                    CardPointView cardPointView_img;
                    cardPointView_img = cardPointView;
                    BitmapDrawable bd = (BitmapDrawable) cardPointView_img.getDrawable();
                    Bitmap tempBitmap = bd.getBitmap();

                    // The displayed bitmap and editedBitmap are rotated separately, so both stay
                    // in the same orientation after every tap.
                    Bitmap rotatedBitmap= rotateFunction(tempBitmap, 90);

                    cardPointView_img.setImageBitmap(rotatedBitmap);
                    editedBitmap = rotateFunction(editedBitmap, 90);

                    // Replacing the last cache entry keeps the cached page the same as the one
                    // shown, and the page count does not change.
                    AppConfig2.bitmapCache.remove(AppConfig2.bitmapCache.size()-1);

                    AppConfig2.bitmapCache.add(editedBitmap);
                    break;
                case R.id.btn_crop:

                    runOnUiThread(() -> {

                        showCommonProgress();

                        topMenuLayout.setVisibility(View.INVISIBLE);
                        bodyLayout.setVisibility(View.GONE);
                        cropMenuLayout.setVisibility(View.VISIBLE);

                        // Saved before the view switches to the origin image, so crop cancel can
                        // restore the edited page.
                        originalBitmap = ((BitmapDrawable) cardPointView.getDrawable()).getBitmap();

                        cardPointView.setCropDotImage(R.drawable.ml_img_cutting, R.drawable.ml_img_cutting);
                        cardPointView.setCropLineColor(1, 100, 0xff, 0x5a, 0, 4 / getResources().getDisplayMetrics().density);

                        // Crop mode shows the origin image from the recognition result instead of
                        // the edited page, so the corners are set on the full picture.
                        Bitmap temp = recognizeResult.getOriginImage();

                        int w = temp.getWidth();
                        int h = temp.getHeight();

                        // 가로모드
                        if (MProfile.getInstance().SET_USER_SCREEN_PORTRAIT && h < w) {

                            // When the portrait setting is on and the image is landscape, width
                            // and height are swapped and the bitmap is turned 90 degrees. For
                            // example, a 4000x3000 image is fitted as 3000x4000.
                            w = temp.getHeight();
                            h = temp.getWidth();

                            temp = ImgUtils.getRotatedBitmap(temp, 90);
                        }

                        // 비트맵 비율에 맞게 뷰의 크기를 변형시킨다
                        Point adjustedLayout = ImgUtils.adjustViewSizeToBitmapRatio(cardPointView, viewWidth, viewHeight, w, h);

                        // Corners come from cropPoints first, then from the recognized corners
                        // scaled into view coordinates, and otherwise from a centered default box.
                        if (cropPoints == null) {

                            RecognizeResult recognizeResult = RecognizeResult.getInstance();
                            Point[] points = recognizeResult.getCroppedPoints();

                            if (points != null) {

                                // 템플릿 문서 크롭하기
                                Point[] screenPoints = convertPicturePointToViewPoint(
                                        new Point(adjustedLayout.x, adjustedLayout.y),
                                        new Point(w, h), points);

                                cardPointView.setPoint(screenPoints);

                            } else {

                                // 8 : 10 크기로 중앙에 크롭하기
                                int cropWidth = adjustedLayout.x * 80 / 100;

                                // 1 : 1.41 비율의 a4 사이즈로 좌표 생성
                                int cropHeight = (int) (cropWidth * 1.41f);

                                // 중앙 정렬을 위한 시작점 좌표 계산
                                int startX = (adjustedLayout.x - cropWidth) / 2;
                                // For a fitted view of 600x900: cropWidth is 480, cropHeight is
                                // (int)(480*1.41) = 676, startX is 60 and startY is 112.
                                int startY = (adjustedLayout.y - cropHeight) / 2;

                                // Corners are listed top left, top right, bottom right, bottom
                                // left, the same order that convertPicturePointToViewPoint uses.
                                Point[] screenPoints = {
                                        new Point(startX, startY),                           // 좌상단
                                        new Point(startX + cropWidth, startY),               // 우상단
                                        new Point(startX + cropWidth, startY + cropHeight),  // 우하단
                                        new Point(startX, startY + cropHeight)               // 좌하단
                                };

                                cardPointView.setPoint(screenPoints);
                            }
                        } else {
                            cardPointView.setPoint(cropPoints);
                        }

                        cardPointView.setImageBitmap(temp);
                        // Mode 16 is set for corner editing, and mode 0 is set again whenever crop
                        // mode ends.
                        cardPointView.setViewMode(16);
                        cardPointView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        cardPointView.invalidate();

                        dismissCommonProgress();
                    });

                    break;
                case R.id.btn_more:

                    showCommonProgress();

                    DeviceUtil.log(TAG, "문서 촬영 : 추가촬영 버튼 클릭 !!! " + AppConfig2.bitmapCache.size());

                    if (AppConfig2.bitmapCache != null) {
                        // More than nine cached pages means the cap of ten is reached, so a dialog
                        // states the limit and the screen stays open.
                        if (AppConfig2.bitmapCache.size() > 9) {
                            String stringBuilder = getString(R.string.alert_msg_ocr_more_info_01) +
                                    10 +
                                    getString(R.string.alert_msg_ocr_more_info_02);
                            CommonDialog.showMessageWithListener(getActivity(),
                                    stringBuilder,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    });

                        } else {
                            runOnUiThread(() -> {

                                if (AppConfig2.bitmapCache == null) {
                                    DeviceUtil.log(TAG, "문서 촬영 : null확인 !!!");
                                    AppConfig2.bitmapCache = new ArrayList<>();
                                }
                                // STEP is the number of pages already stored, so the caller
                                // receives 3 after the third page.
                                int countStep = AppConfig2.bitmapCache.size();

                                Intent intent = new Intent();
                                intent.putExtra("STEP", countStep);
                                intent.putExtra("more_image", true);
                                intent.putExtra("camera_retry", false);
                                intent.putExtra("send_image", false);

                                setResult(RESULT_OK, intent);
                                finish();
                            });
                        }
                    } else {
                        runOnUiThread(() -> {

                            if (AppConfig2.bitmapCache == null) {
                                DeviceUtil.log(TAG, "문서 촬영 : null확인 !!!");
                                AppConfig2.bitmapCache = new ArrayList<>();
                            }
                            // If the cache was missing, an empty list is created just above, so
                            // STEP is 0.
                            int countStep = AppConfig2.bitmapCache.size();

                            Intent intent = new Intent();
                            intent.putExtra("STEP", countStep);
                            intent.putExtra("more_image", true);
                            intent.putExtra("camera_retry", false);
                            intent.putExtra("send_image", false);

                            setResult(RESULT_OK, intent);
                            finish();
                        });
                    }

                    break;
                case R.id.btn_next:
                    showCommonProgress();

                    runOnUiThread(() -> {
                        // send_image is the only flag set, and STEP carries the number of cached
                        // pages.
                        int countStep = AppConfig2.bitmapCache.size();

                        Intent intent = new Intent();
                        intent.putExtra("STEP", countStep);
                        intent.putExtra("more_image", false);
                        intent.putExtra("camera_retry", false);
                        intent.putExtra("send_image", true);

                        setResult(RESULT_OK, intent);
                        finish();
                    });

                    break;
                case R.id.btn_cancel:

                    showCommonProgress();

                    runOnUiThread(() -> {
                        // The current page is the last cache entry, so cancelling removes it
                        // before the remaining count is reported.
                        AppConfig2.bitmapCache.remove(AppConfig2.bitmapCache.size() - 1);
                        int countStep = AppConfig2.bitmapCache.size();
                        Intent intent = new Intent();
                        intent.putExtra("STEP", countStep);
                        intent.putExtra("more_image", false);
                        intent.putExtra("camera_retry", true);
                        intent.putExtra("send_image", false);

                        setResult(RESULT_CANCELED, intent);
                        finish();
                    });
                    break;
                case R.id.btn_crop_confirm:

                    showCommonProgress();

                    // Marks the coming setResultData call as a replacement of the current page
                    // rather than a new one.
                    recropping = true;

                    // The new recognition run uses the same region and type as the first run and
                    // is given cardPointView with the adjusted corners. Its outcome arrives in
                    // recognizeFinishListener.
                    recognizeInterface = new RecognizeInterface(getActivity(), pictureRoi, recogType, recognizeFinishListener);
                    recognizeInterface.initLayout(cardPointView);
                    recognizeInterface.startRecognizeViaManuallyCrop();

                    break;
                case R.id.btn_crop_cancel:

                    // Restores the size measured at startup, undoing the resize that crop mode
                    // made to match the bitmap ratio.
                    ViewGroup.LayoutParams temp = cardPointView.getLayoutParams();

                    temp.height = viewHeight;
                    temp.width = viewWidth;

                    cardPointView.setLayoutParams(temp);
                    cardPointView.setViewMode(0);
                    // Puts back the page that was shown before crop mode.
                    cardPointView.setImageBitmap(originalBitmap);
                    cardPointView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    cardPointView.invalidate();

                    topMenuLayout.setVisibility(View.VISIBLE);
                    bodyLayout.setVisibility(View.VISIBLE);
                    cropMenuLayout.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }


    /**
     * Runs when a manual-crop recognition ends. Progress is dismissed in every case, but only
     * success leaves crop mode; on any other value the crop menu stays open for another try.
     */
    public RecognizeInterface.RecognizeFinishListener recognizeFinishListener = retValue -> {

        dismissCommonProgress();

        if (retValue == 353637664) {

            // 문서 인식 결과 데이터 세팅
            setResultData();

            topMenuLayout.setVisibility(View.VISIBLE);
            bodyLayout.setVisibility(View.VISIBLE);
            cropMenuLayout.setVisibility(View.INVISIBLE);

            // The view goes back to its startup size because crop mode fitted it to the bitmap
            // ratio.
            ViewGroup.LayoutParams layoutParams = cardPointView.getLayoutParams();
            layoutParams.height = viewHeight;
            layoutParams.width = viewWidth;
            cardPointView.setLayoutParams(layoutParams);

            cardPointView.setViewMode(0);
            cardPointView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cardPointView.invalidate();
            return;
        }
    };
}
