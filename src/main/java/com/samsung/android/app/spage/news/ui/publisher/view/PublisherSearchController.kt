/*
 * Connects a CustomSearchView to PublisherViewModel: each submitted or changed query is passed to
 * submitSearchText, and typing or clearing sends analytics events through SaLogger. bindSearchView
 * must run before setQuery, clearQuery or setSearchVisible, because all three use the lateinit
 * searchView it stores. setSearchVisible keeps the view model's isSearchMode flag in step with the
 * view's visibility and empties the text field on hide.
 */
package com.samsung.android.app.spage.news.ui.publisher.view

import android.content.Context
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.ktx.view.showKeyboard
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.common.widget.CustomSearchView
import com.samsung.android.app.spage.news.ui.publisher.viewmodel.PublisherViewModel

class PublisherSearchController(
    private val viewModel: PublisherViewModel,
) {
    private lateinit var context: Context
    private lateinit var searchView: CustomSearchView

    fun bindSearchView(searchView: CustomSearchView) {
        this.searchView = searchView
        context = searchView.context
        searchView.queryHint = searchView.context.getString(SpageStringIds.news_search)
        searchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    viewModel.submitSearchText(query.orEmpty())
                    // Returning true tells SearchView that the submit was handled here.
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // The view model's searchText is read before submitSearchText runs, so only
                    // growth counts as input: going from "ab" to "abc" sends
                    // PUBLISHER_SEARCH_INPUT, while "abc" to "ab" sends nothing; a null newText
                    // counts as length 0.
                    if (viewModel.searchText.length < (newText?.length ?: 0)) {
                        SaLogger.sendEvent(AnalyticsScreen3.PUBLISHER, SaEvent.PUBLISHER_SEARCH_INPUT)
                    }
                    viewModel.submitSearchText(newText.orEmpty())

                    // Only an empty string sends the clear event, not null, and it is sent after
                    // the empty text has already been submitted.
                    if (newText?.isEmpty() == true) {
                        SaLogger.sendEvent(AnalyticsScreen3.PUBLISHER, SaEvent.PUBLISHER_SEARCH_CLEAR)
                    }
                    return true
                }
            },
        )
    }

    fun setQuery(value: String?) {
        // Writes straight into SearchView's inner text field, found by the appcompat
        // search_src_text id.
        with(searchView.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)) {
            setText(value)
            // Moves the cursor to the end of the new text; a null value leaves an empty field with
            // the cursor at 0.
            setSelection(text.length)
        }
    }

    fun clearQuery() {
        searchView.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text).setText("")
    }

    fun setSearchVisible(show: Boolean) {
        viewModel.isSearchMode = show
        searchView.isVisible = show
        if (show) {
            searchView.showKeyboard()
        } else {
            // Hiding empties the field, and the query text listener set in bindSearchView sees
            // that like any other edit.
            clearQuery()
        }
    }
}
