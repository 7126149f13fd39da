package snackbar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Fades the content children in while the bar's show animation runs.
 */
public class ShowAnimationListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar bar;

    public ShowAnimationListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) bar.d;
        contentLayout.a.setAlpha(0);
        // Goes from transparent to fully opaque over 180 ms, after a 70 ms delay.
        contentLayout.a.animate().alpha(1).setDuration(180).setStartDelay(70).start();
        // b is only touched while visible; otherwise its alpha stays as it was.
        if (contentLayout.b.getVisibility() == View.VISIBLE) {
            contentLayout.b.setAlpha(0);
            contentLayout.b.animate().alpha(1).setDuration(180).setStartDelay(70).start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.e();
    }
}
