/*
 * Describes one widget section: its type, title, position index and the news items it holds. The
 * id is the section id's hash. Equality, unlike for news items, compares every field including the
 * whole news list, so a refreshed section with new articles is unequal to its older copy.
 */
package com.samsung.android.app.spage.news.domain.widget.domain

class NewsWidgetSectionItem(
    private val sectionHash : Long,
    val type: String,
    val title : String,
    val index : Int,
    val newsList : List<NewsWidgetNewsItem>
) : HasWidgetId {
    override val id: Long
        get() = sectionHash

    /**
     * For example, sectionName becomes title and sectionId.hashCode() is widened to Long for the
     * id.
     */
    constructor(
        sectionResponse: NewsWidgetSectionResponse,
        index: Int,
        newsList: List<NewsWidgetNewsItem>
    ) :this(
        sectionHash = sectionResponse.sectionId.hashCode().toLong(),
        type = sectionResponse.sectionType,
        title = sectionResponse.sectionName,
        index = index,
        newsList = newsList
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsWidgetSectionItem) return false

        if (sectionHash != other.sectionHash) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (index != other.index) return false
        if (newsList != other.newsList) return false

        return true
    }

    /**
     * This combines the same five fields as equals with the usual 31 multiplier. The list hash
     * builds on each news item's id-based hash.
     */
    override fun hashCode(): Int {
        var result = sectionHash.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + index.hashCode()
        result = 31 * result + newsList.hashCode()
        return result
    }

    /**
     * Prints only the news count rather than each item.
     */
    override fun toString(): String {
        return "NewsWidgetSectionItem(type='$type', index=$index, newsCount=${newsList.size})"
    }
}
