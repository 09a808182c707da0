/*
 * Declares the swipe-out contract: reading the current state, resetting, closing, signalling swipe
 * start and setting an offset.
 */
package com.samsung.android.app.spage.news.ui.swipeout;

public interface SwipeOutController {

    /**
     * Get current state
     */
    SwipeOutState getState();

    void reset();
    
    void close();
    
    void onSwipeStart();

    void setSwipeOutOffset(int offset);
}
