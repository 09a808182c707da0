/*
 * Renders a quick-poll card that switches between a full poll view and a compact collapsed view.
 * One saveable `expanded` flag drives two AnimatedVisibility blocks with opposite `visible`
 * conditions, so exactly one view is the animation target at any time. The collapse and
 * view-result buttons flip the flag and report PollHideStatusClicked or PollShowStatusClicked
 * through onSectionEvent. When a section enters composition, the flag is replaced by the first
 * value from PollHistoryUseCase's history flow. The template type picks the B1 or B2 footer.
 */
package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.common.entity.hasUserChoice
import com.samsung.android.app.spage.news.domain.poll.usecase.PollHistoryUseCase
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.poll.animation.PollAnimationSpecs
import com.samsung.android.app.spage.news.ui.poll.event.PollEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens
import kotlinx.coroutines.flow.first

@Composable
internal fun QuickPollBody(
    pollData: PollData,
    templateType: TemplateType,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val sectionId = pollData.sectionId
    // The flag is saved and restored under sectionId as its saved-state key, so it survives
    // configuration changes. It starts as false, which shows the full poll.
    var expanded by rememberSaveable(key = sectionId) { mutableStateOf(false) }
    // The effect restarts whenever sectionId changes and cancels any earlier run. first() suspends
    // until the history flow emits once, then stops collecting. Any restored or toggled value is
    // overwritten by that first emission.
    LaunchedEffect(sectionId) {
        expanded = PollHistoryUseCase().observeHistory().first()
    }

    // This padding applies only to the question text. The period row, option list and footer keep
    // their own spacing.
    val questionHorizontalPadding = 20.dp
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = templateDimens().contentHorizontalPadding)
                .clip(RoundedCornerShape(LocalPollDimen.current.cornerRadius))
                .background(
                    brush =
                        Brush.linearGradient(
                            colors =
                                listOf(
                                    LocalPollColor.current.pollBgStart,
                                    LocalPollColor.current.pollBgEnd,
                                ),
                            start = Offset.Zero,
                            end = Offset(0f, Float.POSITIVE_INFINITY),
                        ),
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The full poll is shown while `expanded` is false. The names are inverted relative to
        // what is visible: `expanded == true` shows the collapsed view.
        AnimatedVisibility(
            visible = !expanded,
            enter = PollAnimationSpecs.INSTANCE.fadeScaleEnter,
            exit = PollAnimationSpecs.INSTANCE.fadeScaleExit,
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(Modifier.height(12.dp))
                QuickPollPeriodRow(
                    pollData = pollData,
                    onSectionEvent = onSectionEvent,
                )
                QuickPollQuestion(
                    modifier = Modifier.padding(horizontal = questionHorizontalPadding),
                    question = pollData.pollQuestion,
                )
                Spacer(Modifier.height(10.dp))
                // Results are shown as soon as pollData carries a user choice. Before any choice,
                // only the selectable options appear.
                QuickPollOptionList(
                    data = pollData,
                    showResult = pollData.hasUserChoice(),
                    onSectionEvent = onSectionEvent,
                )

                // QUICK_POLL2 gets the B2 footer with a 15dp gap and sends true in
                // MoreOnThisTopicClicked. Every other template type falls through to B1 with a
                // 20dp gap and false.
                if (templateType == TemplateType.QUICK_POLL2) {
                    Spacer(Modifier.height(15.dp))
                    QuickPollMoreOnThisTopicB2(
                        data = pollData,
                        onMoreThisTopicPressed = { onSectionEvent(PollEvent.MoreOnThisTopicClicked(pollData, true)) },
                        onCollapsePressed = {
                            expanded = !expanded
                            onSectionEvent(PollEvent.PollHideStatusClicked)
                        },
                    )
                } else {
                    Spacer(Modifier.height(20.dp))
                    QuickPollMoreOnThisTopicB1(
                        data = pollData,
                        onMoreThisTopicPressed = { onSectionEvent(PollEvent.MoreOnThisTopicClicked(pollData, false)) },
                        onCollapsePressed = {
                            expanded = !expanded
                            onSectionEvent(PollEvent.PollHideStatusClicked)
                        },
                    )
                }
            } // Column
        } // AnimatedVisibility
        // This is the mirror of the block above and is visible only while `expanded` is true. It
        // uses its own enter and exit specs.
        AnimatedVisibility(
            visible = expanded,
            enter = PollAnimationSpecs.INSTANCE.fadeScaleEnterFull,
            exit = PollAnimationSpecs.INSTANCE.delayedScaleFadeExit,
        ) {
            // Pressing view-result flips the flag back to false, which restores the full poll, and
            // then reports PollShowStatusClicked.
            QuickPollBodyCollapsed(
                onViewResultPressed = {
                    expanded = !expanded
                    onSectionEvent(PollEvent.PollShowStatusClicked)
                },
            )
        }
    } // outer Column
}

/**
 * Draws a poll question through ScaleText at 20sp with a 26sp line height, using the app font
 * family at normal weight. Color.Unspecified is passed, so no explicit colour is set here. The
 * caller's modifier is forwarded unchanged; QuickPollBody uses it to add 20dp horizontal padding.
 */
@Composable
fun QuickPollQuestion(
    modifier: Modifier = Modifier,
    question: String,
) {
    val fontFamily = FontFamily.appFontFamily
    ScaleText(
        text = question,
        modifier = modifier,
        color = Color.Unspecified,
        fontSize = 20.sp,
        fontFamily = fontFamily,
        fontWeight = FontWeight.Normal,
        lineHeight = 26.sp,
    )
}
