/*
 * Shows a developer screen that lists publishers as shortcut cards. PublisherIconScreen reads the
 * current edition string from an updates flow and puts it in the top bar title. It also attaches
 * that edition to each UI event the list raises before passing the event on. PublisherIconList
 * collects the publisher flow into local state inside a one-time effect. It hands that state, its
 * scroll state and the color source to populatePublisherItems, which maps each publisher entity to
 * shortcut data and emits a card plus a spacer for it.
 */
package com.samsung.android.app.spage.news.ui.setting.view.dev

import android.util.Log
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.domain.common.entity.ShortcutType
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionUpdatesUseCase
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObservePublishersUseCase
import com.samsung.android.app.spage.news.ui.compose.modifier.identity
import com.samsung.android.app.spage.news.ui.compose.util.createExtractColorProvider
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.today.view.compose.FollowingShortcutCard
import com.samsung.android.app.spage.news.ui.today.viewmodel.SectionColorSource
import com.samsung.sesl.compose.component.SeslTopAppBar
import kotlinx.coroutines.flow.collectLatest

@Composable
fun PublisherIconList(
    modifier: Modifier = Modifier,
    sectionColorSource: SectionColorSource = createExtractColorProvider(),
    onEvent: ((UiEvent) -> Unit),
) {
    // The same list state is passed to every card as lazyState, so the cards see the column's own
    // scroll position.
    val lazyListState = rememberLazyListState()
    // Starts as an empty list, so the column shows no items until the flow emits its first list.
    val publishers = remember { mutableStateOf(emptyList<NewsPublisherEntity>()) }

    // Keyed on Unit, so collection starts once when the list enters composition and is cancelled
    // when it leaves; collectLatest drops handling of an older list when a newer one arrives.
    LaunchedEffect(Unit) { ObservePublishersUseCase().observePublishers().collectLatest { publishers.value = it } }

    LazyColumn(
        modifier = modifier.identity().fillMaxSize(),
        state = lazyListState,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Passes the column's receiver scope explicitly because the helper is a plain function
        // rather than an extension on LazyListScope.
        populatePublisherItems(publishers, lazyListState, sectionColorSource, onEvent, this)
    }
}

private fun populatePublisherItems(
    publishers: State<List<NewsPublisherEntity>>,
    listState: LazyListState,
    sectionColorSource: SectionColorSource,
    onEvent: ((UiEvent) -> Unit),
    lazyListScope: LazyListScope,
) {
    with(lazyListScope) {
        // The item count comes from the state's current value, so each new emission recomposes the
        // column with the new size.
        items(publishers.value.size) { index ->
            val publisher = publishers.value.getOrNull(index)

            // getOrNull returns null for an index past the current list end instead of throwing,
            // and such an item renders nothing.
            publisher?.let {
                FollowingShortcutCard(
                    modifier = Modifier.fillMaxWidth(0.8f),
                    item = it.toShortcutData(),
                    lazyState = listState,
                    provider = sectionColorSource,
                    Color.Transparent,
                    onSectionEvent = onEvent,
                )

                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}

@Composable
fun PublisherIconScreen(editionUseCase: EditionUpdatesUseCase, onEvent: ((UiEvent, String) -> Unit)) {
    // The empty string is the initial value before the flow emits, so the title at first shows
    // only the fixed text.
    val edition = editionUseCase.getUpdatesFlow().collectAsStateWithLifecycle("")

    Scaffold(topBar = { SeslTopAppBar(title = { Text("Publisher Icon List\n ${edition.value}") }) }) { innerPadding
        ->
        val logger = DebugLog("PublisherIconList")
        // Runs on every recomposition of the scaffold content, logging the padding the scaffold
        // supplies.
        Log.d(logger.tag, logger.prefix + LogUtils2.format("inner padding padding [$innerPadding]", 0))
        // edition.value is read when an event fires, so each event carries the edition current at
        // that moment.
        PublisherIconList(modifier = Modifier.padding(innerPadding)) { event -> onEvent(event, edition.value) }
    }
}

/**
 * Every publisher is marked as followed and gets the same fixed section id and name, whatever its
 * real follow state.
 */
private fun NewsPublisherEntity.toShortcutData(): FollowingShortcutsData {
    return FollowingShortcutsData(
        ShortcutType.PUBLISHER,
        null,
        itemId = publisherId,
        isFollowing = true,
        itemTitle = publisherName,
        imageUrl = logo,
        sectionId = "FollowingShortcutsSection",
        sectionName = "FollowingShortcuts",
    )
}

/**
 * trimIndent removes the shared indentation and the blank first and last lines, giving one "key =
 * value" pair per line; an itemId of p1 gives the first line "publisherId = p1".
 */
private fun formatShortcutDetails(shortcutData: FollowingShortcutsData, edition: String): String {
    return """
        publisherId = ${shortcutData.itemId}
        publisherName = ${shortcutData.itemTitle}
        edition = ${edition}
        imageUrl = ${shortcutData.imageUrl}
    """
        .trimIndent()
}
