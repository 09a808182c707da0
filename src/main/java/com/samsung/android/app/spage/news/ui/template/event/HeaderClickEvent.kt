/*
 * Defines the closed set of header interactions that a template section can report as UiEvents. A
 * when over these subtypes must cover each of them. Only WeatherIconClicked carries data: the
 * WeatherData behind the tapped icon.
 */
package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.domain.weather.entity.WeatherData

sealed interface HeaderClickEvent : UiEvent {
    data object HeaderFollowButtonClicked : HeaderClickEvent
    sealed class HeaderMenuFollowedItem : HeaderClickEvent
    sealed class HeaderHidePublisher : HeaderClickEvent
    data object HeaderMoreMenuManageLocations : HeaderClickEvent
    data object HeaderMoreMenuMoreCategory : HeaderClickEvent
    data object HeaderMoreMenuMoreLocal : HeaderClickEvent
    data object HeaderMoreMenuMorePublisher : HeaderClickEvent
    data object HeaderTitleClicked : HeaderClickEvent
    data class WeatherIconClicked(val weatherData: WeatherData) : HeaderClickEvent
}
