/*
 * Suspending function that extracts pushConfig from a ConfigContent, yielding null when either the
 * content or its pushConfig is null.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.entity.PushConfig

class PushConfigExtractor : suspend (ConfigContent?) -> PushConfig? {
    override suspend operator fun invoke(content: ConfigContent?): PushConfig? = content?.pushConfig
}
