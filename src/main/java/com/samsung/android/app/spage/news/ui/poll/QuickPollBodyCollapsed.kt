/*
 * Renders the collapsed body of a quick poll: a centred description text stacked above a row
 * holding a single button that reports presses to the caller. QuickPollBodyCollapsed places
 * ResultDescription and then ResultButton in one Column, so the description always sits above the
 * button. Spacing and sizes come from LocalPollDimen, and colours from LocalPollColor, rather than
 * from parameters, so changing the poll's look means changing what those composition locals
 * supply. The composables keep no state of their own, and the button callback is their only
 * output.
 */
package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts

/**
 * The caller's modifier is applied only to the outer Column. The two children build their own
 * modifiers and never receive it.
 */
@Composable
public fun QuickPollBodyCollapsed(
    modifier: Modifier = Modifier,
    onViewResultPressed: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ResultDescription()
        // The trailing lambda wraps onViewResultPressed and calls it with no arguments, so each
        // press is passed straight to the caller.
        ResultButton { onViewResultPressed() }
    }
}

@Composable
public fun ResultButton(onViewResultPressed: () -> Unit) {
    // The transparent Surface paints no background of its own, so whatever is behind it shows
    // through. Filling the width lets the Row's Center arrangement centre the button across the
    // whole body.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.Transparent,
    ) {
        // The two padding calls add up: horizontalPadding goes on both sides, then the top and
        // bottom button padding is applied. For example, a horizontalPadding of 16.dp centres the
        // button in the full width minus 32.dp.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = LocalPollDimen.current.horizontalPadding)
                    .padding(
                        top = LocalPollDimen.current.buttonTopPadding,
                        bottom = LocalPollDimen.current.buttonBottomPadding,
                    ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The button's width and height come from LocalPollDimen rather than from the
            // button's own content.
            OneUiButton(
                onClick = onViewResultPressed,
                modifier =
                    Modifier
                        .width(LocalPollDimen.current.buttonWidth)
                        .defaultMinSize(Dp.Unspecified, LocalPollDimen.current.buttonHeight),
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = LocalPollColor.current.pollViewResultButtonContainer,
                        contentColor = LocalPollColor.current.pollViewResultButtonContent,
                    ),
            ) {
                ScaleText(text = stringResource(R.string.news_gai_quick_poll_view_result))
            }
        }
    }
}

@Composable
public fun ResultDescription() {
    // The top padding sets the gap above the description text, and the description stretches to
    // full width so that centred text stays centred.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = LocalPollDimen.current.descriptionTopPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The size is a fixed 16.sp, so it still scales with the system font size. The colour
        // comes from LocalPollColor rather than the surrounding content colour.
        ScaleText(
            text = stringResource(R.string.news_gai_quick_poll_result_description),
            fontWeight = FontWeight.W400,
            fontFamily = AppFonts.appFontFamily(FontFamily),
            textAlign = TextAlign.Center,
            style =
                TextStyle().copy(
                    color = LocalPollColor.current.pollResultDescriptionText,
                    fontSize = 16.sp,
                ),
        )
    }
}
