package com.quavonex.cbzbank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quavonex.cbzbank.view.CBZNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): Robolectric plays the Android host with the stand-in servers of stubs/ on
 * 127.0.0.1. It launches the manifest's launcher activity, answers each dialog with its confirm button
 * as a new user would, follows the screens the app opens and prints what each shows, until the main web
 * screen and what it opens on top; then the slide menu the server's config built.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public final AppHost host = new AppHost(null);

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName());
        String launcher = host.app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Activity screen = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        show(screen);
        List<Activity> opened = new ArrayList<>();
        for (int step = 0; step < 20 && !(screen instanceof WebViewMainActivity); step++) {
            final Activity current = screen;
            AppHost.waitFor(() -> AppHost.dialog() != null || shadowOf(current).peekNextStartedActivity() != null
                    || visible(current, R.id.button_permission_confirm));
            Dialog dialog = AppHost.dialog();
            if (dialog != null) {
                System.out.println("  dialog: " + AppHost.texts(dialog.getWindow().getDecorView()));
                View ok = dialog.findViewById(R.id.btn_dialog_ok);
                if (ok == null || ok.getVisibility() != View.VISIBLE) {
                    break;
                }
                ok.performClick();
            } else if (visible(screen, R.id.button_permission_confirm)) {
                System.out.println("  permission guide: " + AppHost.texts(screen.findViewById(R.id.layout_permission)));
                screen.findViewById(R.id.button_permission_confirm).performClick();
            } else {
                screen = AppHost.next(screen);
                if (screen == null) {
                    break;
                }
                show(screen);
            }
        }
        if (screen instanceof WebViewMainActivity) {
            for (Activity top = AppHost.next(screen); top != null; top = AppHost.next(screen)) {
                show(top);
            }
            CBZNavigationView menu = screen.findViewById(R.id.nav_view);
            ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(menu, false);
            System.out.println("== slide menu: " + AppHost.texts(menu));
        }
    }

    private static boolean visible(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.isShown();
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppHost.texts(screen.getWindow().getDecorView()));
    }
}
