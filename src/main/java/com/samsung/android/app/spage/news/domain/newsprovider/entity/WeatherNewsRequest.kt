package com.samsung.android.app.spage.news.domain.newsprovider.entity

/**
 * Every field is an optional string; count stays unparsed and is only read as a number through
 * getCountOrDefault.
 */
data class WeatherNewsRequest(
    val referrer: String?,
    val count: String?,
    val country: String?,
    val state: String?,
    val city: String?,
    val postalCode: String?,
    val countryCode: String?,
    val timezone: String?
) {
    // Falls back to 5 when count is missing or not a valid number.
    fun getCountOrDefault(): Int =
        count?.let { runCatching { it.toInt() }.getOrNull() } ?: 5

    companion object
}
