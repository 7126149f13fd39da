/*
 * Builds the animator for a circular reveal on a CircularRevealWidget. It always animates the
 * widget's RevealInfo toward the target circle, and on API 21 or newer it also plays the platform
 * circular reveal from the current radius at the same time.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealAnimations {
    public static Animator createRevealAnimator(CircularRevealWidget view, float centerX, float centerY, float endRadius) {
        ObjectAnimator revealInfoAnimator = ObjectAnimator.ofObject(view, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo[]{new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius)});
        // Below API 21 ViewAnimationUtils is unavailable, so only the RevealInfo property
        // animation runs.
        if (Build.VERSION.SDK_INT < 21) {
            return revealInfoAnimator;
        }
        // The platform reveal needs a start radius, taken from the widget's current RevealInfo,
        // which the caller must set first. The centre is truncated to int, so 10.7 becomes 10.
        CircularRevealWidget.RevealInfo revealInfo = view.getRevealInfo();
        if (revealInfo != null) {
            Animator circularRevealAnimator = ViewAnimationUtils.createCircularReveal((View) view, (int) centerX, (int) centerY, revealInfo.radius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(revealInfoAnimator, circularRevealAnimator);
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }
}
