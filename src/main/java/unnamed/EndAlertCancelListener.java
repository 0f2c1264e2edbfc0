/*
 * Handles the exit alert's close button by logging the click; nothing else happens.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 종료 얼랏창의 닫기 클릭 리스너
 */
public class EndAlertCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DeviceUtil.log(CommonDialog.getTag(), "End Alert Clicked CANCEL !!");
    }
}
