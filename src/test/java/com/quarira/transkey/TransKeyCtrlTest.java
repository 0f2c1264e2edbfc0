package com.quarira.transkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordara.xsafe.util.MTransKeyXSafeRandomKey;
import com.quarira.transkey.pattern.TransKeyPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.TransKeyLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransKeyCtrlTest {
    private Intent cancelled;

    /** J1: the keypad the app builds its intent for, in the caller's layout, stops at its licence check. */
    @Test
    public void keypadShowsInTheCallersLayout() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(host);
        FrameLayout container = new FrameLayout(host);
        HorizontalScrollView scroll = new HorizontalScrollView(host);
        screen.addView(scroll);
        screen.addView(container);
        host.setContentView(screen);
        TransKeyCtrl ctrl = new TransKeyCtrl(host);
        Intent intent = TransKeyLauncher.getInstance(host).buildIntent(4, 2, "PIN", "6 digits", 6, "max 6", 6, "min 6", 0, 40, false);
        ctrl.init(intent, container, new EditText(host), scroll, new LinearLayout(host), new ImageButton(host), new RelativeLayout(host));
        ctrl.setTransKeyListener(new ITransKeyActionListener() {
            @Override public void done(Intent data) { throw new AssertionError("no keys, no input"); }
            @Override public void cancel(Intent data) { cancelled = data; }
        });
        // The licence step refuses (its tamper test's blanked trace names match every frame): no keys.
        ctrl.showKeypad(4);
        assertEquals(0, container.getChildCount());
        assertTrue(cancelled.hasExtra("mTK_errorMessage"));
    }

    /** Capture prevention covers the keypad dialog's own window as well as the screen under it. */
    @Test
    public void preventCaptureCoversTheDialogWindow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TransKeyDialog dialog = new TransKeyDialog(host);
        dialog.init(new Intent().putExtra("mTK_Prevent_Capture", true));
        int secure = android.view.WindowManager.LayoutParams.FLAG_SECURE;
        assertEquals(secure, host.getWindow().getAttributes().flags & secure);
        assertEquals(secure, dialog.getWindow().getAttributes().flags & secure);
    }

    /** J2: the keypad's data blocks carry a blanked IV, so nothing reads back and the re-encryption is empty. */
    @Test
    public void reEncryptionForTheToolkitIsEmptyWithoutTheDataIv() {
        MTransKeyXSafeRandomKey.setSecureRandomKey(MTransKeyXSafeRandomKey.makeSecureRandomKey());
        TransKeyCipher cipher = new TransKeyCipher("SEED");
        cipher.generateSecureKey();
        assertEquals("", cipher.getPBKDF2DataEncryptCipherData("00112233445566778899aabbccddeeff"));
    }

    /** J4: the pattern feature is not licensed: the screen answers its caller with the licence error and closes. */
    @Test
    public void patternLockClosesAtTheLicenceCheck() {
        Intent intent = new Intent().putExtra("mTK_minLength", 4);
        TransKeyPatternActivity pattern = Robolectric.buildActivity(TransKeyPatternActivity.class, intent).setup().get();
        assertTrue(pattern.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pattern).getResultCode());
        assertTrue(shadowOf(pattern).getResultIntent().getStringExtra("mTK_errorMessage").endsWith("-1000"));
    }
}
