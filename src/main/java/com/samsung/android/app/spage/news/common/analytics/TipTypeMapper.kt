/*
 * Translates a tip card type into the analytics event for showing that tip, declining it or
 * accepting it. The three functions cover the same five TipType cases and each returns a different
 * SaEvent, so a caller picks the function by the user's action and passes the tip's type.
 */
package com.samsung.android.app.spage.news.common.analytics

import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType

object TipTypeMapper {
    /**
     * Used as a value without an else branch, the when must cover every TipType, so adding a type
     * stops compilation until all three mappers get a branch.
     */
    fun mapToTipEvent(tipType: TipType) =
        when (tipType) {
            TipType.LocalNewsTipType -> SaEvent.NEWS_TIP_LOCAL
            TipType.BreakingNewsTipType -> SaEvent.NEWS_TIP_BREAKING_NEWS
            TipType.EditorPickTipType -> SaEvent.NEWS_TIP_EDITORS_PICK_NEWS
            TipType.NewsWidgetTipType -> SaEvent.NEWS_TIP_HOME_WIDGET
            TipType.CoverWidgetTipType -> SaEvent.NEWS_TIP_COVER_WIDGET
        }

    /**
     * Decline events end in NOT_NOW for local news and in NO for the others, so no shared suffix
     * can be relied on.
     */
    fun mapToNotNowEvent(tipType: TipType) =
        when (tipType) {
            TipType.LocalNewsTipType -> SaEvent.NEWS_TIP_LOCAL_NOT_NOW
            TipType.BreakingNewsTipType -> SaEvent.NEWS_TIP_BREAKING_NEWS_NO
            TipType.EditorPickTipType -> SaEvent.NEWS_TIP_EDITORS_PICK_NO
            TipType.NewsWidgetTipType -> SaEvent.NEWS_TIP_HOME_WIDGET_NO
            TipType.CoverWidgetTipType -> SaEvent.NEWS_TIP_COVER_WIDGET_NO
        }

    /**
     * Accept events use ADD for local news and both widgets, and ON for breaking news and editor's
     * pick.
     */
    fun mapToAddEvent(tipType: TipType) =
        when (tipType) {
            TipType.LocalNewsTipType -> SaEvent.NEWS_TIP_LOCAL_ADD
            TipType.BreakingNewsTipType -> SaEvent.NEWS_TIP_BREAKING_NEWS_ON
            TipType.EditorPickTipType -> SaEvent.NEWS_TIP_EDITORS_PICK_ON
            TipType.NewsWidgetTipType -> SaEvent.NEWS_TIP_HOME_WIDGET_ADD
            TipType.CoverWidgetTipType -> SaEvent.NEWS_TIP_COVER_WIDGET_ADD
        }
}
