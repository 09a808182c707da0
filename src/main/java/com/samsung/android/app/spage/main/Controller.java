package com.samsung.android.app.spage.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;

/**
 * The swipe that takes a page opened from the home screen back to it: a horizontal fling toward
 * the start edge (leftward, rightward in a right-to-left layout), longer than the touch slop and
 * faster than the minimum fling velocity, finishes the activity with the slide-out of that side.
 */
public class Controller {

    private static final String TAG = "Controller";

    private Activity activity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private int touchSlop;
    private int minFlingVelocity;
    private boolean rtl;

    public Controller(Activity activity) {
        this.activity = activity;
        updateConfiguration(activity);
    }

    /** Reads the layout direction and the touch thresholds again, as a new configuration sets them. */
    public void updateConfiguration(Activity activity) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(activity);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        rtl = activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** True where the event ended the swipe and the page was closed; the caller then drops it. */
    public boolean handleTouchEvent(MotionEvent ev) {
        if (activity == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(ev);
                velocityTracker.computeCurrentVelocity(1000);
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                float towardStart = rtl ? dx : -dx;
                float velocityTowardStart = rtl ? velocityTracker.getXVelocity() : -velocityTracker.getXVelocity();
                if (towardStart > touchSlop && Math.abs(dx) > Math.abs(dy) && velocityTowardStart > minFlingVelocity) {
                    AppLog2.debug(TAG, "swipe to home");
                    activity.finish();
                    activity.overridePendingTransition(0, rtl ? R.anim.slide_out_right : R.anim.slide_out_left);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }
                return false;
            default:
                return false;
        }
    }

    /** Lets go of the activity and the velocity tracker. */
    public void release() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        activity = null;
    }
}
