/*
 * Checks whether a tab is in the list, using the list's equality-based contains.
 */
package com.samsung.android.app.spage.news.domain.config.entity

fun List<TabType>.containsTab(tab: TabType): Boolean {
    return contains(tab)
}
