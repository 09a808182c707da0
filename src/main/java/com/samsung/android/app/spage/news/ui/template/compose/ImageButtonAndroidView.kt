/*
 * Wraps a platform ImageButton in Compose through AndroidView. The factory builds the button once
 * with its icon, texts and padding. The update block re-applies the tint, ripple and click handler
 * on each recomposition.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import android.widget.ImageButton
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.common.color.ColorUtils

/**
 * Call Composable to use [ImageButton] in a Composable
 *
 * @param onButtonPressed called with the [ImageButton] when it is clicked
 */
@Composable
fun ImageButtonAndroidView(
    color: Color,
    size: Int,
    padding: Int,
    @DrawableRes imageRes: Int,
    @StringRes contentDescriptionRes: Int,
    @StringRes tooltipRes: Int,
    onButtonPressed: (ImageButton) -> Unit
) {
    // Padding arrives in dp and is converted to pixels with the current density, since
    // View.setPadding takes pixels.
    val paddingPx = with(LocalDensity.current) { padding.dp.toPx() }

    AndroidView(
        factory = { context ->
            ImageButton(context).apply {
                setImageResource(imageRes)
                // Resource 0 clears the default button background, so only the icon and the ripple
                // show.
                setBackgroundResource(0)
                contentDescription = resources.getString(contentDescriptionRes)
                tooltipText = resources.getString(tooltipRes)
                setPadding(
                    paddingPx.toInt(),
                    paddingPx.toInt(),
                    paddingPx.toInt(),
                    paddingPx.toInt()
                )
            }
        },
        modifier = Modifier.size(size.dp), update = { view ->
            view.setColorFilter(color.toArgb())
            view.foreground = view.context.getDrawable(
                if (ColorUtils.isLightColor(color)) {
                    // A light tint picks the night ripple and a dark tint picks the light one, so
                    // the ripple contrasts with the icon.
                    R.drawable.basics_ripple_without_mask_night
                } else {
                    R.drawable.basics_ripple_without_mask_light
                }
            )
            view.setOnClickListener {
                // Set in update so a click runs the latest lambda, which receives this same view.
                onButtonPressed.invoke(view)
            }
        }
    )
}
