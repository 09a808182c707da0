/*
 * Holds text as a flow that collectors observe. Every value set is lowercased first, and clear
 * resets it to empty.
 */
package com.facebook.rebound.state

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow

class TextState : ClearableText {
    private var textFlow = MutableStateFlow("")

    override fun clear() {
        textFlow.value = ""
    }

    fun setText(value: String) {
        textFlow.value = value.lowercase()
    }

    /**
     * This returns the same flow typed read-only, so only this class can change the value.
     */
    fun getText(): StateFlow<String> = textFlow
}
