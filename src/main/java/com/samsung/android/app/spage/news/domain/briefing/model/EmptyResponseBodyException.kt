package com.samsung.android.app.spage.news.domain.briefing.model

/**
 *   Thrown when the notification news API returns an empty response body.
 */
class EmptyResponseBodyException(msg: String = "empty response body from notification news api") : Exception(msg)
