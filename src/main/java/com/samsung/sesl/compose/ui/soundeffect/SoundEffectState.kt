/*
 * Carries a View, visible only inside the module, for sound effect handling.
 */
package com.samsung.sesl.compose.ui.soundeffect

import android.view.View

class SoundEffectState(internal val view: View)
