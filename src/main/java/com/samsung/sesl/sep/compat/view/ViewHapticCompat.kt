package com.samsung.sesl.sep.compat.view

import android.provider.Settings
import android.view.View

object ViewHapticCompat {
    /** Haptics play when the view allows them and the system's touch feedback setting is on. */
    @JvmStatic
    fun canHapticFeedback(view: View): Boolean =
        view.isHapticFeedbackEnabled &&
            Settings.System.getInt(view.context.contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0
}
