/*
 * Turns each quick poll UI event into view model calls, navigation and analytics. Votes, resets
 * and result folding go to TodayViewModel, and the notification icon goes to the push dialog view
 * model. Header and topic clicks open other screens through IntentUtil, and the disclaimer opens a
 * dialog through the fragment manager. Most branches also report a SaLogger event under the quick
 * poll screen, or the quick poll result screen for fold and view.
 */
package com.samsung.android.app.spage.news.ui.today.event

import android.content.Context
import android.provider.Browser
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsParamType
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.EntryPoint
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaPageId
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import com.samsung.android.app.spage.news.ui.common.logger.SettingsAnalyticsLogger
import com.samsung.android.app.spage.news.ui.poll.event.PollEvent
import com.samsung.android.app.spage.news.ui.push.viewmodel.NewsPushDialogViewModel
import com.samsung.android.app.spage.news.ui.template.compose.CardAnalytics.logCardEvent
import com.samsung.android.app.spage.news.ui.template.event.ClickHandler
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.android.app.spage.news.ui.today.view.PollDisclaimerDialog
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel

class PollEventHandler(
    private val viewModel: TodayViewModel,
    private val pushDialogViewModel: NewsPushDialogViewModel,
    private val fragmentManager: FragmentManager,
) : ClickHandler {
    /**
     * Built on first use, which is the first log line in openMiniPageByPoll or openPollHistory.
     */
    private val logger by lazy {
        DebugLog().apply { setTag("PollEventHandler") }
    }

    override fun handleClick(eventData: TemplateSectionEventData, context: Context) {
        // Throws ClassCastException if the event is not a PollEvent.
        when (val event = eventData.templateSectionEvent as PollEvent) {
            is PollEvent.PollHeaderClicked -> {
                openPollHistory(context)

                // Logged after the history screen has been asked to open.
                SaLogger.logEvent(
                    AnalyticsScreen3.NEWS_TRENDING_TOPICS_QUICK_POLL,
                    SaEvent.NEWS_POLL_PREVIOUS_POLLS,
                )
            }

            is PollEvent.PollHeaderGetNotificationIconClicked -> {
                pushDialogViewModel.emitEventTypeUpdate(PushAction.InteractiveMenuClicked)
            }

            is PollEvent.MoreOnThisTopicClicked -> {
                openMiniPageByPoll(context, event)
                // The mini page is opened first, then the click and the poll user are logged from
                // the same event data.
                NewsAnalytics.logPollMiniPageClick(event.data, event.useButton)
                NewsAnalytics.logPollUser(event.data.sectionName)

                SaLogger.logEvent(
                    AnalyticsScreen3.NEWS_TRENDING_TOPICS_QUICK_POLL,
                    SaEvent.NEWS_POLL_MORE_MINI_PAGE,
                    AnalyticsItem(
                        AnalyticsParamType.DETAIL,
                        if (event.useButton) 1 else 0,
                    ),
                )
            }

            is PollEvent.PollResetClicked -> {
                viewModel.resetVotedPollId(event.data.pollId)
            }

            is PollEvent.VotePollClicked -> {
                // The vote is handed to the view model before any logging. Arguments go in the
                // order topic id, topic title, poll id, user choice.
                viewModel.votePoll(
                    event.data.topicId,
                    event.data.topicTitle,
                    event.data.pollId,
                    event.data.userChoice,
                )

                // The timestamp is taken when the click is handled, not when the vote finishes.
                NewsAnalytics.logPollVote(
                    DateFormatter.currentDateTime(),
                    event.data,
                )
                NewsAnalytics.logPollUser(event.data.sectionName)

                // Card-level logging uses the section's logInfo together with the poll data.
                logCardEvent(eventData.logInfo, event.data)

                SaLogger.logEvent(
                    AnalyticsScreen3.NEWS_TRENDING_TOPICS_QUICK_POLL,
                    SaEvent.NEWS_POLL_VOTE,
                )
            }

            is PollEvent.PollDisclaimerClicked -> {
                // The dialog is shown through the handler's fragment manager under the tag
                // POLL_DISCLAIMER, and the disclaimer is then logged for the quick poll screen.
                PollDisclaimerDialog().showNow(fragmentManager, "POLL_DISCLAIMER")
                SettingsAnalyticsLogger.logArticleDisclaimer(AnalyticsScreen3.NEWS_TRENDING_TOPICS_QUICK_POLL)
            }

            is PollEvent.PollShareButtonClicked -> {
                // The share text is a fixed base URL with the poll id appended, so a poll id of 42
                // yields the base followed by 42.
                val pollUrl = StringBuilder("https://www.polls-portal.example/polls/")
                    .append(event.data.pollId)
                // Android's Browser.sendString opens a chooser that sends the URL as plain text.
                Browser.sendString(context, pollUrl.toString())

                SaLogger.logEvent(
                    AnalyticsScreen3.NEWS_TRENDING_TOPICS_QUICK_POLL,
                    SaEvent.NEWS_POLL_SHARE,
                )
            }

            is PollEvent.PollHideStatusClicked -> {
                // Hide logs 1 and sets the voting flag to true. Show logs 0 and sets it to false.
                NewsAnalytics.logPollHideStatus(1)

                SaLogger.logEvent(
                    AnalyticsScreen3.NEWS_TRENDING_TOPICS_QUICK_POLL_RESULT,
                    SaEvent.NEWS_POLL_RESULT_FOLD,
                )

                viewModel.setPollVoting(true)
            }

            is PollEvent.PollShowStatusClicked -> {
                // Mirror of the hide branch with the opposite values.
                NewsAnalytics.logPollHideStatus(0)

                SaLogger.logEvent(
                    AnalyticsScreen3.NEWS_TRENDING_TOPICS_QUICK_POLL_RESULT,
                    SaEvent.NEWS_POLL_RESULT_VIEW,
                )

                viewModel.setPollVoting(false)
            }
        }
    }

    /**
     * Opens a TRENDING_TOPICS mini page for the poll's topic id and title, with the fourth
     * property argument set to true. It then logs the open with the quick poll page id passed
     * twice and a fixed entry point.
     */
    private fun openMiniPageByPoll(
        context: Context,
        event: PollEvent.MoreOnThisTopicClicked,
    ) {
        Log.i(
            logger.tag,
            logger.prefix + "openMiniPageByPoll $event".indent(),
        )

        val entryPoint: EntryPoint = EntryPoint.L1NotFollowedMoreLink
        val property = MiniPageProperty(
            MiniPageType.TRENDING_TOPICS,
            event.data.topicId,
            event.data.topicTitle,
            true,
        )
        IntentUtil.openMiniPage(context, property)

        NewsAnalytics.logMiniPageOpen(
            SaPageId.MINI_PAGE_ID_QUICK_POLL.value,
            SaPageId.MINI_PAGE_ID_QUICK_POLL.value,
            entryPoint,
        )
    }

    /**
     * Logs and then opens the poll history screen. It needs no event data.
     */
    private fun openPollHistory(context: Context) {
        Log.i(
            logger.tag,
            logger.prefix + "openPollHistoryByTrendingTopics".indent(),
        )

        IntentUtil.openPollHistory(context)
    }
}
