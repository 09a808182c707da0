/*
 * One article's palette result: background and UI colors for its url, with a timestamp.
 */
package com.samsung.android.app.spage.news.domain.color.entity

data class NewsBgColorEntity(
    val url: String,
    val paletteType: Int,
    val uiType: Int,
    val bgColor: Int,
    val uiMainColor: Int,
    val uiSubColor: Int,
    val timestamp: Long
)
