package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.b
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.m
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.q
import androidx.compose.material3.Surface
import androidx.compose.material3.e_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.c_2
import androidx.compose.ui.graphics.s1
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
 * The description sits above the button, and the only interaction this body offers is the
 * view-result callback.
 */
@Composable
public fun QuickPollBodyCollapsed(
    modifier: Modifier = Modifier,
    onViewResultPressed: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = d_2.a.f(),
        horizontalAlignment = c_2.a.k(),
    ) {
        ResultDescription()
        // Each press calls onViewResultPressed through this lambda; nothing is stored here between
        // presses.
        ResultButton { onViewResultPressed() }
    }
}

@Composable
public fun ResultButton(onViewResultPressed: () -> Unit) {
    Surface(
        modifier = Modifier.h(),
        color = s1.b.h(),
    ) {
        Row(
            modifier =
                Modifier
                    .h()
                    .padding(horizontal = PollTheme.Dimen.horizontalPadding())
                    .m(
                        top = PollTheme.Dimen.buttonTopPadding(),
                        bottom = PollTheme.Dimen.buttonBottomPadding(),
                    ),
            horizontalArrangement = d_2.a.b(),
            verticalAlignment = c_2.a.l(),
        ) {
            // The button's width and height come from PollTheme.Dimen rather than from the
            // button's own content.
            OneUiButton(
                onClick = onViewResultPressed,
                modifier =
                    Modifier
                        .q(PollTheme.Dimen.buttonWidth())
                        .b(Dp.Unspecified, PollTheme.Dimen.buttonHeight()),
                colors =
                    e_2.a.b(
                        containerColor = PollTheme.Color.buttonContainer(),
                        contentColor = PollTheme.Color.buttonContent(),
                    ),
            ) {
                // The label is read from resources during composition, so it follows the current
                // locale.
                ScaleText(text = stringResource(R.string.news_gai_quick_poll_view_result))
            }
        }
    }
}

@Composable
public fun ResultDescription() {
    Column(
        modifier =
            Modifier
                .h()
                .m(top = PollTheme.Dimen.descriptionTopPadding()),
        verticalArrangement = d_2.a.f(),
        horizontalAlignment = c_2.a.g(),
    ) {
        // The size is a fixed 16.sp, so it still scales with the system font size. The colour
        // comes from PollTheme.Color rather than the surrounding content colour.
        ScaleText(
            text = stringResource(R.string.news_gai_quick_poll_result_description),
            fontWeight = FontWeight.b.e(),
            fontFamily = AppFonts.appFontFamily(FontFamily.b),
            textAlign = TextAlign.b.a(),
            style =
                TextStyle().c(
                    color = PollTheme.Color.descriptionText(),
                    fontSize = 16.sp,
                ),
        )
    }
}
