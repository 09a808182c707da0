/*
 * When invoked, asks the view model to load category news for the key carried by the state; a
 * state with no key only logs an error.
 */
package com.samsung.android.app.spage.ui.news

import com.samsung.android.app.spage.ui.news.viewmodel.NewsState

internal class CategoryNewsAction(
    private val state: NewsState<*>,
    private val observer: CategoryNewsObserver<*>
) : () -> Unit {
    override fun invoke() {
        observer.fragment.apply {
            appLogger().i("doSuccessWith action for categoryNews: ${state.key}")
            if (state.key != null) {
                // state.key is smart-cast to non-null here after the check above.
                newsViewModel.loadCategoryNews(16, state.key)
            } else {
                appLogger().e("Error NULL key")
            }
        }
    }
}
