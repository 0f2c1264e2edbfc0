/*
 * Handles the exit alert's confirm button by logging the click and then calling killBank on the
 * stored activity. That activity must be a CBZActivity, or the cast throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.quavonex.cbzbank.comm.CBZActivity;

/**
 * 종료 얼랏창의 확인버튼 리스너
 */
public class EndAlertOkListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public EndAlertOkListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DeviceUtil.log(CommonDialog.getTag(), "End Alert Clicked OK !!");

        ((CBZActivity) this.activity).killBank();

    }
}
