package com.quavonex.cbzbank.nativeocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quariro.form.data.RecognizeResult;
import com.quariro.form.view.CardPointView;
import com.quariro.ocr.InziFormOcrResultRgb;
import com.quavonex.cbzbank.AppHost;
import com.quavonex.cbzbank.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import unnamed.AppConfig2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {
    @Rule
    public final AppHost host = new AppHost("[]");

    @Before
    public void setUp() throws Exception {
        AppConfig2.bitmapCache.clear();
        AppConfig2.bitmapCache.add(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
    }

    @After
    public void tearDown() {
        AppConfig2.bitmapCache.clear();
    }

    /** The second page as the recognition step leaves it: a 40 x 60 crop. */
    private EditImageActivity secondPage() {
        InziFormOcrResultRgb page = new InziFormOcrResultRgb();
        page.rgbWidth = 40;
        page.rgbHeight = 60;
        page.rgbData = new byte[40 * 60 * 4];
        page.rgbDataLen = page.rgbData.length;
        RecognizeResult.getInstance().setRecognizeResult(host.app, 353637664, page, 0f);
        return Robolectric.buildActivity(EditImageActivity.class, new Intent()).setup().get();
    }

    private static void press(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the crop corner at one place of the photo to another, as a finger does. */
    private static void drag(CardPointView view, int fromX, int fromY, int toX, int toY) {
        float[] at = {fromX, fromY, toX, toY};
        view.getImageMatrix().mapPoints(at);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, at[2], at[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[2], at[3], 0));
    }

    @Test
    public void aReCropWithMovedCornersCutsThere() throws Exception {
        RecognizeActivityTest.recognize(host, RecognizeActivityTest.deskPhoto(true));
        Intent page1 = new Intent().putExtra("STEP", 1);
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, page1).setup().get();
        press(edit, R.id.btn_crop);
        // the found page's lower corners moved up to its middle
        drag(edit.cardPointView, 500, 680, 500, 400);
        drag(edit.cardPointView, 100, 680, 100, 400);
        press(edit, R.id.btn_crop_confirm);
        assertTrue(AppHost.waitFor(() -> edit.cropMenuLayout.getVisibility() != View.VISIBLE));
        assertEquals(2, AppConfig2.bitmapCache.size());
        Bitmap page = AppConfig2.bitmapCache.get(1);
        assertEquals(400, page.getWidth(), 4);
        assertEquals(280, page.getHeight(), 4);
    }

    @Test
    public void pagesAreRotatedAddedAndSent() {
        EditImageActivity edit = secondPage();
        assertEquals("2/10", ((TextView) edit.findViewById(R.id.txt_count)).getText().toString());
        press(edit, R.id.btn_rotate);
        assertEquals(2, AppConfig2.bitmapCache.size());
        assertEquals(60, AppConfig2.bitmapCache.get(1).getWidth());
        press(edit, R.id.btn_more);
        assertTrue(edit.isFinishing());
        Intent more = shadowOf(edit).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(2, more.getIntExtra("STEP", 0));
        assertTrue(more.getBooleanExtra("more_image", false));

        EditImageActivity third = secondPage();
        assertEquals("3/10", ((TextView) third.findViewById(R.id.txt_count)).getText().toString());
        press(third, R.id.btn_next);
        Intent send = shadowOf(third).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(third).getResultCode());
        assertEquals(3, send.getIntExtra("STEP", 0));
        assertTrue(send.getBooleanExtra("send_image", false));
    }
}
