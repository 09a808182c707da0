package com.samsung.android.app.spage.news.ui.overlay.util;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;

import com.samsung.android.app.spage.common.util.debug.LogUtils;

/**
 * A utility class to manage and control animations for overlays.
 * Provides functionality for starting, canceling, and managing animation listeners and states.
 */
public class PageOverlayAnimators {

    private static final String TAG = "PageOverlayAnimators";

    public Animator currentAnimator;
    public AnimatorListener cancellableListener;
    public AnimatorListener nonCancellableListener;
    /**
     * Set only by the listeners' callbacks, independent of isAnimating(), which queries the stored
     * animator.
     */
    public boolean isRunning;

    /**
     * Checks if an animation is currently running.
     *
     * @return {@code true} if an animation is running, {@code false} otherwise.
     */
    public boolean isAnimating() {
        // An animator is seen only after one of this class's listeners received onAnimationStart
        // for it.
        return currentAnimator != null && currentAnimator.isRunning();
    }

    /**
     * Returns the current running state of the animators.
     *
     * @return {@code true} if the animators are running, {@code false} otherwise.
     */
    public boolean getRunning() {
        return isRunning;
    }

    /**
     * Resets all listeners and clears the current animator.
     */
    public void reset() {
        cancellableListener = null;
        nonCancellableListener = null;
        // Later getter calls build fresh listeners. Animators still holding the old ones keep
        // writing to this instance's fields.
        currentAnimator = null;
    }

    /**
     * Cancels the current animation if one is running.
     */
    public void cancel() {
        if (isAnimating()) {
            // Animator.cancel() reports cancel and then end. The cancellable listener thus clears
            // state twice with the same values; the non-cancellable one answers with end().
            currentAnimator.cancel();
        }
    }

    /**
     * Returns an AnimatorListener that can be canceled during animation.
     * If canceled, it will trigger onAnimationEnd().
     *
     * @return A cancellable AnimatorListener.
     */
    public AnimatorListener getCancellableListener() {
        // Created once and reused, so every animation started with it reports into the same
        // fields.
        if (cancellableListener == null) {
            cancellableListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtils.debug(TAG, "Cancellable onAnimationStart");
                    PageOverlayAnimators.this.isRunning = true;
                    PageOverlayAnimators.this.currentAnimator = animation;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.debug(TAG, "Cancellable onAnimationEnd");
                    PageOverlayAnimators.this.isRunning = false;
                    PageOverlayAnimators.this.currentAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }
            };
        }
        return cancellableListener;
    }

    /**
     * Returns an AnimatorListener that cannot be canceled during animation.
     * If canceled, it will call end() on the animator.
     *
     * @return A non-cancellable AnimatorListener.
     */
    public AnimatorListener getNonCancellableListener() {
        if (nonCancellableListener == null) {
            nonCancellableListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtils.debug(TAG, "Not Cancellable onAnimationStart");
                    PageOverlayAnimators.this.isRunning = true;
                    PageOverlayAnimators.this.currentAnimator = animation;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.debug(TAG, "Not Cancellable onAnimationEnd");
                    PageOverlayAnimators.this.isRunning = false;
                    PageOverlayAnimators.this.currentAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel is turned into end(), leaving the state reset to onAnimationEnd.
                    animation.end();
                }
            };
        }
        return nonCancellableListener;
    }
}
