package com.samsung.android.app.spage.news.ui.swipeout

/**
 * The page overlay's state; value is the number reported to the overlay's callbacks.
 */
enum class SwipeOutState(val value: Int) {
    HIDE(0),
    MOVE_TO_SHOW(1),
    SHOW(2),
    MOVE_TO_HIDE(3),
}
