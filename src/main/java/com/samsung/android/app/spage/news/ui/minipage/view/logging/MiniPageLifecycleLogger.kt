/*
 * Ties mini page analytics to an Android lifecycle. onResume stamps the time and starts the usage
 * timer, onPause sends the dwell time since that stamp and logs the target time, and onDestroy
 * sends the impression count for trending pages through the injected callback. The property is
 * read through getProperty at each use, so the type and poll flag at pause or destroy decide what
 * is logged.
 */
package com.samsung.android.app.spage.news.ui.minipage.view.logging

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.BizUsageLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen2
import com.samsung.android.app.spage.news.common.analytics.sa.ReportPolicy
import com.samsung.android.app.spage.news.common.analytics.sa.SaPageId
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType

class MiniPageLifecycleLogger(
    private val getProperty: () -> MiniPageProperty,
    private val sendImpressionCount: (isPoll: Boolean) -> Unit,
) : DefaultLifecycleObserver {
    private val logger by lazy { DebugLog().also { it.tag = "MiniPageLifecycleLogger" } }

    /**
     * Holds the epoch milliseconds of the latest onResume, and onPause measures against it.
     */
    private var lastResumedAt = 0L

    override fun onResume(owner: LifecycleOwner) {
        logger.i("onResume")
        super.onResume(owner)
        lastResumedAt = System.currentTimeMillis()
        BizUsageLogger.startTargetTimer(AnalyticsScreen2.NEWS_MINI)
        BizUsageLogger.launchUsageCheck()
    }

    override fun onPause(owner: LifecycleOwner) {
        logger.i("onPause")
        super.onPause(owner)
        val duration = System.currentTimeMillis() - lastResumedAt
        // A zero or negative span is not reported, but the target-time log still runs.
        if (duration > 0) {
            logDwellTime(duration)
        }
        BizUsageLogger.logTargetTime(AnalyticsScreen2.NEWS_MINI)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger.d("onDestroy")
        super.onDestroy(owner)
        if (getProperty().type == MiniPageType.TRENDING_TOPICS) {
            // Only trending pages report an impression count, and the poll flag picks the event.
            sendImpressionCount(getProperty().isPoll)
        }
    }

    fun logDwellTime(duration: Long) {
        val property = getProperty()
        // Trending polls report the quick poll page id. Trending, top stories and for-you pages
        // report the type value, and the remaining types report the property id.
        val detailValue: String = when (property.type) {
            MiniPageType.TRENDING_TOPICS -> {
                if (property.isPoll) {
                    SaPageId.MINI_PAGE_ID_QUICK_POLL.value
                } else {
                    property.type.value
                }
            }

            MiniPageType.TOP_STORIES,
            MiniPageType.FOR_YOU,
            -> property.type.value

            else -> property.propertyId
        }

        // Duration is sent in whole seconds by integer division, so 2999 ms becomes 2.
        AnalyticsReporter.sendEvent(
            "NEWS",
            AnalyticsEvent.EVENT_8244_NEWS_DTIME_MINI_PAGE,
            AnalyticsItem(SaParamKey.DETAIL, detailValue),
            AnalyticsItem(ReportPolicy.DTIME, duration / 1000),
        )
    }
}
