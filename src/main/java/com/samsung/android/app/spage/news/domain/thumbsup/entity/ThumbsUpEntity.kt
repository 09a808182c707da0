/*
 * Holds one article's thumbs-up flag and its timestamp as a value object, with equality, hash and
 * text form built from all three fields.
 */
package com.samsung.android.app.spage.news.domain.thumbsup.entity

class ThumbsUpEntity(
    val articleId: String,
    val isThumbsUp: Boolean,
    val timestamp: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThumbsUpEntity) return false
        if (articleId != other.articleId) return false
        if (isThumbsUp != other.isThumbsUp) return false
        if (timestamp != other.timestamp) return false
        return true
    }

    /**
     * Folds the field hashes with the multiplier 31 over the same fields equals compares, so equal
     * records always hash alike.
     */
    override fun hashCode(): Int {
        var result = articleId.hashCode()
        result = 31 * result + isThumbsUp.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThumbsUpEntity(articleId=$articleId, isThumbsUp=$isThumbsUp, timestamp=$timestamp)"
    }
}
