/*
 * Replaces the shared CommonDialog in three steps: dismiss and clear any current instance, build
 * and store a new one from the builder, then show it. Each step catches and logs its own
 * exception, so the later steps still run.
 */
package unnamed;

/**
 * 메시지 출력 Runnable
 */
public class DialogShowRunnable implements Runnable {

    private final CommonDialog.DialogBuilder builder;

    public DialogShowRunnable(final CommonDialog.DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {

        if (CommonDialog.getInstance() != null) {
            try {
                CommonDialog.getInstance().dismiss();
            } catch (Exception e) {
                DeviceUtil.logError(CommonDialog.getTag(), "[Exception]", e);
            }
            CommonDialog.setInstance(null);
        }

        try {
            CommonDialog.setInstance(this.builder.createDialog());
        } catch (Exception e) {
            DeviceUtil.logError(CommonDialog.getTag(), "[Exception]", e);
        }

        try {
            // If createDialog failed, the instance is null here, and the resulting exception is
            // only logged.
            CommonDialog.getInstance().show();
        } catch (Exception e) {
            DeviceUtil.logError(CommonDialog.getTag(), "[Exception]", e);
        }
    }
}
