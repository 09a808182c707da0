package com.samsung.android.app.spage.news.common.analytics

/**
 * The consent rule that a log is sent under (see AnalyticsLogPolicyProcessor).
 */
enum class AnalyticsCategory {
    POLICY_NORMAL,
    POLICY_SA_ONBOARDING_NORMAL,
    POLICY_BIZ_ONBOARDING_NORMAL,
    POLICY_BIZ_ONBOARDING_DIAGNOSTIC_ONLY,
    POLICY_BIZ_ONBOARDING_SKIP_ACCOUNT_CHECK,
    POLICY_BIZ_ONBOARDING_FORCE,
}
