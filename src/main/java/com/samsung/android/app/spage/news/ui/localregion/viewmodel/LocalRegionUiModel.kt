/*
 * Holds one local-region row for the UI. It is built either field by field or from a
 * LocalRegionEntity plus a last-position flag and the current search text. equals and hashCode
 * cover the six constructor fields but not sortOrder. As a result, two models can be equal while
 * compareTo ranks them differently.
 */
package com.samsung.android.app.spage.news.ui.localregion.viewmodel

import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegion
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity

class LocalRegionUiModel(
    val id: String,
    val name: String,
    var isFollowed: Boolean,
    val followedTime: Long,
    val isLastPosition: Boolean,
    val searchText: String
) : Comparable<LocalRegionUiModel> {

    /**
     * Sorting uses only this field. It is mutable and stays outside equals, hashCode and toString.
     */
    var sortOrder: Int = 0

    constructor(localRegionEntity: LocalRegionEntity, isLastPosition: Boolean, searchText: String) : this(
        id = localRegionEntity.id,
        name = localRegionEntity.name,
        isFollowed = localRegionEntity.isFollowed,
        followedTime = localRegionEntity.followedTime,
        isLastPosition = isLastPosition,
        searchText = searchText
    )

    /**
     * Orders by sortOrder alone. For example, sortOrder 1 against 3 gives a negative result
     * whatever the ids or names are.
     */
    override fun compareTo(other: LocalRegionUiModel): Int {
        return sortOrder.compareTo(other.sortOrder)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is LocalRegionUiModel) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (isFollowed != other.isFollowed) return false
        if (isLastPosition != other.isLastPosition) return false
        if (followedTime != other.followedTime) return false
        // The search text is part of equality, so the same region shown under a different query
        // counts as a different item.
        if (searchText != other.searchText) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + isFollowed.hashCode()
        result = 31 * result + followedTime.hashCode()
        result = 31 * result + isLastPosition.hashCode()
        result = 31 * result + searchText.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocalRegionUiModel(id=$id, name=$name, isFollowed=$isFollowed, followedTime=$followedTime, isLastPosition=$isLastPosition, searchText=$searchText)"
    }

    /**
     * Keeps only id and name; follow state, time and list flags are dropped.
     */
    fun toEntity(): LocalRegion {
        return LocalRegion(id, name)
    }
}
