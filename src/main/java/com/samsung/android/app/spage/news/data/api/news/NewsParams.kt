package com.samsung.android.app.spage.news.data.api.news

/**
 * The device and app facts that every news API request carries as query parameters
 * ([GlobalQueryInterceptor]).
 */
interface NewsParams {
    val countryCode: String
    val edition: String
    val carrier: String
    val appVersionName: String
    val language: String
    val deviceModel: String
    val salesCode: String
    val deviceKey: String
    val osVersion: String
    val deviceType: Int
}
