/*
 * Shows a weather icon and, unless the data is in the isOobe state, a bold temperature label,
 * inside a row whose accessibility semantics are replaced by one description.
 * WeatherIconAndTemperature is the public entry point. It draws nothing for null data, halves the
 * spacing, makes the row bounce-clickable and delegates to Weather. In the isOobe state, the row
 * is not made clickable, and Weather wraps the icon in a tooltip icon button instead. Both click
 * paths send HeaderClickEvent.WeatherIconClicked with the same data.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.weather

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.StringResources
import com.samsung.android.app.spage.news.common.weather.WeatherIconMapper
import com.samsung.android.app.spage.news.domain.weather.entity.WeatherData
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.oneui.SeslIconButtonWithTooltip
import com.samsung.android.app.spage.news.ui.compose.util.rememberDrawablePainter
import com.samsung.android.app.spage.news.ui.template.event.HeaderClickEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

/**
 * Draws the icon for the given background and picks between a tooltip button and an
 * icon-plus-temperature layout.
 */
@Composable
internal fun Weather(
    modifier: Modifier = Modifier,
    weatherData: WeatherData,
    isDark: Boolean = false,
    color: Color,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // A background-specific drawable takes priority; when it is null the painter falls back to the
    // resource in drawableRes.
    val customDrawable = if (isDark) {
        weatherData.drawableOnDarkBg
    } else {
        weatherData.drawableOnLightBg
    }
    val painter = if (customDrawable != null) {
        rememberDrawablePainter(drawable = customDrawable)
    } else {
        painterResource(weatherData.drawableRes)
    }

    // For the plural resource, temperature is both the quantity that picks the plural form and a
    // format argument, alongside weather text and city.
    val contentDescription = if (with(WeatherIconMapper) { weatherData.isOobe() }) {
        stringResource(SpageStringIds.weather_select_city_description)
    } else {
        pluralStringResource(
            StringResources.weather_status_content_description,
            weatherData.temperature,
            weatherData.weatherText,
            weatherData.temperature,
            weatherData.city,
        )
    }
    // clearAndSetSemantics drops the children's semantics, so a screen reader announces only this
    // description; that is why both icons pass a null description.
    Row(
        modifier = modifier.clearAndSetSemantics { this.contentDescription = contentDescription },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (with(WeatherIconMapper) { weatherData.isOobe() }) {
            // The tooltip reuses the select-city description, so the sighted and spoken text
            // match.
            SeslIconButtonWithTooltip(
                onClick = { onWeatherStatusClick(onSectionEvent, weatherData) },
                tooltipText = contentDescription,
            ) {
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .size(26.dp),
                    tint = Color.Unspecified,
                )
            }
        } else {
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(26.dp),
                tint = Color.Unspecified,
            )

            // The caller's color applies only on a dark background; on a light one the template's
            // primary text color is always used.
            ScaleText(
                text = stringResource(SpageStringIds.weather_temperature_text, weatherData.temperature),
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterVertically),
                style = TextStyle(
                    color = if (isDark) color else getTemplateColors().textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )
        }
    }
}

/**
 * Click handler used by the bounce-clickable row outside the isOobe state.
 */
private fun onWeatherClick(onSectionEvent: (UiEvent) -> Unit, weatherData: WeatherData) =
    onSectionEvent(HeaderClickEvent.WeatherIconClicked(weatherData))

@Composable
fun WeatherIconAndTemperature(
    modifier: Modifier = Modifier,
    weatherData: WeatherData?,
    isDark: Boolean = false,
    color: Color = getTemplateColors().textPrimary,
    spacing: Dp = getTemplateDimens().itemSpacing,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // With no weather data, nothing is composed and no space is taken.
    if (weatherData == null) return

    // Shadows the parameter, so every use below gets half the spacing, for example 8.dp becomes
    // 4.dp.
    val spacing = spacing / 2
    // Modifier order matters here: the first end padding lies outside the clickable area. The
    // later start and end padding lie inside it, which enlarges the touch target.
    Weather(
        weatherData = weatherData,
        modifier = modifier
            .padding(end = spacing)
            .then(
                // The city-selection state handles clicks on its own icon button
                if (!with(WeatherIconMapper) { weatherData.isOobe() }) {
                    Modifier.bounceClickable(
                        feedbackType = BounceFeedbackType.Button,
                        onClick = { onWeatherClick(onSectionEvent, weatherData) },
                    )
                } else {
                    Modifier
                },
            )
            .padding(start = 12.dp, end = spacing),
        isDark = isDark,
        color = color,
        onSectionEvent = onSectionEvent,
    )
}

/**
 * Sends the same event as onWeatherClick; this one is wired to the tooltip button in the isOobe
 * state.
 */
private fun onWeatherStatusClick(onSectionEvent: (UiEvent) -> Unit, weatherData: WeatherData) =
    onSectionEvent(HeaderClickEvent.WeatherIconClicked(weatherData))
