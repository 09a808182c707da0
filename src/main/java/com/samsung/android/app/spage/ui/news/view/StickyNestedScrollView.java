/*
 * Scroll view that tracks which tagged descendant has scrolled past its top edge and reports it to
 * a listener as the stuck view. Views whose tag contains "sticky" are collected as children are
 * added and again after each layout change. Every scroll picks the current one from that list and
 * swaps it through attach and detach, which notify the listener. It also shifts hover coordinates
 * when accessibility is off, and offers a polling check that reports when scrolling has stopped.
 */
package com.samsung.android.app.spage.ui.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ScrollView;

import com.samsung.android.app.spage.AttrStyleableIds;

import java.util.ArrayList;

public class StickyNestedScrollView extends ScrollView {
    /**
     * Resource id from the styled attributes, used only to find a view under the root whose height
     * shifts hover events.
     */
    private int stickyViewId = -1;

    private OnStickyListener stickyListener = null;

    /**
     * Candidates gathered by collectStickyViews. The list is created in initScrollStopCheck, which
     * the constructor runs before any child can be added.
     */
    private ArrayList<View> stickyViews;
    private View stickyView;

    private Runnable scrollStopCheck;
    private OnScrollStoppedListener scrollStoppedListener;
    private int lastScrollY;

    private boolean clipToPadding;
    private boolean clipToPaddingSet;

    public StickyNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleableIds.StickyNestedScrollView);
        stickyViewId = a.getResourceId(0, -1);
        a.recycle();
    }

    public StickyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollStopCheck();
    }

    private void updateStickyView() {
        // While the current stuck view is hidden, the selection stays frozen until that view
        // becomes visible again.
        if (null != stickyView && stickyView.getVisibility() != View.VISIBLE) {
            return;
        }
        View bestStickyViewAboveTop = null;
        View bestStickyViewBelowTop = null;

        for (View stickyView : stickyViews) {
            // Top edge relative to the visible top: content offset minus scroll, plus top padding
            // when content may draw into the padding.
            int top = getOffsetTop(stickyView) - getScrollY() + (clipToPadding ? 0 : getPaddingTop());
            if (top <= 0) {
                // Among views at or above the edge, this keeps the one nearest to it. Example:
                // offsets 100 and 400, scrollY 450, clipping on: tops are -350 and -50, so the
                // second wins.
                if (bestStickyViewAboveTop == null || top > (getOffsetTop(bestStickyViewAboveTop) - getScrollY() + (clipToPadding ? 0 : getPaddingTop()))) {
                    bestStickyViewAboveTop = stickyView;
                }
            } else {
                if (bestStickyViewBelowTop == null || top < (getOffsetTop(bestStickyViewBelowTop) - getScrollY() + (clipToPadding ? 0 : getPaddingTop()))) {
                    bestStickyViewBelowTop = stickyView;
                }
            }
        }

        // A new winner replaces the old one, releasing the old one first. When nothing has reached
        // the edge, any current view is released.
        if (null != bestStickyViewAboveTop) {
            if (bestStickyViewAboveTop != stickyView) {
                if (null != stickyView) {
                    detachStickyView();
                }
                attachStickyView(bestStickyViewAboveTop);
            }
        } else if (null != stickyView) {
            detachStickyView();
        }
    }

    private void collectStickyViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup origin = (ViewGroup) view;
            for (int i = 0; i < origin.getChildCount(); i++) {
                // A tagged child is taken whole and its own children are not searched. A null tag
                // reads as "null" here and never matches.
                if (getTagString(origin.getChildAt(i)).contains("sticky")) {
                    stickyViews.add(origin.getChildAt(i));
                } else if (origin.getChildAt(i) instanceof ViewGroup) {
                    collectStickyViews(origin.getChildAt(i));
                }
            }
        } else {
            String tag = (String) view.getTag();
            if (null != tag && tag.contains("sticky")) {
                stickyViews.add(view);
            }
        }
    }

    private String getTagString(View view) {
        return String.valueOf(view.getTag());
    }

    private int getOffsetTop(View view) {
        int offset = view.getTop();
        // Sums tops up the parent chain until the parent is the single content child, so the view
        // must lie inside child 0.
        while(view.getParent() != getChildAt(0)) {
            view = (View) view.getParent();
            offset += view.getTop();
        }
        return offset;
    }

    private void attachStickyView(View view) {
        stickyView = view;
        if (null != stickyListener) {
            // The listener can veto. A vetoed view is released at once, which also reports it
            // through onStickyViewReleased.
            if (!stickyListener.canStick(stickyView)) {
                detachStickyView();
            }
        }
    }

    private void detachStickyView() {
        if (null != stickyListener) {
            stickyListener.onStickyViewReleased(stickyView);
        }
        stickyView = null;
    }

    @Override
    public void addView(final View child) {
        super.addView(child);
        // Each addView overload scans the new child, so candidates are known before the first
        // scroll.
        collectStickyViews(child);
    }

    @Override
    public void addView(final View child, final int index) {
        super.addView(child, index);
        collectStickyViews(child);
    }

    @Override
    public void addView(final View child, final int width, final int height) {
        super.addView(child, width, height);
        collectStickyViews(child);
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params) {
        super.addView(child, params);
        collectStickyViews(child);
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        collectStickyViews(child);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        Log.d("StickyNestedScrollView", "HOVER dispatchHoverEvent, y : "+ event.getY() + " , " + event.getAction());

        AccessibilityManager accessibilityManager =
                (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean isEnabled = accessibilityManager.isEnabled();

        // This applies only with accessibility off. Events in the lower half move down by the
        // height of the stickyViewId view, and events in the upper half move up by the stuck
        // view's height. Example: height 1000, y 600, target 120 tall gives y 720.
        if (!isEnabled) {
            if (event.getY() > getHeight() / 2.0f) {
                View target = getRootView().findViewById(stickyViewId);

                if (target != null) {
                    event.offsetLocation(0, target.getHeight());
                }
            }
            else {
                if (stickyView != null) {
                    event.offsetLocation(0, -stickyView.getHeight());
                }
            }
        }

        return super.dispatchHoverEvent(event);
    }

    public void refreshStickyViews() {
        // Clipping defaults to true unless setClipToPadding was called, because updateStickyView
        // reads this flag.
        if (!clipToPaddingSet) {
            clipToPadding = true;
        }
        // Releases the current view before clearing the list, so the listener hears about it.
        if (null != stickyView) {
            detachStickyView();
        }
        stickyViews.clear();

        collectStickyViews(getChildAt(0));
        updateStickyView();
        invalidate();
    }

    public void initScrollStopCheck() {
        stickyViews = new ArrayList<>();

        // Each posted run compares the scroll position with the last sample. An unchanged value
        // means scrolling stopped; otherwise it records the new value and reposts itself. Example:
        // 300 then 340 reposts, and 340 again notifies.
        scrollStopCheck = () -> {
            int newPosition = getScrollY();
            if (lastScrollY - newPosition == 0) {
                if (scrollStoppedListener != null) {
                    scrollStoppedListener.onScrollStopped();
                }
            } else {
                lastScrollY = getScrollY();
                post(scrollStopCheck);
            }
        };
    }

    public void startScrollStopCheck() {
        // Seeds the sample, so the first run reports a stop only if nothing moved since this call.
        lastScrollY = getScrollY();
        post(scrollStopCheck);
    }

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        Log.d("StickyNestedScrollView", "HOVER onLayout" + changed + ", " + l);
        // The refresh is posted so it runs after layout completes and child positions are final.
        if (changed) {
            post(this::refreshStickyViews);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT)
    {
        super.onScrollChanged(l, t, oldL, oldT);
        updateStickyView();
    }

    @Override
    public void setClipToPadding(boolean clipToPadding)
    {
        super.setClipToPadding(clipToPadding);
        this.clipToPadding = clipToPadding;
        // Marks the value as chosen, so refreshStickyViews keeps it.
        clipToPaddingSet = true;
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener onScrollStoppedListener)
    {
        scrollStoppedListener = onScrollStoppedListener;
    }

    public void setOnStickyListener(OnStickyListener listener) {
        stickyListener = listener;
    }

    public interface OnStickyListener {
        /**
         * @param view the sticky view.
         * @return {@code true} should be set for 'view' to stick on.
         */
        boolean canStick(View view);

        void onStickyViewReleased(View view);
    }
}
