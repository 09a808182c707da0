package com.samsung.android.app.spage.common.util

import android.content.Context
import android.view.accessibility.AccessibilityManager

/**
 * Whether a spoken-feedback screen reader (TalkBack) is on: accessibility with touch exploration.
 */
fun isTalkBackEnabled(context: Context): Boolean {
    val manager = context.getSystemService(AccessibilityManager::class.java) ?: return false
    return manager.isEnabled && manager.isTouchExplorationEnabled
}
