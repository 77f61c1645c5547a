package com.zenlenia.eidphotoframe.circularreveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Static helpers for circular reveal animations on a {@link CircularRevealWidget}. See also {@link
 * RevealAnimations#createRevealListener(CircularRevealWidget)}.
 */
public final class RevealAnimations {

    /**
     * An adapter listener that tells the widget when the reveal starts and ends.
     */
    public static Animator.AnimatorListener createRevealListener(final CircularRevealWidget widget) {
        // onAnimationEnd also runs after a cancel, so a cancelled reveal still reaches
        // onRevealEnd.
        return new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animator) {
                widget.onRevealStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                widget.onRevealEnd();
            }

        };
    }

    /**
     * Creates a circular reveal animator for the given {@link CircularRevealWidget}. On API 21 and
     * above it is played together with the platform's native circular reveal.
     *
     * @param widget  which will be animated.
     * @param centerX center X of the reveal.
     * @param centerY center Y of the reveal.
     * @param endRadius radius of the end circle.
     */
    public static Animator createCircularReveal(CircularRevealWidget widget, float centerX,
            float centerY,float endRadius){
        final Animator revealAnimator = ObjectAnimator.ofObject(widget,
                CircularRevealWidget.Properties.REVEAL_INFO, CircularRevealWidget.Evaluators.REVEAL_EVALUATOR,
                new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius));
        // On API 21 and above the native reveal starts from the widget's current radius, so a
        // RevealInfo must already be set. The centre is cut to int, so 10.7 becomes 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CircularRevealWidget.RevealInfo info = widget.getRevealInfo();
            if (info == null) {
                throw new IllegalStateException(
                        "Caller must set a non-null RevealInfo before calling this.");
            }
            Animator nativeAnimator =
                    ViewAnimationUtils.createCircularReveal((View) widget, (int) centerX,
                            (int) centerY, info.radius, endRadius);
            AnimatorSet set = new AnimatorSet();
            // Both animators share the set's timing, so a duration or interpolator the caller sets
            // on the result applies to each.
            set.playTogether(revealAnimator, nativeAnimator);
            return set;
        } else {
            return revealAnimator;
        }

    }

}
