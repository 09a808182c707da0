/*
 * Turns a SearchView into a podcast search bar that restyles its text field, plate and back icon,
 * sends query events to a QueryListener and manages the soft keyboard. Setup runs from init, so
 * the view's context must be an Activity when it is inflated. Submitting non-blank text passes the
 * query to SearchController, hides the keyboard and then notifies the listener; a text change only
 * notifies the listener. Hiding the keyboard restores the soft input mode that hideImeRunnable
 * saved.
 */
package com.samsung.android.app.spage.ui.podcast.search

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.log.Logger

class SearchToolbar(
    context: Context,
    attrs: AttributeSet
) : SearchView(context, attrs) {

    private val log by lazy { Logger("SearchToolbar") }
    /**
     * Stays 0 until hideImeRunnable runs, and hideKeyboard writes this value back to the activity
     * window.
     */
    private var imeSoftInputMode: Int = 0
    private var searchEditText: EditText? = null
    private var listener: QueryListener? = null
    /**
     * Both callbacks return true, which marks the events as handled, so SearchView takes no
     * default action of its own on submit.
     */
    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            onQuerySubmitted()
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            onTextChanged(newText)
            return true
        }
    }
    private val focusChangeListener: View.OnFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        onQueryFocusChanged(hasFocus)
    }

    // Remembers the window's soft input mode and shows the keyboard for the search field.
    private val hideImeRunnable = Runnable {
        imeSoftInputMode = activity.window.attributes.softInputMode
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        searchEditText?.let { imm.showSoftInput(it, 0) }
    }

    /**
     * The cast runs on every access, and any context that is not an Activity throws
     * ClassCastException.
     */
    val activity: Activity
        get() = context as Activity

    init {
        initSearchView()
    }

    /**
     * Runs from init, so the listeners and styling are in place before first use. The searchable
     * configuration comes from the hosting activity's component.
     */
    private fun initSearchView() {
        setOnQueryTextListener(queryListener)

        val searchManager = context.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))

        adjustPlateMargin()
        setupEditText()
        setupBackButton()
        setupExtras()
    }

    private fun setupEditText() {
        searchEditText = findViewById(R.id.search_src_text)
        setOnQueryTextFocusChangeListener(focusChangeListener)
        searchEditText?.setHintTextColor(
            ContextCompat.getColor(context, R.color.podcast_search_bar_hint_text_color)
        )
        searchEditText?.setTextColor(
            ContextCompat.getColor(context, R.color.podcast_search_bar_hint_text_color)
        )
    }

    private fun setupBackButton() {
        backButton.apply {
            visibility = View.VISIBLE
            setColorFilter(
                ContextCompat.getColor(this@SearchToolbar.context, R.color.podcast_search_bar_back_icon_tint_color),
                PorterDuff.Mode.SRC_IN
            )
            setOnClickListener {
                onBackClicked(it)
            }
        }
    }

    /**
     * Assumes the plate's layout params are LinearLayout params, and reassigning them makes the
     * zero start margin take effect.
     */
    private fun adjustPlateMargin() {
        val plate: LinearLayout = findViewById(R.id.search_plate)
        (plate.layoutParams as LinearLayout.LayoutParams).apply {
            marginStart = 0
            plate.layoutParams = this
        }
    }

    // No additional setup is needed here.
    private fun setupExtras() {}

    // Focus changes need no extra handling.
    private fun onQueryFocusChanged(hasFocus: Boolean) {}

    /**
     * The keyboard is hidden and the soft input mode restored before the activity handles back.
     */
    private fun onBackClicked(view: View) {
        activity.apply {
            hideKeyboard()
            onBackPressed()
        }
    }

    private fun onTextChanged(s: String?) {
        log.i("onTextChanged $s")
        listener?.onQueryTextChanged()
    }

    /**
     * Blank text such as "   " has a trimmed length of 0 and is dropped, while "jazz " passes and
     * is sent untrimmed. If SearchController.getInstance gives null, only the keyboard and
     * listener steps run.
     */
    private fun onQuerySubmitted() {
        log.i("onSubmitQuery $query")
        query.toString().let { query ->
            if (TextUtils.getTrimmedLength(query) > 0) {
                SearchController.getInstance(context)
                    ?.submitQuery(query)
                setImeVisibility(false)
                listener?.onQuerySubmit(query)
            }
        }
    }

    fun setListener(newListener: QueryListener) {
        listener = newListener
    }

    /**
     * Any exception during the check gives false, so setImeVisibility then takes the
     * posted-runnable path.
     */
    private fun isAccessoryKeyboardConnected(context: Context): Boolean {
        return try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm != null && imm.semIsAccessoryKeyboard()
        } catch (e: Exception) {
            log.d("isAccessoryKeyboardState failed e = ${e.message}")
            false
        }
    }

    private fun cancelHideIme() {
        removeCallbacks(hideImeRunnable)
    }

    /**
     * Removing any pending runnable first keeps at most one queued. With an accessory keyboard the
     * field only requests focus and returns early; otherwise hideImeRunnable is posted with no
     * delay.
     */
    private fun setImeVisibility(visible: Boolean) {
        cancelHideIme()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null) {
            if (visible) {
                searchEditText?.apply {
                    if (isAccessoryKeyboardConnected(this@SearchToolbar.context.applicationContext)) {
                        requestFocus()
                        return
                    }
                }
                postDelayed(hideImeRunnable, 0)
            } else {
                hideKeyboard()
            }
        } else {
            log.e("can not handle ime visibility change")
        }

    }

    /**
     * The order is fixed: the saved mode is written back first, then focus leaves the view, then
     * the input method is closed through this view's window token.
     */
    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null) {
            activity.window.setSoftInputMode(imeSoftInputMode)
            clearFocus()
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    /**
     * onQueryTextChanged has an empty default body, so an implementer only has to handle submits.
     */
    interface QueryListener {
        fun onQuerySubmit(query: String)
        fun onQueryTextChanged() {}
    }

}
