/*
 * Holds a widget list sub-header: an id, a title and a refresh flag.
 */
package com.samsung.android.app.spage.news.domain.widget.domain

data class NewsWidgetListSubHeader(
    override val id: Long,
    val title: String,
    val hasRefresh: Boolean,
) : HasWidgetId
