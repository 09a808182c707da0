/*
 * Routes Daily Briefing events to TodayViewModel and analytics. Representative card changes and
 * resets push the article's image URL into the view model, but only for articles whose section
 * type is DailyBriefing. Impressions are logged for every article.
 */
package com.samsung.android.app.spage.news.ui.today.event

import android.content.Context
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.ui.template.event.ClickHandler
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel

class DailyBriefingEventHandler(
    private val viewModel: TodayViewModel,
) : ClickHandler {

    override fun handleClick(eventData: TemplateSectionEventData, context: Context) {
        // The cast throws ClassCastException if another event type arrives, so callers must route
        // only DailyBriefingEvent here.
        when (val event = eventData.templateSectionEvent as DailyBriefingEvent) {
            is DailyBriefingEvent.RepresentativeCardChanged -> {
                val articleData = event.articleData
                if (articleData.sectionType == SectionType.DailyBriefing) {
                    viewModel.onUpdateImageUrl(articleData.imageUrl)
                    // A null isAutoScrolled skips the scroll log but still updates the image. True
                    // or false is logged as given.
                    event.isAutoScrolled?.let {
                        NewsAnalytics.logDailyBriefingScrolled(it)
                    }
                }
            }

            is DailyBriefingEvent.ResetRepresentativeCard -> {
                // A reset updates the image the same way as a change but logs no scroll.
                if (event.articleData.sectionType == SectionType.DailyBriefing) {
                    viewModel.onUpdateImageUrl(event.articleData.imageUrl)
                }
            }

            is DailyBriefingEvent.ImpressedEvent -> {
                // No section check here, unlike the other two branches.
                NewsAnalytics.logDailyBriefingArticleImpression(event.articleData)
            }
        }
    }
}
