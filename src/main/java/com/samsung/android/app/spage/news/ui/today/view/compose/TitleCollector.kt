/*
 * Collects nullable publisher entities from a flow and writes each one's publisher name into the
 * given state, so a null entity or name sets it to null.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.runtime.MutableState
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import kotlinx.coroutines.flow.FlowCollector

internal class TitleCollector(private val titleState: MutableState<String?>) :
    FlowCollector<NewsPublisherEntity?> {
    override suspend fun emit(value: NewsPublisherEntity?) {
        titleState.setTitle(value?.publisherName)
    }
}

private fun MutableState<String?>.setTitle(title: String?) {
    this.value = title
}
