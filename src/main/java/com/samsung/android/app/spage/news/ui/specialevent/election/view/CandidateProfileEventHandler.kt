/*
 * Routes template section events from the candidate profile screen to analytics and shared
 * handlers. handleEvent dispatches by event type. Article clicks go through a
 * TemplateCardClickEventHandler whose callback triggers election, Ureca and Braze click logging.
 * Ad events send Ureca clicks with their placement id, and item events go to an
 * ImpressedEventHandler. Both handlers and the logger are created lazily on first use, and the
 * candidate profile set from outside is the only mutable state.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view

import androidx.fragment.app.FragmentActivity
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.analytics.ElectionBizLogger
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.data.analytics.braze.buildClickEvent
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData
import com.samsung.android.app.spage.news.ui.template.event.AdEvent
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.ImpressedEventHandler
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.TemplateCardClickEventHandler
import com.samsung.android.app.spage.news.ui.template.ext.brazeEvent
import com.samsung.android.app.spage.news.ui.template.ext.brazeOptions
import com.samsung.android.app.spage.news.ui.template.ext.templateId
import com.samsung.android.app.spage.news.ui.template.ext.templateName
import com.samsung.android.app.spage.news.ui.template.impression.ImpressionManager
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

/**
 * The activity parameter is a supplier that may return null and is only handed on to the click
 * handler.
 */
internal class CandidateProfileEventHandler(
    private val fragmentManager: FragmentManager,
    private val impressionManager: ImpressionManager,
    private val activity: () -> FragmentActivity?,
) {
    val logger by lazy { createLogger() }

    val adEventHandler by lazy { createAdEventHandler() }
    val templateEventHandler by lazy { createTemplateEventHandler() }

    /**
     * Stays null until setCandidateProfile is called; while null, the election click log is
     * skipped but Ureca and Braze logs still go out.
     */
    private var candidateProfile: CandidateProfileData? = null

    private fun createAdEventHandler() = TemplateCardClickEventHandler(activity, fragmentManager)

    private fun createTemplateEventHandler() = ImpressedEventHandler(impressionManager)

    private fun createLogger() =
        DebugLog().also {
            it.tag = "CandidateProfileEventHandler"
        }

    fun setCandidateProfile(profile: CandidateProfileData) {
        candidateProfile = profile
    }

    fun handleEvent(event: TemplateSectionEventData) {
        Log.d(logger.tag, logger.prefix + indent("handleEvent [$event]", 0))

        // Events of any other type match no branch and are only written to the debug log.
        when (event.templateSectionEvent) {
            is ArticleClickEvent -> handleCardClick(event)
            is AdEvent -> handleAdEvent(event)
            is ItemEvent -> handleTemplateEvent(event)
        }
    }

    fun handleCardClick(eventData: TemplateSectionEventData) {
        Log.d(
            logger.tag,
            logger.prefix + indent("handleCardClickEvent ${eventData.templateSectionEvent} ${eventData.sectionItem}", 0),
        )
        // The lambda passed here forwards each ArticleClickEvent it is given, together with the
        // original event data, to handleClickEvent.
        adEventHandler.handleCardClick(eventData) { articleClickEvent ->
            handleClickEvent(eventData, articleClickEvent)
        }
    }

    private fun handleClickEvent(
        eventData: TemplateSectionEventData,
        clickEvent: ArticleClickEvent,
    ) {
        // Only a card click is logged; thumb-up, more-button and card menu clicks fall into empty
        // branches.
        when (clickEvent) {
            is ArticleClickEvent.ArticleCardClicked -> {
                // Order: election log if a profile is set, then a Ureca click without placement
                // id, then a Braze click with brazeOptions as tab name and brazeEvent as display
                // zone.
                candidateProfile?.let { ElectionBizLogger.logCandidateProfileClick(it) }

                eventData.logInfo.let { logInfo ->
                    logUrecaEvent(clickEvent.articleData, logInfo)
                    // Add Braze event tracker
                    BrazeEventTracker.trackArticleClick(
                        clickEvent.articleData.buildClickEvent(
                            tabName = eventData.brazeOptions,
                            displayZone = eventData.brazeEvent,
                        ),
                    )
                }
            }

            is ArticleClickEvent.ArticleThumbUpClicked,
            is ArticleClickEvent.ArticleCardMoreButtonClicked,
            -> {}

            ArticleClickEvent.CardMoreMenuDisclaimerClicked,
            is ArticleClickEvent.CardMoreMenuHidePublisher,
            is ArticleClickEvent.CardMoreMenuMorePublisher,
            -> {
            }
        }
    }

    fun handleAdEvent(eventData: TemplateSectionEventData) {
        // A direct caller passing a non-AdEvent event gets ClassCastException from this cast;
        // handleEvent routes only AdEvent here.
        val templateEvent = eventData.templateSectionEvent as AdEvent

        // Both ad kinds pass their own placement id to the Ureca click.
        eventData.logInfo.let { logInfo ->
            when (templateEvent) {
                is AdEvent.BannerAdClicked -> logUrecaEvent(templateEvent.adBannerData, logInfo, templateEvent.placementId)
                is AdEvent.SponsoredAdClicked -> logUrecaEvent(templateEvent.articleData, logInfo, templateEvent.placementId)
            }
        }
    }

    fun handleTemplateEvent(eventData: TemplateSectionEventData) {
        // Impression tracking is delegated entirely to the ImpressedEventHandler built on the
        // injected ImpressionManager.
        templateEventHandler.handleImpression(eventData)
    }

    /**
     * Template name and id come from the log info; placementId keeps its default for article
     * clicks and is set only for ad clicks.
     */
    fun logUrecaEvent(
        data: SectionItem2,
        logInfo: TemplateLogInfo,
        placementId: String = "",
    ) {
        UrecaAnalyticsLogger.sendClick(
            logInfo.templateName,
            logInfo.templateId,
            data,
            placementId,
        )
    }
}
