/*
 * Renders the onboarding error page: a top app bar with the news logo and a beta badge, above a
 * BasicErrorScreen whose content is chosen from the ServiceCheckState. A when maps each known
 * state to a title, description, optional sub-description and optional button. Only TimePollution
 * gets a button, which calls the caller's onClickGoToSettings. Only ServerError passes a server
 * message as the sub-description. A null or unlisted state composes a warning text and gives
 * BasicErrorScreen all-null content.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.StringResources
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.news.common.network.NetworkErrorHelper
import com.samsung.android.app.spage.news.ui.common.getLogger
import com.samsung.android.app.spage.news.ui.compose.entity.ButtonConfig
import com.samsung.android.app.spage.news.ui.compose.error.BasicErrorScreen
import com.samsung.android.app.spage.news.ui.compose.util.WarningText
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.ServiceCheckState
import com.samsung.sesl.compose.component.SeslTopAppBar

/**
 * Neither image has a content description, so the row's semantics description gives accessibility
 * services the app name.
 */
@Composable
private fun AppTitle() {
    val context = LocalContext.current
    Row(
        modifier = Modifier.semantics(mergeDescendants = false) {
            contentDescription = context.getString(SpageStringIds.app_name_samsung_news)
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The logo is tinted with the toolbar title colour, while the beta badge keeps its own
        // colours.
        Image(
            painter = painterResource(DrawableResources.ic_appbar_news_logo),
            colorFilter = ColorFilter.tint(
                color = colorResource(
                    id = ColorRes.tool_bar_title_image_color
                )
            ),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(6.dp))
        Image(
            painter = painterResource(DrawableResources.ic_beta),
            contentDescription = null
        )
    }
}

@Composable
internal fun OnBoardingErrorScreen(state: ServiceCheckState?, onClickGoToSettings: () -> Unit) {
    // Because it sits in the composable body, this logs on every composition, not only when the
    // state changes.
    getLogger().d { "OnBoardingErrorScreen [$state]" }

    // The four values are declared without initial values. Kotlin's definite assignment therefore
    // forces every when branch to set all four, and a new state branch must do the same.
    val title: String?
    val description: String?
    val errorMessage: String?
    val buttonConfig: ButtonConfig?
    when (state) {
        ServiceCheckState.NoNetwork -> {
            title = stringResource(SpageStringIds.no_network_connection)
            // The message comes from the network error at composition time, mapped to a string
            // resource by NetworkErrorHelper.
            description = stringResource(NetworkErrorHelper.getErrorStringRes(NetworkUtil.getNetworkError()))
            errorMessage = null
            buttonConfig = null
        }

        is ServiceCheckState.ServerError -> {
            title = stringResource(SpageStringIds.oobe_fail_title)
            description = stringResource(SpageStringIds.oobe_fail_description)
            // The server-supplied text is shown as the sub-description beneath the generic failure
            // text.
            errorMessage = state.errorMessage
            buttonConfig = null
        }

        ServiceCheckState.UnsupportedCountry -> {
            title = stringResource(SpageStringIds.oobe_fail_title)
            description = stringResource(SpageStringIds.error_page_not_support_country)
            errorMessage = null
            buttonConfig = null
        }

        ServiceCheckState.TimePollution -> {
            title = stringResource(SpageStringIds.error_text_update_device_time_setting)
            description = stringResource(SpageStringIds.error_page_time_pollution)
            errorMessage = null
            // This is the only state that offers an action, letting the user fix the device time
            // from settings.
            buttonConfig = ButtonConfig(
                title = stringResource(SpageStringIds.error_page_go_to_settings),
                onClick = onClickGoToSettings
            )
        }

        is ServiceCheckState.LimitedAge -> {
            val serviceLimitAge = state.serviceLimitAge
            // The title is an empty string here, unlike the null title in the fallback branch.
            title = ""
            // The age serves as both the plural quantity and the format argument. In English, 14
            // selects the "other" form and inserts 14 into the sentence.
            description = pluralStringResource(
                StringResources.kids_account_popup_account_birth_limit_description,
                serviceLimitAge,
                serviceLimitAge
            )
            errorMessage = null
            buttonConfig = null
        }

        else -> {
            WarningText(
                text = { "Unhandled error case: $state" }
            )

            title = null
            description = null
            errorMessage = null
            buttonConfig = null
        }
    }

    // Fills the screen with the app bar on top and the error content below it.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        SeslTopAppBar(
            title = { AppTitle() }
        )
        BasicErrorScreen(
            title = title,
            description = description,
            subDescription = errorMessage,
            primaryButton = buttonConfig
        )
    }
}
