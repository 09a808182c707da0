/*
 * Reads resyncStartDate from a PushConfig, returning an empty string rather than null when the
 * config or the date is missing.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.domain.config.entity.PushConfig

class ResyncStartDateExtractor : suspend (PushConfig?) -> String {
    override suspend operator fun invoke(config: PushConfig?): String = config?.resyncStartDate.orEmpty()
}
