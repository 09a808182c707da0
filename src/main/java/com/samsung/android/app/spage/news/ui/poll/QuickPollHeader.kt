/*
 * Renders the Quick Poll header as one clickable row whose children are merged into a single
 * accessibility node, read as the title followed by a previous-polls label. The row holds the
 * scaled title, a debug reset button, a notification button shown only while interactive push is
 * off, and a decorative back arrow. The push flag arrives as a State, by default from
 * rememberGetInteractivePushState, which reads ObservePushUseCase at run time or a fixed value in
 * previews. QuickPollHeader unwraps that State and hands the plain Boolean to
 * QuickPollNotificationButton.
 */
package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.domain.push.usecase.ObservePushUseCase
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.oneui.SeslIconButtonWithTooltip
import com.samsung.android.app.spage.news.ui.compose.theme.appFont
import com.samsung.android.app.spage.news.ui.compose.util.ButtonForDebugOnly
import com.samsung.android.app.spage.news.ui.template.theme.TemplateClipShape
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

/**
 * Header row for Quick Poll section.
 *
 * Displays:
 * - Title (clickable)
 * - Reset voting button
 * - Notification icon (if interactive push not enabled)
 * - Back icon
 *
 * @param title Header title text
 * @param interactivePushState Whether interactive push is enabled
 * @param onResetClicked Callback when reset button clicked
 * @param onHeaderClicked Callback when header clicked
 * @param onGetNotificationIconClicked Callback when notification icon clicked
 */
@Composable
fun QuickPollHeader(
    title: String,
    interactivePushState: State<Boolean> = rememberGetInteractivePushState(),
    onResetClicked: () -> Unit,
    onHeaderClicked: () -> Unit,
    onGetNotificationIconClicked: () -> Unit,
) {
    // The Context is read here because the semantics lambda below is not composable, so
    // stringResource cannot be called inside it.
    val context = LocalContext.current

    // The vertical padding is split in half around clip and bounceClickable: one half sits outside
    // the clipped, clickable area and the other inside it, so with a 16dp padding the press
    // feedback covers 8dp above and below the content.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = templateDimens().headerMinHeight)
                .padding(vertical = templateDimens().headerVerticalPadding / 2)
                .clip(TemplateClipShape)
                .semantics(mergeDescendants = true) {
                    // The merged node's description is the title plus the previous-polls string,
                    // so the title node below clears its own semantics to avoid being announced
                    // twice.
                    contentDescription = "$title, ${
                        context.getString(
                            R.string.news_gai_quick_poll_previous_polls,
                        )
                    }"
                }.bounceClickable(feedbackType = BounceFeedbackType.TextOnly) { onHeaderClicked() }
                .padding(vertical = templateDimens().headerVerticalPadding / 2)
                .padding(horizontal = templateDimens().headerHorizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // clearAndSetSemantics with an empty block removes the text from the accessibility tree;
        // the row's merged description already speaks it.
        ScaleText(
            text = title,
            modifier = Modifier.clearAndSetSemantics { },
            color = templateColors().textPrimary,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.appFont,
            style = TextStyle().copy(fontSize = 25.sp),
        )

        // The weighted spacer takes all leftover width, pushing the buttons and arrow to the end
        // even when the notification button is absent.
        Spacer(modifier = Modifier.weight(1f))
        ButtonForDebugOnly(
            title = { "Reset Voting" },
            onButtonClicked = onResetClicked,
        )
        // Only the Boolean value is passed on, so reading it here makes this header recompose
        // whenever the push state changes.
        QuickPollNotificationButton(
            interactivePushState = interactivePushState.value,
            onClick = onGetNotificationIconClicked,
        )
        // The arrow is decorative, with a null description, since the whole row is announced and
        // clicked as one element.
        Image(
            painter = painterResource(R.drawable.ic_back_light),
            contentDescription = null,
            modifier = Modifier.size(LocalPollDimen.current.headerIconSize),
            colorFilter = ColorFilter.tint(templateColors().textPrimary),
        )
    }
}

@Composable
fun QuickPollNotificationButton(
    interactivePushState: Boolean,
    onClick: () -> Unit,
) {
    // The icon box is iconSize plus 12dp with 6dp padding on each side, so the glyph stays at
    // iconSize; for a 24dp iconSize the box is 36dp and the glyph 24dp.
    val iconPadding = 12.dp
    // When interactive push is already enabled this composable emits nothing.
    if (!interactivePushState) {
        // The same string is used for both the tooltip and the icon's content description.
        val tooltipText = stringResource(R.string.news_gai_quick_poll_notification_tts)
        SeslIconButtonWithTooltip(
            onClick = { onClick() },
            tooltipText = tooltipText,
            content = {
                val contentDescription = stringResource(R.string.news_gai_quick_poll_notification_tts)

                Icon(
                    painter = painterResource(R.drawable.ic_notification),
                    contentDescription = contentDescription,
                    modifier =
                        Modifier
                            .size(templateDimens().iconSize + iconPadding)
                            .padding(iconPadding / 2),
                    tint = templateColors().textPrimary,
                )
                Spacer(modifier = Modifier.width(6.dp))
            },
        )
    }
}

/**
 * Supplies the interactive push flag as Compose State, with enabled used as the starting value.
 */
@Composable
fun rememberGetInteractivePushState(enabled: Boolean = false): State<Boolean> =
    if (LocalInspectionMode.current) {
        // In preview or inspection mode no use case is touched; the State just holds enabled and
        // never changes.
        remember { mutableStateOf(enabled) }
    } else {
        // Collects the Interactive push flow with the lifecycle, so collection pauses while the
        // lifecycle is below STARTED, and the value stays at enabled until the first emission.
        ObservePushUseCase()
            .observe(com.samsung.android.app.spage.news.domain.push.entity.PushType.Interactive)
            .collectAsStateWithLifecycle(initialValue = enabled)
    }
