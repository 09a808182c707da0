package com.samsung.android.app.spage.common.ktx.view

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView

/**
 * Requests focus for the internal [AutoCompleteTextView] of the search view
 * and explicitly triggers the software keyboard to appear.
 */
fun SearchView.showKeyboard() {
    val autoComplete = findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text) ?: return
    val imm = autoComplete.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    autoComplete.showSoftInputOnFocus = true
    // Clearing focus first makes requestFocus a real focus change even when the field already has
    // focus.
    autoComplete.clearFocus()
    autoComplete.requestFocus()

    imm.showSoftInput(autoComplete, 0)
}
