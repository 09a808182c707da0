/*
 * Shows the for-you news tab using the shared news fragment base. It tags its bound root view with
 * the tab key once the view is created, and deinitializes the game view model on destroy.
 */
package com.samsung.android.app.spage.news.ui.foryou.view

import android.os.Bundle
import android.view.View
import com.samsung.android.app.spage.news.domain.adservice.entity.AdPlacement
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.ui.game.viewmodel.GameViewModel
import com.samsung.android.app.spage.news.ui.today.view.BaseNewsFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForYouTabFragment : BaseNewsFragment(TabType.FOR_YOU, AdPlacement.FOR_YOU_TAB) {

    override val logTag = "ForYouTabFragment"

    /**
     * Koin resolves this lazily and scopes it to this fragment, so the first access creates it.
     */
    val viewModel: GameViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.root.tag = TabType.FOR_YOU.key
    }

    override fun onDestroy() {
        viewModel.deInitialize()
        super.onDestroy()
    }
}
