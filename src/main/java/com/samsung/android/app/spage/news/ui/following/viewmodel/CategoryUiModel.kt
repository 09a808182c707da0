/*
 * Converts a followed news category between its domain entity and a row in the following list, and
 * supplies the row's title and profile image style. The secondary constructor copies entity fields
 * along with the caller's list position. toEntity builds an entity from the current field values,
 * so a reassigned position or a changed flag is what gets written back.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity

data class CategoryUiModel(
    override var position: Int,
    override val id: String,
    val name: String,
    var followed: Boolean,
    var notified: Boolean,
    val count: Int,
    val timestamp: Long,
    val edition: String,
    val iconUrl: String,
) : FollowingListItem {
    /**
     * A new ProfileImageUiModel is built on every read from iconUrl and the followed-style
     * colours; an empty iconUrl makes bind draw the letter tile in those colours.
     */
    override val state: ProfileImageUiModel
        get() = ProfileImageUiModel().apply {
            imageUrl = this@CategoryUiModel.iconUrl
            tintColorRes = ColorRes.following_profile_followed_tint_color
            backgroundRes = DrawableResources.following_profile_followed_background
            iconTintRes = ColorRes.following_profile_followed_tint_color
            backgroundColorRes = ColorRes.following_profile_followed_bg_color
        }

    override val title: String get() = name

    constructor(entity: NewsCategoryEntity, position: Int) : this(
        position = position,
        id = entity.id,
        name = entity.name,
        followed = entity.isFollowed,
        notified = entity.isEnabled,
        count = entity.listOrder,
        timestamp = entity.followedTime,
        edition = entity.edition,
        iconUrl = entity.iconUrl
    )

    fun toEntity(): NewsCategoryEntity {
        return NewsCategoryEntity(
            id,
            name,
            notified,
            followed,
            count,
            timestamp,
            position,
            edition,
            iconUrl,
            "",
        )
    }

    /**
     * Returns only id, replacing the data class text that lists every field.
     */
    override fun toString(): String {
        return id
    }
}
