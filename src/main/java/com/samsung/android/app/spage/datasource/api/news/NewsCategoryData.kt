/*
 * Describes one news category whose enabled flag and position can change. Equality and hashing
 * ignore those two fields, so set and map lookups match categories by key, name and type alone.
 */
package com.samsung.android.app.spage.datasource.api.news

import androidx.annotation.Keep

@Keep
data class NewsCategoryData(
    var key: String,
    var name: String,
    var type: String,
    var enabled: Boolean = true,
    var originalPosition: Int = 0,
) {
    // Identity is key, name and type only; enabled and position are ignored.
    override fun equals(other: Any?): Boolean {
        return other is NewsCategoryData &&
            this.key == other.key &&
            this.name == other.name &&
            this.type == other.type
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, using the 31 multiplier, so two
        // copies that differ only in enabled hash alike.
        var result = key.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "NewsCategoryData(key='$key', name='$name', type='$type', enabled=$enabled, originalPosition=$originalPosition)"
    }
}
