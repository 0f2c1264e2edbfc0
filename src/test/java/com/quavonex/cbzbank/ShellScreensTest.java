package com.quavonex.cbzbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavonex.cbzbank.nativelogin.LoginManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.SecurePreferences;

/** The screens the main screen opens on top: tutorial, auto-logout guide, no-login main. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {
    @Rule
    public final AppHost host = new AppHost("[]");

    @Test
    public void tutorialPagesAndTheLastPageClosesItForGood() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pager_tutorial);
        for (int page = 1; page < 6; page++) {
            tutorial.findViewById(R.id.text_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertFalse(tutorial.isFinishing());
        tutorial.findViewById(R.id.text_next).performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals("false", SecurePreferences.getSecureString(tutorial, "tutorial_enabled", "true"));
    }

    @Test
    public void autoLogoutGuideCountsDownAndAnswersExtendOrLogout() {
        Activity guide = Robolectric.buildActivity(AutoLogoutGuildActivity.class).setup().get();
        TextView remain = guide.findViewById(R.id.text_remain_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50", remain.getText().toString());
        guide.findViewById(R.id.text_login_extension).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        Activity timedOut = Robolectric.buildActivity(AutoLogoutGuildActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(timedOut.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(timedOut).getResultCode());
        assertEquals("2", shadowOf(timedOut).getResultIntent().getStringExtra("lgoutDsCd"));
    }

    @Test
    public void noLoginScreenLeadsToLoginAndToAccountOpening() {
        NoLoginActivity noLogin = Robolectric.buildActivity(NoLoginActivity.class).setup().get();
        noLogin.findViewById(R.id.text_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent login = shadowOf(noLogin).getNextStartedActivity();
        assertEquals(LoginManagerActivity.class.getName(), login.getComponent().getClassName());
        noLogin.findViewById(R.id.text_biz_account_create).performClick();
        assertEquals(801, shadowOf(noLogin).getResultCode());
        assertTrue(noLogin.isFinishing());
    }
}
