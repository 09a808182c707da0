package com.samsung.android.app.spage.news.ui.compose.modifier

import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutItem

/**
 * A modifier that allows only one click event within the specified time window.
 *
 * @param enabled Controls the enabled state of the component.
 * @param label Provides a [label] for accessibility services.
 * @param role Provides a semantic [role] for accessibility services.
 * @param intervalMillis The time window in milliseconds during which only one click is allowed.
 * @param closeSwipeOut Whether the hosting [SwipeOutItem] gets swipe-out enabled again after a click.
 * @param indication The indication to show; [LocalIndication] is used when null.
 * @param onSingleClick Callback invoked when the component is clicked and throttling allows the event.
 */
fun Modifier.singleClickable(
    enabled: Boolean = true,
    label: String? = null,
    role: Role? = null,
    intervalMillis: Long = 300,
    closeSwipeOut: Boolean = false,
    indication: Indication? = null,
    onSingleClick: () -> Unit,
) = composed(inspectorInfo = debugInspectorInfo {}) {
    // Remembered without keys, so the last click time survives recomposition. intervalMillis is
    // only read on first composition.
    val clickHandler = remember {
        rememberThrottle(ClickActionHandler.NoOpClickAction.INSTANCE, intervalMillis)
    }
    // Null when the hosting view is not a SwipeOutItem; closeSwipeOut then has no effect.
    val swipeOutItem = LocalView.current as? SwipeOutItem
    val clickableIndication = indication ?: LocalIndication.current
    // Kept across recompositions so press and focus interactions are not lost.
    val clickableInteractionSource = remember { MutableInteractionSource() }

    this.clickable(
        interactionSource = clickableInteractionSource,
        indication = clickableIndication,
        enabled = enabled,
        onClickLabel = label,
        role = role,
        onClick = {
            clickHandler.onClick {
                onSingleClick()

                // Runs only after onSingleClick, and only for clicks the throttle let through.
                if (closeSwipeOut) {
                    swipeOutItem?.setSwipeOutEnabled(true)
                }
            }
        },
    )
}

/**
 * Creates a ThrottledClickHandler instance.
 *
 * @param clickAction The shared no-op [ClickActionHandler.NoOpClickAction].
 * @param intervalMillis The interval in milliseconds for throttling.
 */
private fun rememberThrottle(
    clickAction: ClickActionHandler.NoOpClickAction,
    intervalMillis: Long,
): ClickActionHandler = ThrottledClickHandler(intervalMillis)
