/*
 * Swipe-to-refresh container that stops intercepting a gesture once it moves sideways, keeping the
 * down position between calls to compare against later moves.
 */
package com.samsung.android.app.spage.ui.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

// Does not intercept horizontal drags beyond the touch slop, so children can handle them.

public final class NewsSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;

    private float downX;

    public NewsSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
        touchSlop = viewConfig.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(event).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 24 px, a down at x=100 and a move at x=130 gives 30 >
                // 24, so the child keeps the move. Smaller drifts fall through to the normal
                // refresh handling.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
