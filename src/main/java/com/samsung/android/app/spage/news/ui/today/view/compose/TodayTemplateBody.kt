/*
 * Chooses which template composable renders one section of the today feed. Section type is checked
 * first, so election and olympic sections get their dedicated templates whatever their template
 * type. Every other section is dispatched on its template type, with the generic template body as
 * the fallback. The lazy list state and onSectionEvent are handed down to the chosen template.
 * Some branches check the section's contents first and show an error, or nothing, when they do not
 * fit.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.PlaceHolderData
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.common.entity.analyticsSlotPosition
import com.samsung.android.app.spage.news.ui.common.tipcard.TipCardUtils
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.game.TheSixTemplate
import com.samsung.android.app.spage.news.ui.poll.QuickPoll
import com.samsung.android.app.spage.news.ui.template.compose.TemplateBody
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.TemplateConfiguration
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.ThumbUpLocal
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.today.view.compose.dailybriefing.DailyBriefing
import com.samsung.android.app.spage.news.ui.today.view.compose.trendingtopics.TrendingTopics

@Composable
internal fun TodayTemplateBody(
    sectionItem: SectionItem,
    lazyState: LazyListState,
    isCollapsed: Boolean = true,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Only the Election and Olympic section types are handled here, and all others fall through to
    // the template-type dispatch below.
    when (sectionItem.sectionType) {
        SectionType.Election -> {
            TodayElectionTemplate(
                sectionItem = sectionItem,
                scope = lazyState,
                onSectionEvent = onSectionEvent
            )

            // Returning ends this body once the election template is composed, so no template-type
            // branch runs for this section.
            return
        }

        SectionType.Olympic -> {
            TodayOlympicTemplate(
                sectionItem = sectionItem,
                listState = lazyState,
                onSectionEvent = onSectionEvent
            )

            return
        }

        else -> {

            // A BANNER template type reaches the election banner here even for sections whose type
            // is not Election.
            when (sectionItem.templateType) {
                TemplateType.BANNER -> {
                    ElectionBannerSection(
                        sectionItem = sectionItem,
                        onSectionEvent = onSectionEvent
                    )
                }

                TemplateType.TRENDING_TOPICS -> {
                    // With no content groups the body composes nothing at all, not even an error
                    // text.
                    if (sectionItem.contentGroups.isNullOrEmpty()) {
                        return
                    }
                    TrendingTopics(
                        sectionItem = sectionItem,
                        onSectionEvent = onSectionEvent
                    )
                }

                TemplateType.QUICK_POLL,
                TemplateType.QUICK_POLL2
                    -> {
                    // Only the first content item is checked. It must be PollData for the poll to
                    // be shown, otherwise an error text appears.
                    if (sectionItem.contents.isNullOrEmpty() || sectionItem.contents[0] !is PollData) {
                        ErrorText { "PollCard error" }
                    } else {
                        QuickPoll(
                            sectionItem = sectionItem,
                            onSectionEvent = onSectionEvent
                        )
                    }
                }

                TemplateType.DAILY_BRIEFING -> {
                    // This configuration is provided through ThumbUpLocal only to the daily
                    // briefing and its children, so other templates keep whatever value is already
                    // in scope.
                    val configuration: TemplateConfiguration = TemplateConfiguration(false)
                    CompositionLocalProvider(ThumbUpLocal provides configuration) {
                        // Expanded is the inverse of isCollapsed, so with the default of true the
                        // briefing receives expanded = false.
                        DailyBriefing(
                            items = sectionItem.contents,
                            sectionName = sectionItem.sectionName,
                            sectionSummary = sectionItem.sectionSummary,
                            expanded = !isCollapsed,
                            contentEntity = sectionItem.sectionContentData,
                            lazyListState = lazyState,
                            statusBarStyle = sectionItem.analyticsSlotPosition,
                            onSectionEvent = onSectionEvent,
                        )
                    }
                }

                TemplateType.SPOTLIGHT -> {
                    Spotlight(
                        sectionItem = sectionItem,
                        lazyState = lazyState,
                        onSectionEvent = onSectionEvent
                    )
                }

                TemplateType.TIP_CARD -> {
                    // getOrNull keeps a null or empty contents list from throwing. A missing first
                    // item, or one that is not PlaceHolderData, reaches the tip card as null.
                    val dbData = sectionItem.contents?.getOrNull(0)

                    TipCardTemplate(
                        modifier = Modifier,
                        placeHolderData = dbData as? PlaceHolderData,
                        tipCardProvider = TipCardUtils.createTipCardProvider(),
                        onSectionEvent = onSectionEvent
                    )
                }

                TemplateType.THE_SIX -> {
                    TheSixTemplate(
                        sectionItem = sectionItem,
                        onSectionEvent = onSectionEvent
                    )
                }

                TemplateType.FOLLOWING_SHORTCUTS -> {
                    FollowingShortcutsTemplate(
                        item = sectionItem,
                        scope = lazyState,
                        onSectionEvent = onSectionEvent
                    )
                }

                else -> {
                    // Every other template type, including ones not listed above, uses the shared
                    // template body with the lazy list state as its scope.
                    TemplateBody(
                        sectionItem = sectionItem,
                        scope = lazyState,
                        onSectionEvent = onSectionEvent
                    )
                }
            }
        }
    }
}
