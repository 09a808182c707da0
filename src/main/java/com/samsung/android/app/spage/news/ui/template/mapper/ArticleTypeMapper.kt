/*
 * Chooses the ordering label for top-stories analytics from the curation model, but only on the
 * For You tab; every other location gives OrderType.Others.
 */
package com.samsung.android.app.spage.news.ui.template.mapper

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.OrderType
import com.samsung.android.app.spage.news.domain.model.CurationModel

internal object ArticleTypeMapper {

    /**
     * Declared as a member extension of the object, so callers need the object in scope or an
     * import of toTopStoriesType. Example: DailyBriefingSkipped on FOR_YOU_TAB gives
     * TopStoriesRevisit.
     */
    fun CurationModel.toTopStoriesType(location: AnalyticsScreen4): OrderType {
        return when (location) {
            AnalyticsScreen4.FOR_YOU_TAB -> {
                when (this) {
                    CurationModel.DailyBriefing -> OrderType.DailyBriefing
                    CurationModel.Others -> OrderType.TopStories
                    CurationModel.DailyBriefingSkipped -> OrderType.TopStoriesRevisit
                }
            }

            else -> OrderType.Others
        }
    }
}
