/*
 * Holds a local region as an identifier and display-name pair.
 */
package com.samsung.android.app.spage.news.domain.localregion.entity

data class LocalRegion(
    val id: String,
    val name: String,
)
