/*
 * Builds the news tab from the shared news fragment base, using the news tab type and the main ad
 * placement. After the base sets up its view, it tags the binding root with the news tab key.
 */
package com.samsung.android.app.spage.news.ui.newstab.view

import android.os.Bundle
import android.view.View
import com.samsung.android.app.spage.news.domain.adservice.entity.AdPlacement
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.ui.today.view.BaseNewsFragment

class NewsTabFragment :
    BaseNewsFragment(
        tab = TabType.NEWS,
        adUiId = AdPlacement.TODAY_MAIN
    ) {
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.root.tag = TabType.NEWS.key
    }

    override val logTag = "NewsTabFragment"
}
