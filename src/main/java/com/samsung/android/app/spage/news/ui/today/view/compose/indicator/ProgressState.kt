package com.samsung.android.app.spage.news.ui.today.view.compose.indicator

/**
 * A segment of the Today pager indicator: the fraction it fills in each state and the time its
 * START animation takes. PAUSE holds the fraction reached when the pager paused.
 */
enum class ProgressState(private var progressTarget: Float) {
    INIT(0f),
    START(1f),
    PAUSE(0f),
    COMPLETED(1f);

    private var durationMillis: Int = 0

    val targetProgress: Float get() = progressTarget

    val duration: Int get() = durationMillis

    fun updateProgress(progress: Float) {
        progressTarget = progress
    }

    fun setDuration(duration: Int) {
        durationMillis = duration
    }
}
