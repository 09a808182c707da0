package com.samsung.sesl.compose.ui.hapticfeedback

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/**
 * Base delegating wrapper for [HapticFeedback].
 *
 * This class forwards all [HapticFeedback] calls to a wrapped [base] instance,
 * allowing subclasses to override only the operations they want to customize
 * while inheriting default delegation behavior for the rest.
 */
abstract class DelegatingHapticFeedback(private val base: HapticFeedback) : HapticFeedback {

    /**
     * Default forwarding. base is private, so subclasses reach it only through super or a
     * reference of their own.
     */
    override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) {
        base.performHapticFeedback(hapticFeedbackType)
    }
}
