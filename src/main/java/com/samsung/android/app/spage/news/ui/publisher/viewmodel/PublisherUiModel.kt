/*
 * Holds one publisher row for the list UI: its id, name, follow flag, follow time, logo URL and
 * the search text it was built for. It also carries a mutable sortOrder that is used only for
 * ordering. Instances can be built from a NewsPublisherEntity and turned into a PublisherData that
 * carries just id and name. Equality and hashing cover the six constructor values, including the
 * mutable follow flag, but not sortOrder.
 */
package com.samsung.android.app.spage.news.ui.publisher.viewmodel

import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData

class PublisherUiModel(
    val publisherId: String,
    val publisherName: String,
    private var followed: Boolean,
    val followedTime: Long,
    val logoUrl: String,
    val searchText: String,
) : Comparable<PublisherUiModel> {

    /**
     * Defaults to 0, and compareTo orders by this value alone, so a smaller value sorts first, for
     * example 2 before 5.
     */
    var sortOrder = 0

    constructor(
        entity: NewsPublisherEntity,
        searchText: String,
    ) : this(
        publisherId = entity.publisherId,
        publisherName = entity.publisherName,
        followed = entity.isFollowed,
        followedTime = entity.followedTime,
        logoUrl = entity.logo,
        searchText = searchText,
    )

    /**
     * Read-only view of followed; changing it goes through setFollowed.
     */
    val isFollowed: Boolean get() = followed

    fun setFollowed(value: Boolean) {
        // Changing followed also changes what equals and hashCode return for this instance.
        followed = value
    }

    fun toEntity(): PublisherData =
        PublisherData(
            publisherId = publisherId,
            publisherName = publisherName,
        )

    override fun compareTo(other: PublisherUiModel): Int {
        // All other fields are ignored here, so two items with the same sortOrder compare as 0
        // even when equals returns false.
        return this.sortOrder.compareTo(other.sortOrder)
    }

    override fun toString(): String {
        return "PublisherUiModel(" +
            "id=$publisherId," +
            " name=$publisherName," +
            " isFollowed=${isFollowed}," +
            " followedTime=${followedTime}," +
            " logo=$logoUrl," +
            " searchText=$searchText" +
            ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublisherUiModel) return false

        // Each constructor field is compared in turn, returning false at the first difference;
        // sortOrder is left out.
        if (publisherId != other.publisherId) return false
        if (publisherName != other.publisherName) return false
        if (followed != other.followed) return false
        if (followedTime != other.followedTime) return false
        if (logoUrl != other.logoUrl) return false
        if (searchText != other.searchText) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field's hash is folded in with multiplier 31, over the same fields equals checks,
        // so equal objects get equal hashes.
        var result = publisherId.hashCode()
        result = 31 * result + publisherName.hashCode()
        result = 31 * result + followed.hashCode()
        result = 31 * result + followedTime.hashCode()
        result = 31 * result + logoUrl.hashCode()
        result = 31 * result + searchText.hashCode()
        return result
    }
}
