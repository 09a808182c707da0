/*
 * View helpers for hit-testing in screen coordinates, changing layout params and padding in part,
 * Samsung-only window decorations, finding views by resource name, and showing a snackbar. The
 * size and visibility setters skip the write when the value is unchanged, so layout or visibility
 * work runs only on real changes. The Samsung calls are either guarded by API level or wrapped in
 * a try/catch for NoSuchMethodError.
 */
@file:JvmName("ViewExt")

package com.samsung.android.app.spage.common.util.ext

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.semSetDisplayCutoutBackgroundColor
import android.view.semSetRoundedCorners
import com.google.android.material.snackbar.Snackbar

fun View.containsScreenPoint(x: Int, y: Int): Boolean {
    // Only this view's own visibility is checked; a hidden parent does not make this return false.
    if (visibility != View.VISIBLE) return false
    val location = IntArray(2)
    getLocationOnScreen(location)
    val left = location[0]
    val top = location[1]
    // Both edges are inclusive; for example, left 100 and width 50 accept x = 150 but reject x =
    // 151.
    return x >= left && x <= left + width &&
            y >= top && y <= top + height
}

/**
 * Because this API has dependency on particular devices and OS versions, [NoSuchMethodError] will occur in unsupported conditions.
 */
fun View.setDisplayCutoutBackgroundColor(color: Int) {
    try {
        semSetDisplayCutoutBackgroundColor(color)
    } catch (e: NoSuchMethodError) {
        // The error is printed and swallowed, so the caller continues with the cutout color
        // unchanged.
        e.printStackTrace()
    }
}

fun View.setHeight(height: Int) {
    layoutParams.apply {
        if (height != this.height) {
            this.height = height
            // Reassigning the params makes the view request a new layout; the equality check skips
            // that when the height already matches.
            layoutParams = this
        }
    }
}

fun View.setMargins(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null
) {
    // The cast fails unless the current params are MarginLayoutParams. Each null argument leaves
    // that margin as it is.
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
        start?.let { marginStart = it }
        top?.let { topMargin = it }
        end?.let { marginEnd = it }
        bottom?.let { bottomMargin = it }
    }
}

fun View.setPaddingRelative(
        start: Int? = null,
        top: Int? = null,
        end: Int? = null,
        bottom: Int? = null
) {
    // Resolves to View's own four-Int member rather than to this extension, so there is no
    // recursion. Null arguments keep the current relative padding.
    setPaddingRelative(
            start ?: paddingStart,
            top ?: paddingTop,
            end ?: paddingEnd,
            bottom ?: paddingBottom
    )
}

fun View.setRoundedCorners(roundedCorners: Int) {
    // Below Android P this does nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
    semSetRoundedCorners(roundedCorners)
}

/** The view with the id of this resource name (in the app's package) in this view's tree, or null. */
fun View.findViewByName(name: String): View? {
    val id = resources.getIdentifier(name, "id", context.packageName)
    // getIdentifier returns 0 for an unknown name, and the lookup is skipped in that case.
    return if (id == 0) null else findViewById(id)
}

fun View.setWidth(width: Int) {
    layoutParams.apply {
        if (width != this.width) {
            this.width = width
            layoutParams = this
        }
    }
}

fun View.showSnackbar(msg: String) =
    Snackbar.make(this, msg, Snackbar.LENGTH_SHORT).show()

fun View.setVisibilityIfChanged(visibility: Int): Boolean {
    // Returns whether the visibility was actually changed, so callers can react only to real
    // transitions.
    if (this.visibility == visibility) {
        return false
    }
    this.visibility = visibility
    return true
}
