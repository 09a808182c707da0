/*
 * A SwipeRefreshLayout that refuses to intercept a touch once it has moved sideways past the touch
 * slop from where it went down, so horizontal gestures stay with the children; a cancelled gesture
 * also toggles the enabled flag before normal handling.
 */
package com.samsung.android.app.spage.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout  extends SwipeRefreshLayout {

    private int touchSlop;
    private float downX;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Turning it off and then on before super sees the cancel leaves the layout enabled.
            setEnabled(false);
            setEnabled(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        MotionEvent motionEvent = MotionEvent.obtain(event);

        boolean completed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: slop 24 px, down at x=100; a move to 130 gives 30 > 24 and is left to
                // the children, while a move to 110 gives 10 and super decides. Moves in both
                // directions count.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    completed = true;
                }
                break;
        }

        if (motionEvent != null) {
            motionEvent.recycle();
        }

        // a horizontal move beyond the touch slop is never intercepted
        return !completed && super.onInterceptTouchEvent(event);
    }
}
