/*
 * Forwards expand or collapse requests to a callback that only same-module code can supply through
 * the internal constructor.
 */
package com.samsung.android.app.spage.news.ui.toolbar.compose

class ToolbarExpandController internal constructor(private val setToolbarExpand: (Boolean) -> Unit) {

    /**
     * Toolbar를 확장/축소
     */
    fun setToolbarExpanded(expand: Boolean) {
        setToolbarExpand(expand)
    }
}
