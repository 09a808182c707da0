package com.samsung.android.app.spage.news.ui.swipeout;

public interface SwipeOutDelegatorHost {
    SwipeOutTouchDelegator getSwipeOutTouchDelegator();

    void setSwipeOutTouchDelegator(SwipeOutTouchDelegator swipeOutTouchDelegator);
}
