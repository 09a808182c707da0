package com.samsung.android.app.spage.news.domain.push.entity

/**
 * These are plain objects rather than data objects, so toString prints the class name with a hash.
 */
sealed class PushEvent {
    object PushEventA : PushEvent()

    object PushEventB : PushEvent()

    object PushEventC : PushEvent()

    object PushEventD : PushEvent()

    object PushEventE : PushEvent()

    object PushEventF : PushEvent()

    object PushEventG : PushEvent()

    object PushEventH : PushEvent()
}
