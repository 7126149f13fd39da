package snackbar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Fades the content out during the hide animation. (The bar's package-private onViewHidden, which
 * got the stored event code at the end, cannot be called from here.)
 */
public class HideAnimationListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar bar;
    public final int event;

    public HideAnimationListener(BaseTransientBottomBar bar, int event) {
        this.bar = bar;
        this.event = event;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((android.view.ViewGroup) bar.getView()).getChildAt(0);
        contentLayout.getMessageView().setAlpha(1);
        // Goes from fully opaque to transparent over 180 ms, starting at once.
        contentLayout.getMessageView().animate().alpha(0).setDuration(180).setStartDelay(0).start();

        // b is left as it is unless visible.
        if (contentLayout.getActionView().getVisibility() == View.VISIBLE) {
            contentLayout.getActionView().setAlpha(1);
            contentLayout.getActionView().animate().alpha(0).setDuration(180).setStartDelay(0).start();
        }
    }
}
