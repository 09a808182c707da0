/*
 * Defines the closed set of tip card kinds, each a singleton that carries its name. fromName turns
 * a stored name back into one of the five singletons. The nested PositiveTipType marks the kinds
 * that NewsTipEventType treats as positive. Each singleton's equals matches only its own type, its
 * hash is fixed, and its toString is its name.
 */
package com.samsung.android.app.spage.news.domain.tipcard.entity

sealed class TipType(val name: String) {
    companion object {
        /**
         * Matches names exactly and case-sensitively; null or any unlisted string yields null, so
         * callers must handle a missing type.
         */
        fun fromName(name: String?): TipType? {

            return when (name) {
                "CoverWidgetTipType" -> CoverWidgetTipType
                "BreakingNewsTipType" -> BreakingNewsTipType
                "NewsWidgetTipType" -> NewsWidgetTipType
                "LocalNewsTipType" -> LocalNewsTipType
                "EditorPickTipType" -> EditorPickTipType
                else -> null
            }
        }
    }

    /**
     * One of the two positive kinds, so getHasPositiveTipType can return true for it.
     */
    object BreakingNewsTipType : PositiveTipType("BreakingNewsTipType") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BreakingNewsTipType) return false
            return true
        }

        override fun hashCode(): Int {
            // A fixed constant, consistent with equals because only this one object equals itself.
            return 1757454387
        }

        override fun toString(): String {
            return "BreakingNewsTipType"
        }
    }

    /**
     * Extends TipType directly rather than PositiveTipType, so it never counts as positive.
     */
    object NewsWidgetTipType : TipType("NewsWidgetTipType") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NewsWidgetTipType) return false
            return true
        }

        override fun hashCode(): Int {
            return 273845010
        }

        override fun toString(): String {
            return "NewsWidgetTipType"
        }
    }

    object CoverWidgetTipType : TipType("CoverWidgetTipType") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CoverWidgetTipType) return false
            return true
        }

        override fun hashCode(): Int {
            return 723396614
        }

        override fun toString(): String {
            return "CoverWidgetTipType"
        }
    }

    object LocalNewsTipType : TipType("LocalNewsTipType") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LocalNewsTipType) return false
            return true
        }

        override fun hashCode(): Int {
            return -1045922397
        }

        override fun toString(): String {
            return "LocalNewsTipType"
        }
    }

    /**
     * The other positive kind, alongside BreakingNewsTipType.
     */
    object EditorPickTipType : PositiveTipType("EditorPickTipType") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EditorPickTipType) return false
            return true
        }

        override fun hashCode(): Int {
            return 1768865531
        }

        override fun toString(): String {
            return "EditorPickTipType"
        }
    }

    /**
     * Positive 타입 tip.
     */
    sealed class PositiveTipType(name: String) : TipType(name)
}
