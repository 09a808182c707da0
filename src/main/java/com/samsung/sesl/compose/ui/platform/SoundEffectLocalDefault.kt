/*
 * Default factory for LocalSeslSoundEffect. It throws IllegalStateException, so reading the local
 * without providing it fails.
 */
package com.samsung.sesl.compose.ui.platform

import com.samsung.sesl.compose.ui.soundeffect.SoundEffectState

internal object SoundEffectLocalDefault : () -> SoundEffectState {
    override fun invoke(): SoundEffectState {
        throwNotPresent("LocalSeslSoundEffect")
    }
}
