package com.samsung.sesl.compose.foundation

/**
 * Recoil styles: the scale pressed content shrinks to, and whether the recoil draws the feedback
 * shape itself.
 */
enum class RecoilPreset(val scale: Float, val usesShape: Boolean) {
    List(0.98f, false),
    IconButton(0.9f, true),
}
