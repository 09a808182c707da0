/*
 * Hands out one shared key object per tip type, so all callers of a given type read and write the
 * same preference keys.
 */
package com.samsung.android.app.spage.news.data.tipcard.datasource

import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType

object TipKeyProvider {

    /**
     * With no else branch, adding a TipType subtype means adding its case here before this
     * compiles.
     */
    fun keyFor(tipType: TipType): TipKey =
        when (tipType) {
            is TipType.LocalNewsTipType -> localNewsKey
            is TipType.NewsWidgetTipType -> newsWidgetKey
            is TipType.CoverWidgetTipType -> coverWidgetKey
            is TipType.BreakingNewsTipType -> breakingNewsKey
            is TipType.EditorPickTipType -> editorPickKey
        }

    /**
     * Each key is created on first request and then reused for the lifetime of this object.
     */
    private val localNewsKey by lazy { LocalNewsTipKey() }
    private val newsWidgetKey by lazy { NewsWidgetTipKey() }
    private val coverWidgetKey by lazy { CoverWidgetTipKey() }
    private val breakingNewsKey by lazy { BreakingNewsTipKey() }
    private val editorPickKey by lazy { EditorPickTipKey() }
}
