/*
 * Entry activity that never shows its own screen. It sets camera stream options, starts
 * AutoConnActivity with the configured access code attached when one exists, and then finishes
 * itself.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltetix.rc.rcve.core.stream.CameraStreamInfo;
import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.rs.activity.RCActivity;
import com.raltetix.rs.http.PayloadBuilder;
import com.raltetix.rs.view.ProgressManager;

public final class IntroActivity extends RCActivity {

    private void applyCameraSettings() {
        // Static fields, so these values apply process-wide to every later camera stream, not only
        // this activity: 10 frames per second and no horizontal flip of front-camera frames.
        CameraStreamInfo.MAX_FPS = 10;
        CameraStreamInfo.ENABLE_FRONT_CAM_FRAME_FLIP_HORIZONTAL = false;
    }

    public boolean hasAccessCodeExtra() {
        Intent intent = getIntent();
        // Reads the launch intent of this activity; the result is true only when the extra is
        // present and non-empty.
        String extra = intent.getStringExtra(PayloadBuilder.decodeString(""));
        return !TextUtils.isEmpty(extra);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyCameraSettings();

        Intent autoConnIntent = new Intent(this, AutoConnActivity.class);
        // SINGLE_TOP reuses an AutoConnActivity already on top, and REORDER_TO_FRONT brings an
        // existing instance forward instead of creating another.
        autoConnIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        String code = LibraryOptionContainer.getInstance().getLibraryOption().accessCode;
        // The extra is attached only for a non-empty configured code.
        if (!TextUtils.isEmpty(code)) {
            autoConnIntent.putExtra(ProgressManager.decrypt(""), code);
        }
        startActivity(autoConnIntent);

        // Finishing removes this activity from the back stack, so back from AutoConnActivity does
        // not return here.
        finish();
    }

}
