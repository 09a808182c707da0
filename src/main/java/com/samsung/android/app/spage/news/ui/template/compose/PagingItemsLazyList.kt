/*
 * Renders a paged list by choosing an error screen, an empty-state view or a scrollable list with
 * a draggable scrollbar, based on the Paging load states and the device network state. Each state
 * read from the LazyPagingItems drives both which branch is shown and the side effects: a refresh
 * when the network is back, visibility callbacks around the first load, and an error-state
 * callback. While the first refresh runs with no items yet, a centered loading view is drawn on
 * top of whichever branch is shown.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.samsung.android.app.spage.news.ui.compose.modifier.identity
import com.samsung.android.app.spage.news.ui.compose.network.NetworkState
import com.samsung.android.app.spage.news.ui.compose.network.networkStateAsState
import com.samsung.android.app.spage.news.ui.compose.oneui.scrollbar.DraggableScrollbar
import com.samsung.android.app.spage.news.ui.compose.oneui.scrollbar.DraggableScrollbarSelector
import com.samsung.android.app.spage.news.ui.compose.oneui.scrollbar.ScrollbarAnimationType
import com.samsung.android.app.spage.news.ui.compose.oneui.scrollbar.ScrollbarStyle
import com.samsung.android.app.spage.news.ui.compose.oneui.scrollbar.ScrollbarVisibility
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import kotlinx.coroutines.flow.distinctUntilChanged
import retrofit2.HttpException

@Composable
fun <T : Any> PagingItemsLazyList(
    modifier: Modifier = Modifier,
    lazyListState: LazyListState = rememberLazyListState(),
    lazyPagingItems: LazyPagingItems<T>,
    onHidden: () -> Unit = {},
    onVisibleChanged: (Boolean) -> Unit = {},
    onBottomRetry: () -> Unit = {},
    errorContent: (@Composable (errorCode: Int?, isNetworkAvailable: Boolean) -> Unit)? = null,
    isEmpty: (() -> Boolean)? = null,
    onErrorStateChanged: ((isError: Boolean) -> Unit)? = null,
    onEmptyClick: (() -> Unit)? = null,
    emptyContent: (@Composable () -> Unit)? = null,
    contentBody: LazyListScope.() -> Unit,
) {
    // Keyed on lazyPagingItems so a new paging instance rebuilds the state, and derivedStateOf
    // makes readers recompose only when the boolean flips, not on every snapshot change.
    val hasItems by remember(lazyPagingItems) {
        derivedStateOf { lazyPagingItems.itemSnapshotList.items.isNotEmpty() }
    }

    val isLoadAppendMore by remember(lazyPagingItems) {
        derivedStateOf { lazyPagingItems.loadState.append is LoadState.Loading }
    }

    val isRefreshingFirstLoad by remember(lazyPagingItems) {
        derivedStateOf { lazyPagingItems.loadState.refresh is LoadState.Loading }
    }

    // HTTP status of a failed refresh, -1 for any other failure, null when there is no error
    val errorCode by remember(lazyPagingItems) {
        derivedStateOf {
            (lazyPagingItems.loadState.refresh as? LoadState.Error)?.error
                ?.let {
                    // For example, an HttpException with code 503 gives 503, while any other
                    // failure, such as an IOException, gives -1.
                    if (it is HttpException) it.code() else -1
                }
        }
    }

    val networkState by networkStateAsState()
    // Reload once the network is available again and nothing is loading
    LaunchedEffect(networkState, lazyPagingItems) {
        // LaunchedEffect also runs when it first enters composition, so this refresh can fire at
        // start if the network is Available and neither refresh nor append is loading at that
        // moment.
        if (networkState == NetworkState.Available && !isRefreshingFirstLoad && !isLoadAppendMore) {
            lazyPagingItems.refresh()
        }
    }

    LaunchedEffect(lazyListState, lazyPagingItems) {
        // snapshotFlow emits the current value first, then distinctUntilChanged passes only
        // transitions. When a refresh starts, onVisibleChanged gets whether items were already
        // present. When it ends, or if nothing is loading at start, onHidden is called.
        snapshotFlow { isRefreshingFirstLoad }
            .distinctUntilChanged()
            .collect { isLoad ->
                if (isLoad) onVisibleChanged(hasItems) else onHidden()
            }
    }

    // Any non-Available network state counts as an error even when items are loaded, so the list
    // is replaced by the error view. For example, errorCode null with the network lost gives
    // showError true.
    val showError = errorCode != null || networkState != NetworkState.Available
    // Keyed on showError, so the callback runs once at start and then only when the value changes.
    LaunchedEffect(showError) {
        onErrorStateChanged?.invoke(showError)
    }

    Box(
        modifier = modifier
            .nestedScroll(rememberNestedScrollInteropConnection()),
        contentAlignment = Alignment.TopStart
    ) {

        if (showError) {
            if (errorContent != null) {
                // The second argument is false when the network is not Available, which lets the
                // caller tell a connectivity problem from a failed load.
                errorContent(errorCode, networkState == NetworkState.Available)
            } else {
                NewsErrorScreen(
                    errorCode = errorCode,
                    isServerError = (networkState == NetworkState.Available),
                )
            }
        } else if (!hasItems && !isLoadAppendMore && !isRefreshingFirstLoad && (isEmpty?.invoke() == true)) {
            if (onEmptyClick != null) {
                NoContentsNoTopics(onNoContentNoTopicsClicked = onEmptyClick)
            } else if (emptyContent != null) {
                emptyContent()
            } else {
                ErrorText { "No Content. but it's not providing UI for that. Check out it." }
            }
        } else {


            val scrollbarColor = getTemplateColors().scrollbarThumb
            val scrollbarTrackColor = getTemplateColors().scrollbarThumb

            val scrollbarStyle = ScrollbarStyle(
                thumbThickness = 4.dp,
                trackThickness = 10.dp,
                thumbMinLength = 24.dp,
                thumbColor = scrollbarColor,
                trackColor = scrollbarTrackColor,
                draggableScrollbarSelector = DraggableScrollbarSelector.Thumb,
                scrollbarSelectable = ScrollbarVisibility.OnlyWhenVisible,
                animationType = ScrollbarAnimationType.Fade,
            )
            DraggableScrollbar(
                state = lazyListState,
                style = scrollbarStyle,
            ) {
                LazyColumn(
                    modifier = Modifier
                        .identity()
                        .fillMaxWidth(),
                    state = lazyListState,
                ) {
                    // The caller's items come first, so the spacer item below is always the last
                    // slot in the list.
                    contentBody.invoke(this)

                    item {
                        // The slot always exists, but the 20dp bottom padding is drawn only when
                        // there are items and no append is loading.
                        if (hasItems && !isLoadAppendMore) {
                            Spacer(modifier = Modifier.height(20.dp))
                        }
                    }
                }
            }
            // Receives the append-loading flag and the shared list state, and its retry callback
            // forwards to onBottomRetry.
            BottomOverlay(isLoadAppendMore, lazyListState) { onBottomRetry() }
        }
        // Declared after the branches inside the same Box, so it draws over them.
        if (!hasItems && isRefreshingFirstLoad) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                LazyLoadingView()
            }
        }
    }
}
