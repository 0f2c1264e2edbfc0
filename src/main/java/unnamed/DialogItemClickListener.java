/*
 * Handles a tap on a list item in a common dialog. It forwards the tap to the builder's item
 * listener, then dismisses the shared CommonDialog instance and clears it, so the next
 * DialogShowRunnable starts from no dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * 아이템 선택 리스너
 */
public class DialogItemClickListener implements AdapterView.OnItemClickListener {

    private final CommonDialog.DialogBuilder builder;

    public DialogItemClickListener(final CommonDialog.DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {

            // The item listener is optional; it is invoked reflectively with all four arguments,
            // position and id boxed.
            if (this.builder.itemClickListener != null) {
                Object params[] = null;
                (params = new Object[Integer.parseInt("4")])[Integer.parseInt("0")] = adapterView;
                params[Integer.parseInt("1")] = view;
                params[Integer.parseInt("2")] = position;
                params[Integer.parseInt("3")] = id;
                this.builder.itemClickListener.getClass().getMethod("onItemClick", AdapterView.class, View.class, int.class, long.class).invoke(this.builder.itemClickListener, params);
            }
            // An error from dismiss is only logged, and the shared instance is cleared regardless.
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
        } catch (Throwable throwable) {
            // A listener exception arrives as InvocationTargetException and is rethrown unchecked,
            // which skips the dismissal above.
            throw sneakyThrow(throwable);
        }
    }

    // 검사 예외를 감싸지 않고 그대로 다시 던짐
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
