/*
 * Translates raw touches on the overlay root into swipe commands for the service's overlay impl. A
 * down event records the start point and begins a move. A move beyond the touch slop is classified
 * by horizontal distance and a vertical-to-horizontal ratio. Up or cancel finishes the move. A
 * true return tells the root layout to cancel the event for its children.
 */
package com.samsung.android.app.spage.news.ui.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.samsung.android.app.spage.common.util.debug.LogUtils;
import com.samsung.android.app.spage.news.ui.overlay.layout.PageOverlayTouchListener;

public final class PageOverlayTouchDelegator implements PageOverlayTouchListener {

    public PageOverlayService service;

    public final int touchSlop;

    public int downX;
    public int downY;

    public PageOverlayTouchDelegator(Context context) {
        // The context must be the PageOverlayService itself, or this cast throws
        // ClassCastException.
        service = (PageOverlayService) context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        final PageOverlayServiceImpl overlay = service.getPageOverlay();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                LogUtils.debug("PageOverlayTouchDelegator", "ACTION_DOWN Send moveStart");
                downX = x;
                downY = y;
                overlay.calculateContinueStartX();
                overlay.startMove(event, true);
                return overlay.isLauncherSession();
            }
            case MotionEvent.ACTION_MOVE -> {
                // Movement within the slop on both axes is ignored and the event is left to the
                // children.
                if (Math.abs(downX - x) < touchSlop && Math.abs(downY - y) < touchSlop) {
                    return false;
                }
                int dx = x - downX;
                // Vertical to horizontal movement ratio
                float k;
                // Guards against division by zero. For example, a down at (100,100) and a move to
                // (130,110) give dx 30 and k = 10/30 ≈ 0.33.
                if (dx == 0) {
                    k = 0f;
                } else {
                    k = (float) Math.abs(downY - y) / Math.abs(downX - x);
                }
                if (overlay.shouldInterceptSwipe(dx, k)) {
                    overlay.dispatchPointerEvent(event, dx);
                    return true;
                }
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                LogUtils.debug("PageOverlayTouchDelegator", "ACTION_UP Send moveFinish");
                overlay.finishMoveFromApp(event, true);
                return overlay.isLauncherSession();
            }
        }
        // Reached by moves the overlay does not intercept, because arrow-style cases do not fall
        // through, and by any other action.
        return false;
    }
}
