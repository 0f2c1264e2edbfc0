/*
 * Handles the negative button. It calls the builder's cancel listener with the shared dialog and
 * BUTTON_NEGATIVE, then dismisses the shared CommonDialog instance and clears it.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * 알럿창의 NEGATIVE 버튼 리스너
 */
public class DialogNegativeListener implements View.OnClickListener {

    private final CommonDialog.DialogBuilder builder;

    public DialogNegativeListener(final CommonDialog.DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {

        // A failure in the cancel listener is only logged, so the dialog still closes.
        try {
            if (this.builder.cancelListener != null) {
                this.builder.cancelListener.onClick(CommonDialog.getInstance(), DialogInterface.BUTTON_NEGATIVE);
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
            // Cleared even if dismiss threw, so later code sees no current dialog.
            CommonDialog.setInstance(null);
        }
    }
}
