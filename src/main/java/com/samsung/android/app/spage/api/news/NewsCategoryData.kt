/*
 * News category with mutable key, name and type, plus an enabled flag that defaults to true and an
 * original position that defaults to 0.
 */
package com.samsung.android.app.spage.api.news

import androidx.annotation.Keep

@Keep
data class NewsCategoryData(
    var key: String,
    var name: String,
    var type: String,
    var enabled: Boolean = true,
    var originalPosition: Int = 0
) {
    /**
     * Equality ignores enabled and originalPosition, so a copy that is toggled or moved still
     * equals the first one.
     */
    override fun equals(other: Any?): Boolean {
        return (other is NewsCategoryData
                && key == other.key
                && name == other.name
                && type == other.type)
    }

    // Uses the same fields as equals so equal categories hash alike
    override fun hashCode(): Int {
        return (key.hashCode() * 31 + name.hashCode()) * 31 + type.hashCode()
    }
}
