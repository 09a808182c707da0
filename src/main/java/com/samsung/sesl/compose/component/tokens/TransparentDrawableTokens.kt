package com.samsung.sesl.compose.component.tokens

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * Abstract, so never instantiated; it only holds the shared marker below.
 */
internal abstract class TransparentDrawableTokens {
  companion object {
    // Marks an unset drawable; merge() replaces it with the other tokens' value.
    val transparent: Drawable = ColorDrawable(Color.TRANSPARENT)
  }
}
