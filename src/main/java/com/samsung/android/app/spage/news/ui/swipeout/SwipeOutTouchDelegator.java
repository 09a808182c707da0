/*
 * Declares one method that receives a MotionEvent and returns a boolean.
 */
package com.samsung.android.app.spage.news.ui.swipeout;

import android.view.MotionEvent;

public interface SwipeOutTouchDelegator {
    boolean onTouchEvent(MotionEvent event);
}
