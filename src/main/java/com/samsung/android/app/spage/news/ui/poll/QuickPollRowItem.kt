package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.domain.common.entity.PollOption
import com.samsung.android.app.spage.news.ui.compose.ScaleText

/**
 * One option of the quick poll. Before the vote it is a row to pick (a radio mark and the text);
 * once the results show, it is the option's share of totalVotes as a bar and a percentage, with
 * the option's vote count when showVoteCount is set.
 */
@Composable
fun quickPollRowItem(
    modifier: Modifier = Modifier,
    option: PollOption,
    showResult: Boolean,
    isSelected: Boolean,
    totalVotes: Int,
    showVoteCount: Boolean,
    onClick: (PollOption) -> Unit,
) {
    val colors = LocalPollColor.current
    val percent = if (totalVotes > 0) option.voteCount.coerceAtLeast(0) * 100 / totalVotes else 0
    val selection = stringResource(if (isSelected) R.string.news_gai_quick_poll_selected else R.string.news_gai_quick_poll_not_selected)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .selectable(selected = isSelected, enabled = !showResult, role = Role.RadioButton) { onClick(option) }
            .semantics { stateDescription = selection }
            .padding(horizontal = LocalPollDimen.current.horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (!showResult) {
            RadioButton(
                selected = isSelected,
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = colors.pollSelectableCheckBoxIconSelected,
                    unselectedColor = colors.pollSelectableCheckBoxIconUnSelected,
                ),
            )
            Spacer(Modifier.width(12.dp))
        }
        Column(modifier = Modifier.weight(1f)) {
            ScaleText(text = option.text, color = colors.pollItemText, fontSize = 16.sp)
            if (showResult) {
                LinearProgressIndicator(
                    progress = { percent / 100f },
                    modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                    color = colors.pollItemProgress,
                    trackColor = colors.pollItemProgressTrack,
                )
            }
        }
        if (showResult) {
            Spacer(Modifier.width(12.dp))
            ScaleText(
                text = if (showVoteCount) "$percent% (${option.voteCount})" else "$percent%",
                color = colors.pollItemText,
                fontSize = 14.sp,
            )
        }
    }
}
