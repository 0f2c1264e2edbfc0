package com.raltetix.rcve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.error.LibraryException;
import com.raltetix.rtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryInterfaceTest {
    @Test
    public void startNeedsAFrontCameraThenOpensTheAccessNumberScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> errors = new CopyOnWriteArrayList<>();
        LibraryInterface.INSTANCE.setOnLibraryErrorListener(errors::add);

        LibraryInterface.INSTANCE.startApp(host, "127.0.0.1", true, new LibraryOptions.Builder().build());
        for (int i = 0; i < 200 && errors.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("[20040]", errors.toString());

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        LibraryInterface.INSTANCE.startApp(host, "127.0.0.1", true, new LibraryOptions.Builder().build());
        Intent intro = null;
        for (int i = 0; i < 200 && intro == null; i++) {
            Thread.sleep(10);
            intro = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(intro);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // One start at a time: a second start while the first runs is refused.
        LibraryInterface.INSTANCE.startApp(host, "127.0.0.1", true, new LibraryOptions.Builder().build());
        for (int i = 0; i < 200 && errors.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals("[20040, 20019]", errors.toString());

        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        Intent autoConn = shadowOf(introActivity).getNextStartedActivity();
        assertEquals(AutoConnActivity.class.getName(), autoConn.getComponent().getClassName());
        AutoConnActivity screen = Robolectric.buildActivity(AutoConnActivity.class, autoConn).setup().get();
        ((EditText) screen.findViewById(R.id.access_code_view)).setText("12345");
        screen.findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.rsup_kbank_error_pin_num_dialog_message),
                ((TextView) dialog.findViewById(R.id.message_view)).getText().toString());

        // Enter on the field submits the code once, not once for the key going down and again for it going up.
        dialog.dismiss();
        int shown = ShadowDialog.getShownDialogs().size();
        View field = screen.findViewById(R.id.access_code_view);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        dialog = ShadowDialog.getLatestDialog();

        // Six digits go to the gateway lookup, whose blanked URL names no server: the screen says so.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.access_code_view)).setText("123456");
        screen.findViewById(R.id.confirm_button).performClick();
        String lookupError = LibraryException.createError(20002);
        for (int i = 0; i < 300 && (ShadowDialog.getLatestDialog() == dialog || ShadowDialog.getLatestDialog().findViewById(R.id.message_view) == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(lookupError, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_view)).getText().toString());
        LibraryInterface.INSTANCE.finish();
        LibraryInterface.INSTANCE.removeAllOnLibraryErrorListener();
    }
}
