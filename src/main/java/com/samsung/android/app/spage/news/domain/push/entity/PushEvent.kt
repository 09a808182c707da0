package com.samsung.android.app.spage.news.domain.push.entity

/**
 * A news push's delivery check: the first reason it is not shown, or [Available].
 * These are plain objects rather than data objects, so toString prints the class name with a hash.
 */
sealed class PushEvent {
    object NotOptedIn : PushEvent()

    object DifferentEdition : PushEvent()

    object BlockedByDnd : PushEvent()

    object HiddenPublisher : PushEvent()

    object BlockedByAppSetting : PushEvent()

    object InvalidData : PushEvent()

    object BlockedByServerDnd : PushEvent()

    object Available : PushEvent()
}
