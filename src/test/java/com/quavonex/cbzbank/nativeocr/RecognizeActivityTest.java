package com.quavonex.cbzbank.nativeocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.quariro.form.data.MProfile;
import com.quariro.form.data.RecognizeResult;
import com.quavonex.cbzbank.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognizeActivityTest {
    @Rule
    public final AppHost host = new AppHost("[]");

    /** A 600 x 800 photo of a dark desk; with page, a white page (100,120)-(500,680) with a line of ink on it. */
    static byte[] deskPhoto(boolean page) {
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(60, 45, 35));
        Paint paint = new Paint();
        if (page) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(100, 120, 500, 680, paint);
            paint.setColor(Color.BLACK);
            canvas.drawRect(150, 200, 450, 230, paint);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return jpeg.toByteArray();
    }

    /** The recognition screen as the capture screen (portrait) starts it after a picture, run until it closes. */
    static RecognizeActivity recognize(AppHost host, byte[] photo) throws Exception {
        MProfile.getInstance().SET_USER_SCREEN_PORTRAIT = true;
        RecognizeResult.getInstance().storeOrigin(host.app, new ByteArrayInputStream(photo));
        Intent intent = new Intent(host.app, RecognizeActivity.class)
                .putExtra("picture_roi", new Rect(60, 80, 540, 720)).putExtra("recog_type", 0);
        RecognizeActivity screen = Robolectric.buildActivity(RecognizeActivity.class, intent).setup().get();
        assertTrue(AppHost.waitFor(screen::isFinishing));
        return screen;
    }

    @Test
    public void aPageOnADarkDeskIsFoundAndCutOut() throws Exception {
        RecognizeActivity screen = recognize(host, deskPhoto(true));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Point[] corners = RecognizeResult.getInstance().getCroppedPoints();
        int[] page = {100, 120, 500, 120, 500, 680, 100, 680};
        for (int i = 0; i < 4; i++) {
            assertEquals(page[2 * i], corners[i].x, 4);
            assertEquals(page[2 * i + 1], corners[i].y, 4);
        }
        Bitmap cut = RecognizeResult.getInstance().getRecogResultImage();
        assertEquals(400, cut.getWidth(), 4);
        assertEquals(560, cut.getHeight(), 4);
        // paper at its corner, the ink line 80 px down the page
        assertTrue(Color.red(cut.getPixel(10, 10)) > 240);
        assertTrue(Color.red(cut.getPixel(200, 95)) < 16);
    }

    @Test
    public void aPhotoWithNoPageIsRefusedAndTheCameraAskedAgain() throws Exception {
        RecognizeActivity screen = recognize(host, deskPhoto(false));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("camera_retry", false));
        assertEquals(707275328, RecognizeResult.getInstance().getRetValue());
    }
}
