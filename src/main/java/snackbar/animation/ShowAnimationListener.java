package snackbar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Fades the content children in while the bar's show animation runs.
 * (The bar's package-private onViewShown, called at the end, cannot be called from here.)
 */
public class ShowAnimationListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar bar;

    public ShowAnimationListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((android.view.ViewGroup) bar.getView()).getChildAt(0);
        contentLayout.getMessageView().setAlpha(0);
        // Goes from transparent to fully opaque over 180 ms, after a 70 ms delay.
        contentLayout.getMessageView().animate().alpha(1).setDuration(180).setStartDelay(70).start();
        // b is only touched while visible; otherwise its alpha stays as it was.
        if (contentLayout.getActionView().getVisibility() == View.VISIBLE) {
            contentLayout.getActionView().setAlpha(0);
            contentLayout.getActionView().animate().alpha(1).setDuration(180).setStartDelay(70).start();
        }
    }
}
