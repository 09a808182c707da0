/*
 * Holds the background image URLs of one mini page, one each for phone, tablet and foldable
 * screens, together with the page id, section type and category id they belong to. The fields are
 * private and read only through the explicit getters below.
 */
package com.samsung.android.app.spage.news.domain.minipage.entity

data class MiniPageBgInfoEntity(
    private val pageId: Int,
    private val sectionType: String,
    private val categoryId: String,
    private val phoneBgImageUrl: String,
    private val tabletBgImageUrl: String,
    private val foldableBgImageUrl: String,
) {
    fun getCategoryId(): String {
        return categoryId
    }

    fun getFoldableBgImageUrl(): String {
        return foldableBgImageUrl
    }

    fun getPageId(): Int {
        return pageId
    }

    fun getPhoneBgImageUrl(): String {
        return phoneBgImageUrl
    }

    fun getSectionType(): String {
        return sectionType
    }

    fun getTabletBgImageUrl(): String {
        return tabletBgImageUrl
    }

    /**
     * Compares all six fields in declaration order and returns false at the first mismatch. These
     * explicit overrides replace the ones the data class would otherwise generate.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is MiniPageBgInfoEntity)
            return false
        if (pageId != other.pageId)
            return false
        if (sectionType != other.sectionType)
            return false
        if (categoryId != other.categoryId)
            return false
        if (phoneBgImageUrl != other.phoneBgImageUrl)
            return false
        if (tabletBgImageUrl != other.tabletBgImageUrl)
            return false
        if (foldableBgImageUrl != other.foldableBgImageUrl)
            return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the same six fields as equals, in the same order, with the usual multiply-by-31
        // step, so equal objects always get equal hashes.
        var result = pageId.hashCode()
        result = 31 * result + sectionType.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + phoneBgImageUrl.hashCode()
        result = 31 * result + tabletBgImageUrl.hashCode()
        result = 31 * result + foldableBgImageUrl.hashCode()
        return result
    }

    override fun toString(): String {
        // pageId is printed under the key id.
        return "MiniPageBGInfoEntity(id=$pageId, sectionType=$sectionType, categoryId=$categoryId, phoneBgImageUrl=$phoneBgImageUrl, tabletBgImageUrl=$tabletBgImageUrl, foldableBgImageUrl=$foldableBgImageUrl)"
    }
}
