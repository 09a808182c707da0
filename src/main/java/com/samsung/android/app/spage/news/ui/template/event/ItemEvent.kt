/*
 * Item-level UI events: a click with an id, an optional label and an untyped payload, or loaded
 * section data.
 */
package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2

sealed interface ItemEvent : UiEvent {
    class ItemClicked(val itemId: String, val label: String?, val data: Any) : ItemEvent

    class DataLoaded(val data: SectionItem2) : ItemEvent
}
