/*
 * Strips weather fields the calling app may not see, based on the data permission level stored for
 * its package name in CorpAppCatalog. Two thresholds are checked in turn against the same object,
 * which is changed in place and returned.
 */
package app.weather

import android.content.Context
import android.util.Log
import com.samsung.android.weather.api.entity.weather.Weather

object PermissionFilter {
    fun filterByPermission(context: Context, weather: Weather): Weather {
        val corpApps = CorpAppCatalog.getCorpApps()
        val packageName = context.packageName
        val appInfo = corpApps.firstOrNull { it.packageName == packageName }
        // An app missing from the catalog, or with a null level, counts as level 0. Levels below 3
        // lose indexes, web menus, alerts, radar, videos, stories and forecast change, so level 2
        // loses these but keeps generated data.
        if (3 > (appInfo?.dataPermission ?: 0)) {
            Log.d("WPI", "has no permission for all data")
            weather.currentObservation.condition.indexList = emptyList()
            weather.webMenus = arrayListOf()
            weather.alerts = arrayListOf()
            weather.radar = null
            weather.videos = arrayListOf()
            weather.todayStories = arrayListOf()
            weather.forecastChange = null
        }
        val corpApps1 = CorpAppCatalog.getCorpApps()
        val packageName1 = context.packageName
        val appInfo1 = corpApps1.firstOrNull { it.packageName == packageName1 }
        // Levels below 2 also lose insights, forecast alerts, short-term precipitation, activity
        // forecasts, insight content and lifestyle content, so level 0 or 1 clears both groups.
        if (2 > (appInfo1?.dataPermission ?: 0)) {
            Log.d("WPI", "has no permission for generated data")
            weather.currentObservation.insight = emptyList()
            weather.currentObservation.forecastAlert = emptyList()
            weather.currentObservation.shortTermPrecip = null
            weather.activityForecast = emptyList()
            weather.insightContent = arrayListOf()
            weather.lifeStyleContent = emptyList()
        }
        return weather
    }
}
