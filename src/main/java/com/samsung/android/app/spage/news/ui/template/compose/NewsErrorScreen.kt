/*
 * Shows the news error screen and logs one analytics event for it, choosing a network-error or
 * server-error variant by isServerError. A launched effect does the logging, while the composable
 * body builds the title, description and optional code text for BasicErrorScreen. The network
 * error type comes from networkErrorProvider, which defaults to NetworkUtil. The logging and the
 * subtitle lookup each call it separately.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.network.ErrorType
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsParamType
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.network.NetworkErrorHelper
import com.samsung.android.app.spage.news.ui.compose.error.BasicErrorScreen

@Composable
fun NewsErrorScreen(
    modifier: Modifier = Modifier,
    errorCode: Int?,
    isServerError: Boolean,
    networkErrorProvider: () -> ErrorType = { NetworkUtil.getNetworkError() },
) {
    // Keyed on isServerError and errorCode, so the event is logged once per change of those
    // values, not on every recomposition.
    LaunchedEffect(isServerError, errorCode) {
        if (!isServerError) {
            NetworkErrorHelper.logErrorAnalytics(networkErrorProvider())
        } else if (errorCode != null) {
            SaLogger.logEvent(
                AnalyticsScreen3.ERROR_PAGE,
                SaEvent.ERR_SERVER,
                AnalyticsItem(AnalyticsParamType.TEXT, errorCode)
            )
        }
    }

    // A network error renders with or without a code, but a server error needs a non-null code.
    // Otherwise nothing is drawn.
    if (errorCode != null || !isServerError) {
        val errorTitle = if (isServerError) {
            SpageStringIds.news_error_title
        } else {
            SpageStringIds.no_network_connection
        }
        val errorSubtitle = if (isServerError) {
            SpageStringIds.news_error_description
        } else {
            NetworkErrorHelper.getErrorStringRes(networkErrorProvider())
        }
        // subDescription shows the code only when it is positive. For example, 503 gives "503",
        // while 0 or -1 give null, as does a missing code.
        BasicErrorScreen(
            title = stringResource(errorTitle),
            modifier = modifier.padding(bottom = 60.dp),
            description = stringResource(errorSubtitle),
            subDescription = if (errorCode == null || (errorCode <= 0)) null else errorCode.toString(),
        )
    }
}
