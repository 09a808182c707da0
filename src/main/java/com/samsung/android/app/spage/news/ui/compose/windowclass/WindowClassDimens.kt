/*
 * Stores one number per WindowClass; valueFor returns the number for a given class.
 */
package com.samsung.android.app.spage.news.ui.compose.windowclass

data class WindowClassDimens<T : Number>(
    val small: T,
    val compact: T,
    val medium: T,
    val expanded: T
) {
    fun valueFor(windowClass: WindowClass): T {
        // The when is exhaustive over the sealed WindowClass, so a new subtype must be mapped here
        // before this compiles.
        return when (windowClass) {
            WindowClass.Small -> small
            WindowClass.Compact -> compact
            WindowClass.Medium -> medium
            WindowClass.Expanded -> expanded
        }
    }
}
