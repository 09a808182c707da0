package com.samsung.android.app.spage.news.ui.swipeout

interface SwipeOutDelegatorHost {
    var swipeOutTouchDelegator: SwipeOutTouchDelegator?
}
