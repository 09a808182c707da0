package com.samsung.android.app.spage.news.ui.following.viewmodel

/**
 * A list entry with an id and a title, whose position is set from outside.
 */
interface FollowingListItem {
    val id: String
    val state: ProfileImageUiModel
    val title: String
    var position: Int
}
