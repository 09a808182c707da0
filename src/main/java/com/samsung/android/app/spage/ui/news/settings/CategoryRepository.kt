package com.samsung.android.app.spage.ui.news.settings

import com.samsung.android.app.spage.common.preference.PreferenceHelper
import com.samsung.android.app.spage.datasource.api.news.NewsCategoryData
import com.samsung.android.app.spage.util.AppContext

/**
 * The news categories of the tabbed version's news tab and the user's choice of them: the
 * categories in use, in the user's order, and the others (available), in the server's order
 * (originalPosition). The choice is kept in the app's settings.
 */
object CategoryRepository {

    private const val KEY_ORDER = "pref.news.category.order"
    private const val KEY_DISABLED = "pref.news.category.disabled"

    private val enabled = ArrayList<NewsCategoryData>()
    private val disabled = ArrayList<NewsCategoryData>()

    private fun preferences() = PreferenceHelper.getSharedPreferences(AppContext.getContext())

    /**
     * Takes the server's categories in its order; the user's saved choice decides which are in
     * use and their order. A category the user never chose is in use, after the chosen ones.
     */
    @Synchronized
    fun setCategories(categories: List<NewsCategoryData>) {
        val order = preferences().getString(KEY_ORDER, "").orEmpty().split('|').filter { it.isNotEmpty() }
        val off = preferences().getStringSet(KEY_DISABLED, emptySet()).orEmpty()
        enabled.clear()
        disabled.clear()
        categories.forEachIndexed { index, category ->
            category.originalPosition = index
            category.enabled = category.name !in off
            if (category.enabled) enabled.add(category) else disabled.add(category)
        }
        enabled.sortBy { order.indexOf(it.name).let { i -> if (i < 0) order.size + it.originalPosition else i } }
    }

    /** The categories in use, in order; with includeDisabled the available ones follow. */
    @Synchronized
    fun getCategories(includeDisabled: Boolean): List<NewsCategoryData> =
        if (includeDisabled) enabled + disabled else ArrayList(enabled)

    @Synchronized
    fun getEnabledCount(): Int = enabled.size

    /** The category's index among the categories in use (enabled) or among the available ones. */
    @Synchronized
    fun getCategoryIndex(name: String, enabled: Boolean): Int =
        (if (enabled) this.enabled else disabled).indexOfFirst { it.name == name }

    /**
     * Turns a category on (to the end of the categories in use) or off (back to its place among
     * the available ones). Returns its index in the available list (where it left it, or where
     * it went), or -1 when no such category can change so.
     */
    @Synchronized
    fun updateCategory(name: String, enable: Boolean): Int {
        if (enable) {
            val index = disabled.indexOfFirst { it.name == name }
            if (index < 0) return -1
            val category = disabled.removeAt(index)
            category.enabled = true
            enabled.add(category)
            saveOrder()
            return index
        }
        val category = enabled.firstOrNull { it.name == name } ?: return -1
        enabled.remove(category)
        category.enabled = false
        var index = disabled.indexOfFirst { it.originalPosition > category.originalPosition }
        if (index < 0) index = disabled.size
        disabled.add(index, category)
        saveOrder()
        return index
    }

    /** Swaps two categories in use (a reorder step); saveOrder keeps the result. */
    @Synchronized
    fun swap(from: Int, to: Int) {
        if (from !in enabled.indices || to !in enabled.indices) return
        val category = enabled[from]
        enabled[from] = enabled[to]
        enabled[to] = category
    }

    /** Keeps the user's choice: the categories in use in their order, and the ones turned off. */
    @Synchronized
    fun saveOrder() {
        preferences().edit()
            .putString(KEY_ORDER, enabled.joinToString("|") { it.name })
            .putStringSet(KEY_DISABLED, disabled.map { it.name }.toSet())
            .apply()
    }
}
