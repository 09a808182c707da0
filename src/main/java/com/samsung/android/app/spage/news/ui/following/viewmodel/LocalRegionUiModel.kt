/*
 * Converts a local news region between its domain entity and a following-list row, with a fixed
 * icon style and the name as title. The secondary constructor copies entity fields plus the list
 * position. toEntity rebuilds an entity from the current values, so a reassigned position or a
 * toggled flag is carried back.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity

data class LocalRegionUiModel(
    override var position: Int,
    override val id: String,
    val name: String,
    var followed: Boolean,
    var notified: Boolean,
    val timestamp: Long,
    val edition: String,
    var selected: Boolean,
) : FollowingListItem {
    /**
     * No imageUrl is ever set here, so bind always loads the local_news icon with the followed
     * tint and background.
     */
    override val state: ProfileImageUiModel
        get() = ProfileImageUiModel().apply {
            iconRes = DrawableResources.local_news
            tintColorRes = ColorRes.following_profile_followed_tint_color
            backgroundRes = DrawableResources.following_profile_followed_background
        }
    override val title: String get() = name

    constructor(entity: LocalRegionEntity, position: Int) : this(
        position = position,
        id = entity.id,
        name = entity.name,
        followed = entity.isFollowed,
        notified = entity.isPreSelected,
        timestamp = entity.followedTime,
        edition = entity.edition,
        selected = entity.isNew
    )

    fun toEntity() = LocalRegionEntity(
        id,
        name,
        followed,
        notified,
        timestamp,
        position,
        edition,
        selected
    )

    override fun toString(): String {
        return id
    }
}
