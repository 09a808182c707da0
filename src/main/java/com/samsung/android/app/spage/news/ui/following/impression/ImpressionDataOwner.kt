package com.samsung.android.app.spage.news.ui.following.impression

/**
 * Holds one ImpressionData, which callers can read and replace.
 */
interface ImpressionDataOwner {
    var dataHolder: ImpressionData?
}
