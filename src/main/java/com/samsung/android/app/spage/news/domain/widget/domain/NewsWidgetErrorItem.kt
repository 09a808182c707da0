/*
 * Represents an error entry in the widget list; its id is the integer error code.
 */
package com.samsung.android.app.spage.news.domain.widget.domain

open class NewsWidgetErrorItem(val code: Int) : HasWidgetId {
    override val id: Long = code.toLong()

    /**
     * Equal only when the runtime classes match exactly and the codes match, so a subclass and
     * this class with the same code differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NewsWidgetErrorItem

        return this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object
}
