/*
 * Connects a CustomSearchView to the SearchViewModel. Every text change or submit is passed to
 * submitSearchText, and analytics events are logged for typed input and for clearing.
 * setupSearchView must be called before the other methods, since it sets the lateinit searchView.
 * setSearchVisible switches the view model's search mode together with the view's visibility. It
 * shows the keyboard when opening and empties the query when closing.
 */
package com.samsung.android.app.spage.news.ui.localregion.view

import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.ktx.view.showKeyboard
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.common.widget.CustomSearchView
import com.samsung.android.app.spage.news.ui.localregion.viewmodel.SearchViewModel

class LocalRegionSearchController(private val viewModel: SearchViewModel) {

    private lateinit var context: Context
    lateinit var searchView: CustomSearchView

    /**
     * Writes straight into SearchView's inner text field. The search view's text watcher still
     * passes the empty text to onQueryTextChange, so the view model receives "" and the clear
     * event is logged.
     */
    fun clearQuery() {
        searchView.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text).setText("")
    }

    fun setupSearchView(searchView: CustomSearchView) {
        this.searchView = searchView

        context = searchView.context

        searchView.setQueryHint(
            searchView.context.getString(SpageStringIds.news_search)
        )

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String?): Boolean {
                // Counts as input only when the query got longer
                if (viewModel.searchText.length < (query?.length ?: 0)) {
                    // Example: if searchText is "se" and the query becomes "seo", then 2 < 3 and
                    // input is logged. Deleting back to "se" logs nothing. A null query counts as
                    // length 0 and never logs input.
                    SaLogger.sendEvent(
                        AnalyticsScreen3.LOCAL_REGION,
                        SaEvent.LOCAL_REGION_SEARCH_INPUT
                    )
                }
                viewModel.submitSearchText(query ?: "")
                // A null query gives null here, not 0, so only an actual empty string logs the
                // clear event. In both cases the view model still receives "".
                if (query?.length == 0) {
                    SaLogger.sendEvent(
                        AnalyticsScreen3.LOCAL_REGION,
                        SaEvent.LOCAL_REGION_SEARCH_CLEAR
                    )
                }
                // Returning true marks the change as handled by this listener.
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                viewModel.submitSearchText(query ?: "")
                return true
            }
        })
    }

    fun setSearchVisible(isVisible: Boolean) {
        viewModel.isSearchMode = isVisible
        searchView.visibility = if (isVisible) View.VISIBLE else View.GONE

        if (isVisible) {
            searchView.showKeyboard()
        } else {
            clearQuery()
        }
    }

    fun setQueryText(query: String) {
        val textField = searchView.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)
        textField.setText(query)
        // Moves the cursor to the end of the restored text, so further typing appends to it.
        textField.setSelection(textField.text.length)
    }
}
