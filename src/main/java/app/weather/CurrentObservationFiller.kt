/*
 * Fills the current observation of a Weather in place. It turns raw life indices from its
 * condition list into display entries. Each entry is found by a numeric type through findIndex and
 * stays null when absent. Otherwise setting.activeCp picks the builder or factory: "HUA", "KOR",
 * "JPN" and "JPN_V4" get their own forms, and any other value gets the default. Dew point,
 * sunrise, sunset and the moon entries are assembled directly here with labels from context
 * resources.
 */
package app.weather

import android.content.Context
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.settings.Setting
import com.samsung.android.weather.api.entity.weather.ArcticType
import com.samsung.android.weather.api.entity.weather.Condition
import com.samsung.android.weather.api.entity.weather.DewPoint
import com.samsung.android.weather.api.entity.weather.MoonPhase
import com.samsung.android.weather.api.entity.weather.Moonrise
import com.samsung.android.weather.api.entity.weather.Moonset
import com.samsung.android.weather.api.entity.weather.Sunrise
import com.samsung.android.weather.api.entity.weather.Sunset
import com.samsung.android.weather.api.entity.weather.Weather
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import weather.index.AqiFactory
import weather.index.buildAqi
import weather.index.AqiIndexFactory
import weather.index.AqiNoCategoryFactory
import weather.index.HpaPressureFactory
import weather.index.buildHumidity
import weather.index.KmVisibilityFactory
import weather.index.Pm10Factory
import weather.index.buildPm10
import weather.index.Pm10IndexFactory
import weather.index.Pm25JapanIndexFactory
import weather.index.Pm25KoreaIndexFactory
import weather.index.Pm25Factory
import weather.index.buildPm25
import weather.index.buildPrecipitation
import weather.index.PressureFactory
import weather.index.buildPressure
import weather.index.TemperatureFormatter
import weather.index.UvFactory
import weather.index.buildUv
import weather.index.UvSimpleFactory
import weather.index.VisibilityFactory
import weather.index.buildVisibility
import weather.index.WindFactory
import weather.index.buildWind
import weather.index.WindMpsFactory

object CurrentObservationFiller {

    /** Find a life index by type from the condition list. Returns null if not present. */
    fun findIndex(condition: Condition, type: Int): BaseIndex? {
        // Linear scan that returns the first match, so if a type appears twice the earlier entry
        // wins and the later one is ignored.
        for (index in condition.indexList) {
            if (type == index.type) return index
        }
        return null
    }

    /**
     * Every field below is assigned unconditionally, and an absent index writes null, so values
     * from an earlier fill never survive a call.
     */
    fun fillCurrentObservation(context: Context, weather: Weather, setting: Setting) {
        val obs = weather.currentObservation

        // Humidity uses one builder for every provider; only a missing index (type 27) leaves it
        // null.
        obs.humidity = findIndex(obs.condition, 27)
            ?.let { buildHumidity(context, it) }

        val uv = findIndex(obs.condition, 1)
        // Cases are tested top to bottom; the null check comes first, so no factory is ever handed
        // a missing index.
        obs.uv = when {
            uv == null -> null
            setting.activeCp == "HUA" -> buildUv(context, uv)
            // "KOR", "JPN" and "JPN_V4" share the simple UV form; an unrecognised or empty
            // activeCp falls through to the default factory.
            setting.activeCp == "KOR" || setting.activeCp == "JPN" ||
                setting.activeCp == "JPN_V4" -> UvSimpleFactory.createUvSimpleIndex(context, uv)
            else -> UvFactory.createUvIndex(context, uv)
        }

        val dewPoint = findIndex(obs.condition, 59)
        // Formats the raw value with the user's setting.tempScale, and keeps both the raw number
        // and the formatted string in the entry.
        obs.dewpoint = if (dewPoint != null) {
            val str = TemperatureFormatter.formatTemperature(context, setting.tempScale, dewPoint.value)
            DewPoint(context.getString(StringResources.life_index_dew_point), dewPoint.value, str, dewPoint.webUrl)
        } else null

        // Precipitation is built from the whole Weather rather than one looked-up index, so it has
        // no null guard of its own here.
        obs.precipitation = buildPrecipitation(context, weather)

        val vis = findIndex(obs.condition, 24)
        obs.visibility = when {
            vis == null -> null
            setting.activeCp == "HUA" -> buildVisibility(context, vis)
            // Only the default branch is given setting.tempScale; the km branch formats without
            // it.
            setting.activeCp == "KOR" || setting.activeCp == "JPN" ||
                setting.activeCp == "JPN_V4" -> KmVisibilityFactory.createKmVisibilityIndex(context, vis)
            else -> VisibilityFactory.createVisibilityIndex(context, setting.tempScale, vis)
        }

        val pres = findIndex(obs.condition, 58)
        obs.pressure = when {
            pres == null -> null
            setting.activeCp == "HUA" -> buildPressure(context, pres)
            // Same provider split as visibility: the three codes get hPa output, and the default
            // branch also receives tempScale.
            setting.activeCp == "KOR" || setting.activeCp == "JPN" ||
                setting.activeCp == "JPN_V4" -> HpaPressureFactory.createHpaPressureIndex(context, pres)
            else -> PressureFactory.createPressureIndex(context, setting.tempScale, pres)
        }

        // The time comes from obs.time.sunRiseTime, not from the index; the index supplies only
        // the level text and link.
        val sunrise = findIndex(obs.condition, 13)
        obs.sunrise = if (sunrise != null) {
            Sunrise(
                obs.time.sunRiseTime,
                context.getString(StringResources.life_index_sunrise),
                sunrise.levelText,
                when (obs.time.arcticNightType) {
                    // arcticNightType 1 gives WHITE_NIGHT, 2 gives POLAR_NIGHT, and any other
                    // value, such as 0, gives NORMAL.
                    1    -> ArcticType.WHITE_NIGHT
                    2    -> ArcticType.POLAR_NIGHT
                    else -> ArcticType.NORMAL
                },
                sunrise.webUrl
            )
        } else null

        val sunset = findIndex(obs.condition, 14)
        obs.sunset = if (sunset != null) {
            Sunset(
                obs.time.sunSetTime,
                context.getString(StringResources.life_index_sunset),
                sunset.levelText,
                when (obs.time.arcticNightType) {
                    // Same arcticNightType mapping as sunrise, so both entries always carry the
                    // same ArcticType.
                    1    -> ArcticType.WHITE_NIGHT
                    2    -> ArcticType.POLAR_NIGHT
                    else -> ArcticType.NORMAL
                },
                sunset.webUrl
            )
        } else null

        val moonRise = findIndex(obs.condition, 55)
        obs.moonrise = if (moonRise != null) {
            // Uses obs.time.moonRiseTime only when it is positive. When it is 0 or negative, the
            // index's own value is converted with toLong, e.g. moonRiseTime 0 and value 42 gives
            // 42.
            Moonrise(
                if (obs.time.moonRiseTime > 0) obs.time.moonRiseTime else moonRise.value.toLong(),
                context.getString(StringResources.moon_rise),
                moonRise.levelText,
                moonRise.webUrl
            )
        } else null

        val moonSet = findIndex(obs.condition, 56)
        obs.moonset = if (moonSet != null) {
            // Same fallback as moonrise: a non-positive moonSetTime falls back to the index value.
            Moonset(
                if (obs.time.moonSetTime > 0) obs.time.moonSetTime else moonSet.value.toLong(),
                context.getString(StringResources.moon_set),
                moonSet.levelText,
                moonSet.webUrl
            )
        } else null

        val moonPhase = findIndex(obs.condition, 57)
        obs.moonPhase = if (moonPhase != null) {
            MoonPhase(
                moonPhase.level,
                when (moonPhase.level) {
                    1 -> context.getString(StringResources.moon_new_moon)
                    2 -> context.getString(StringResources.moon_waxing_crescent)
                    3 -> context.getString(StringResources.moon_first_quarter)
                    4 -> context.getString(StringResources.moon_waxing_gibbous)
                    5 -> context.getString(StringResources.moon_full_moon)
                    6 -> context.getString(StringResources.moon_waning_gibbous)
                    7 -> context.getString(StringResources.moon_last_quarter)
                    8 -> context.getString(StringResources.moon_waning_crescent)
                    else -> ""
                },
                moonPhase.webUrl
            )
        } else null

        val wind = findIndex(obs.condition, 18)
        // Wind follows the UV split: "HUA" uses its builder, the three other codes use the m/s
        // factory, and the rest use the default.
        obs.wind = when {
            wind == null -> null
            setting.activeCp == "HUA" -> buildWind(context, wind)
            setting.activeCp == "KOR" || setting.activeCp == "JPN" ||
                setting.activeCp == "JPN_V4" -> WindMpsFactory.createWindMpsIndex(context, wind)
            else -> WindFactory.createWindIndex(context, wind)
        }

        val aqi = findIndex(obs.condition, 26)
        obs.aqi = when {
            aqi == null -> null
            setting.activeCp == "HUA" -> buildAqi(context, aqi)
            // Unlike UV, "KOR" is separated from the Japanese codes here; both Japanese codes get
            // the AQI form without a category.
            setting.activeCp == "JPN" || setting.activeCp == "JPN_V4" ->
                AqiNoCategoryFactory.createAqiNoCategoryIndex(context, aqi)
            setting.activeCp == "KOR" -> AqiIndexFactory.create(context, aqi)
            else -> AqiFactory.createAqiIndex(context, aqi)
        }

        val pm10 = findIndex(obs.condition, 16)
        // Only "KOR" and "HUA" have their own PM10 form; "JPN" and "JPN_V4" take the default
        // factory.
        obs.pm10 = when {
            pm10 == null -> null
            setting.activeCp == "KOR" -> Pm10IndexFactory.create(context, pm10)
            setting.activeCp == "HUA" -> buildPm10(context, pm10)
            else -> Pm10Factory.createPm10Index(context, pm10)
        }

        val pm25 = findIndex(obs.condition, 17)
        // "JPN" and "JPN_V4" reach the same Japan factory through separate branches; their order
        // against "HUA" does not matter because the codes are distinct strings.
        obs.pm25 = when {
            pm25 == null -> null
            setting.activeCp == "KOR" -> Pm25KoreaIndexFactory.create(context, pm25)
            setting.activeCp == "JPN" -> Pm25JapanIndexFactory.create(context, pm25)
            setting.activeCp == "HUA" -> buildPm25(context, pm25)
            setting.activeCp == "JPN_V4" -> Pm25JapanIndexFactory.create(context, pm25)
            else -> Pm25Factory.createPm25Index(context, pm25)
        }
    }
}
