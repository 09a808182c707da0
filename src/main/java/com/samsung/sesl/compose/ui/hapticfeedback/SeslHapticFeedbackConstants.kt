package com.samsung.sesl.compose.ui.hapticfeedback

import android.view.View

/**
 * Haptic feedback constants.
 *
 * @property canHapticFeedback haptic feedback checker on any given [View]
 * @property effectSwitch haptic feedback effect for switches
 *
 * @constructor Creates new [SeslHapticFeedbackConstants] models
 */
data class SeslHapticFeedbackConstants(
    val canHapticFeedback: (View) -> (Boolean),
    val effectSwitch: Int
)
