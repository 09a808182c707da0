/*
 * Lays out the poll options as rows separated by dividers, followed by a vote button that is
 * visible only before results are shown. The chosen option index lives in a saveable int state
 * seeded from the poll's userChoice. Tapping a row writes its index into that state, and each row
 * compares its own position with it to mark itself selected. The vote button reads the same state
 * both to enable itself and to build the VotePollClicked event. The divider's start inset animates
 * between the option and result paddings whenever showResult flips.
 */
package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.PollOption
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.app.spage.news.ui.poll.animation.PollAnimationSpecs
import com.samsung.android.app.spage.news.ui.poll.event.PollEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

@Composable
fun QuickPollOptionList(
    modifier: Modifier = Modifier,
    data     : PollData,
    showResult      : Boolean,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Summed on each composition and handed to every row; for vote counts 3, 1 and 0, each row
    // receives 4.
    val totalVotes = data.pollOptions.sumOf { it.voteCount }
    // Keyed on pollId, so a different poll drops the old selection and starts again from its own
    // userChoice; the value also survives configuration changes.
    val selectedState = rememberSaveable(data.pollId, key = data.pollId) { createUserChoiceState(data) }
    val dividerPadding = animateDpAsState(
        if (showResult) LocalPollDimen.current.resultDividerPadding else LocalPollDimen.current.optionDividerPadding,
        animationSpec = PollAnimationSpecs.INSTANCE.getDecelerateTween(),
        label = "dividerPadding"
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        data.pollOptions.forEachIndexed { index, option ->
            quickPollRowItem(
                modifier = Modifier.heightIn(min = 56.dp),
                option = option,
                showResult = showResult,
                isSelected = getSelectedIndex(selectedState) == index,
                totalVotes = totalVotes,
                showVoteCount = data.showVoteCount,
                onClick = { selectOption(index, selectedState, it) }
            )
            // Dividers go only between rows: with three options they follow index 0 and index 1,
            // never the last row.
            if (index < data.pollOptions.size - 1) {
                // The start inset follows the animated padding, clamped at zero so it never goes
                // negative, while the end inset stays fixed at the result padding.
                HorizontalDivider(
                    modifier = Modifier.padding(
                        start = getDividerPadding(dividerPadding).coerceAtLeast(0.dp),
                        end = LocalPollDimen.current.resultDividerPadding
                    ),
                    thickness = LocalPollDimen.current.dividerThickness,
                    color = LocalPollColor.current.pollListItemDivider
                )
            }
        }
        AnimatedVisibility(
            visible = !showResult,
            enter = PollAnimationSpecs.INSTANCE.quickScaleFadeEnter,
            exit = PollAnimationSpecs.INSTANCE.quickScaleFadeExit
        ) {
            // The selection is read again when the button is clicked, so the event carries a copy
            // of the poll whose userChoice is the row picked last.
            QuickPollVoteButton(
                index = readSelectedIndex(selectedState),
                onVotePressed = {
                    onSectionEvent(PollEvent.VotePollClicked(data.copy(userChoice = readSelectedIndex(selectedState))))
                }
            )
        }
    }
}

/**
 * Shows a centered, fixed-size button that is disabled only when index is -1 and enabled for any
 * other index.
 */
@Composable
fun QuickPollVoteButton(
    index : Int,
    onVotePressed: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        OneUiButton(
            onClick = { onVotePressed() },
            modifier = Modifier.size(width = 216.dp, height = 44.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = LocalPollColor.current.pollOneUiButtonContainer,
                contentColor = LocalPollColor.current.pollOneUiButtonContent,
                disabledContainerColor = LocalPollColor.current.pollOneUiButtonDisabledContainer,
                disabledContentColor = LocalPollColor.current.pollOneUiButtonDisabledContent
            ),
            enabled = index != -1
        ) {
            ScaleText(text = stringResource(R.string.news_gai_quick_poll_vote), fontSize = 17.sp)
        }
    }
}

/**
 * Starts the selection at the poll's stored userChoice, so the row matching that index begins
 * selected.
 */
private fun createUserChoiceState(data: PollData) = mutableIntStateOf(data.userChoice)

private fun getSelectedIndex(state: MutableIntState) = state.intValue

private fun setSelectedIndex(state: MutableIntState, index: Int) {
    state.intValue = index
}

private fun getDividerPadding(padding: State<Dp>) = padding.value

/**
 * Records the tapped row's index as the new selection, replacing any earlier one.
 */
private fun selectOption(
    index: Int,
    state: MutableIntState,
    option: PollOption
) {
    setSelectedIndex(state, index)
}

private fun readSelectedIndex(state: MutableIntState) = getSelectedIndex(state)
