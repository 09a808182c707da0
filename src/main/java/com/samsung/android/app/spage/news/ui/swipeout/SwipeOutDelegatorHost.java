package com.samsung.android.app.spage.news.ui.swipeout;

public interface SwipeOutDelegatorHost {
    /**
     * The interface exposes only this setter and no matching getter.
     */
    void setSwipeOutTouchDelegator(SwipeOutTouchDelegator swipeOutTouchDelegator);
}
