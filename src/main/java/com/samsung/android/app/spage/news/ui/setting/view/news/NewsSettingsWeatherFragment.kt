/*
 * Weather forecast settings screen built from a data-binding layout instead of preference XML.
 * onCreateView places the binding inside the shared settings container; onSettingsViewCreated
 * syncs the switch to whether weather data is cached and attaches click handlers; onResume reloads
 * weather in the background and leaves the screen if loading fails. Each toggle updates three
 * things together: the switch view, a boolean in default shared preferences, and the view model's
 * refresh state. binding is lateinit, so every method touching it must run after onCreateView.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.common.util.ViewUtils
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.databinding.WeatherSettingBinding2
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.common.weather.WeatherUtils
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.ui.common.logger.SettingsAnalyticsLogger
import com.samsung.android.app.spage.news.ui.setting.view.common.PreferenceSettingsFragment
import com.samsung.android.app.spage.news.ui.weather.WeatherViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.max

class NewsSettingsWeatherFragment : PreferenceSettingsFragment() {
    /**
     * Zero because no preference XML is inflated; onCreatePreferences is left empty and the
     * content comes from the binding.
     */
    override val preferencesResId: Int = 0
    override val title: String
        get() = getString(SpageStringIds.settings_read_weather_forecast)

    override val loggerName = "NewsSettingsWeatherFragment"

    private lateinit var binding: WeatherSettingBinding2

    private val weatherViewModel by viewModel<WeatherViewModel>()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val containerView = inflater.inflate(LayoutResources.fragment_preference_settings, container, false)
        val contentLayout = containerView.findViewById<View>(ViewIdResources.settings_content_layout) as ViewGroup
        // Inflated without attaching, then added by hand into the container's content layout; the
        // lifecycle owner lets bound observables update only while the view lifecycle is active.
        binding = WeatherSettingBinding2.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            contentLayout.addView(it.getRoot())
        }
        return containerView
    }

    override fun onSettingsViewCreated() {
        refreshSwitchState()

        with(binding) {
            roundedLayout.setOnClickListener { onClicked() }
            actionButton.setOnClickListener { onWeatherSettingButtonClicked() }
        }
    }

    override fun onResume() {
        super.onResume()
        // loadWeather runs on the IO dispatcher; on failure the back press is switched to Main
        // because it touches the UI.
        launch(Dispatchers.IO) {
            val isSuccess = weatherViewModel.loadWeather()
            if (!isSuccess) {
                withContext(Dispatchers.Main) {
                    activity?.onBackPressed()
                }
            }
        }
    }


    /**
     * Run on view creation: the cached state wins over any stored preference and is written back,
     * so both agree from the start.
     */
    private fun refreshSwitchState() {
        val currentState = weatherViewModel.isWeatherCached()
        binding.toggle.isChecked = currentState
        saveSwitchState(currentState)
        updateSwitchUi(currentState)
        updateButtonWidth()
    }


    private fun onClicked() {
        logger.i { "onClicked" }

        binding.apply {
            // The view is flipped first and then read back, so the new state always comes from the
            // switch itself.
            toggle.toggle()
            val newIsChecked = toggle.isChecked
            saveSwitchState(newIsChecked)
            weatherViewModel.updateRefreshState(newIsChecked)
            updateSwitchUi(newIsChecked)
            SettingsAnalyticsLogger.logWeatherWidgetSwitch(newIsChecked)
            BrazeEventTracker.setWeatherShowed(newIsChecked)
        }

    }

    private fun onWeatherSettingButtonClicked() {
        logger.i { "onWeatherSettingButtonClicked()" }
        SettingsAnalyticsLogger.logWeatherSettingButton()
        WeatherUtils.goToWeatherSetting(requireContext())
    }

    private fun updateButtonWidth() {
        val buttonResMinWidth = resources.getDimensionPixelSize(DimenResourceIds.common_contained_btn_width)
        val configuration = resources.configuration
        val contentWidthDp = ViewUtils.getContentWidthDp(configuration)
        val contentWidth = DensityUtils.dpToPx(contentWidthDp)
        // Example: a 1200 px content width on a non-large device gives 0.6 × 1200 = 720 px; if the
        // minimum-width resource were larger, max keeps maxWidth from falling below minWidth.
        val factor = if (DeviceUtil.isLargeScreenDevice) 0.75f else 0.6f
        val buttonMaxWidth = max((contentWidth * factor).toInt(), buttonResMinWidth)
        logger.d { "setButtonWidth() : $buttonResMinWidth, $contentWidth, $buttonMaxWidth, $factor" }
        with(binding) {
            actionButton.minWidth = buttonResMinWidth
            actionButton.maxWidth = buttonMaxWidth
        }
    }

    private fun saveSwitchState(newValue: Boolean) {
        // commit = true writes synchronously, so the value is stored before this returns.
        requireContext().getDefaultPreferences().edit(commit = true) {
            putBoolean("pref.settings.read.weather_forecast_switch", newValue)
        }
    }

    private fun updateSwitchUi(newValue: Boolean) {
        with(binding) {
            // Footer margins are recomputed on every switch update, not only at creation.
            with(ViewUtils) { footerLayout.applyCenteredMargins() }

            if (newValue) {
                rootLayout.setBackgroundResource(DrawableResources.common_master_switch_on_background)
                titleView.text = getString(SpageStringIds.on)
                titleView.setTextColor(requireContext().getColor(ColorRes.common_master_on_text_color))
            } else {
                rootLayout.setBackgroundResource(DrawableResources.common_master_switch_off_background)
                titleView.text = getString(SpageStringIds.off)
                titleView.setTextColor(requireContext().getColor(ColorRes.common_master_off_text_color))
            }

            titleView.contentDescription = getString(SpageStringIds.settings_read_weather_forecast)

            // When the forecast is off the button is disabled, unfocusable and unclickable, so
            // weather settings cannot be opened; invalidate and requestLayout make the change
            // appear at once.
            actionButton.isEnabled = newValue
            actionButton.isFocusable = newValue
            actionButton.isClickable = newValue
            actionButton.invalidate()
            actionButton.requestLayout()
        }
    }
}
