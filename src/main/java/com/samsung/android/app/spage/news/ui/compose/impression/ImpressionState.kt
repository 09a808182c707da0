package com.samsung.android.app.spage.news.ui.compose.impression

// The Kotlin copy of ImpressionState.java, whose Kotlin callers use its states as objects, which
// the Java form (classes with an INSTANCE field) doesn't let them.

/**
 * Four singleton states, each answering isImpressed and isVisible through the shared checks below.
 */
sealed interface ImpressionState {

    /**
     * True only for ImpressionHiddenState; the pending, unknown and visible states all give false.
     */
    val isImpressed: Boolean get() = this is ImpressionHiddenState

    /**
     * True only for ImpressionVisibleState, so no state is both visible and impressed.
     */
    val isVisible: Boolean get() = this is ImpressionVisibleState

    object ImpressionHiddenState : ImpressionState

    /**
     * Gives false for both checks, as ImpressionUnknownState also does.
     */
    object ImpressionPendingState : ImpressionState

    object ImpressionUnknownState : ImpressionState

    object ImpressionVisibleState : ImpressionState
}
