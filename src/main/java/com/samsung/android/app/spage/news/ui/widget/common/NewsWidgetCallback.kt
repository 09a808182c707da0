package com.samsung.android.app.spage.news.ui.widget.common

interface NewsWidgetCallback {
    fun onDismiss()

    fun onRefresh()

    /**
     * Has an empty default body, so implementers can ignore size changes.
     */
    fun onSizeChanged(appWidgetId: Int, targetIndex: Int) {
    }
}
