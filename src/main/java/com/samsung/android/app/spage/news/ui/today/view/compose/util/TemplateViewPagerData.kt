/*
 * Holds pager items and maps any page index onto the list by modulo, so virtual pages repeat
 * items.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.util

data class TemplateViewPagerData(
    val data: List<*>,
    val isInfinity: Boolean,
) {
    val pageCount: Int = data.size
    val indexMapper: (Int) -> Int = { index -> index % pageCount }

    fun getItem(index: Int): Any? = data[indexMapper(index)]
}
