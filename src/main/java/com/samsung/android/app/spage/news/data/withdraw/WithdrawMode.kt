package com.samsung.android.app.spage.news.data.withdraw

import com.samsung.android.app.spage.news.domain.config.entity.TabType

/**
 * What a withdraw action belongs to: COMMON runs for every user; a tab's own action only where
 * that tab is in use.
 */
enum class WithdrawMode(private val tabType: TabType?) {
    COMMON(null),
    ;

    fun getTabTypeOrNull(): TabType? = tabType
}
