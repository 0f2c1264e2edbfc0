package com.quariro.mobile.recogdemolib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quariro.mobile.data.IDCardRecognizeResult;
import com.quariro.mobile.data.RecognizeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognizeInterfaceTest {
    /** A white ID card with its mark (a QR code of its fields), lying on a dark table, as a JPEG. */
    public static byte[] cardPicture(String mark) throws Exception {
        Bitmap picture = Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(150, 100, 850, 540, paint);
        BitMatrix qr = new QRCodeWriter().encode(mark, BarcodeFormat.QR_CODE, 240, 240);
        paint.setColor(Color.BLACK);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                if (qr.get(x, y)) {
                    canvas.drawPoint(560 + x, 150 + y, paint);
                }
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return jpeg.toByteArray();
    }

    @Test
    public void theFieldsOfAnIdCardAreReadFromItsPicture() throws Exception {
        byte[] jpeg = cardPicture("NAME=HONG GILDONG\nRRN=800101-1234560\nDATE=20200115\nRRN_RECT=50,700,450,800");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecognizeResult.getInstance().clean();
        RecognizeResult.getInstance().storeOrigin(screen, new ByteArrayInputStream(jpeg));

        List<Integer> codes = new ArrayList<>();
        new RecognizeInterface(screen, null, 3, codes::add).startRecognizeAutoCrop();
        for (int i = 0; i < 200 && codes.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of(353637664), codes);
        RecognizeResult result = RecognizeResult.getInstance();
        assertEquals(10, result.getRecogType());
        IDCardRecognizeResult card = result.getIDCardRecognizeResult();
        assertEquals("HONG GILDONG", card.getName());
        assertEquals("8001011234560", card.getEncRrn(screen));
        assertEquals("20200115", card.getDate());
        // the card is cut out (700 x 440); masked, the second half of its number is black
        Bitmap masked = result.getRecogResultImage(true);
        assertEquals(700, masked.getWidth(), 4);
        assertEquals(Color.BLACK, masked.getPixel(masked.getWidth() * 40 / 100, masked.getHeight() * 75 / 100));
        assertEquals(Color.WHITE, result.getRecogResultImage(false).getPixel(masked.getWidth() * 40 / 100, masked.getHeight() * 75 / 100));
    }
}
