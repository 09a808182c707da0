/*
 * When invoked, hands a top-news list to the fragment, then calls onFinishedLoading in every case,
 * even when the state's data is not a List.
 */
package com.samsung.android.app.spage.ui.news

import com.samsung.android.app.spage.ui.news.viewmodel.NewsState

internal class TopNewsAction(
    private val state: NewsState<*>,
    private val observer: TopNewsObserver<*>
) : () -> Unit {
    override fun invoke() {
        observer.fragment.apply {
            appLogger().i("doSuccessWith action for topNews: " + (state.data as? List<*>)?.size)
            // The cast checks only that data is a List; the element type is not checked.
            val topNews = state.data as? List<TopNewsItem>
            if (topNews != null) {
                onNewsListChanged(topNews)
            }
            onFinishedLoading()
        }
    }
}
