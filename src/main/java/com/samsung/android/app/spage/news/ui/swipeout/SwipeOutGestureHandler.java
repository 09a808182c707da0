/*
 * Declares a swipe-out gesture handler. Touch events arrive through the intercept, move and up
 * methods. It also answers swipe eligibility, animation and expansion queries, can be cancelled,
 * and accepts a translucent-conversion listener.
 */
package com.samsung.android.app.spage.news.ui.swipeout;

import android.app.SemTranslucentConversionListener;
import android.view.MotionEvent;

public interface SwipeOutGestureHandler {

    boolean canSwipe(int direction, float velocityX);

    void cancel();

    boolean isAnimating();

    boolean isExpanded();

    void onInterceptTouch(MotionEvent event);

    void onTouchMoved(MotionEvent event, int keyboardState);

    void onTouchUp2(MotionEvent event);

    void setTranslucentConversionListener(SemTranslucentConversionListener listener);
}
