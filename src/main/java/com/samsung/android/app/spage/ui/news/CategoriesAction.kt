/*
 * When invoked, applies a loaded list of news categories to the fragment. It updates the
 * fragment's category state, keyword margin, the view model's enabled-category count and the
 * category adapter, then schedules a redraw of the list and indicator and saves the selection. If
 * the state's data is not a List, only the log line runs.
 */
package com.samsung.android.app.spage.ui.news

import com.samsung.android.app.spage.datasource.api.news.NewsCategoryData
import com.samsung.android.app.spage.ui.news.viewmodel.NewsState

internal class CategoriesAction(
    private val state: NewsState<*>,
    private val observer: CategoriesObserver<*>
) : () -> Unit {
    override fun invoke() {
        observer.fragment.apply {
            appLogger().i("doSuccessWith action for categories: " + (state.data as? List<*>)?.size)

            val categories = state.data as? List<NewsCategoryData>
            if (categories != null) {
                appLogger().i("categories- size[" + (state.data as List<*>).size + "]: " + state.data)
                onCategoriesChanged(categories)
                onKeywordMarginChanged()
                newsViewModel.updateCategories(getEnabledCategoryCount())
                // The callback runs once the adapter has taken the new list; it refreshes the
                // category view and asks the view model to scroll to the top item with the value
                // 16.
                categoryArticlesAdapter.submit(categories) {
                    onCategoryRefresh()
                    newsViewModel.scrollToTopItem(16)
                }

                // Posting defers the full notify to a later message on the main thread, after this
                // action returns.
                dataBinding.categoryRecyclerview.post {
                    appLogger().i("categoryArticlesListAdapter notify")
                    categoryArticlesAdapter.notifyDataSetChanged()
                }
                dataBinding.categoryIndicator.post { dataBinding.categoryIndicator.update() }
                onSaveCategorySelection(categories)
            }
        }
    }
}
