/*
 * Renders a pill-shaped tappable icon that toggles a dropdown of card menu entries, plus a dashed
 * horizontal line used as a divider inside that menu. CardDropDownMenu keeps two remembered flags:
 * menuExpanded opens or closes the popup, while moreMenuShown, when true, takes the popup and its
 * back handler out of composition altogether. A tap clears moreMenuShown and toggles menuExpanded,
 * and picking an item, a back press or a dismiss request collapses it. A lifecycle observer
 * registered in a DisposableEffect collapses and removes the popup on ON_PAUSE, so it stays gone
 * after resume until the icon is tapped again.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.oneui.MenuDefaults
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiDivider
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiDropdownMenu
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiDropdownMenuItem
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont
import com.samsung.android.app.spage.news.ui.template.theme.PillShape
import com.samsung.android.app.spage.news.ui.template.theme.templateColors

/**
 * Draws one horizontal dashed line across the full available width, with dash and gap both equal
 * to dashLength; with the defaults that is 2dp dashes separated by 2dp gaps, 1.5dp thick.
 */
@Composable
internal fun DashedLine(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    strokeWidth: Dp = 1.5.dp,
    dashLength: Dp = 2.dp
) {
    val density = LocalDensity.current
    // The interval array is [on, off] in pixels, and phase 0 starts the pattern with a dash at the
    // left edge.
    val effect = PathEffect.dashPathEffect(
        floatArrayOf(
            with(density) { dashLength.toPx() },
            with(density) { dashLength.toPx() }
        ),
        0f
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The canvas is exactly strokeWidth tall, so the vertically centred stroke fills its
        // measured bounds without spilling over.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(strokeWidth)
        ) {
            // The line runs at half the canvas height, so a 1.5dp stroke spans from the top of the
            // canvas to its bottom.
            drawLine(
                color = color,
                start = Offset(0f, this.size.height / 2),
                end = Offset(this.size.width, this.size.height / 2),
                strokeWidth = strokeWidth.toPx(),
                pathEffect = effect
            )
        }
    }
}

/**
 * Any entry equal to DefaultHolder.Instance is drawn as a dashed divider instead of a selectable
 * item; other entries are labelled with itemLabel, which defaults to toString().
 */
@Composable
fun CardDropDownMenu(
    items: List<S2CardMenuType>,
    onMenuButtonClicked: () -> Unit,
    onItemSelected: (S2CardMenuType) -> Unit,
    modifier: Modifier = Modifier,
    itemLabel: (S2CardMenuType) -> String = { it.toString() },
    enabled: Boolean = true,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    initialMoreMenuShown: Boolean = false,
    moreIcon: @Composable BoxScope.() -> Unit,
) {
    // Plain remember, so this resets to false whenever the composable leaves composition and comes
    // back.
    var menuExpanded by remember { mutableStateOf(false) }
    // While true the dropdown is not composed at all. Passing initialMoreMenuShown = true
    // therefore means nothing pops up until the first tap clears it.
    var moreMenuShown by remember { mutableStateOf(initialMoreMenuShown) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Hides the dropdown when the screen is paused.
    val onPause = rememberUpdatedState {
        moreMenuShown = true
        menuExpanded = false
    }

    Box(
        modifier = modifier
            .wrapContentSize(Alignment.Center)
            .clip(PillShape)
            .bounceClickable(enabled = enabled) {
                // Clearing this first makes the popup composable again after a pause had removed
                // it.
                moreMenuShown = false

                // The callback fires only on taps that open the menu, not on taps that close it.
                if (!menuExpanded) onMenuButtonClicked()
                menuExpanded = !menuExpanded
            },
    ) {
        Box(
            modifier = Modifier.align(Alignment.Center),
            content = moreIcon,
        )

        if (!moreMenuShown) {
            // Enabled only while the menu is expanded, so back presses reach other handlers
            // whenever the menu is closed.
            BackHandler(
                enabled = menuExpanded,
                onBack = { menuExpanded = false }
            )
            OneUiDropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false },
                properties = PopupProperties(
                    dismissOnBackPress = dismissOnBackPress,
                    dismissOnClickOutside = dismissOnClickOutside,
                    clippingEnabled = true,
                    usePlatformDefaultWidth = true,
                ),
            ) {
                // Entries appear in list order, and a divider entry gets no click handler.
                items.forEach { item ->
                    if (item == DefaultHolder.Instance) {
                        OneUiDivider(
                            color = MenuDefaults.itemColors(templateColors.text),
                            padding = PaddingValues(horizontal = 12.dp)
                        ) {
                            DashedLine(color = templateColors.text)
                        }
                    } else {
                        // onItemSelected runs before the menu collapses, so the callback sees the
                        // menu still marked as expanded.
                        OneUiDropdownMenuItem(
                            onClick = {
                                onItemSelected(item)
                                menuExpanded = false
                            },
                            colors = MenuDefaults.itemColors(templateColors.text),
                            text = {
                                ScaleText(
                                    text = itemLabel(item),
                                    style = OneUiFont.sec600.copy(
                                        color = templateColors.text,
                                        fontSize = 16.sp
                                    )
                                )
                            },
                        )
                    }
                }
            }
        }
    }

    // Keyed on lifecycleOwner: if the owner changes, the old observer is removed and a new one is
    // added to the new lifecycle.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                onPause.value()
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
