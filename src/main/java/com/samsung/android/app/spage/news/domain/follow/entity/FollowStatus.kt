package com.samsung.android.app.spage.news.domain.follow.entity

/**
 * Each state is a shared object with a fixed code: NotFollowed 0, Followed 1, Pending 2. Code
 * that stores or compares status depends on these numbers staying the same.
 */
sealed interface FollowStatus {
    val status: Int

    data object Followed : FollowStatus {
        const val VALUE = 1
        override val status: Int get() = VALUE
    }

    data object NotFollowed : FollowStatus {
        const val VALUE = 0
        override val status: Int get() = VALUE
    }

    data object Pending : FollowStatus {
        const val VALUE = 2
        override val status: Int get() = VALUE
    }
}
