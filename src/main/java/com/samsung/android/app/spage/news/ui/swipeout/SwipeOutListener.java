/*
 * Declares callbacks for before a swipe-out (given a translucent-conversion listener), after it,
 * and on reset. Defaults lets callers leave out the listener argument.
 */
package com.samsung.android.app.spage.news.ui.swipeout;

import android.app.SemTranslucentConversionListener;

public interface SwipeOutListener {

    void beforeSwipeOut(SemTranslucentConversionListener listener);

    void afterSwipeOut();

    void reset();

    /**
     * Default-argument bridge: a null listener is passed when bit 0 of the mask is set.
     */
    abstract class Defaults {
        public static void beforeSwipeOut$default(SwipeOutListener swipeOutListener, SemTranslucentConversionListener semTranslucentConversionListener, int mask, Object marker) {
            // A non-null marker makes the call throw UnsupportedOperationException, and no
            // listener method runs.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: beforeSwipeOut");
            }
            // Example: a mask of 1 or 3 forwards null whatever listener was passed, while 0 or 2
            // forwards the listener unchanged.
            if ((mask & 1) != 0) {
                semTranslucentConversionListener = null;
            }
            swipeOutListener.beforeSwipeOut(semTranslucentConversionListener);
        }
    }
}
