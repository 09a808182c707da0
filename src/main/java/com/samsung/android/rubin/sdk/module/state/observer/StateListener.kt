package com.samsung.android.rubin.sdk.module.state.observer

/** Called with the new enabled flag when Runestone is turned on or off. */
fun interface StateListener {
    fun onChange(isEnabled: Boolean?)
}
