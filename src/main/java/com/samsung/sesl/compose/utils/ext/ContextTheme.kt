package com.samsung.sesl.compose.utils.ext

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import androidx.compose.ui.graphics.Color

/**
 * Extension property to check if the app is currently in night mode.
 *
 * This is a convenience property that eliminates the need to manually check the UI_MODE_NIGHT mask.
 * Instead of calling:
 * ```kotlin
 * (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
 * ```
 *
 * You can simply write:
 * ```kotlin
 * context.isNightMode
 * ```
 *
 * @return `true` if the app is in night mode, `false` otherwise
 */
val Context.isNightMode: Boolean
    get() = with(resources.configuration.uiMode) {
        // Infix and binds tighter than ==, so only the night bits are compared. For example,
        // uiMode 0x21 masked with 0x30 gives 0x20, which means night mode is on.
        this and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

/**
 * Extension function to retrieve a color from a drawable resource.
 *
 * Attempts to resolve a Compose-compatible Color from the given drawable resource ID.
 * This function resolves the drawable at runtime.
 *
 * @param resId The resource ID of the drawable to retrieve the color from
 * @return The color wrapped as a Compose Color object.
 *         Returns [Color.Unspecified] if the drawable cannot be resolved.
 *
 * @see DrawableColorResolver.resolve
 */
fun Context.getDrawableColor(resId: Int): Color = DrawableColorResolver.resolve(this, resId) ?: Color.Unspecified

/**
 * Resolves a colour resource, or a drawable that is one plain colour, to its colour; anything else
 * gives null.
 */
internal object DrawableColorResolver {
    fun resolve(context: Context, resId: Int): Color? =
        (runCatching { context.getDrawable(resId) }.getOrNull() as? ColorDrawable)?.let { Color(it.color) }
}
