/*
 * Turns off swipe-out on the hosting view while this element is touched or pressed, and turns it
 * back on otherwise. Raw MotionEvents, the interaction source's press state and disposal all drive
 * the same setter, and disposal re-enables it. If the view is not a SwipeOutItem, every call is
 * skipped.
 */
package com.samsung.android.app.spage.news.ui.compose.modifier

import android.view.MotionEvent
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalView
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutItem
import kotlinx.coroutines.flow.map

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.disableSwipeOut(interactionSource: InteractionSource): Modifier = composed {
    // This is null when the hosting view is not a SwipeOutItem; the safe calls then leave the
    // modifier inert.
    val swipeOutControl = LocalView.current as? SwipeOutItem
    DisposableEffect(Unit) { onDispose { swipeOutControl?.setSwipeOutEnabled(true) } }

    // Only a Press maps to true, so any later interaction, such as a release, resets the flag.
    val isPressed by interactionSource.interactions
        .map { it is PressInteraction.Press }
        .collectAsState(false)

    LaunchedEffect(isPressed) { swipeOutControl?.setSwipeOutEnabled(!isPressed) }

    pointerInteropFilter { motionEvent ->
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> swipeOutControl?.setSwipeOutEnabled(false)

            else -> swipeOutControl?.setSwipeOutEnabled(true)
        }
        // Returning false leaves the event unconsumed, so the element's other handlers still
        // receive it.
        false
    }
}
