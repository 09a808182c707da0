/*
 * Takes template section events from a mini page, sorts them by event type, and sends each to
 * click routing, impression tracking, on-screen feedback or analytics. dispatchEvent is the only
 * entry point, and it drops every event while context() returns null. Card clicks go to a
 * TemplateCardClickEventHandler, which calls back into handleClickEvent for logging. Item events
 * go to an ImpressedEventHandler backed by an ImpressionManager that logs through
 * MiniPageImpressionLogger. The view model's property, follow state and edition are read when each
 * event arrives, and lastSentValue keeps the last scroll direction from one scroll event to the
 * next.
 */
package com.samsung.android.app.spage.news.ui.minipage.view

import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsDirection
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.data.analytics.braze.buildClickEvent
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.ui.common.dialog.FollowLimitSnackbar
import com.samsung.android.app.spage.news.ui.common.dialog.FollowStatusSnackbar
import com.samsung.android.app.spage.news.ui.common.dialog.HidePublisherDialog
import com.samsung.android.app.spage.news.ui.common.logger.SettingsAnalyticsLogger
import com.samsung.android.app.spage.news.ui.minipage.view.logging.MiniPageEventLogger
import com.samsung.android.app.spage.news.ui.minipage.view.logging.MiniPageImpressionLogger
import com.samsung.android.app.spage.news.ui.minipage.view.logging.MiniPageLifecycleLogger
import com.samsung.android.app.spage.news.ui.minipage.view.logging.getSpecFor
import com.samsung.android.app.spage.news.ui.minipage.viewmodel.MiniPageViewModel
import com.samsung.android.app.spage.news.ui.template.event.AdEvent
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.ImpressedEventHandler
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.TemplateCardClickEventHandler
import com.samsung.android.app.spage.news.ui.template.ext.brazeEvent
import com.samsung.android.app.spage.news.ui.template.ext.brazeOptions
import com.samsung.android.app.spage.news.ui.template.ext.saEvent
import com.samsung.android.app.spage.news.ui.template.impression.ImpressionManager
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

/**
 * Routes template section events on a mini page to navigation, snackbars, dialogs and analytics.
 * Every handler that reads vm.propertyState.value casts it with `as MiniPageProperty`, so it throws
 * ClassCastException if the state is anything else.
 */
class MiniPageSectionEventHandler(
    private val vm: MiniPageViewModel,
    private val fragmentManager: FragmentManager,
    private val anchorView: View?,
    private val context: () -> FragmentActivity?
) {
    private val logger by lazy { DebugLog().apply { setTag("MiniPageSectionEventHandle") } }
    /**
     * The lambdas read the view model on every call, so each log uses the property, follow state
     * and edition current at that moment rather than those at construction. This one instance
     * feeds both impressionTracker and pageLogHelper.
     */
    private val pageLogger = MiniPageImpressionLogger(
        getProperty = { vm.propertyState.value },
        isFollowed = { vm.isFollowed.value },
        getEdition = { vm.getEdition() }
    )

    /**
     * Internal debug logging of the tracker is turned off. clearImpressions resets the keys that
     * this tracker has logged.
     */
    private val impressionTracker = ImpressionManager(
        impressionLogger = pageLogger,
        debugLogging = false
    )

    /**
     * Public and lazy, so it is built on first access. Its impression-count callback casts the
     * property to read isPoll, so it fails if the property is not a MiniPageProperty by then.
     */
    val pageLogHelper by lazy {
        MiniPageLifecycleLogger(
            getProperty = {
                vm.propertyState.value
            },
            sendImpressionCount = {
                pageLogger.sendImpressionCount((vm.propertyState.value as MiniPageProperty).isPoll)
            }
        )
    }

    /**
     * Gets the context lambda, not an activity, so the activity is looked up each time the router
     * needs it. The router is only created on the first card click.
     */
    private val eventRouter by lazy {
        TemplateCardClickEventHandler(activity = context, fragmentManager = fragmentManager)
    }

    private val eventDispatcher by lazy { ImpressedEventHandler(impressionTracker) }

    /**
     * Holds the AnalyticsDirection value of the last scroll event sent. It stays null until a
     * scroll with a nonzero delta is logged.
     */
    private var lastSentValue: Int? = null


    /**
     * The when is a statement, so an event of any type other than these four does nothing.
     */
    fun dispatchEvent(eventData: TemplateSectionEventData) {
        // Returns early when no activity is available, so no handler, snackbar or dialog runs
        // without one.
        context() ?: return
        logger.d { "execute: $eventData" }
        when (eventData.templateSectionEvent) {
            is ArticleClickEvent -> handleCardClick(templateSectionEventData = eventData)
            is AdEvent -> handleViewEvent(eventData)
            is ItemEvent -> handleTemplateEvent(eventData)
            is MiniPageViewEvent -> handleUiEvent(eventData)
        }

    }

    /**
     * Only SponsoredAdClicked is logged. Every other AdEvent is ignored here, and isAd = true
     * marks the click as an ad.
     */
    private fun handleViewEvent(eventData: TemplateSectionEventData) {
        (eventData.templateSectionEvent as? AdEvent.SponsoredAdClicked)?.let { sponsoredAdClicked ->
            MiniPageEventLogger.logClick(
                item = sponsoredAdClicked.articleData,
                isAd = true,
                property = vm.propertyState.value as MiniPageProperty,
                isFollowed = vm.isFollowed.value,
                edition = vm.getEdition()
            )
        }
    }

    private fun handleCardClick(templateSectionEventData: TemplateSectionEventData) {
        logger.d { "handleCardClickEvent ${templateSectionEventData.templateSectionEvent} ${templateSectionEventData.sectionItem}" }
        // The router receives a callback and reports an ArticleClickEvent back through it, and
        // handleClickEvent does the logging for that event.
        eventRouter.handleCardClick(templateSectionEventData) { ev ->
            handleClickEvent(templateSectionEventData, ev)
        }
    }

    private fun handleClickEvent(
        templateSectionEventData: TemplateSectionEventData,
        currentTemplateCardEvent: ArticleClickEvent
    ) {
        // A click on an article card is sent to both Braze and the mini page logger. The more-menu
        // actions only go to settings analytics, and the last two cases do nothing here.
        when (currentTemplateCardEvent) {
            is ArticleClickEvent.ArticleCardClicked -> {
                // The Braze event is built from the article together with the section's
                // brazeOptions and brazeEvent taken from the event data.
                BrazeEventTracker.trackArticleClick(
                    currentTemplateCardEvent.articleData.buildClickEvent(
                        templateSectionEventData.brazeOptions,
                        templateSectionEventData.brazeEvent
                    )
                )

                MiniPageEventLogger.logClick(
                    item = currentTemplateCardEvent.articleData,
                    isAd = false,
                    property = vm.propertyState.value as MiniPageProperty,
                    isFollowed = vm.isFollowed.value,
                    edition = vm.getEdition()
                )
            }

            is ArticleClickEvent.ArticleCardMoreButtonClicked -> {
                SettingsAnalyticsLogger.logArticleMoreClick(templateSectionEventData.saEvent)
            }

            // This case has no `is`, so it matches a single object by equality, not a type.
            ArticleClickEvent.CardMoreMenuDisclaimerClicked -> {
                SettingsAnalyticsLogger.logArticleDisclaimer(templateSectionEventData.saEvent)
            }

            is ArticleClickEvent.CardMoreMenuHidePublisher -> {
                // The publisherId comes from the clicked article, not from the mini page property.
                SettingsAnalyticsLogger.logPublisherHide(
                    templateSectionEventData.saEvent,
                    currentTemplateCardEvent.articleData.publisherId
                )
            }

            is ArticleClickEvent.CardMoreMenuMorePublisher,
            is ArticleClickEvent.ArticleThumbUpClicked,

                -> Unit

        }

    }

    private fun handleTemplateEvent(templateSectionEventData: TemplateSectionEventData) {
        // All impression handling is passed to the ImpressedEventHandler that wraps
        // impressionTracker.
        eventDispatcher.handleImpression(templateSectionEventData)
    }

    private fun handleUiEvent(eventData: TemplateSectionEventData) {
        val event = eventData.templateSectionEvent

        // The follow, limit and hide events are matched by equality as single objects.
        // OnScrollEvent is matched by type because it carries a delta.
        if (event == MiniPageViewEvent.OnSuccessToFollowEvent) {
            anchorView?.let {
                FollowStatusSnackbar.showFollowStatus(
                    view = it,
                    name = (vm.propertyState.value as MiniPageProperty).propertyName,
                    isFollow = true,
                    isPublisher = (vm.propertyState.value as MiniPageProperty).type == MiniPageType.PUBLISHER
                )
            }
        } else if (event == MiniPageViewEvent.MaxFollowSourceCountReachedEvent) {
            // When anchorView is null, both the snackbar and its display log are skipped.
            anchorView?.let {
                FollowLimitSnackbar().showFollowLimitAlert(
                    view = it,
                    hasEditAccess = true,
                    onSettings = { logDismissClick() }
                )
                // The display is logged right after the snackbar is shown. The settings tap is
                // logged separately through logDismissClick.
                MiniPageEventLogger.logFollowMaxSnackBarDisplay((vm.propertyState.value as MiniPageProperty).type)
            }
        } else if (event == MiniPageViewEvent.OnHidePublisherEvent) {
            // showNow commits at once, so FragmentManager throws IllegalStateException if it has
            // already saved its state.
            HidePublisherDialog.newInstance(
                publisherName = (vm.propertyState.value as MiniPageProperty).propertyName,
                publisherId = (vm.propertyState.value as MiniPageProperty).propertyId,
                requester = "KEY_NEWS_HIDE_PUBLISHER",
                location = AnalyticsScreen4.MINI_PAGE
            ).showNow(fragmentManager, "TAG_NEWS_HIDE_PUBLISHER")
        } else if (event == MiniPageViewEvent.OnHideCategoryEvent) {
            // Runs checkCategoryToggle on the view model first, then logs the category hide.
            vm.checkCategoryToggle()
            NewsEventLogger.logCategoryHide(
                AnalyticsScreen4.MINI_PAGE,
                (vm.propertyState.value as MiniPageProperty).propertyId,
                edition = vm.getEdition()

            )
        } else if (event is MiniPageViewEvent.OnScrollEvent) {

            // Scroll direction is logged only when it differs from the last logged one
            val value = when {
                // A negative delta maps to UP and a positive one to DOWN. A zero delta falls back
                // to lastSentValue: it returns when that is null, and is skipped by the equality
                // check below otherwise, so a zero delta is never logged. For deltas +5, +3, -2,
                // only DOWN and then UP are sent.
                event.delta < 0f -> AnalyticsDirection.UP.value
                event.delta > 0f -> AnalyticsDirection.DOWN.value
                else -> lastSentValue
            } ?: return

            if (lastSentValue == value) return

            // The page, event and key names for the log come from the spec for the property's
            // type.
            val spec = (vm.propertyState.value as MiniPageProperty).type.getSpecFor()
            SaLogger.logEvent(
                spec.page,
                spec.scrollEvent,
                AnalyticsItem(spec.scrollKey, value)
            )
            // Set only after the event is sent, so repeated scrolling in the same direction is
            // logged once.
            lastSentValue = value
        }
    }


    /**
     * Passed as onSettings to the follow-limit snackbar, so it runs when that snackbar's settings
     * action is used.
     */
    private fun logDismissClick() {
        MiniPageEventLogger.logFollowMaxSnackBarSettings((vm.propertyState.value as MiniPageProperty).type)
    }

    /**
     * Clears the keys recorded by impressionTracker, which is shared with pageLogger through the
     * ImpressionManager.
     */
    fun clearImpressions() {
        impressionTracker.clearLoggedKeys()
    }

}
