package com.samsung.android.app.spage.news.ui.overlay.util;

import android.animation.Animator.AnimatorListener;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Provides various animation utilities for overlay transitions such as fade-in, fade-out,
 * swipe, and custom animations. These methods use view properties (scaleX, scaleY, alpha)
 * to create smooth transitions and visual effects.
 */
public abstract class OverlayAnimations {

    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator smoothInterpolator = new FastOutSlowInInterpolator();

    /**
     * Animates the view to fade in and scale up with optional animator listener and callbacks.
     */
    public static void animateIn(View view, AnimatorListener animatorListener,
                                 Runnable onStart, Runnable onEnd) {
        // Starting values are forced so the fade-in always begins from alpha 0 and scale 0.9, even
        // if an earlier animation left the view elsewhere.
        view.setAlpha(0f);
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);

        // The listener set here stays on the view's animator for later animations. The
        // withEndAction runs only when the animation ends normally, not on cancel.
        view.animate()
                .withStartAction(onStart)
                .setListener(animatorListener)
                .setInterpolator(AnimationUtils.loadInterpolator(view.getContext(), android.R.interpolator.decelerate_cubic))
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(view.getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .withEndAction(()->endShowAnimation(onEnd, view))
                .start();
    }

    public static void endShowAnimation(Runnable onEnd, View view) {
        if(onEnd!=null) {
            onEnd.run();
        }

        // Final values are applied after onEnd, so the view ends at exactly full size and opacity.
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }

    /**
     * Animates the view to fade out and scale down with optional animator listener and callbacks.
     */
    public static void animateOut(View view, AnimatorListener animatorListener,
                                  Runnable onStart, Runnable onEnd) {
        view.setScaleX(1f);
        view.setScaleY(1f);

        view.animate()
                .withStartAction(onStart)
                .setListener(animatorListener)
                .setInterpolator(AnimationUtils.loadInterpolator(view.getContext(), android.R.interpolator.decelerate_cubic))
                .scaleX(0.9f)
                .scaleY(0.9f)
                .alpha(0f)
                .setDuration(view.getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .withEndAction(()->endHideAnimation(onEnd, view))
                .start();
    }

    public static void endHideAnimation(Runnable onEnd, View view) {
        // Unlike endShowAnimation, onEnd is not null-checked here, so animateOut needs a non-null
        // onEnd.
        onEnd.run();

        // The reset to full scale and alpha follows onEnd, so unless onEnd hides or detaches the
        // view it becomes fully visible again.
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }

    /**
     * Animates a swipe gesture where the view separates by scaling and fading out.
     * This is typically used when a swipe distance threshold is met.
     *
     * @param view The view to animate.
     * @param animatorListener The animator listener for the animation events.
     * @param onDismiss A runnable action to execute after the dismissal animation ends.
     * @param progress A float specifying how much progress has been made in the swipe (0 to 1).
     */
    public static void animateSwipeAway(View view, AnimatorListener animatorListener,
                                        Runnable onDismiss, float progress) {
        // Duration scales with progress: 1 gives 350 ms, 0.5 gives 175 ms, and 0 (a fling with no
        // distance) ends at once.
        view.animate()
                .scaleX(0.8f)
                .scaleY(0.8f)
                .alpha(0f)
                .setDuration((long) (350 * progress))
                .setInterpolator(smoothInterpolator)
                .setListener(animatorListener)
                .withEndAction(onDismiss)
                .start();
    }

    /**
     * Animates the view back to its original state (scale, alpha) with a swipe-back effect.
     * This is used when the swipe distance is too small to dismiss the view.
     *
     * @param view The view to animate.
     * @param animatorListener The animator listener for the animation events.
     * @param onRestore A runnable action to execute after the swipe-back animation ends.
     */
    public static void animateSwipeBack(View view, AnimatorListener animatorListener,
                                        Runnable onRestore) {
        // No duration is set, so this reuses the duration last set on the view's animator, e.g.
        // 350 × progress from an earlier animateSwipeAway.
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setInterpolator(smoothInterpolator)
                .setListener(animatorListener)
                .withEndAction(onRestore)
                .start();
    }
}
