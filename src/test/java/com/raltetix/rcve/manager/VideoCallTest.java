package com.raltetix.rcve.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.widget.TextView;

import com.raltetix.rc.rcve.core.manager.ApplicationInitializer;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.net.web.GatewayInfo;
import com.raltetix.rcve.LibraryInterface;
import com.raltetix.rcve.LibraryStatus;
import com.raltetix.rcve.LibraryStatusChangedEventListenerWithReason;
import com.raltetix.rs.activity.edit.PreviewActivity;
import com.raltetix.rtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.RcRelay;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCallTest {
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private final List<String> events = new CopyOnWriteArrayList<>();

    /** Listens as the app does, starts the library and lets the counselor open the stream channel. */
    private Socket connect(RcRelay relay) throws Exception {
        LibraryInterface.INSTANCE.setOnLibraryConfirmEventListener(code -> events.add("confirm " + code));
        LibraryInterface.INSTANCE.setOnLibraryStatusChangedEventListener(new LibraryStatusChangedEventListenerWithReason() {
            @Override public void onFinishedVideoCall(LibraryStatus.Reason reason) { events.add("call ended " + reason); }
            @Override public void onStartedLibrary() { events.add("library started"); }
            @Override public void onStartedVideoCall() { events.add("call started"); }
            @Override public void onFinishedLibrary() { events.add("library finished"); }
        });
        ApplicationInitializer.initialize(org.robolectric.RuntimeEnvironment.getApplication());
        LibraryStatusManager.getInstance().startLibrary();
        VESocket.getInstance().startConnection("guid-7", new GatewayInfo.Builder().setVHubInfo("127.0.0.1", relay.port()).setGuid("guid-7").build(), null);
        Socket data = relay.nextSession();
        byte[] guid = "guid-7".getBytes(StandardCharsets.UTF_16LE);
        RcRelay.send(data, 0xC8, 0x04, ByteBuffer.allocate(7 + guid.length).put((byte) 1).position(5).put(guid).array());
        relay.nextSession();
        waitFor(() -> events.contains("call started"));
        // The consult screen's picture-in-picture decoder asks for free memory.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        return data;
    }

    private void tearDown(RcRelay relay) throws Exception {
        LibraryInterface.INSTANCE.removeAllOnLibraryConfirmEventListener();
        LibraryInterface.INSTANCE.removeAllOnLibraryStatusChangedEventListener();
        LibraryStatusManager.getInstance().finishLibrary();
        waitFor(() -> !VESocket.getInstance().isConnected());
        relay.stop();
    }

    @Test
    public void theConsultScreenShowsWhileTheCounselorOpensTheStreamConfirmsAndEndsTheCall() throws Exception {
        RcRelay relay = new RcRelay("guid-7");
        try {
            VESocket socket = VESocket.getInstance();
            Socket data = connect(relay);
            PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class).setup().get();
            assertTrue(screen.findViewById(R.id.layout_camera_overlay).isShown());
            // The camera stream's encoder header and its sample description reach the counselor.
            waitFor(() -> relay.received.stream().anyMatch(m -> m[0] == 0xF0 && m[1] == 102));
            assertTrue(relay.received.stream().anyMatch(m -> m[0] == 0xF0 && m[1] == 100));

            RcRelay.send(data, 0xF0, 0xC9, new byte[] {0});
            waitFor(() -> events.contains("confirm 0"));
            RcRelay.send(data, 0xC8, 0x08, null);
            waitFor(() -> !socket.isConnected());
            waitFor(() -> events.stream().anyMatch(e -> e.startsWith("call ended")));
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals(screen.getString(R.string.rsup_kbank_close_message),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_view)).getText().toString());
            assertEquals("[library started, call started, confirm 0, call ended USER]", events.toString());
        } finally {
            tearDown(relay);
        }
    }

    @Test
    public void thePhoneAnswersTheCounselorsTerminalAndSpeakerRequestsAndEndsTheCallItself() throws Exception {
        RcRelay relay = new RcRelay("guid-7");
        try {
            Socket data = connect(relay);
            RcRelay.send(data, 0xEF, 0x00, null);
            waitFor(() -> relay.received.stream().anyMatch(m -> m[0] == 0xEF && m[1] == 0x01));
            assertTrue(relay.received.stream().anyMatch(m -> m[0] == 0xEF && m[1] == 0x01));
            RcRelay.send(data, 0xF0, 0x29, null);
            waitFor(() -> relay.received.stream().anyMatch(m -> m[0] == 0xF0 && m[1] == 0x15));
            AudioManager audio = (AudioManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
            assertTrue(audio.isSpeakerphoneOn());

            LibraryInterface.INSTANCE.finishVideoCall();
            waitFor(() -> events.stream().anyMatch(e -> e.startsWith("call ended")));
            assertFalse(VESocket.getInstance().isConnected());
            assertEquals("[library started, call started, call ended USER]", events.toString());
        } finally {
            tearDown(relay);
        }
    }

    @Test
    public void theUserLeavesTheConsultScreenAndTheCounselorIsTold() throws Exception {
        RcRelay relay = new RcRelay("guid-7");
        try {
            connect(relay);
            PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class).setup().get();
            screen.onBackPressed();
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
            waitFor(() -> events.stream().anyMatch(e -> e.startsWith("call ended")));
            assertTrue(relay.received.stream().anyMatch(m -> m[0] == 0xC8 && m[1] == 0x08));
            assertEquals("[library started, call started, call ended USER]", events.toString());
        } finally {
            tearDown(relay);
        }
    }
}
