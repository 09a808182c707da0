/*
 * Returns one shared TipCard for each TipType subtype, so repeated lookups for the same type give
 * back the same object. The when has no else branch, so each new TipType subtype must be mapped
 * here before the code compiles.
 */
package com.samsung.android.app.spage.news.ui.tipcard

import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType

/**
 * Provides tip card instances by type.
 * Card instances are created lazily, once each.
 */
object TipCardRegistry {

    /**
     * Kotlin's default lazy is synchronized, so even with concurrent first calls each card is
     * constructed at most once.
     */
    private val breakingNewsTipCard by lazy { BreakingNewsTipCard() }
    private val widgetCoverTipCard by lazy { WidgetCoverTipCard() }
    private val editorPickTipCard by lazy { EditorPickTipCard() }
    private val localNewsTipCard by lazy { LocalNewsTipCard() }
    private val widgetHomeTipCard by lazy { WidgetHomeTipCard() }

    /**
     * CoverWidgetTipType maps to the widget cover card and NewsWidgetTipType to the widget home
     * card.
     */
    fun getCardForType(type: TipType): TipCard = when (type) {
        is TipType.BreakingNewsTipType -> breakingNewsTipCard
        is TipType.CoverWidgetTipType -> widgetCoverTipCard
        is TipType.EditorPickTipType -> editorPickTipCard
        is TipType.LocalNewsTipType -> localNewsTipCard
        is TipType.NewsWidgetTipType -> widgetHomeTipCard
    }
}
