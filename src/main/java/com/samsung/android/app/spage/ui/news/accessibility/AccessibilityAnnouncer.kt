package com.samsung.android.app.spage.ui.news.accessibility

import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/**
 * Speaks a text through the accessibility service (TalkBack), when one is on.
 */
object AccessibilityAnnouncer {

    @JvmStatic
    fun announce(accessibilityManager: AccessibilityManager, text: String) {
        if (!accessibilityManager.isEnabled) return
        @Suppress("DEPRECATION")
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        event.text.add(text)
        accessibilityManager.sendAccessibilityEvent(event)
    }
}
