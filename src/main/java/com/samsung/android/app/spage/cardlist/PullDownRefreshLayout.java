/*
 * Once inflated, this layout attaches a touch listener to its child recycler view, so single taps
 * on the list reach WindowUtils.handleTap with the hosting activity's window. The listener feeds
 * every event to a GestureDetector and returns false, so the recycler view still receives the same
 * events and scrolls as usual.
 */
package com.samsung.android.app.spage.cardlist;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.util.WindowUtils;

/**
 * {@link PullDownRefreshLayout} forwards the touches on its {@link RecyclerView} to a gesture detector.
 */
public class PullDownRefreshLayout extends RelativeLayout {

    private RecyclerView recyclerView;

    public PullDownRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A child with id recycler_view must exist and be a RecyclerView, or this cast or the next
        // call fails during inflation.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setOnTouchListener(new GestureTouchListener(recyclerView.getContext()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private static class GestureTouchListener implements OnTouchListener {
        private Context      context;
        private final GestureDetector gestureDetector;
        GestureTouchListener(Context context) {
            this.context = context;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // The view's context is cast to Activity, so the list must live in an activity
                    // context; returning false leaves the tap unconsumed.
                    WindowUtils.handleTap(((Activity) GestureTouchListener.this.context).getWindow());
                    return false;
                }
            });
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Calling performClick on every finger lift keeps the click and accessibility
                // handling that a custom touch listener would otherwise bypass.
                v.performClick();
            }
            return false;
        }
    }
}
