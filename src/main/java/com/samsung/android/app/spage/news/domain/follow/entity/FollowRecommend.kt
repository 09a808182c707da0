/*
 * Holds one follow recommendation and compares by value: two instances are equal only when id,
 * type, name, description and imageUrl all match.
 */
package com.samsung.android.app.spage.news.domain.follow.entity

class FollowRecommend(
    val id: String, val type: FollowStatus, val name: String, val description: String?, val imageUrl: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FollowRecommend) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (imageUrl != other.imageUrl) return false

        return true
    }

    /**
     * Mixes the fields in the same order that equals checks them, multiplying by 31 at each step,
     * and a null description or imageUrl adds 0, so equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints only the name, leaving id, type and URLs out of logs.
     */
    override fun toString(): String {
        return "FollowRecommend(name='$name')"
    }
}
