/*
 * Builds one Weather per city entry returned by a lazily created ForecastRepository. It turns the
 * entry's weather row, hourly and daily rows, alerts, web content, insights, forecast change and
 * lifestyle rows into API entities. toWeathers assembles each Weather in one pass, then changes
 * that same object in place, in this order: icons, logo, favorite flag, temperatures in the
 * setting's scale, current-observation extras, insights, activity forecasts and forecast alerts.
 * Each finished Weather goes through PermissionFilter before it is collected, and the Setting's
 * ucl value decides at the end whether current-location entries stay in the list.
 */
package app.weather

import android.content.Context
import app.repository.ForecastRepository
import com.samsung.android.weather.api.entity.content.InsightContent
import com.samsung.android.weather.api.entity.content.LifeStyleContent
import com.samsung.android.weather.api.entity.settings.Setting
import com.samsung.android.weather.api.entity.weather.Condition
import com.samsung.android.weather.api.entity.weather.CurrentObservation
import com.samsung.android.weather.api.entity.weather.DailyObservation
import com.samsung.android.weather.api.entity.weather.ForecastAlert
import com.samsung.android.weather.api.entity.weather.ForecastTime
import com.samsung.android.weather.api.entity.weather.HourlyObservation
import com.samsung.android.weather.api.entity.weather.Location
import com.samsung.android.weather.api.entity.weather.ShortTermPrecipitation
import com.samsung.android.weather.api.entity.weather.Temp
import com.samsung.android.weather.api.entity.weather.Weather
import com.samsung.android.weather.api.entity.weather.internal.Alert
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import com.samsung.android.weather.api.entity.weather.internal.ForecastChange
import com.samsung.android.weather.api.entity.weather.isCurrentLocation
import com.samsung.android.weather.api.entity.weather.isDay
import com.samsung.android.weather.api.resource.WeatherIconConverter
import weather.index.toForecastTime
import weather.index.toIndexList
import weather.index.toWebContent

/**
 * Converts the repository's city entries into [Weather] entities, with icons,
 * temperatures, insights and alerts filled in.
 */
object WeatherMapper {

    /**
     * RepositoryDefaultProvider builds the repository on the first read of value, which happens
     * inside toWeathers, and that same instance serves every later call. lazy with no mode
     * argument is synchronized, so concurrent first calls still run the initializer only once. If
     * the initializer throws, the next read tries again.
     */
    @JvmField
    val entitySource: Lazy<ForecastRepository> =
        lazy(RepositoryDefaultProvider)

    /**
     * Each call reads all forecasts again; nothing but the repository is kept between calls.
     * Setting supplies the content provider, favorite key, temperature scale and ucl flag, and
     * Context is only passed on to the logo, filler and permission steps. Both branches of the
     * final ucl check return a list created during this call.
     */
    @JvmStatic
    fun toWeathers(context: Context, setting: Setting): ArrayList<Weather> {
        // There is one entry per city, in queryForecasts order, before the ucl filter below.
        val weathers = ArrayList<Weather>()

        // A missing weather row does not skip the city. It yields default Location, Condition and
        // ForecastTime values, while the hourly, daily, alert, content and other lists are still
        // mapped.
        entitySource.value.queryForecasts().forEach { data ->
            val location = data.weather?.let {
                // The row's location field becomes id and its order becomes priority, and the
                // location-prefixed fields lose their prefix.
                Location(
                    priority = it.order,
                    key = it.key,
                    id = it.location,
                    cityName = it.name,
                    stateName = it.state,
                    countryName = it.country,
                    countryCode = it.countryCode,
                    postalCode = it.postalCode,
                    updateTime = it.locationUpdateTime,
                    shortAddress = it.locationShortAddress,
                    label = it.locationLabel,
                    labelType = it.locationLabelType,
                )
            } ?: Location()

            // The condition is built only when the city's weather row is present. Without it,
            // data.condition is ignored and Condition() is used.
            val condition = data.weather?.let { w ->
                val indices = data.condition.map {
                    // Maps field for field, with text renamed to levelText and url to webUrl. The
                    // list keeps the rows' order.
                    BaseIndex(
                        type = it.type,
                        category = it.category,
                        level = it.level,
                        levelText = it.text,
                        value = it.value,
                        priority = it.priority,
                        webUrl = it.url,
                        extra = it.extra,
                        description = it.description,
                    )
                }
                // Only this condition sets feelsLikeTemp; the hourly and daily conditions below
                // leave it at its default.
                Condition(
                    code = w.convertedIconNum,
                    temp = Temp(w.currentTemp),
                    maxTemp = Temp(w.highTemp),
                    minTemp = Temp(w.lowTemp),
                    feelsLikeTemp = Temp(w.feelsLikeTemp),
                    webLink = w.url,
                    indexList = indices,
                )
            } ?: Condition()

            // t24Hrhigh and t24Hrlow reuse the same highTemp and lowTemp as the condition's
            // maxTemp and minTemp. Each temperature falls back to 999.0F when the weather row is
            // absent. webUrl falls back to an empty string, and it later feeds the logo lookup.
            val currentObservation = CurrentObservation(
                condition = condition,
                time = data.weather?.toForecastTime() ?: ForecastTime(),
                t24Hrhigh = Temp(data.weather?.highTemp ?: 999.0F),
                t24Hrlow = Temp(data.weather?.lowTemp ?: 999.0F),
                yesterdayMaxTemp = Temp(data.weather?.yesterdayHighTemp ?: 999.0F),
                yesterdayMinTemp = Temp(data.weather?.yesterdayLowTemp ?: 999.0F),
                webUrl = data.weather?.url ?: "",
            )

            // toForecastTime is called a second time here, apart from the time above, only to lend
            // its sunrise and sunset times to every hourly ForecastTime.
            val orgTime = data.weather?.toForecastTime() ?: ForecastTime()

            // hourly
            val hourlyList = mutableListOf<HourlyObservation>()
            // Zero counts as present, so a humidity of 0 still adds its index. For example, a row
            // with aqi 42, humidity 60 and every other checked value at -1 gets two entries: type
            // 18 with value 42.0 and the row's url, then type 27 with value 60.0.
            data.hourly.forEach { hourly ->
                val indexList = mutableListOf<BaseIndex>()
                // An index is added only when its value is not negative. The adds run in the order
                // 17 (PM2.5), 18 (AQI), 27 (humidity), 26 (wind), 0 (rain probability), 47
                // (precipitation), and indexList keeps that order.
                if (hourly.pm25f >= 0) {
                    // pm25fLevel is carried as this entry's level.
                    indexList.add(BaseIndex(type = 17, level = hourly.pm25fLevel, value = hourly.pm25f.toFloat()))
                }
                if (hourly.aqi >= 0) {
                    // Among the hourly indices, only this AQI entry gets a web URL: the row's url,
                    // which is also the condition's webLink.
                    indexList.add(BaseIndex(type = 18, value = hourly.aqi.toFloat(), webUrl = hourly.url))
                }
                if (hourly.humidity >= 0) {
                    indexList.add(BaseIndex(type = 27, value = hourly.humidity.toFloat()))
                }
                if (hourly.windSpeed >= 0) {
                    // The wind direction travels as levelText, next to the speed in value.
                    indexList.add(BaseIndex(type = 26, levelText = hourly.windDirection, value = hourly.windSpeed.toFloat()))
                }
                if (hourly.rainProbability >= 0) {
                    indexList.add(BaseIndex(type = 0, value = hourly.rainProbability.toFloat()))
                }
                if (hourly.rainPrecipitation >= 0) {
                    // precipitationType is stored in level, alongside the amount in value.
                    indexList.add(BaseIndex(type = 47, level = hourly.precipitationType, value = hourly.rainPrecipitation.toFloat()))
                }

                // iconNum is left unset here and is filled only after the Weather is built.
                val hourlyCondition = Condition(
                    code = hourly.convertedIconNum,
                    temp = Temp(hourly.currentTemp),
                    maxTemp = Temp(hourly.highTemp),
                    minTemp = Temp(hourly.lowTemp),
                    webLink = hourly.url,
                    indexList = indexList,
                )
                // isDay is true only when isDayOrNight equals 1; any other value counts as night.
                // expireTime comes from the hourly row, not from orgTime.
                hourlyList.add(
                    HourlyObservation(
                        condition = hourlyCondition,
                        time = ForecastTime(
                            epochTime = hourly.time,
                            isDay = hourly.isDayOrNight == 1,
                            sunRiseTime = orgTime.sunRiseTime,
                            sunSetTime = orgTime.sunSetTime,
                            expireTime = hourly.expireTime,
                        ),
                        weatherText = hourly.weatherText
                    )
                )
            }

            // daily
            val dailyList = mutableListOf<DailyObservation>()
            // toIndexList is called twice per day, with true for the day condition and false for
            // the night one. What that flag changes is decided inside toIndexList.
            data.daily.forEach { daily ->
                val dayCondition = Condition(
                    code = daily.convertedIconDayNum,
                    temp = Temp(daily.currentTemp),
                    maxTemp = Temp(daily.highTemp),
                    minTemp = Temp(daily.lowTemp),
                    webLink = daily.url,
                    indexList = daily.toIndexList(true),
                )
                // The night condition reuses the same temperatures as the day condition. Only the
                // code and the indices differ.
                val nightCondition = Condition(
                    code = daily.convertedIconNightNum,
                    temp = Temp(daily.currentTemp),
                    maxTemp = Temp(daily.highTemp),
                    minTemp = Temp(daily.lowTemp),
                    webLink = daily.url,
                    indexList = daily.toIndexList(false),
                )
                // Unlike the hourly entries, this time carries the day's own sunrise and sunset
                // and leaves isDay at its default. The day and night icons are chosen later
                // without consulting it.
                dailyList.add(
                    DailyObservation(
                        dayCondition = dayCondition,
                        nightCondition = nightCondition,
                        time = ForecastTime(
                            epochTime = daily.time,
                            sunRiseTime = daily.dailySunriseTime,
                            sunSetTime = daily.dailySunsetTime,
                            expireTime = daily.expireTime,
                        ),
                        weatherText = daily.weatherText,
                    )
                )
            }

            // alerts
            val alerts = data.alerts.filterNotNull().map {
                // description becomes eventDescription and issueTimezone becomes issueTimeZone.
                // The remaining alerts keep their order.
                Alert(
                    detailKey = it.detailKey,
                    eventDescription = it.description,
                    severityCode = it.severityCode,
                    expireTime = it.expireTime,
                    issueTime = it.issueTime,
                    issueTimeZone = it.issueTimezone,
                    linkURL = it.linkUrl,
                )
            }

            // content (web cards)
            val contents = data.content.filterNotNull()
            // When no content has type 1, this is null, which leaves radar null on the Weather.
            val webIcon = contents.firstOrNull { content -> content.type == 1 }?.toWebContent()
            // For type 1 only the first match is kept, as the radar. Types 2 and 3 are kept in
            // full, each in its content order, and content of any other type is dropped.
            val webLifestyles = contents
                .filter { it.type == 2 }
                .sortedBy { it.order }
                .map { it.toWebContent() }
            // sortedBy is stable, so items with equal order keep their position from the content
            // list. The same holds for the insight sort below.
            val webInsights = contents
                .filter { it.type == 3 }
                .sortedBy { it.order }
                .map { it.toWebContent() }

            // Insight rows are not checked for null entries or filtered by type, so every row
            // becomes an InsightContent.
            val insight = data.insight
                .sortedBy { it.order }
                .map {
                    // The arguments are positional: the type, then a card built from title,
                    // default text and url, then the row's serialized JSON passed through as it
                    // is.
                    InsightContent(
                        it.type,
                        InsightContent.Card(
                            title = it.title,
                            defaultContent = it.defaultText,
                            url = it.url,
                        ),
                        it.serializedJson,
                    )
                }

            // This uses let rather than ?.let, so a ForecastChange is always built. The provider's
            // forecast-change row has no code, so its code is -1, which the short-term
            // precipitation step below maps to null.
            val forecastChange = data.forecastChange.let { fc ->
                ForecastChange(
                    fc?.uuid ?: "",
                    -1,
                    fc?.title ?: "",
                    fc?.description ?: "",
                    fc?.expireTime ?: 0L,
                )
            }

            // Lifestyle rows are ordered by type, not by an order field; rows with an equal type
            // keep their repository order.
            val lifestyle = data.lifestyle
                .sortedBy { it.type }
                .map { ls ->
                    LifeStyleContent(
                        type = ls.type,
                        titleText = ls.titleText,
                        descriptionText = ls.descriptionText,
                        stateText = ls.stateText,
                        url = ls.url,
                    )
                }

            // hasIdx and providerName fall back to "1" and "TWC" only when the weather row is
            // missing. Every step below changes this entity in place, so the order of those steps
            // matters.
            val weather0 = Weather(
                location = location,
                currentObservation = currentObservation,
                hasIdx = data.weather?.hasIndex ?: "1",
                providerName = data.weather?.providerName ?: "TWC",
                hourlyObservations = hourlyList,
                dailyObservations = dailyList,
                alerts = alerts,
                radar = webIcon,
                videos = webLifestyles,
                todayStories = webInsights,
                insightContent = insight,
                lifeStyleContent = lifestyle,
                forecastChange = forecastChange,
            )

            // short-term precipitation attached to current obs
            weather0.currentObservation.shortTermPrecip = weather0.forecastChange?.let { fc ->
                when (fc.code) {
                    // Only codes 8 and 9 produce a ShortTermPrecipitation, which carries the
                    // forecast change's code, title, description and expire time. Every other code
                    // leaves shortTermPrecip null.
                    8, 9 -> ShortTermPrecipitation(
                        code = fc.code,
                        title = fc.title,
                        description = fc.description,
                        expireTime = fc.expireTime,
                    )
                    else -> null
                }
            }

            // logo + favorite
            weather0.logo = WeatherLogoProvider
                .getLogo(context, setting.activeCp, weather0.location.countryCode, weather0.currentObservation.webUrl)
            // isFavorite is written on every call: true only for the city whose key equals
            // setting.favoriteKey, false for all others.
            weather0.location.isFavorite = weather0.location.key == setting.favoriteKey

            // weather icons
            weather0.currentObservation.condition.iconNum =
                WeatherIconConverter.getIcon(
                    weather0.currentObservation.condition.code,
                    isDay(weather0.currentObservation.time, System.currentTimeMillis()),
                )
            // Each call reads the clock again, so entries converted a moment apart are judged
            // against slightly different times, just as the current observation above is.
            weather0.hourlyObservations.forEach { hourly ->
                hourly.condition.iconNum =
                    WeatherIconConverter.getIcon(
                        hourly.condition.code,
                        isDay(hourly.time, System.currentTimeMillis()),
                    )
            }
            // Daily icons do not depend on the clock. The day code is always converted with true
            // and the night code with false.
            weather0.dailyObservations.forEach { daily ->
                daily.dayCondition.iconNum =
                    WeatherIconConverter.getIcon(daily.dayCondition.code, true)
                daily.nightCondition.iconNum =
                    WeatherIconConverter.getIcon(daily.nightCondition.code, false)
            }

            // This runs after the icon conversion and before the filler, insight and activity
            // steps, so any temperatures those steps read have already been through this
            // conversion.
            TemperatureConverter.convertTemperatures(weather0, setting.tempScale)
            CurrentObservationFiller.fillCurrentObservation(context, weather0, setting)
            // Insights are built from the Weather only after fillCurrentObservation has run on it.
            weather0.currentObservation.insight = InsightMapper.toInsights(weather0)
            weather0.activityForecast = LifeStyleFilter.toActivityForecasts(weather0, LifeStyleFilter.alwaysTruePredicate)
            // Mirrors weather0.alerts one to one and in the same order. issueTimeZone is not
            // passed on to ForecastAlert.
            weather0.currentObservation.forecastAlert = weather0.alerts.map {
                ForecastAlert(
                    detailKey = it.detailKey,
                    severityCode = it.severityCode,
                    eventDescription = it.eventDescription,
                    expireTime = it.expireTime,
                    issueTime = it.issueTime,
                    linkURL = it.linkURL,
                )
            }

            // Each hourly time gets whatever arcticNightType the current observation's time holds
            // at this point, after the filler call above.
            weather0.hourlyObservations.forEach {
                it.time.arcticNightType = weather0.currentObservation.time.arcticNightType
            }

            // The list stores whatever filterByPermission returns, which need not be the weather0
            // instance the steps above changed.
            weathers.add(PermissionFilter.filterByPermission(context, weather0))
        }

        // with ucl == 0, current-location entries are left out
        return if (setting.ucl == 0) {
            // Builds a new list that drops each entry whose location counts as the current
            // location and keeps the others in order. For example, with three cities where the
            // second is the current location, ucl 0 returns the first and third.
            weathers.mapNotNullTo(ArrayList()) { w ->
                if (w.location.isCurrentLocation()) {
                    null
                } else {
                    w
                }
            }
        } else {
            // Any ucl other than 0 returns every collected entry, current-location ones included.
            weathers
        }
    }
}
