/*
 * Makes a SearchView that is always expanded and applies a platform-version setting. It attaches
 * the hosting Activity's searchable configuration when one exists, sets search-style IME options,
 * and adjusts the start margins of the search plate and the auto-complete field.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.app.Activity
import android.app.SearchManager
import android.app.SearchableInfo
import android.content.Context
import android.os.SemBuild
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.j0
import androidx.appcompat.widget.seslGetAutoCompleteView
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.common.util.ext.setMargins

class CustomSearchView(context: Context, attrs: AttributeSet?) : SearchView(context, attrs) {

    init {
        setIconifiedByDefault(false)
        applySemPlatformLayout()
        // searchableInfo has only a getter and no backing field, so reading it here works even
        // though it is declared below init.
        val sCompat = searchableInfo
        if (sCompat != null) {
            setSearchableInfo(sCompat)
        }

        // Keeps the keyboard from switching to fullscreen or extracted editing, and shows a search
        // action key.
        imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_SEARCH

        findViewById<View>(androidx.appcompat.R.id.search_plate)?.let {
            it.setMargins(start = DensityUtils.dpToPx(4))
        }

        seslGetAutoCompleteView().setMargins(start = 0)
    }

    private val searchableInfo: SearchableInfo?
        get() {
            // Returns null when there is no context or SearchManager. Otherwise the context is
            // cast to Activity to get its component name.
            val context = context ?: return null
            val searchManager = context.getSystemService(Context.SEARCH_SERVICE) as SearchManager? ?: return null
            return searchManager.getSearchableInfo((context as Activity).componentName)
        }

    /**
     * Passes whether the Samsung platform version is at least 160000 to [j0].
     */
    fun applySemPlatformLayout() {
        j0(SemBuild.SEM_PLATFORM_INT >= 160000)
    }
}
