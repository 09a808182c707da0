/*
 * Builds the WeatherLogo attribution for the active content provider code, and every result
 * carries the given url. KOR uses a text logo, while other codes use a drawable icon, with one
 * shared icon for codes that are not recognised.
 */
package app.weather

import android.content.Context
import com.samsung.android.weather.api.NotificationDrawables
import com.samsung.android.weather.api.StringResources
import com.samsung.android.weather.api.entity.content.WeatherLogo

object WeatherLogoProvider {
    fun getLogo(context: Context, activeCp: String, countryCode: String, url: String): WeatherLogo {
        // activeCp must match exactly. For KOR the text source is set only when countryCode is
        // exactly KR, so KOR with JP yields a null source plus the text logo. Each drawable lookup
        // uses !!, so a null drawable throws.
        return when (activeCp) {
            "KOR" -> WeatherLogo(
                source = if (countryCode == "KR") WeatherLogo.Source.Text(context.getString(StringResources.kma)) else null,
                weatherLogoText = context.getString(StringResources.wkr_text_logo),
                weatherLogoUrl = url
            )
            "HUA" -> WeatherLogo(
                source = WeatherLogo.Source.Image(context.getDrawable(NotificationDrawables.weather_detail_ic_cn_mtrl)!!),
                weatherLogoUrl = url
            )
            "JPN_V4" -> WeatherLogo(
                source = WeatherLogo.Source.Image(context.getDrawable(NotificationDrawables.weather_detail_ic_weathernews_logo)!!),
                weatherLogoUrl = url
            )
            else -> WeatherLogo(
                source = WeatherLogo.Source.Image(context.getDrawable(NotificationDrawables.weather_detail_ic_twc_mtrl)!!),
                weatherLogoUrl = url
            )
        }
    }
}
