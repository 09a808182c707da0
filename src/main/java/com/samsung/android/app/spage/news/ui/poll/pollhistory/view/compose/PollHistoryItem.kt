/*
 * Draws one poll history entry as a rounded card: the period line, the question, then one row per
 * option. Each option row combines a read-only platform radio button hosted through AndroidView,
 * the option title, and a summary line that pairs the percent and count text with a progress bar
 * filled from the option's percent. Every option except the first draws a divider above its
 * content, so the rows are separated without a line under the question. Colors come from
 * LocalPollHistoryColors and color resources, and spacing from dimension resources plus fixed dp
 * values.
 */
package com.samsung.android.app.spage.news.ui.poll.pollhistory.view.compose

import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.common.util.AccessibilityUtil
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiLinearProgressIndicator
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont
import com.samsung.android.app.spage.news.ui.poll.pollhistory.viewmodel.PollHistoryItemModel
import com.samsung.android.app.spage.news.ui.poll.pollhistory.viewmodel.PollHistoryItemOption as PollHistoryItemOptionModel

@Composable
public fun PollHistoryItem(model: PollHistoryItemModel) {

    // Clip comes before background so the background is painted inside the 16dp rounded shape;
    // reversing the two would paint square corners.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(LocalPollHistoryColors.current.itemBackground)
    ) {

        PollHistoryPeriod(model.period);
        Spacer(Modifier.height(2.dp))
        PollHistoryItemQuestion(model.question);

        // Only index 0 skips the divider, so three options get dividers above the second and third
        // rows.
        model.options.forEachIndexed { index, option ->

            PollHistoryItemOption(option = option, showDivider = index != 0)
        }
    }
}

@Composable
public fun PollHistoryItemOptionTitle(title: String) {

    ScaleText(
        text = title,
        modifier = Modifier.wrapContentWidth(),
        color = colorResource(ColorRes.main_text_color),
        fontSize = 17.sp,
        style = OneUiFont.getSec600()
    );
}

@Composable
public fun PollHistoryItemQuestion(question: String) {

    ScaleText(
        text = question,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(DimenResourceIds.poll_history_question_padding_horizontal),
                top = 0.dp,
                end = dimensionResource(DimenResourceIds.poll_history_question_padding_horizontal),
                bottom = 10.dp
            ),
        color = colorResource(ColorRes.main_text_color),
        fontSize = 14.sp,
        lineHeight = 21.sp,
        style = OneUiFont.getSec400()
    )

}

@Composable
public fun PollHistoryPeriod(period: String) {

    ScaleText(
        text = period,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(DimenResourceIds.poll_history_period_padding_horizontal),
                top = 20.dp,
                end = dimensionResource(DimenResourceIds.poll_history_period_padding_horizontal),
                bottom = 2.dp
            ),
        color = colorResource(ColorRes.sub_text_color),
        fontSize = 12.sp,
        style = OneUiFont.getSec400()
    );
}

@Composable
public fun PollHistoryItemDivider() {
    HorizontalDivider(color = colorResource(ColorRes.basics_divider_list));
}

/**
 * The caller's modifier is applied first, so padding and semantics are added on top of whatever it
 * carries.
 */
@Composable
public fun PollHistoryItemOption(
    modifier: Modifier = Modifier,
    option: PollHistoryItemOptionModel,
    showDivider: Boolean
) {

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(DimenResourceIds.poll_history_option_padding_start),
                end = dimensionResource(
                    DimenResourceIds
                        .poll_history_option_padding_end
                )
            )
            .semantics(true, {}),
        verticalAlignment = Alignment.CenterVertically
    ) {

        PollHistoryItemOptionRadio(option.isSelected)

        // The start padding here also shifts the divider, so the line begins at the text rather
        // than under the radio button.
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .padding(
                    start = dimensionResource(
                        DimenResourceIds
                            .poll_history_option_inner_padding_start
                    )
                )
        ) {

            // The divider is the first child of the text column, so it sits above the option's top
            // spacing and title.
            if (showDivider)
                PollHistoryItemDivider();

            Spacer(Modifier.height(10.dp))

            PollHistoryItemOptionTitle(option.title);

            Spacer(Modifier.height(4.dp))

            // Weights 1 and 2 split the remaining width so the summary gets one third and the
            // progress bar two thirds.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The two strings are joined with one space, so a percentString of "45%" and a
                // countString of "(9)" give "45% (9)".
                PollHistoryItemOptionSummary(
                    modifier = Modifier
                        .weight(1f),
                    text = "${option.percentString} ${option.countString}"
                )

                PollHistoryItemOptionProgress(
                    modifier = Modifier
                        .weight(2f)
                        .padding(end = 10.dp), progress = option.percent
                )
            }

            Spacer(Modifier.height(10.dp))

        }
    }
}

@Composable
public fun PollHistoryItemOptionProgress(modifier: Modifier = Modifier, progress: Float) {
    // The bar is laid out right-to-left regardless of the app's direction
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Rtl
    ) {

        // clearAndSetSemantics hides the bar from accessibility, since the summary text already
        // states the percent.
        OneUiLinearProgressIndicator(
            progress = { progress },
            modifier = modifier.clearAndSetSemantics { },
            height = 12.dp,
            color = colorResource(ColorRes.app_primary_color),
            trackColor = colorResource(ColorRes.basics_progress_track_color),
            strokeCap = StrokeCap.Round
        );
    }
}

@Composable
public fun PollHistoryItemOptionRadio(isSelected: Boolean) {

    // The factory runs once to inflate the view, while update runs again on recomposition, so
    // isSelected is applied in update to keep the check state current.
    AndroidView(factory = { context ->
        val radioButton = LayoutInflater.from(context)
            .inflate(LayoutResources.sesl_radio_button, null, false) as RadioButton

        radioButton;

    }, update = { radioButton ->

        radioButton.isChecked = isSelected;
        radioButton.isEnabled = false;

        AccessibilityUtil.setRole(radioButton, AccessibilityUtil.Role.Null.value)
    })
}

/**
 * The caller's modifier carries the row weight, so this text fills only its share of the summary
 * row.
 */
@Composable
public fun PollHistoryItemOptionSummary(modifier: Modifier = Modifier, text: String) {

    ScaleText(
        text = text,
        modifier = modifier,
        color = colorResource(ColorRes.sub_text_color),
        fontSize = 12.sp,
        style = OneUiFont.getSec400()
    );
}
