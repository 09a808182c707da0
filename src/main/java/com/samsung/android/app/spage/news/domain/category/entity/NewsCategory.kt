/*
 * Holds a category as just an identifier and a display name.
 */
package com.samsung.android.app.spage.news.domain.category.entity

data class NewsCategory(
    val id: String,
    val name: String,
)
