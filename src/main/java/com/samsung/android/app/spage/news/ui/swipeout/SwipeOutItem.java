/*
 * Describes a swipe-out item: its View, its delegator host, whether it is open, and a switch for
 * enabling swipe-out.
 */
package com.samsung.android.app.spage.news.ui.swipeout;

import android.view.View;

public interface SwipeOutItem {

    SwipeOutDelegatorHost getDelegatorHost();

    View getView();

    boolean isOpen();

    void setSwipeOutEnabled(boolean enabled);
}
