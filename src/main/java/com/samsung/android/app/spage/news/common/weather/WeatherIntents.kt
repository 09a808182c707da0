/*
 * Builds the content URIs and launch intents used to reach the device weather app and its
 * providers. A system-level authority and an AccuWeather provider authority each combine with an
 * info path and a settings path, giving four URIs. Each URI is built by string concatenation and
 * parsed again on every getter call. The three intent factories each create a new Intent, name
 * this app's package in the extras and add the same externalFrom value. WeatherUtils launches
 * these intents when its WeatherCommandApi call fails.
 */
package com.samsung.android.app.spage.news.common.weather

import android.content.Intent
import android.net.Uri

object WeatherIntents {
    /**
     * Sent as the caller's package. The settings intents put it under both package-name keys,
     * while the detail intent uses only PUT_EXTRA_PACKAGE_NAME.
     */
    private const val PACKAGE_NAME_SPAGE: String = "com.samsung.android.app.spage"
    private const val PACKAGE_NAME_WEATHER_SETTING_AND_PROVIDER: String =
        "com.sec.android.daemonapp"
    private const val PUT_EXTRA_PACKAGE_NAME: String = "package_name"
    private const val PUT_EXTRA_PACKAGE_NAME_DEPERECATED: String = "PACKAGE"
    private const val PUT_EXTRA_SEARCH_LOCATION: String = "searchlocation"
    private const val PUT_EXTRA_WEATHER_EXTERNAL_FROM: String = "externalFrom"
    /**
     * All three intents carry this same value under the externalFrom key.
     */
    private const val PUT_EXTRA_WEATHER_EXTERNAL_FROM_VALUE: Int = 3002
    private const val PUT_EXTRA_WEATHER_FLAGS: String = "flags"
    private const val PUT_EXTRA_WEATHER_FLAGS_VALUE: Int = -30000
    private const val PUT_EXTRA_WHERE_FROM_TO_DETAILS: String = "where_from_to_details"
    private const val PUT_EXTRA_WHERE_FROM_TO_DETAILS_VALUE: Int = 263
    private const val URI_WEATHER_INFO_PATH: String = "weatherinfo"
    private const val URI_WEATHER_INFO_SCHEME_AUTHORITY: String =
        "content://com.sec.android.daemonapp.ap.accuweather.provider"
    private const val URI_WEATHER_SETTING_AND_PROVIDER_SCHEME_AUTHORITY: String =
        "content://com.samsung.android.weather.content.provider.level.system"
    private const val URI_WEATHER_SETTING_PATH: String = "settings"
    /**
     * Simple names of widget classes, exposed through widgetNames as a read-only Set.
     */
    private val WIDGET_NAMES: Set<String> = setOf(
        "WeatherAppWidget2x1",
        "WeatherAppWidget",
        "WeatherForecastAppWidget",
        "WeatherAestheticAppWidget",
        "WeatherInsightAppWidget",
        "WeatherNewsAppWidget",
        "WeatherCoverAppWidget",
        "WeatherCoverFaceWidget",
        "WeatherCoverFaceDetailWidget"
    )

    val widgetNames: Set<String>
        get() = WIDGET_NAMES

    /**
     * Each URI getter joins an authority and a path with a single slash and parses the result into
     * a new Uri.
     */
    val systemWeatherInfoUri: Uri
        get() {
            return Uri.parse(
                URI_WEATHER_SETTING_AND_PROVIDER_SCHEME_AUTHORITY + "/" + URI_WEATHER_INFO_PATH
            )
        }


    val accuWeatherInfoUri: Uri
        get() {
            return Uri.parse(
                URI_WEATHER_INFO_SCHEME_AUTHORITY + "/" + URI_WEATHER_INFO_PATH
            )
        }

    val systemSettingsUri: Uri
        get() {
            return Uri.parse(
                URI_WEATHER_SETTING_AND_PROVIDER_SCHEME_AUTHORITY + "/" + URI_WEATHER_SETTING_PATH
            )
        }

    val accuWeatherSettingsUri: Uri
        get() {
            return Uri.parse(
                URI_WEATHER_INFO_SCHEME_AUTHORITY + "/" + URI_WEATHER_SETTING_PATH
            )
        }

    /**
     * No package is set, so the system resolves the DETAIL action against any app that declares
     * it. locationGuideId is stored as a String extra even when it is null. NEW_TASK allows
     * launching from a non-activity context. SINGLE_TOP with CLEAR_TOP brings an existing detail
     * activity to the front, clearing the activities above it, instead of stacking another
     * instance.
     */
    fun createDetailIntent(locationGuideId: String?): Intent {
        val intent: Intent = Intent()
        intent.setAction("com.samsung.android.weather.intent.action.DETAIL")
        intent.putExtra(
            PUT_EXTRA_WHERE_FROM_TO_DETAILS,
            PUT_EXTRA_WHERE_FROM_TO_DETAILS_VALUE
        )
        intent.putExtra(PUT_EXTRA_WEATHER_FLAGS, PUT_EXTRA_WEATHER_FLAGS_VALUE)
        intent.putExtra(PUT_EXTRA_SEARCH_LOCATION, locationGuideId)
        intent.putExtra(PUT_EXTRA_PACKAGE_NAME, PACKAGE_NAME_SPAGE)
        intent.putExtra(
            PUT_EXTRA_WEATHER_EXTERNAL_FROM,
            PUT_EXTRA_WEATHER_EXTERNAL_FROM_VALUE
        )
        intent.setFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        return intent
    }

    /**
     * Explicitly targeted at the daemon app package. The caller's package goes under both the
     * PACKAGE and package_name keys. CLEAR_TASK only takes effect together with NEW_TASK, and it
     * empties the target task before the activity starts.
     */
    fun createSettingViewIntent(): Intent {
        val intent: Intent = Intent()
        intent.setAction(
            "com.sec.android.widgetapp.weather.intent.action.START_ACTIVITY_SETTING_VIEW"
        )
        intent.setPackage(PACKAGE_NAME_WEATHER_SETTING_AND_PROVIDER)
        intent.putExtra(PUT_EXTRA_PACKAGE_NAME_DEPERECATED, PACKAGE_NAME_SPAGE)
        intent.putExtra(PUT_EXTRA_PACKAGE_NAME, PACKAGE_NAME_SPAGE)
        intent.putExtra(
            PUT_EXTRA_WEATHER_EXTERNAL_FROM,
            PUT_EXTRA_WEATHER_EXTERNAL_FROM_VALUE
        )
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Same target package, extras and flags as createSettingViewIntent; only the action differs.
     */
    fun createSettingIntent(): Intent {
        val intent: Intent = Intent()
        intent.setAction("com.samsung.android.weather.intent.action.SETTING")
        intent.setPackage(PACKAGE_NAME_WEATHER_SETTING_AND_PROVIDER)
        intent.putExtra(PUT_EXTRA_PACKAGE_NAME_DEPERECATED, PACKAGE_NAME_SPAGE)
        intent.putExtra(PUT_EXTRA_PACKAGE_NAME, PACKAGE_NAME_SPAGE)
        intent.putExtra(
            PUT_EXTRA_WEATHER_EXTERNAL_FROM,
            PUT_EXTRA_WEATHER_EXTERNAL_FROM_VALUE
        )
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
