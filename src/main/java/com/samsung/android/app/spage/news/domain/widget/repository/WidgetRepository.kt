package com.samsung.android.app.spage.news.domain.widget.repository

import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

interface WidgetRepository {
    suspend fun clearWidgets(): List<HasWidgetId>?

    suspend fun deleteWidget(appWidgetId: Int): List<HasWidgetId>

    suspend fun fetchWidgets(): NewsWidgetNewsItem?

    val isWidgetEnabled: Boolean

    fun observeSettings(): MutableStateFlow<Boolean>

    fun observeUpdates(): Flow<String?>

    fun observeWidgets(): MutableStateFlow<Boolean>

    suspend fun setWidgetSettings(show: Boolean, homeTipCard: Boolean)
}
