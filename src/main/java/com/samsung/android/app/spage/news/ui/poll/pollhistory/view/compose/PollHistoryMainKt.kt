/*
 * Picks what the poll history screen shows from the view model's list state. A null list shows a
 * centered loading indicator, an empty list shows an empty-history message, and any other list is
 * shown as rows. All three cases are wrapped in the poll history theme. The state is collected
 * with lifecycle awareness, so new values are only taken while the lifecycle is at least started.
 */
package com.samsung.android.app.spage.news.ui.poll.pollhistory.view.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.compose.NoItem
import com.samsung.android.app.spage.news.ui.compose.oneui.LoadingIndicator
import com.samsung.android.app.spage.news.ui.poll.pollhistory.viewmodel.PollHistoryItemModel
import com.samsung.android.app.spage.news.ui.poll.pollhistory.viewmodel.PollHistoryViewModel

/**
 * Reading value during composition subscribes the caller, so it recomposes when the state changes.
 */
private fun unwrapList(v: State<List<PollHistoryItemModel>?>) = v.value

@Composable
private fun PollHistoryLoading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LoadingIndicator()
    }
}

@Composable
private fun PollHistoryNoItem() {
    // The message is read from a string resource, so it follows the device locale.
    NoItem(stringResource(SpageStringIds.news_gai_empty_history))
}

@Composable
fun PollHistoryMain(vm: PollHistoryViewModel) {
    val result = vm.scope.collectAsStateWithLifecycle()
    // A null list means the history has not been loaded yet
    val isLoading = unwrapList(result) == null
    // A null list gives false here, so the loading case is the only one chosen before the list
    // arrives.
    val isEmpty = unwrapList(result)?.isEmpty() == true
    PollHistoryTheme {
        if (isLoading) {
            PollHistoryLoading()
        } else if (isEmpty) {
            PollHistoryNoItem()
        } else {
            // The let call only satisfies the nullable type; isLoading has already ruled out null
            // in this branch.
            unwrapList(result)?.let { PollHistoryList(it) }
        }
    }
}
