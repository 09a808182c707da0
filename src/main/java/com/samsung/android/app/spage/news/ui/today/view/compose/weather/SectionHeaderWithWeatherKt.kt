/*
 * Shows weather from WeatherViewModel in two forms: as optional trailing content of a section
 * header, and as a standalone icon-and-temperature view. Both collect reloadEvents as
 * lifecycle-aware state, so they recompose when it emits. The header adds weather only when
 * todayFlow reports true and data is present. The standalone view draws fixed sample data in
 * inspection mode.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.weather

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.news.domain.weather.entity.WeatherData
import com.samsung.android.app.spage.news.ui.template.compose.SectionHeader
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.weather.WeatherViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun SectionHeaderWithWeather(
    modifier: Modifier = Modifier,
    sectionName: String,
    sectionTitle: String?,
    showSection: Boolean,
    viewModel: WeatherViewModel = koinViewModel(),
    onSectionEvent: (UiEvent) -> Unit,
) {
    val weatherState = viewModel.reloadEvents.collectAsStateWithLifecycle()
    // Starts as false, so the header shows no weather until todayFlow first emits.
    val isDualCity = viewModel.todayFlow.collectAsStateWithLifecycle(initialValue = false)
    val weatherData = weatherState.value

    // Stays null unless the flag is true and data exists, so SectionHeader gets no weather slot
    // otherwise.
    val resolvedContent: (@Composable () -> Unit)? =
        if (isDualCity.value && weatherData != null) {
            {
                // Reads weatherState.value when this content composes, rather than the weatherData
                // captured above.
                WeatherIconAndTemperature(
                    Modifier.wrapContentWidth(),
                    weatherState.value,
                    onSectionEvent = onSectionEvent
                )
            }
        } else {
            null
        }

    // Arguments are positional, so their order must follow SectionHeader's parameter list.
    SectionHeader(
        modifier,
        sectionName,
        sectionTitle,
        showSection,
        false,
        false,
        onSectionEvent,
        resolvedContent
    )
}

@Composable
fun WeatherIconAndTemperatureByVm(
    modifier: Modifier = Modifier,
    isDark: Boolean = false,
    viewModel: WeatherViewModel = koinViewModel(),
    color: Color = getTemplateColors().weatherColor,
    spacing: Dp,
    onSectionEvent: (UiEvent) -> Unit
) {
    // Collected from the same reloadEvents flow as the section header.
    val weatherState = viewModel.reloadEvents.collectAsStateWithLifecycle()
    // Inspection mode shows sample data instead of the view model's value
    val weatherData = if (LocalInspectionMode.current) {
        // Fixed sample icons and temperature, with the drawables loaded through LocalContext for
        // the preview.
        WeatherData(
            drawableRes = DrawableResources.ic_weather_hail,
            drawableOnDarkBg = AppCompatResources.getDrawable(
                LocalContext.current,
                DrawableResources.ic_weather_hot
            ),
            drawableOnLightBg = AppCompatResources.getDrawable(
                LocalContext.current,
                DrawableResources.ic_weather_fog
            ),
            temperature = -38,
        )
    } else {
        weatherState.value
    }
    // Checks weatherData, so in inspection mode the sample data draws even while the view model
    // value is null.
    if (weatherData != null) {
        // Passes the caller's styling parameters through unchanged.
        WeatherIconAndTemperature(modifier, weatherData, isDark, color, spacing, onSectionEvent)
    }
}
