/*
 * Routes UI events from template sections to click handlers and runs them. handle first asks the
 * activity supplier for an activity and drops the event if there is none. It then logs the event
 * and looks up a handler by the event's concrete class: the first lookup for a class builds the
 * handler through resolveHandler and caches it in handlersByEventType, and later lookups reuse it.
 * The view models, fragment manager and impression manager passed in are shared by the handlers
 * built here. The lazily built navigation and impression handlers are created at most once and
 * shared as well.
 */
package com.samsung.android.app.spage.news.ui.today.view

import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.ui.template.event.AdEvent
import com.samsung.android.app.spage.news.ui.template.event.AdEventHandler
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.BannerClickEventHandler
import com.samsung.android.app.spage.news.ui.template.event.BannerEvent
import com.samsung.android.app.spage.news.ui.template.event.CalendarEvent
import com.samsung.android.app.spage.news.ui.template.event.CalendarEventHandler
import com.samsung.android.app.spage.news.ui.template.event.ClickHandler
import com.samsung.android.app.spage.news.ui.template.event.CardClickEventHandler
import com.samsung.android.app.spage.news.ui.template.event.CountDownEvent
import com.samsung.android.app.spage.news.ui.template.event.CountDownEventHandler
import com.samsung.android.app.spage.news.ui.template.event.FooterClickEventHandler
import com.samsung.android.app.spage.news.ui.template.event.HeaderClickEventProcessor
import com.samsung.android.app.spage.news.ui.template.event.HeaderClickEvent
import com.samsung.android.app.spage.news.ui.template.event.ImpressedEventHandler
import com.samsung.android.app.spage.news.ui.template.event.ImpressionEventProcessor
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.LiveNewsEvent
import com.samsung.android.app.spage.news.ui.template.event.LiveNewsEventProcessor
import com.samsung.android.app.spage.news.ui.template.event.NotSupportEventProcessor
import com.samsung.android.app.spage.news.ui.template.event.RankingEvent
import com.samsung.android.app.spage.news.ui.template.event.RankingEventProcessor
import com.samsung.android.app.spage.news.ui.template.event.TemplateCardClickEventHandler
import com.samsung.android.app.spage.news.ui.template.event.TemplateEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.impression.ImpressionManager
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.android.app.spage.news.ui.template.viewmodel.TemplateViewModel
import com.samsung.android.app.spage.news.ui.today.event.DailyBriefingEvent
import com.samsung.android.app.spage.news.ui.today.event.DailyBriefingEventHandler
import com.samsung.android.app.spage.news.ui.today.event.PollEventHandler
import com.samsung.android.app.spage.news.ui.today.event.ShortCutCardEvent
import com.samsung.android.app.spage.news.ui.today.event.ShortCutCardEventHandler
import com.samsung.android.app.spage.news.ui.today.event.TipCardEvent
import com.samsung.android.app.spage.news.ui.today.event.TipCardEventHandler
import com.samsung.android.app.spage.news.ui.today.event.TodayEvent
import com.samsung.android.app.spage.news.ui.today.event.TrendingTopicsEventHandler
import com.samsung.android.app.spage.news.ui.today.viewmodel.NewsTipsViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel
import com.samsung.android.app.spage.news.ui.push.viewmodel.NewsPushDialogViewModel
import com.samsung.android.app.spage.news.ui.poll.event.PollEvent
import com.samsung.android.app.spage.news.ui.game.event.TheSixSectionEvent
import com.samsung.android.app.spage.news.ui.game.event.TheSixSectionEventHandler

import kotlin.reflect.KClass

class TodaySectionEventHandler(
    private val newsViewModel: TodayViewModel,
    private val templateViewModel: TemplateViewModel,
    private val tipCardViewModel: NewsTipsViewModel,
    private val pushDialogViewModel: NewsPushDialogViewModel,
    private val fragmentManager: FragmentManager,
    private val impressionManager: ImpressionManager,
    private val context: Function0<FragmentActivity?>,
) {
    /**
     * Created on first use; handle reads its tag and prefix for every event it logs.
     */
    val logger: DebugLog by lazy { createLogger() }

    /**
     * Keyed by the event's runtime class, so every event of the same class gets the same handler
     * instance, along with any state that handler keeps.
     */
    private val handlersByEventType: MutableMap<KClass<*>, ClickHandler> = mutableMapOf()

    /**
     * Built once, on first need, and shared by the article-click handler and the TodayEvent
     * handler; it gets the activity supplier itself rather than an activity.
     */
    val navigationHandler: TemplateCardClickEventHandler by lazy {
        TemplateCardClickEventHandler(
            context,
            fragmentManager,
        )
    }
    /**
     * Built once and shared by every ImpressionEventProcessor that resolveHandler creates.
     */
    val impressionHandler: ImpressedEventHandler by lazy {
        ImpressedEventHandler(impressionManager)
    }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            tag = "TodaySectionEventHandler"
        }

    /**
     * Builds a new handler for the event's type. The when branches are tested top to bottom, so an
     * event that is an instance of several listed types gets the first match; for example, an
     * ItemEvent that is also an AdEvent goes to ImpressionEventProcessor. Types not listed fall
     * through to NotSupportEventProcessor. Within this class it is called only through
     * getHandler's cache, so it runs once per concrete event class.
     */
    fun resolveHandler(event: UiEvent): ClickHandler =
        when (event) {
            is ItemEvent -> ImpressionEventProcessor(impressionHandler)
            is AdEvent -> AdEventHandler()

            is ArticleClickEvent -> CardClickEventHandler(navigationHandler, pushDialogViewModel)
            is HeaderClickEvent -> HeaderClickEventProcessor(templateViewModel, fragmentManager)
            is DailyBriefingEvent -> DailyBriefingEventHandler(newsViewModel)
            is PollEvent -> PollEventHandler(newsViewModel, pushDialogViewModel, fragmentManager)
            is TipCardEvent -> TipCardEventHandler(tipCardViewModel)
            is BannerEvent -> BannerClickEventHandler()
            is CalendarEvent -> CalendarEventHandler()
            is CountDownEvent -> CountDownEventHandler()
            is TheSixSectionEvent -> TheSixSectionEventHandler()
            is ShortCutCardEvent -> ShortCutCardEventHandler(templateViewModel)
            is TodayEvent -> TrendingTopicsEventHandler(navigationHandler)
            is RankingEvent -> RankingEventProcessor()
            is TemplateEvent -> FooterClickEventHandler()
            is LiveNewsEvent -> LiveNewsEventProcessor()
            else -> NotSupportEventProcessor
        }

    /**
     * Entry point for a section event: dispatches templateSectionEvent to its handler, together
     * with the full event data and the current activity.
     */
    fun handle(templateSectionEventData: TemplateSectionEventData) {
        // If the supplier yields no activity, the event is dropped before logging or handler
        // lookup, so no handler is built or cached for it.
        val ctx = context() ?: return
        Log.d(logger.tag, logger.prefix + indent("execute: $templateSectionEventData", 0))
        // The handler receives the non-null activity checked above, not the supplier, so it need
        // not handle a missing activity itself.
        getHandler(templateSectionEventData.templateSectionEvent).handleClick(
            templateSectionEventData,
            ctx,
        )
    }

    // Handlers are cached per concrete event class.
    fun getHandler(event: UiEvent): ClickHandler =
        handlersByEventType.getOrPut(event::class) { lazy { resolveHandler(event) }.value }
}
