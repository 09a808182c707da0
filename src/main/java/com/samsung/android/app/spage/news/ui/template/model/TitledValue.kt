/*
 * Pairs any value, possibly null, with a title that toString returns, so the value displays by its
 * title. Equality requires both the value and the title to match.
 */
package com.samsung.android.app.spage.news.ui.template.model

/**
 * TitledValue
 *
 * @property value 값
 * @property title 제목 (toString 결과)
 */
class TitledValue(
    val value: Any?,
    val title: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TitledValue) return false

        if (value != other.value) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        // A null value hashes as 0, so it still yields a stable hash.
        var result = value?.hashCode() ?: 0
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String = title
}
