package com.quavonex.cbzbank.nativenfi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.recogdemolib.RecognizeInterface;
import com.quariro.mobile.recogdemolib.RecognizeInterfaceTest;
import com.quavonex.cbzbank.AppHost;
import com.quavonex.cbzbank.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.IdServer;
import unnamed.AppConfig2;
import unnamed.DataBundle;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultActivityTest {
    @Rule
    public final AppHost host = new AppHost("[]");
    private IdServer idServer;

    @Before
    public void setUp() throws Exception {
        idServer = new IdServer();
        idServer.addCard("HONG GILDONG", "20200115", null);
        AppConfig2.nfiApiUrl = idServer.url();
    }

    @After
    public void tearDown() {
        idServer.stop();
    }

    /** A white ID card with its mark on a dark table, read by the recognition step. */
    private void recognize(String mark) throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecognizeResult.getInstance().clean();
        RecognizeResult.getInstance().storeOrigin(screen, new ByteArrayInputStream(RecognizeInterfaceTest.cardPicture(mark)));
        List<Integer> codes = new ArrayList<>();
        new RecognizeInterface(screen, null, 3, codes::add).startRecognizeAutoCrop();
        assertTrue(AppHost.waitFor(() -> !codes.isEmpty()));
    }

    private ResultActivity resultScreen() {
        DataBundle contents = new DataBundle();
        contents.tertiary = "C0001";
        contents.octonary = "01";
        contents.extra = "A01";
        Intent intent = new Intent(host.app, ResultActivity.class).putExtra("callbackid", "cb1")
                .putExtra("recog_type", 3).putExtra("nftf_contents", contents);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void aKnownIdCardPassesTheRecordCheckAndItsImageIsUploaded() throws Exception {
        recognize("NAME=HONG GILDONG\nRRN=800101-1234560\nDATE=20200115\nRRN_RECT=50,700,450,800");
        ResultActivity result = resultScreen();
        assertTrue(AppHost.texts(result.getWindow().getDecorView()).containsAll(List.of("HONG GILDONG", "800101-1234560", "2020.01.15")));
        result.findViewById(R.id.text_next).performClick();
        assertTrue(AppHost.waitFor(result::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        Intent answer = shadowOf(result).getResultIntent();
        assertEquals("cb1", answer.getStringExtra("callbackid"));
        assertEquals("1", answer.getStringExtra("code"));
        JSONObject data = new JSONObject(answer.getStringExtra("ResultData"));
        assertEquals("00", data.getString("resultcode"));
        assertEquals("1", data.getString("atchmntFileId"));
        assertEquals("HONG GILDONG", data.getString("actorNm"));
        assertEquals("C0001", new JSONObject(idServer.uploads.get(0)).getString("custId"));
    }

    /** Next with the card's fields, answered by sending the web page back with nothing uploaded: its result code. */
    private String refused(String mark) throws Exception {
        recognize(mark);
        ResultActivity result = resultScreen();
        result.findViewById(R.id.text_next).performClick();
        assertTrue(AppHost.waitFor(result::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
        assertEquals("-1", shadowOf(result).getResultIntent().getStringExtra("code"));
        assertTrue(idServer.uploads.isEmpty());
        return new JSONObject(shadowOf(result).getResultIntent().getStringExtra("ResultData")).getString("resultcode");
    }

    @Test
    public void aCardTheRecordDoesNotHoldIsSentBackToTheWebPage() throws Exception {
        assertEquals("02", refused("NAME=KIM CHULSOO\nRRN=800101-1234560\nDATE=20200115"));
    }

    /** The server's record holds no licences: it asks for the face check, which stops at the face engine's licence. */
    @Test
    public void aLicenceGoesToTheFaceCheckWhichStopsAtItsLicence() throws Exception {
        assertEquals("01", refused("NAME=HONG GILDONG\nRRN=800101-1234560\nDATE=20200115\nLICENSE=111234567890"));
    }
}
