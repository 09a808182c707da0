/*
 * Pairs a tab name with a display zone as plain strings.
 */
package com.samsung.android.app.spage.news.ui.common.model

data class UrecaPageType(
    val tabName: String,
    val displayZone: String,
)
