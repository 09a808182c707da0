package com.samsung.android.app.spage.news.common.task.sequentialTask

/**
 * Where a sequence of tasks stands: not started, running, or cancelled.
 */
enum class ActivityLifecycle {
    NONE,
    STARTED,
    CANCELED,
}
