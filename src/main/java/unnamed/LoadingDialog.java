/*
 * Shows a full-window loading dialog that cannot be cancelled and whose Lottie animation runs only
 * while it is visible. show starts the animation and attaches a shared listener before displaying
 * the dialog. dismiss stops the animation, drops its listeners and nulls the view, so a dismissed
 * instance shows again without animation.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.quavonex.cbzbank.R;

public class LoadingDialog extends AppCompatDialog {

    public RelativeLayout backgroundLayout;

    public LottieAnimationView animationView = null;


    /**
     * Returns a new dialog for the activity that is not yet shown; callers still call show().
     */
    public static LoadingDialog create(Activity activity, CharSequence message, boolean indeterminate) {

        LoadingDialog dialog = new LoadingDialog(activity);

        return dialog;
    }

    public LoadingDialog(Context context) {

        super(context, R.style.Loading);

        // Back presses and outside touches cannot close it, so only dismiss() ends it.
        this.setCancelable(false);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.layout_custom_progress);
        backgroundLayout = (RelativeLayout) this.findViewById(R.id.backgroundid);
        // API 23 and up use the theme-aware getColor overload, here with no theme; older versions
        // only have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.transColor, null));
        } else {
            backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.transColor));
        }
        animationView = (LottieAnimationView) this.findViewById(R.id.animation_view);

    }

    @Override
    public void dismiss() {
        if (animationView != null) {
            animationView.cancelAnimation();
            animationView.clearAnimation();
            animationView.removeAllAnimatorListeners();
            animationView = null;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if (animationView != null) {
            animationView.playAnimation();
            // The listener is static and shared by every instance. dismiss removes it again, so
            // each show and dismiss pair leaves none behind.
            animationView.addAnimatorListener(animatorListener);
        }
        super.show();
    }

    public static Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

}
