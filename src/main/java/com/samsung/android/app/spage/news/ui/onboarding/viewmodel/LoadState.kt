/*
 * Closed set of load outcomes: idle, loading, success, unsupported, or failure with an optional
 * exception. Each toString returns a fixed label, some differing from the type name, such as Idle
 * printing None.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

internal sealed class LoadState {
    data object Idle : LoadState() {
        override fun toString(): String = "None"
    }

    data object Loading : LoadState() {
        override fun toString(): String = "Loading"
    }

    data object Success : LoadState() {
        override fun toString(): String = "Success"
    }

    data object Unsupported : LoadState() {
        override fun toString(): String = "NotSupported"
    }

    data class Failure(val exception: Exception?) : LoadState() {
        override fun toString(): String = "Error(exception=$exception)"
    }

}
