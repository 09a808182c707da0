package com.samsung.android.app.spage.news.ui.ad

/**
 * Base shared by ad sources and repositories for binding and title lookup.
 */
interface AdHost {
    fun bindAd(adRequestInfo: AdRequestInfo)

    val adTitle: String
}
