package com.samsung.android.app.spage.news.common.analytics

import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.analytics.property.PropertyManager

/**
 * Takes the app's analytics logs and hands each to the policy processor, which sends it to
 * Samsung Analytics or UReCa when the user's consent allows.
 */
class AnalyticsService(
    private val processor: AnalyticsLogPolicyProcessor = AnalyticsLogPolicyProcessor(),
) {
    fun log(logInfo: AnalyticsLogInfo): Boolean =
        when (logInfo) {
            is AnalyticsLogInfo.SamsungAnalyticsLogInfo -> processor.dispatchLog(LogType.SAMSUNG_ANALYTICS, logInfo)
            is AnalyticsLogInfo.UrecaLogInfo -> processor.dispatchLog(LogType.URECA, logInfo)
        }

    fun track(logInfo: AnalyticsLogInfo): Boolean = log(logInfo)

    /**
     * Sends the user's properties (language, country, age, account, marketing consent) when they
     * changed since they were last sent.
     */
    fun logPolicy() {
        val context = AppContextHolder.appContext
        val property = PropertyManager.buildAnalyticsProperty(context)
        if (PropertyManager.saveLogPropertyIfChanged(context, property)) {
            log(
                AnalyticsLogInfo.SamsungAnalyticsLogInfo(
                    policy = AnalyticsCategory.POLICY_BIZ_ONBOARDING_FORCE,
                    customDimensions = mapOf(
                        "al" to property.al,
                        "ag" to property.ag,
                        "cc" to property.cc,
                        "guid" to property.guid,
                        "consent_marketing_push" to property.consentMarketingPush,
                    ),
                    saLogType = AnalyticsSender.SaLogType.PROPERTY,
                ),
            )
        }
    }
}
