/*
 * Fades a view's alpha in or out with an ObjectAnimator, making the view visible before a fade-in
 * and setting it GONE after a fade-out. A null view is ignored.
 */
package com.obtetro.coloringbynumber.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewFadeUtils {

    /**
     * 淡入效果
     * @param v 视图
     * @param duration 时长
     */
    public static void fadeIn(final View v, final long duration) {
        if (v == null) {
            return;
        }
        // Only GONE is switched to VISIBLE; an INVISIBLE view stays invisible while its alpha
        // animates.
        if (v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }
        // Alpha starts at 0 whatever its current value is, so fading in an already visible view
        // makes it jump to transparent first.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    /**
     * 淡出效果
     * @param v 视图
     * @param duration 时长
     */
    public static void fadeOut(final View v, final long duration) {
        if (v == null) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.0f);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also fires after the animator is cancelled, so a cancelled
                // fade-out still leaves the view GONE.
                v.setVisibility(View.GONE);
            }
        });
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }
}
