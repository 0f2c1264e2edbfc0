package bio.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceDetectTaskTest {
    @Test
    public void detectionStopsAtTheLicenceCheckWhenNoLicenceIsShipped() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(210, 160, 130));
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpg);

        AtomicReference<FaceDetectResult> result = new AtomicReference<>();
        new FaceDetectTask(RuntimeEnvironment.getApplication()).requestFaceDetectJpg(jpg.toByteArray(), result::set);
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(FaceDetectResult.FDResultCode.ERR_FA_START_FAIL, result.get().getResultCode());
        assertNull(result.get().getFaceDetectData());
    }
}
