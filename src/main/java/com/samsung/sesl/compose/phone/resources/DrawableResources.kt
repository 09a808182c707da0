package com.samsung.sesl.compose.phone.resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.samsung.sesl.compose.component.tokens.TransparentDrawableTokens
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * LazyThreadSafetyMode.NONE does no locking, so the first access must not race across threads.
 */
private val mainHandler by lazy(LazyThreadSafetyMode.NONE, MainHandlerProvider)

/**
 * Extension function to safely get drawable with fallback to transparent
 *
 * Safely retrieves a drawable from resources ID if found,
 * or returns a transparent drawable as fallback.
 *
 * @param resId The drawable resource ID
 * @return Drawable object, either from resources or transparent fallback
 */
fun Context.getDrawableOrDefault(@DrawableRes resId: Int): Drawable {
    // Only a null result from getDrawable uses the transparent fallback, so callers always receive
    // a non-null Drawable.
    return getDrawable(resId) ?: TransparentDrawableTokens.transparent
}
