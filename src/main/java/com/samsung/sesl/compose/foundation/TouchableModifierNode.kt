/*
 * Turns raw pointer events into press interactions on a MutableInteractionSource. When the first
 * pointer goes down in the Main pass, a new EmptyInteraction is emitted and stored. A later
 * release or exit emits a release or cancel wrapper around that stored press, and
 * onCancelPointerInput emits a cancel for it too. Emission uses tryEmit, which doesn't suspend,
 * because these callbacks aren't suspending.
 */
package com.samsung.sesl.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.unit.IntSize
import com.samsung.sesl.compose.foundation.interaction.EmptyInteraction
import com.samsung.sesl.compose.foundation.interaction.PressCancelWrapper
import com.samsung.sesl.compose.foundation.interaction.PressReleaseWrapper

internal class TouchableModifierNode(
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    onPressedChanged: ((Boolean) -> Unit)?,
) : Modifier.Node(), PointerInputModifierNode {

    var enabled: Boolean = enabled
    var interactionSource: MutableInteractionSource = interactionSource
    var onPressedChanged: ((Boolean) -> Unit)? = onPressedChanged

    /**
     * The press last emitted. Release, exit and cancel wrap this same object so collectors can
     * match them to the original press.
     */
    private var pressInteraction: EmptyInteraction? = null

    override fun onCancelPointerInput() {
        pressInteraction?.let { oldValue ->
            interactionSource.tryEmit(PressCancelWrapper(oldValue))
        }
    }

    override fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: IntSize,
    ) {
        // While disabled, events are ignored entirely, though onCancelPointerInput still emits a
        // cancel for any stored press.
        if (!enabled) {
            return
        }

        // Handling only the Main pass makes each event act once rather than once per pass
        // (Initial, Main, Final).
        if (pass != PointerEventPass.Main) {
            return
        }

        with(pointerEvent) {
            // Down -> add press
            if (type == PointerEventType.Press) {
                // Only the first change is checked, so a press comes only from the event's first
                // pointer going down.
                if (changes[0].changedToDown()) {
                    val press = EmptyInteraction()
                    interactionSource.tryEmit(press)
                    updatePressInteraction(press)
                }

            // Up -> remove press
            } else if (type == PointerEventType.Release) {
                // With no stored press, a release emits nothing.
                pressInteraction?.let { oldValue ->
                    interactionSource.tryEmit(PressReleaseWrapper(oldValue))
                }

            // Exit -> cancel press
            } else if (type == PointerEventType.Exit) {
                pressInteraction?.let { oldValue ->
                    interactionSource.tryEmit(PressCancelWrapper(oldValue))
                }
            }
        }
    }

    /**
     * The only writer of pressInteraction in this class; the callback gets true for a new press
     * and false for null.
     */
    fun updatePressInteraction(newValue: EmptyInteraction?) {
        pressInteraction = newValue
        onPressedChanged?.invoke(newValue != null)
    }
}
