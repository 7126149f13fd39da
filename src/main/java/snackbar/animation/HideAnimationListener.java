package snackbar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Fades the content out during the hide animation, then passes the stored event code to bar.d.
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
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) bar.d;
        contentLayout.a.setAlpha(1);
        // Goes from fully opaque to transparent over 180 ms, starting at once.
        contentLayout.a.animate().alpha(0).setDuration(180).setStartDelay(0).start();

        // b is left as it is unless visible.
        if (contentLayout.b.getVisibility() == View.VISIBLE) {
            contentLayout.b.setAlpha(1);
            contentLayout.b.animate().alpha(0).setDuration(180).setStartDelay(0).start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.d(event);
    }
}
