/*
 * Builds the SeslHapticFeedbackConstants used for switch haptics. It pairs the ViewHapticCompat
 * capability check with the effect index that HapticVibrationReflector returns for 27.
 */
package com.samsung.sesl.compose.phone.ui.hapticfeedback

import com.samsung.sesl.compose.ui.hapticfeedback.SeslHapticFeedbackConstants
import com.samsung.sesl.sep.compat.view.ViewHapticCompat
import com.samsung.sesl.sep.reflect.view.HapticVibrationReflector

val heftyHapticFeedbackConstants =
    SeslHapticFeedbackConstants(
        canHapticFeedback = ViewHapticCompat::canHapticFeedback,
        effectSwitch = HapticVibrationReflector.INSTANCE.getHapticVibrationIndex(27),
    )
