/*
 * Sends settings, weather, tip-card and article-menu interactions to SaLogger as fixed event
 * constants. Optional detail goes in a single DETAIL item. Some methods pin the screen themselves,
 * and others take it from the caller. Boolean states are not encoded one way. Push, weather-switch
 * and widget-switch events send the switch value's text. The weather setting sends the
 * SaSwitchValue object, and icon-select and section-follow send 1 or 0.
 */
package com.samsung.android.app.spage.news.ui.common.logger

import com.samsung.android.app.spage.news.common.analytics.TipTypeMapper
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsParamType
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaSwitchValue
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType

object SettingsAnalyticsLogger {

    fun logPushSetting(type: PushType, enabled: Boolean) {
        // This when is an expression with no else branch, so a new PushType fails to compile until
        // it gets an event here.
        val event = when (type) {
            PushType.BreakingNews ->
                SaEvent.SETTINGS_NOTI_BREAKING_NEWS
            PushType.EditorPick ->
                SaEvent.SETTINGS_NOTI_EDITORS_PICK
            PushType.Interactive ->
                SaEvent.SETTINGS_NOTI_INTERACTIVE_CONTENT
        }
        // The DETAIL value here is the switch value's text, while logWeatherSetting passes the
        // SaSwitchValue itself. Keep each event on the encoding it already uses.
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS, event, AnalyticsItem(AnalyticsParamType.DETAIL, SaSwitchValue.from(enabled).value))
    }

    fun logWeatherSetting(enabled: Boolean) {
        // Unlike the neighbouring switch events, the whole SaSwitchValue is passed, not its value.
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_WEATHER, AnalyticsItem(AnalyticsParamType.DETAIL, SaSwitchValue.from(enabled)))
    }

    fun logWeatherIconSelect(screen: AnalyticsScreen3, enabled: Boolean) {
        // An integer 1 or 0 is sent here, not a SaSwitchValue.
        val value = if (enabled) 1 else 0
        SaLogger.logEvent(screen, SaEvent.SELECT_WEATHER_ICON, AnalyticsItem(AnalyticsParamType.DETAIL, value))
    }

    fun logWeatherSwitch(enabled: Boolean) {
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_WEATHER_SWITCH, AnalyticsItem(AnalyticsParamType.DETAIL, SaSwitchValue.from(enabled).value))
    }

    fun logWeatherWidgetOk() {
        // Carries no DETAIL item; pressing OK is the whole event.
        SaLogger.logEvent(AnalyticsScreen3.POPUP_WEATHER_ADD_WIDGET, SaEvent.SETTING_WEATHER_WIDGET_OK)
    }

    fun logTipCardClick(tipType: TipType) {
        // The screen is always NEWS_TAB, and the event comes from TipTypeMapper per tip type.
        SaLogger.logEvent(AnalyticsScreen3.NEWS_TAB, TipTypeMapper.mapToTipEvent(tipType))
    }

    fun logArticleMoreClick(screen: AnalyticsScreen3) {
        SaLogger.logEvent(screen, SaEvent.SELECT_NEWS_ARTICLE_MORE)
    }

    fun logSectionHide(screen: AnalyticsScreen3, id: String) {
        // The section id is sent as given, so an empty id is logged as-is.
        SaLogger.logEvent(screen, SaEvent.SELECT_NEWS_SECTION_MORE_HIDE, AnalyticsItem(AnalyticsParamType.DETAIL, id))
    }

    fun logPublisherHide(screen: AnalyticsScreen3, publisherId: String) {
        SaLogger.logEvent(screen, SaEvent.ARTICLE_MORE_HIDE, AnalyticsItem(AnalyticsParamType.DETAIL, publisherId))
    }

    fun logMoreFromPublisher(screen: AnalyticsScreen3) {
        SaLogger.logEvent(screen, SaEvent.ARTICLE_MORE_MORE_FROM_PUBLISHER)
    }

    fun logSectionMiniPageLink(screen: AnalyticsScreen3) {
        SaLogger.logEvent(screen, SaEvent.NEWS_SECTION_HEADER_OPTION_MINI_PAGE_LINK)
    }

    fun logSectionFollow(screen: AnalyticsScreen3, enabled: Boolean) {
        // Uses the same 1 or 0 encoding as logWeatherIconSelect.
        val value = if (enabled) 1 else 0
        SaLogger.logEvent(screen, SaEvent.SELECT_NEWS_SECTION_FOLLOW_ICON, AnalyticsItem(AnalyticsParamType.DETAIL, value))
    }

    fun logArticleDisclaimer(screen: AnalyticsScreen3) {
        SaLogger.logEvent(screen, SaEvent.ARTICLE_MORE_DISCLAIMER)
    }

    fun logWeatherSettingButton() {
        // The screen is fixed to the weather detail page, like logWeatherWidgetSwitch below.
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS_WEATHER_DETAIL, SaEvent.SETTING_WEATHER_SETTING_BUTTON)
    }

    fun logWeatherWidgetSwitch(enabled: Boolean) {
        // The widget switch uses the text form of the switch value, as logWeatherSwitch does.
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS_WEATHER_DETAIL, SaEvent.SETTING_WEATHER_WIDGET_SWITCH, AnalyticsItem(AnalyticsParamType.DETAIL, SaSwitchValue.from(enabled).value))
    }
}
