/*
 * Holds three interaction flags as an immutable value compared by content, so instances with equal
 * flags are interchangeable in equality checks and hash-based collections.
 */
package com.samsung.sesl.compose.foundation;

public final class InteractionState {
    public final boolean focused;
    public final boolean hovered;
    public final boolean pressed;

    /**
     * Arguments run pressed, focused, hovered, which is not the field declaration order, so pass
     * positional values in this order.
     */
    public InteractionState(boolean pressed, boolean focused, boolean hovered) {
        this.pressed = pressed;
        this.focused = focused;
        this.hovered = hovered;
    }

    public final boolean isFocused() {
        return this.focused;
    }

    public final boolean isHovered() {
        return this.hovered;
    }

    public final boolean isPressed() {
        return this.pressed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InteractionState)) {
            return false;
        }
        InteractionState interactionState = (InteractionState) other;
        if (this.pressed == interactionState.pressed && this.focused == interactionState.focused && this.hovered == interactionState.hovered) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the flags in pressed, focused, hovered order with multiplier 31. Boolean.hashCode
        // gives 1231 for true and 1237 for false, so equal flag triples always hash alike.
        return (((Boolean.hashCode(this.pressed) * 31) + Boolean.hashCode(this.focused)) * 31) + Boolean.hashCode(this.hovered);
    }

    @Override
    public String toString() {
        return "SeslInteractionState(pressed=" + this.pressed + ", focused=" + this.focused + ", hovered=" + this.hovered + ")";
    }
}
