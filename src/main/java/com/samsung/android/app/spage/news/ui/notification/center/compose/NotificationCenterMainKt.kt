/*
 * Picks what the notification center screen draws from a single NotificationCenterUiState, inside
 * a full-size box aligned to the top center. Error shows a titled error screen, Loading and Empty
 * show a spinner, and Success hands the state to NotificationHistoryList. The view model comes
 * from Koin unless a caller passes one in, and it is used only as the event callback for that
 * list.
 */
package com.samsung.android.app.spage.news.ui.notification.center.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.ui.compose.error.BasicErrorScreen
import com.samsung.android.app.spage.news.ui.compose.oneui.LoadingIndicator
import com.samsung.android.app.spage.news.ui.notification.center.view.NotificationCenterUiState
import com.samsung.android.app.spage.news.ui.notification.center.vm.NotificationCenterViewModel
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.ThumbUpLocal
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.TemplateConfiguration
import com.samsung.android.app.spage.SpageStringIds
import androidx.compose.ui.res.stringResource
import org.koin.androidx.compose.koinViewModel

/**
 * Main composable for the Notification Center screen. Handles the error, loading and
 * success states.
 */
@Composable
fun NotificationCenterMain(
    uiState: NotificationCenterUiState,
    viewModel: NotificationCenterViewModel = koinViewModel(),
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        when (uiState) {
            // The error's payload is not used here.
            is NotificationCenterUiState.Error ->
                BasicErrorScreen(
                    title = stringResource(SpageStringIds.all_news_sources_hidden),
                )

            // Loading and Empty are matched by equality rather than by an is type check, unlike
            // the Error and Success branches.
            NotificationCenterUiState.Loading,
            NotificationCenterUiState.Empty -> {
                // Loading and Empty render a loading indicator, centered in a nested full-size box because
                // the outer alignment is TopCenter.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    LoadingIndicator()
                }
            }

            is NotificationCenterUiState.Success -> {
                // Providing a TemplateConfiguration through ThumbUpLocal lets composables anywhere
                // below read it without a parameter; here it turns the thumb-up icon on for
                // everything the history list draws.
                CompositionLocalProvider(
                    ThumbUpLocal provides
                        TemplateConfiguration(
                            thumbUpIconVisible = true,
                        )
                ) {
                    // The function reference sends section events from the list straight to the
                    // view model, and the whole Success state is passed as uiData.
                    NotificationHistoryList(uiData = uiState, onSectionEvent = viewModel::onEvent)
                }
            }
        }
    }
}
