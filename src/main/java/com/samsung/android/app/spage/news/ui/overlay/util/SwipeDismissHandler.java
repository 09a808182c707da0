package com.samsung.android.app.spage.news.ui.overlay.util;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.samsung.android.app.spage.DimenResourceIds;
import com.samsung.android.app.spage.common.util.device.DeviceUtil;

/**
 * A utility class to handle swipe dismiss gestures on a View.
 * It tracks touch events, calculates swipe deltas, and performs dismiss or restore actions
 * based on swipe velocity or movement threshold.
 */
public class SwipeDismissHandler {

    public final int thresholdX;
    public final int thresholdY;
    public final Animator.AnimatorListener mAnimatorListener;
    public float startX;
    public float startY;
    public float deltaX;
    public float deltaY;
    public View view;
    public VelocityTracker velocityTracker;
    public Runnable dismissAction;
    public Runnable restoreAction;
    /**
     * Gesture direction code: 0 and 2 are vertical, 1 is horizontal using deltaX as is,
     * 3 is horizontal using the negated deltaX.
     */
    public int direction;

    /**
     * Initializes the SwipeDismissHandler with the specified view and animation listener.
     *
     * @param view       The view that the handler will manage for swipe gestures.
     * @param animatorListener The listener for animator lifecycle events.
     */
    public SwipeDismissHandler(View view, Animator.AnimatorListener animatorListener) {
        this.view = view;
        this.mAnimatorListener = animatorListener;
        DeviceUtil deviceUtil = DeviceUtil.INSTANCE;
        // Full screen sizes; the dismiss distance is a quarter of them, e.g. 1080 px wide gives
        // 270 px.
        thresholdX = deviceUtil.getScreenWidth();
        thresholdY = deviceUtil.getScreenHeight();
        // One tracker serves every gesture; onActionUp clears it after each release.
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * Handles the action when the user lifts their finger from the screen.
     * Determines whether to perform a dismiss or restore action based on swipe velocity or movement.
     *
     * @param event The MotionEvent triggered when the touch is released.
     */
    public void onActionUp(MotionEvent event) {
        velocityTracker.addMovement(event);
        // Units of 1000 give pixels per second, the unit compared against thresholdVelocity.
        velocityTracker.computeCurrentVelocity(1000);

        int thresholdVelocity = view.getResources().getDimensionPixelSize(DimenResourceIds.home_button_threshold_velocity);

        // Any other direction value runs no animation; the tracker is still cleared.
        switch (direction) {
            case 0:
            case 2:
                handleVerticalRelease(thresholdVelocity);
                break;
            case 1:
                handleHorizontalRelease(thresholdVelocity);
                break;
            case 3:
                // Negating makes a rightward finger movement positive, so the same "greater than a
                // quarter of thresholdX" test applies.
                deltaX = -deltaX;
                handleHorizontalRelease(thresholdVelocity);
                break;
        }
        velocityTracker.clear();
    }

    /**
     * Handles vertical swipe release logic for both upward and downward swipes.
     *
     * @param thresholdVelocity The velocity threshold for triggering a dismiss action.
     */
    public final void handleVerticalRelease(int thresholdVelocity) {
        // A fast fling dismisses in either vertical sense. The distance rule dismisses only for
        // positive deltaY (finger moved up), e.g. more than 600 px on a 2400 px screen.
        boolean velocity = Math.abs(velocityTracker.getYVelocity()) > thresholdVelocity;
        if (thresholdY / 4F < deltaY || velocity) {
            OverlayAnimations.animateSwipeAway(view, mAnimatorListener, dismissAction, progress(deltaX, deltaY));
        } else {
            OverlayAnimations.animateSwipeBack(view, mAnimatorListener, restoreAction);
        }
    }

    /**
     * Handles horizontal swipe release logic for both leftward and rightward swipes.
     *
     * @param thresholdVelocity The velocity threshold for triggering a dismiss action.
     */
    public final void handleHorizontalRelease(int thresholdVelocity) {
        boolean velocity = Math.abs(velocityTracker.getXVelocity()) > thresholdVelocity;
        if (thresholdX / 4F < deltaX || velocity) {
            OverlayAnimations.animateSwipeAway(view, mAnimatorListener, dismissAction, horizontalProgress(deltaX));
        } else {
            OverlayAnimations.animateSwipeBack(view, mAnimatorListener, restoreAction);
        }
    }

    /**
     * Handles the action when the user presses down on the screen.
     * Records the starting position of the touch event and adds the movement to the velocity tracker.
     *
     * @param event The MotionEvent triggered when the touch starts.
     */
    public void onActionDown(MotionEvent event, int direction) {
        // Must precede onActionMove and onActionUp; the direction given here governs the whole
        // gesture.
        this.direction = direction;
        startX = event.getRawX();
        startY = event.getRawY();
        velocityTracker.addMovement(event);
    }

    /**
     * Handles the action when the user moves their finger on the screen.
     * Updates the view's position and scaling based on the swipe delta and progress.
     *
     * @param event The MotionEvent triggered during the touch move action.
     */
    public void onActionMove(MotionEvent event) {
        // Start minus current raw (screen) coordinates, so the deltas are positive when the finger
        // moves left or up and are unaffected by the view's own scaling.
        deltaX = startX - event.getRawX();
        deltaY = startY - event.getRawY();

        float progress = progress(deltaX, deltaY);

        view.setAlpha(1 - progress);
        // progress 0 gives alpha 1 and scale ≈1.0; 0.5 gives alpha 0.5 and scale 0.9; 1 gives
        // alpha 0 and scale 0.8.
        float scale = 0.8f + 0.19999999f * (1 - progress);
        view.setScaleX(scale);
        view.setScaleY(scale);

        velocityTracker.addMovement(event);
    }

    /**
     * Sets the action to perform when the view is dismissed.
     *
     * @param dismissAction A Runnable representing the action to execute upon dismissal.
     */
    public void setDismissAction(Runnable dismissAction) {
        this.dismissAction = dismissAction;
    }

    /**
     * Sets the action to perform when the view is restored to its original position.
     *
     * @param restoreAction A Runnable representing the action to execute upon restoration.
     */
    public void setRestoreAction(Runnable restoreAction) {
        this.restoreAction = restoreAction;
    }

    /**
     * Calculates the progress of the swipe action based on the gesture direction.
     * Returns a value between 0 (no progress) and 1 (full swipe completed).
     *
     * @param deltaX The horizontal swipe distance.
     * @param deltaY The vertical swipe distance.
     * @return The progress of the swipe as a float between 0 and 1.
     */
    public final float progress(float deltaX, float deltaY) {
        return switch (direction) {
            case 3 -> horizontalProgress(-deltaX);
            case 1 -> horizontalProgress(deltaX);
            case 0, 2 -> verticalProgress(deltaY);
            // Unknown directions report no progress, leaving the view fully opaque and unscaled.
            default -> 0;
        };
    }

    /**
     * Calculates the horizontal progress of the swipe action.
     * Returns a value between 0 (no progress) and 1 (full swipe completed).
     *
     * @param deltaX The horizontal swipe distance.
     * @return The progress of the horizontal swipe as a float between 0 and 1.
     */
    public final float horizontalProgress(float deltaX) {
        int threshold = thresholdX / 4;
        // Clamped to [0, 1]: with threshold 270, deltaX 135 gives 0.5. A threshold of 0 returns 1
        // for any non-negative delta, so it never divides by zero.
        return deltaX < 0 ? 0 : (threshold <= deltaX) ? 1 : deltaX / threshold;
    }

    /**
     * Calculates the vertical progress of the swipe action.
     * Returns a value between 0 (no progress) and 1 (full swipe completed).
     *
     * @param deltaY The vertical swipe distance.
     * @return The progress of the vertical swipe as a float between 0 and 1.
     */
    public final float verticalProgress(float deltaY) {
        int threshold = thresholdY / 4;
        return deltaY < 0 ? 0 : (threshold <= deltaY) ? 1 : deltaY / threshold;
    }

}
