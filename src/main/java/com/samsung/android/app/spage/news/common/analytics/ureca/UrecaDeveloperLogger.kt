/*
 * A DebugLog with a given tag that also exposes the Koin-injected DeveloperRepository, which
 * debugLog consults before writing anything.
 */
package com.samsung.android.app.spage.news.common.analytics.ureca

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UrecaDeveloperLogger(
    tag: String,
) : DebugLog(tag), KoinComponent {
    val repository: DeveloperRepository by inject()
}
