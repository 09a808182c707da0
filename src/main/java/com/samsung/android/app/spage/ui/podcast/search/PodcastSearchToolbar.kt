/*
 * Turns the support SearchView into a podcast search bar. The constructor wires up the query
 * listener, the searchable info, the styling and the click handlers. After that, text changes and
 * non-blank submissions are passed to the registered SearchListener. Showing the keyboard goes
 * through setImeVisibility, which either focuses the text field directly or posts hideImeRunnable;
 * hiding it restores the soft input mode that the runnable captured. The host activity sits in a
 * mutable field, and release() clears it along with the listener, the query listener and the click
 * handler set in setupBackButton.
 */
package com.samsung.android.app.spage.ui.podcast.search

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.log.LogConfig
import com.samsung.android.app.spage.log.LogFormatter

class PodcastSearchToolbar(context: Context, attrs: AttributeSet?) : SearchView(context, attrs) {

    private val logger: AppLogger by lazy { AppLogger("PodcastSearchToolbar") }
    var activity: Activity? = null
    private var searchText: EditText? = null
    /**
     * Starts as SOFT_INPUT_STATE_UNCHANGED, so hideIme() applies that value if hideImeRunnable has
     * never run.
     */
    private var softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
    /**
     * Both callbacks return true, so the SearchView treats every text change and submission as
     * handled here and does no default handling.
     */
    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            submitQuery()
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            notifyQueryTextChanged(newText)
            return true
        }
    }
    private var listener: SearchListener? = null

    // Posted to bring up the keyboard; remembers the window's soft input mode so hideIme() can restore it
    private val hideImeRunnable: Runnable = Runnable {
        activity?.window?.let { softInputMode = it.attributes.softInputMode }
        searchText?.let {
            it.requestFocus()
            val imm = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(it, 0)
        }
    }

    init {
        // The context is cast to Activity before setupListeners runs, because setupListeners reads
        // activity.componentName for the searchable info.
        activity = getContext() as Activity
        setupListeners()
    }

    private fun isAccessoryKeyboard(context: Context): Boolean {
        return try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Any exception from this call is logged at debug level and turned into false, so
            // callers fall back to posting the show runnable.
            imm.semIsAccessoryKeyboard()
        } catch (e: Exception) {
            val log = logger
            val forced = log.forceLog()
            // 3 is the debug level
            if (LogConfig.isDebugMode() || log.logLevel() <= 3 || forced) {
                Log.d(
                    log.tag(),
                    log.prefix() + LogFormatter.format("isAccessoryKeyboardState failed e = ${e.message}", 0)
                )
            }
            false
        }
    }

    private fun notifyQueryTextChanged(query: String?) {
        val log = logger
        val forced = log.forceLog()
        // 4 is the info level
        if (LogConfig.isDebugMode() || log.logLevel() <= 4 || forced) {
            Log.i(log.tag(), log.prefix() + LogFormatter.format("onTextChanged $query", 0))
        }
        // A null query is dropped, but an empty string is still passed on, for example when the
        // field is cleared.
        query?.let { listener?.onQueryTextChanged(it) }
    }

    private fun submitQuery() {
        val log = logger
        val forced = log.forceLog()
        if (LogConfig.isDebugMode() || log.logLevel() <= 4 || forced) {
            Log.i(log.tag(), log.prefix() + LogFormatter.format("onSubmitQuery " + getQuery().toString(), 0))
        }
        val queryText = getQuery().toString()
        // Whitespace-only input is ignored: for "  " the trimmed length is 0, so the keyboard
        // stays up and no callback fires. Non-blank text is passed on untrimmed.
        if (TextUtils.getTrimmedLength(queryText) > 0) {
            setImeVisibility(false)
            listener?.onQuerySubmitted(queryText)
        }
    }

    private fun navigateBack() {
        // The activity is read before hiding the keyboard; if it is null, only the back press is
        // skipped.
        val currentActivity = activity
        setImeVisibility(false)
        currentActivity?.onBackPressed()
    }

    private fun cancelImeShow() {
        // Dropping a queued show request keeps a runnable that runs later from reopening the
        // keyboard after a hide.
        removeCallbacks(hideImeRunnable)
    }

    private fun hideIme() {
        val imm =
            getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The saved mode is restored before focus is cleared and the keyboard is hidden, undoing
        // any mode change made while the keyboard was up.
        activity?.window?.setSoftInputMode(softInputMode)
        clearFocus()
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun setupBackButton() {
        g0().apply {
            visibility = View.VISIBLE
            setColorFilter(
                ContextCompat.getColor(
                    this@PodcastSearchToolbar.context,
                    R.color.podcast_search_bar_back_icon_tint_color
                ),
                PorterDuff.Mode.SRC_IN
            )
            setOnClickListener {
                navigateBack()
            }
        }
    }

    private fun setupSearchPlate() {
        val searchPlate: LinearLayout = findViewById(R.id.search_plate)
        (searchPlate.layoutParams as LinearLayout.LayoutParams).apply {
            // Only the start margin is zeroed, and the params are assigned back so that the view
            // re-applies them.
            setMarginStart(0)
            searchPlate.layoutParams = this
        }
    }

    private fun setupListeners() {
        setOnQueryTextListener(queryListener)

        val searchManager =
            getContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        setupSearchPlate()
        setupSearchText()
        setupBackButton()

        // The close button calls h0 with an empty string and false, collapses the view to its
        // icon, and then records the close event.
        findViewById<View>(R.id.search_close_btn).setOnClickListener {
            h0("", false)
            isIconified = true
            Analytics.sendEvent(AnalyticsScreen.POD_SEARCH, LogEvent.POD_SEARCH_CLOSE)
        }
    }

    private fun setupSearchText() {
        searchText = findViewById(R.id.search_src_text)
        searchText?.setHintTextColor(
            ContextCompat.getColor(getContext(), R.color.podcast_search_bar_hint_text_color)
        )
        searchText?.setTextColor(
            ContextCompat.getColor(getContext(), R.color.podcast_search_bar_text_color)
        )
    }

    /**
     * Cancels any pending show and detaches every callback and the activity; the instance should
     * not be used for searching afterwards.
     */
    fun release() {
        cancelImeShow()
        setOnQueryTextListener(null)
        g0().setOnClickListener(null)
        listener = null
        activity = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setImeVisibility(false)
        // Once searchText is null, setImeVisibility(true) always posts the runnable, and the
        // runnable then only captures the soft input mode.
        searchText = null
    }

    fun setImeVisibility(visible: Boolean) {
        cancelImeShow()
        if (visible) {
            // With an accessory keyboard the field only requests focus. Otherwise the show is
            // posted with zero delay, so it runs from the message queue instead of inline.
            if (searchText != null && isAccessoryKeyboard(getContext().applicationContext)) {
                searchText?.requestFocus()
            } else {
                postDelayed(hideImeRunnable, 0)
            }
        } else {
            hideIme()
        }
    }

    fun setListener(listener: SearchListener?) {
        this.listener = listener
    }

    /**
     * Receives raw text changes and only submissions that pass the non-blank check in submitQuery.
     */
    interface SearchListener {
        fun onQueryTextChanged(newText: String)
        fun onQuerySubmitted(query: String)
    }
}
