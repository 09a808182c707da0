/*
 * When invoked, rebuilds the keyword row from a keyword list. Two or fewer keywords hide the
 * group; more clear it, show it, adjust the margin and add one view per keyword before calling
 * onDataRefresh.
 */
package com.samsung.android.app.spage.ui.news

import android.view.View
import com.samsung.android.app.spage.datasource.api.news.KeywordData
import com.samsung.android.app.spage.ui.news.viewmodel.NewsState

internal class KeywordsAction(
    private val state: NewsState<*>,
    private val observer: KeywordsObserver<*>
) : () -> Unit {
    override fun invoke() {
        observer.fragment.apply {
            appLogger().i("doSuccessWith action for Keywords: " + state.data)
            val keywords = state.data as? List<KeywordData>
            if (keywords != null) {
                // For example a list of 2 hides the row while a list of 3 builds three views; an
                // empty list also hides it.
                if (keywords.size <= 2) {
                    dataBinding.keywordGroup.visibility = View.GONE
                } else {
                    val wrapView = dataBinding.keywordGroup
                    // Clearing first keeps views from an earlier list from piling up alongside the
                    // new ones.
                    wrapView.removeAllViews()
                    wrapView.visibility = View.VISIBLE
                    onKeywordMarginChanged()
                    keywords.forEach { keyword ->
                        val index = keywords.indexOf(keyword)
                        wrapView.addView(createKeywordView(index, keyword, wrapView.context))
                    }
                    onDataRefresh()
                }
            }
        }
    }
}
