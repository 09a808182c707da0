/*
 * Converts a followed news publisher between its domain entity and a following-list row titled by
 * the publisher name. The secondary constructor maps entity fields along with the list position.
 * toEntity builds an entity from the current values, so changes to position, the flags or logo are
 * written back.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity

data class PublisherUiModel(
    override var position: Int,
    override val id: String,
    val name: String,
    var followed: Boolean,
    var notified: Boolean,
    val timestamp: Long,
    val edition: String,
    var logo: String,
) : FollowingListItem {
    /**
     * logo is the image URL and name is the content description. An empty logo makes bind draw the
     * letter tile in the followed colours.
     */
    override val state: ProfileImageUiModel
        get() = ProfileImageUiModel().apply {
            imageUrl = logo
            contentDescription = name
            iconTintRes = ColorRes.following_profile_followed_tint_color
            backgroundColorRes = ColorRes.following_profile_followed_bg_color
        }
    override val title: String get() = name

    constructor(entity: NewsPublisherEntity, position: Int) : this(
        position = position,
        id = entity.publisherId,
        name = entity.publisherName,
        followed = entity.isEnabled,
        notified = entity.isFollowed,
        timestamp = entity.followedTime,
        edition = entity.edition,
        logo = entity.logo,
    )

    /**
     * Arguments are positional, so their order must match the NewsPublisherEntity constructor's
     * parameters.
     */
    fun toEntity() = NewsPublisherEntity(
        id,
        name,
        followed,
        notified,
        timestamp,
        position,
        edition,
        logo
    )

    /**
     * Returns only id in place of the generated data class text.
     */
    override fun toString(): String {
        return id
    }
}
