/*
 * Handles a click on the exit alert's image by logging it, with no other effect.
 */
package unnamed;

import android.view.View;

/**
 * 종료 얼랏 이미지 클릭 리스너
 */
public class EndAlertImageListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        DeviceUtil.log(CommonDialog.getTag(), "End Alert Clicked Image !!");
    }
}
