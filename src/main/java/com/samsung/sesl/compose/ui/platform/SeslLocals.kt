package com.samsung.sesl.compose.ui.platform

import androidx.compose.runtime.staticCompositionLocalOf
import com.samsung.sesl.compose.ui.soundeffect.SoundEffectState

/**
 * A composition local containing the current [SoundEffectState] manager.
 *
 * This local can be used to access sound effect functionality throughout the composition tree.
 * If accessed without being provided, it will throw an exception.
 *
 * @see SoundEffectState
 */
val LocalSeslSoundEffect = staticCompositionLocalOf(SoundEffectLocalDefault)

/**
 * Throws for a composition local that is read without a provided value.
 */
fun throwNotPresent(name: String): Nothing {
    // Returns Nothing, so default factories like SoundEffectLocalDefault compile for any return
    // type without a placeholder value.
    throw IllegalStateException("CompositionLocal $name not present")
}
