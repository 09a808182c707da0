/*
 * Maps feed items to analytics ad categories and checks whether more than a day has passed since a
 * timestamp stored in the default shared preferences. The date check also rewrites that timestamp
 * whenever it returns true, so each true result starts a new one-day window for the next call.
 */
package com.samsung.android.app.spage.news.common.analytics.util

import android.content.Context
import androidx.core.content.edit
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.AdCategory
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.domain.common.entity.AdBannerData
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import kotlin.math.abs

object SaAnalyticsUtils {

    fun SectionItem2.toSaType() = when (this) {
        is AdBannerData -> AdCategory.BANNER
        is TipListItem -> AdCategory.TIP_CARD
        is ArticleData -> {
            // Only the Sponsored and Undefined ad types map to a category; any other article ad
            // type, or any item that is not a banner, tip or article, yields null.
            when (this.adType) {
                AdType.Sponsored -> AdCategory.SPONSORED
                AdType.Undefined -> AdCategory.ARTICLE
                else -> null
            }
        }
        else -> null
    }

    fun isDateChanged2(context: Context): Boolean {
        val millsPerDay = 86_400_000L
        val preferences = context.getDefaultPreferences()
        val lastTime = preferences.getLong("pref.last_property_time", 0)
        val now = System.currentTimeMillis()

        // The absolute difference means a stored time more than a day in the future also counts as
        // a change. On first use the key is missing, so lastTime is 0 and any current time exceeds
        // 86,400,000 ms, giving true and storing now.
        if (millsPerDay < abs(now - lastTime)) {
            logger.i("isDateChanged() > 1day")
            context.getDefaultPreferences().edit {
                putLong("pref.last_property_time", now)
            }
            return true
        }

        return false
    }

    private val logger by lazy(LazyThreadSafetyMode.NONE) {
        DebugLog().apply {
            tag = "SALogUtils"
            prefix = "Logging >"
        }
    }
}
