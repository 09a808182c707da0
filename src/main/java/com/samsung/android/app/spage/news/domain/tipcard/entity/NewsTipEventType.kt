/*
 * Pairs a tip type with a positive or negative flag, and compares and hashes on both fields.
 */
package com.samsung.android.app.spage.news.domain.tipcard.entity

class NewsTipEventType(
    val tipType: TipType,
    val isPositive: Boolean
) {
    /**
     * True only when the flag is set and the type is a positive kind; for example,
     * EditorPickTipType with isPositive false gives false.
     */
    fun getHasPositiveTipType(): Boolean {
        return isPositive && tipType is TipType.PositiveTipType
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsTipEventType) return false
        if (tipType != other.tipType) return false
        if (isPositive != other.isPositive) return false
        return true
    }

    override fun hashCode(): Int {
        var result = tipType.hashCode()
        result = 31 * result + isPositive.hashCode()
        return result
    }

    override fun toString(): String {
        return "NewsTipEventType(tipType=$tipType, isPositive=$isPositive)"
    }
}
