/*
 * Extracts the push configuration from optional config content, yielding null when the content
 * itself is null.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.entity.PushConfig

internal class PushConfigMapper {
    suspend operator fun invoke(content: ConfigContent?): PushConfig? {
        return content?.pushConfig
    }
}
