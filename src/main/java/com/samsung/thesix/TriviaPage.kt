/*
 * Base class for trivia screens. The controller and TriviaDataManager call its open hooks, which
 * do nothing unless a subclass overrides them, and show swaps which page is visible.
 */
package com.samsung.thesix

import android.util.Log
import android.view.View
import org.json.JSONException

abstract class TriviaPage(
    val app: TriviaController,
    val pageName: String,
    val pageRoot: View
) {

    private val logTag = "NCD.Trivia.TriviaPage"

    var shown: Boolean = false
        private set
    var cached: Boolean = true
    var needsRefresh: Boolean = false
    var interactive: Boolean = true

    abstract fun getPageId(): String

    open fun getMetadata(): String {
        return ""
    }

    open fun onCreate() {}

    open fun onDestroy() {}

    open fun onDetach() {}

    open fun applyMetadata(metadataString: String) {}

    @Throws(JSONException::class)
    open fun onScheduleFetched() {}

    open fun onUserInfoFetched() {}

    open fun onSessionFetched() {}

    open fun onReset() {}

    open fun pausePage() {
        Log.d(logTag, "* pausePage: $pageName")
    }

    open fun show() {
        Log.d(logTag, "* show: $pageName")

        // Whatever page is current on the controller's stack is hidden, so show must run before
        // this page becomes current, or it hides its own root.
        val olderPage = app.pageStack.currentPage()
        olderPage?.pageRoot?.visibility = View.GONE

        shown = true
    }

    open fun resumePage() {
        Log.d(logTag, "* resumePage: $pageName")
    }

    open fun onRefresh() {}
}
