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
import com.samsung.android.weather.api.entity.weather.code
import com.samsung.android.weather.api.entity.weather.internal.Alert
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import com.samsung.android.weather.api.entity.weather.internal.ForecastChange
import com.samsung.android.weather.api.entity.weather.isCurrentLocation
import com.samsung.android.weather.api.entity.weather.isDay
import com.samsung.android.weather.api.resource.WeatherIconConverter
import weather.index.ApiEntityMappers
import weather.index.ContentSortComparator
import weather.index.HourlySortComparator
import weather.index.InsightSortComparator
import weather.index.LifeStyleSortComparator

/**
 * Converts the repository's city entries into [Weather] entities, with icons,
 * temperatures, insights and alerts filled in.
 */
object WeatherMapper {

    /**
     * The repository is created on the first toWeathers call and reused on later calls.
     */
    @JvmField
    val entitySource: Lazy<ForecastRepository> =
        lazy(RepositoryDefaultProvider.instance)

    @JvmStatic
    fun toWeathers(context: Context, setting: Setting): ArrayList<Weather> {
        // There is one entry per city, in getCities order, before the ucl filter below.
        val weathers = ArrayList<Weather>()

        entitySource.value.getCities().forEach { data ->
            val location = data.location?.let {
                Location(
                    key = it.key ?: 0,
                    name = it.name,
                    provider = it.provider,
                    stateCode = it.stateCode ?: "",
                    countryCode = it.countryCode ?: "",
                    timezone = it.timezone ?: "",
                    fullCountryName = it.fullCountryName ?: "",
                    fullStateName = it.fullStateName ?: "",
                    aqiKey = it.aqiKey ?: 0L,
                    aqiUrl = it.aqiUrl ?: "",
                    countryCode3 = it.countryCode3 ?: "",
                    timezoneID = it.timezoneId ?: "",
                )
            } ?: Location()

            // The condition is built only when location is present. With no location,
            // data.condition is ignored and Condition() is used.
            val condition = data.location?.let { loc ->
                val indices = data.condition?.map {
                    BaseIndex(
                        code = it.code,
                        quantity = it.quantity,
                        status = it.status ?: 0,
                        title = it.title ?: "",
                        value = it.value ?: 0f,
                        formatId = it.formatId ?: 0,
                        likelihood = it.likelihood ?: "",
                        iconStatus = it.iconStatus ?: 0,
                        iconUrl = it.iconUrl ?: "",
                    )
                } ?: emptyList()
                // A missing condition code becomes -1 and a missing temperature becomes 999. The
                // same defaults apply in the hourly and daily conditions below.
                Condition(
                    code = loc.conditionCode ?: -1,
                    day = loc.conditionDay ?: -1,
                    night = loc.conditionNight ?: -1,
                    temp = Temp(loc.temp ?: 999.0F),
                    dayTemp = Temp(loc.dayTemp ?: 999.0F),
                    nightTemp = Temp(loc.nightTemp ?: 999.0F),
                    feelsLikeTemp = Temp(loc.feelsLikeTemp ?: 999.0F),
                    windTip = loc.windTip ?: "",
                    webLink = loc.webLink ?: "",
                    indices = indices,
                )
            } ?: Condition()

            val currentObservation = CurrentObservation(
                condition = condition,
                time = data.location?.let { ApiEntityMappers.toForecastTime(it) } ?: ForecastTime(),
                t24Hrhigh = Temp(data.location?.high24Hr ?: 999.0F),
                t24Hrlow = Temp(data.location?.low24Hr ?: 999.0F),
                webUrl = data.location?.webUrl ?: "",
            )

            val location2 = data.location?.location2 ?: ""
            val observationPointSetting = data.location?.observationPointSetting ?: "0"
            // This is the same time as currentObservation.time. It is kept separately to give each
            // hourly entry its sunrise and sunset.
            val orgTime = data.location?.let { ApiEntityMappers.toForecastTime(it) } ?: ForecastTime()

            // hourly
            val hourlyList = mutableListOf<HourlyObservation>()
            data.hourly?.forEach { hourly ->
                val indexList = mutableListOf<BaseIndex>()
                // An index is added only when its value is present and not negative after
                // conversion; a null value leaves that code out. The adds run in the order 17, 18,
                // 27, 26, 0, 47, and indexList keeps that order.
                if (hourly.code17Value?.toInt().let { it != null && it >= 0 }) {
                    indexList.add(
                        BaseIndex(
                            code = 17,
                            quantity = 0,
                            status = hourly.code17Status ?: 0,
                            value = hourly.code17Value?.toFloat() ?: 0f,
                        )
                    )
                }
                if (hourly.code18Value?.toInt().let { it != null && it >= 0 }) {
                    indexList.add(
                        BaseIndex(
                            code = 18,
                            quantity = 0,
                            status = 0,
                            title = hourly.code18Title ?: "",
                            value = hourly.code18Value?.toFloat() ?: 0f,
                            iconUrl = hourly.code18IconUrl,
                        )
                    )
                }
                if (hourly.code27Value?.toInt().let { it != null && it >= 0 }) {
                    indexList.add(
                        BaseIndex(
                            code = 27,
                            quantity = 0,
                            value = hourly.code27Value?.toFloat() ?: 0f,
                        )
                    )
                }
                if (hourly.code26Value?.toInt().let { it != null && it >= 0 }) {
                    indexList.add(
                        BaseIndex(
                            code = 26,
                            quantity = 0,
                            value = hourly.code26Value?.toFloat() ?: 0f,
                        )
                    )
                }
                if (hourly.code0Value?.toInt().let { it != null && it >= 0 }) {
                    indexList.add(
                        BaseIndex(
                            code = 0,
                            quantity = 0,
                            value = hourly.code0Value?.toFloat() ?: 0f,
                        )
                    )
                }
                if (hourly.code47Value?.toDouble().let { it != null && it >= 0 }) {
                    indexList.add(
                        BaseIndex(
                            code = 47,
                            quantity = 0,
                            status = hourly.code47Status ?: 0,
                            value = hourly.code47Value?.toFloat() ?: 0f,
                        )
                    )
                }

                val hourlyCondition = Condition(
                    code = hourly.conditionCode ?: -1,
                    day = hourly.conditionDay ?: -1,
                    night = hourly.conditionNight ?: -1,
                    temp = Temp(hourly.temp ?: 999F),
                    nightTemp = Temp(hourly.nightTemp ?: 999F),
                    feelsLikeTemp = Temp(hourly.feelsLikeTemp ?: 999F),
                    windTip = hourly.windTip ?: "",
                    indices = indexList,
                )
                // Sunrise and sunset come from the city's current time (orgTime), not from the
                // hourly entry, so every hour shares the same pair.
                hourlyList.add(
                    HourlyObservation(
                        condition = hourlyCondition,
                        time = ForecastTime(
                            time = hourly.time,
                            sunRiseTime = orgTime.sunRiseTime,
                            sunSetTime = orgTime.sunSetTime,
                            moonSetTime = hourly.moonSetTime ?: 3,
                            shortTermRadarUpdateTime = hourly.shortTermRadarUpdateTime ?: 0L,
                        ),
                        weatherText = hourly.weatherText ?: ""
                    )
                )
            }

            // daily
            val dailyList = mutableListOf<DailyObservation>()
            data.daily?.forEach { daily ->
                val dayCondition = Condition(
                    code = daily.dayConditionCode ?: -1,
                    day = daily.dayConditionDay ?: -1,
                    night = daily.dayConditionNight ?: -1,
                    temp = Temp(daily.temp ?: 999F),
                    nightTemp = Temp(daily.nightTemp ?: 999F),
                    feelsLikeTemp = Temp(daily.feelsLikeTemp ?: 999F),
                    windTip = daily.dayWindTip ?: "",
                    webLink = daily.dayWebLink ?: "",
                    indices = ApiEntityMappers.toIndexList(daily, true),
                )
                // The night condition reuses the same temp, nightTemp and feelsLikeTemp as the day
                // condition. Only the codes, wind tip, web link and indices differ.
                val nightCondition = Condition(
                    code = daily.nightConditionCode ?: -1,
                    day = daily.nightConditionDay ?: -1,
                    night = daily.nightConditionNight ?: -1,
                    temp = Temp(daily.temp ?: 999F),
                    nightTemp = Temp(daily.nightTemp ?: 999F),
                    feelsLikeTemp = Temp(daily.feelsLikeTemp ?: 999F),
                    windTip = daily.nightWindTip ?: "",
                    webLink = daily.nightWebLink ?: "",
                    indices = ApiEntityMappers.toIndexList(daily, false),
                )
                dailyList.add(
                    DailyObservation(
                        dayCondition = dayCondition,
                        nightCondition = nightCondition,
                        time = ForecastTime(
                            time = daily.time,
                            sunRiseTime = daily.sunRiseTime,
                            sunSetTime = daily.sunSetTime,
                            shortTermRadarUpdateTime = daily.shortTermRadarUpdateTime ?: 0L,
                        ),
                        weatherText = daily.weatherText ?: "",
                    )
                )
            }

            // altitude entries have no mapping; any entry makes the conversion fail
            val altitudes = data.altitudes?.map {
                // A null entry stops here with NullPointerException, and any other entry reaches
                // the ClassCastException. Either way the exception leaves toWeathers, so no city
                // list is returned at all.
                it!!
                throw ClassCastException()
            } ?: listOf()

            // alerts
            val alerts = data.alerts?.map {
                Alert(
                    it.detailKey,
                    it.severity ?: "",
                    it.severityCode ?: 0,
                    it.expireTime ?: 0L,
                    it.eventDescription ?: "",
                    it.issueTime ?: "",
                    it.linkURL ?: "",
                )
            } ?: listOf()

            // content (web cards)
            val webIcon = data.content.firstOrNull { content -> content.type == 1 }
                ?.let { ApiEntityMappers.toWebContent(it) }
            // For type 1 only the first match is kept, as the icon. Types 2 and 3 are kept in
            // full, each sorted by its own comparator, and content of any other type is dropped.
            val webLifestyles = data.content
                .filter { it.type == 2 }
                .sortedWith(ContentSortComparator())
                .map { ApiEntityMappers.toWebContent(it) }
            val webInsights = data.content
                .filter { it.type == 3 }
                .sortedWith(HourlySortComparator())
                .map { ApiEntityMappers.toWebContent(it) }

            val insight = data.insight
                .sortedWith(InsightSortComparator())
                .map {
                    InsightContent(
                        it.seq,
                        it.banner,
                        it.badge,
                        it.pinned,
                        it.expandable,
                        it.dismissible,
                        InsightContent.Card(
                            title = it.title ?: "",
                            description = it.description ?: "",
                            linkUrl = it.linkUrl ?: "",
                            logoUrl = it.logoUrl ?: "",
                            buttonTitle = it.buttonTitle ?: "",
                            buttonMsg = it.buttonMsg ?: "",
                        ),
                        it.imageUrl,
                    )
                }

            // This uses let rather than ?.let, so a ForecastChange is always built. With no
            // forecastChange its code is -1, which the short-term precipitation step below maps to
            // null.
            val forecastChange = data.forecastChange.let { fc ->
                ForecastChange(
                    fc?.id ?: "",
                    fc?.code ?: -1,
                    fc?.title ?: "",
                    fc?.description ?: "",
                    fc?.expireTime ?: 0L,
                )
            }

            val lifestyle = data.lifestyle
                .sortedWith(LifeStyleSortComparator())
                .map { ls ->
                    LifeStyleContent(
                        seq = ls.seq,
                        code = ls.code,
                        value = ls.value,
                        time0600 = ls.time0600,
                        time1200 = ls.time1200,
                        time1800 = ls.time1800,
                        sunDokFlag = ls.sunDokFlag,
                        timeList = ls.timeListText.split("/").map {
                            // Each "/"-separated part is read as "code,timeId,value", and a
                            // missing or non-numeric field becomes 0 or "". Example:
                            // "3,0600,25/4,1200,30" gives (3, "0600", 25) and (4, "1200", 30). An
                            // empty timeListText still gives one entry, (0, "", 0).
                            val s = it.split(",")
                            LifeStyleContent.LifeStyleContentByTime(
                                code = s.getOrNull(0)?.toIntOrNull() ?: 0,
                                timeId = s.getOrNull(1) ?: "",
                                value = s.getOrNull(2)?.toLongOrNull() ?: 0,
                            )
                        }
                    )
                }

            val weather0 = Weather(
                location = location,
                currentObservation = currentObservation,
                observationPointSetting = observationPointSetting,
                location2 = location2,
                hourlyObservations = hourlyList,
                dailyObservations = dailyList,
                altitudes = altitudes,
                alerts = alerts,
                content = webIcon,
                webContentList = webLifestyles,
                hourlyModelWebLinkInfo = webInsights,
                insight = insight,
                lifestyleContent = lifestyle,
                forecastChange = forecastChange,
            )

            // short-term precipitation attached to current obs
            weather0.currentObservation.shortTermPrecip = weather0.forecastChange?.let { fc ->
                when (fc.code) {
                    // Only forecast-change codes 8 and 9 produce a ShortTermPrecipitation; every
                    // other code leaves shortTermPrecip null.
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
            weather0.logo = WeatherLogoProvider.instance
                .getLogo(context, setting.activeCp, weather0.location.countryCode, weather0.currentObservation.webUrl)
            // A city is marked favorite only when its key equals setting.favoriteKey.
            weather0.location.favorite = weather0.location.key == setting.favoriteKey

            // weather icons
            weather0.currentObservation.condition.iconNum =
                WeatherIconConverter.getIcon(
                    weather0.currentObservation.condition.code,
                    isDay(weather0.currentObservation.time, System.currentTimeMillis()),
                )
            // isDay is checked against the clock at each call, so the same data can yield
            // different icons depending on when toWeathers runs.
            weather0.hourlyObservations.forEach { hourly ->
                hourly.condition.iconNum =
                    WeatherIconConverter.getIcon(
                        hourly.condition.code,
                        isDay(hourly.time, System.currentTimeMillis()),
                    )
            }
            // Daily icons ignore the clock: the day condition is always drawn as day and the night
            // condition as night.
            weather0.dailyObservations.forEach { daily ->
                daily.dayCondition.iconNum =
                    WeatherIconConverter.getIcon(daily.dayCondition.code, true)
                daily.nightCondition.iconNum =
                    WeatherIconConverter.getIcon(daily.nightCondition.code, false)
            }

            // This runs after the icons and before the filler, the generators and the alert
            // mapping, so those steps read weather0 after the temperature conversion.
            TemperatureConverter.convertTemperatures(weather0, setting.tempScale)
            CurrentObservationFiller.fillCurrentObservation(context, weather0, setting)
            weather0.currentObservation.insight = InsightGenerator.generate(weather0)
            weather0.activityForecast = ActivityForecastGenerator.generate(weather0)
            // Only the listed fields are carried over from each Alert; the severity string is left
            // out.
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

            // Hourly times are built without an arcticNightType, so each one takes the current
            // observation's value. This runs after the filler and generators above, so it copies
            // the value as it stands at this point.
            weather0.hourlyObservations.forEach {
                it.time.arcticNightType = weather0.currentObservation.time.arcticNightType
            }

            // What is stored is the result of filterByPermission for this city.
            weathers.add(PermissionFilter.filterByPermission(context, weather0))
        }

        // with ucl == 0, current-location entries are left out
        return if (setting.ucl == 0) {
            // This builds a new list and keeps the order of the remaining entries.
            weathers.mapNotNullTo(ArrayList()) { w ->
                if (isCurrentLocation(w.location)) {
                    null
                } else {
                    w
                }
            }
        } else {
            weathers
        }
    }
}
