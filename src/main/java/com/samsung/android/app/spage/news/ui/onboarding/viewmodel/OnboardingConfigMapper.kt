/*
 * Holds a suspend mapper that reads onboardingConfig from a ConfigContent, giving null when the
 * content itself is null.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent

val onboardingConfig: suspend (ConfigContent?) -> Any? = { configContent ->
    configContent?.onboardingConfig
}
