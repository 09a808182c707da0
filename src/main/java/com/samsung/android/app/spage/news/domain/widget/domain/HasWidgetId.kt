package com.samsung.android.app.spage.news.domain.widget.domain

interface HasWidgetId {
    /**
     * A long; narrowing it to int can lose the high bits.
     */
    val id: Long
}
