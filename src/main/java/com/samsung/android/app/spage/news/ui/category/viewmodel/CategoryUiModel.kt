/*
 * Wraps a news category entity for display, with a mutable follow flag and a sort position that
 * decides list order when sorted. It converts back to a domain category that carries only id and
 * name.
 */
package com.samsung.android.app.spage.news.ui.category.viewmodel

import com.samsung.android.app.spage.news.domain.category.entity.NewsCategory
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity

data class CategoryUiModel(
    val id: String,
    val name: String,
    var isFollowed: Boolean,
    val followedTime: Long,
    val iconUrl: String,
) : Comparable<CategoryUiModel> {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, while compareTo
     * uses only it.
     */
    var sortIndex: Int = 0

    constructor(entity: NewsCategoryEntity) : this(
        entity.id, entity.name, entity.isFollowed, entity.followedTime, entity.iconUrl
    )

    override fun compareTo(other: CategoryUiModel): Int = sortIndex.compareTo(other.sortIndex)

    fun toDomainModel(): NewsCategory {
        return NewsCategory(
            id = id,
            name = name,
        )
    }

    override fun toString(): String =
        "CategoryUiModel(id=$id, name=$name, isFollowed=$isFollowed, followedTime=$followedTime, iconUrl=$iconUrl)"

}
