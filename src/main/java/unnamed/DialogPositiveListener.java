/*
 * Handles the positive button. It calls the builder's OK listener with the shared dialog, then
 * dismisses the shared CommonDialog instance and clears it; errors in either step are only logged.
 */
package unnamed;

import android.view.View;

/**
 * 얼랏창의 POSITIVE 버튼 리스너
 */
public class DialogPositiveListener implements View.OnClickListener {

    private final CommonDialog.DialogBuilder builder;

    public DialogPositiveListener(final CommonDialog.DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {

        try {
            if (this.builder.okListener != null) {
                // -1 is the value of DialogInterface.BUTTON_POSITIVE, so listeners can tell this
                // button apart.
                this.builder.okListener.onClick(CommonDialog.getInstance(), Integer.parseInt("-1"));
            }
        } catch (Exception e) {
            DeviceUtil.logError(CommonDialog.getTag(), "[Exception]", e);
        }

        if (CommonDialog.getInstance() != null) {
            try {
                if (CommonDialog.getInstance().isShowing()) {
                    CommonDialog.getInstance().dismiss();
                }
            } catch (Exception e) {
                DeviceUtil.logError(CommonDialog.getTag(), "[Exception]", e);
            }
            CommonDialog.setInstance(null);
        }
    }
}
