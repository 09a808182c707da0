/*
 * Holds auto-scroll settings; autoScroll is derived once at construction, so autoScrollTime 0
 * yields false unless passed explicitly.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

data class AutoScrollConfig(
    val isInfinity: Boolean = true,
    var autoScrollTime: Int = 6,
    var autoScroll: Boolean = (autoScrollTime > 0)
) {
    override fun toString(): String {
        return "isInfinity[$isInfinity], autoScroll[$autoScroll], autoScrollTime[$autoScrollTime]"
    }
}
