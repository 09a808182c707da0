/*
 * Holds the Today enabled flag and the chosen section in memory only, starting disabled with
 * Headlines, so values do not outlive the instance.
 */
package com.samsung.android.app.spage.news.data.today.datasource

import com.samsung.android.app.spage.news.domain.common.entity.SectionType

class NewsSectionState : TodayPreferenceSource {
    private var section = SectionType.Headlines
    private var enabled = false

    override fun isTodayEnabled(): Boolean = enabled

    override fun setTodayEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun setTodaySection(section: SectionType) {
        this.section = section
    }
}
