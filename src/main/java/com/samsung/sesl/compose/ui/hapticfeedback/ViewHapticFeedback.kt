/*
 * Sends Compose haptic requests to a View-level effect when the view allows it, and falls back to
 * the wrapped HapticFeedback otherwise.
 */
package com.samsung.sesl.compose.ui.hapticfeedback

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class ViewHapticFeedback(
    private val base: HapticFeedback,
    private val view: View,
    private val constants: SeslHapticFeedbackConstants,
) : DelegatingHapticFeedback(base) {

    override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) {
        // canHapticFeedback is checked again on every call. A zero effectSwitch sends the request
        // to base even when the view supports haptics.
        if (constants.canHapticFeedback(view) &&
            constants.effectSwitch != 0) {
            // On this path the requested hapticFeedbackType is ignored. FLAG_IGNORE_VIEW_SETTING
            // makes the view play the effect even when its own haptic setting is off.
            view.performHapticFeedback(
                constants.effectSwitch,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
            )
        } else {
            base.performHapticFeedback(hapticFeedbackType)
        }
    }
}
