/*
 * Drives two alternative weather-forecast rows, a switch row and a plain row, both found by key at
 * construction. onSettingChanged attaches handlers: the plain row opens a forecast dialog;
 * clicking the switch row opens the weather settings destination; toggling the switch pushes the
 * value to the WeatherViewModel, analytics and Braze. syncWeatherForecastState loads the weather
 * setting on the IO dispatcher, then on the main thread shows one row and hides the other.
 * observeWeatherState binds the view model's weatherData LiveData to the switch through the
 * fragment's view lifecycle, then runs that sync. The view model is resolved lazily through Koin
 * from the host activity.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news

import android.util.Log
import androidx.lifecycle.Observer
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SeslSwitchPreferenceScreen
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.ui.common.logger.SettingsAnalyticsLogger
import com.samsung.android.app.spage.news.ui.today.view.WeatherForecastDialog
import com.samsung.android.app.spage.news.ui.weather.WeatherViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

internal class WeatherSettingController(
    private val fragment: PreferenceFragmentCompat?
) : NewsSettingListener {
    /**
     * Created on first log call; its tag and prefix start every log line written here.
     */
    private val debugLogger: DebugLog by lazy { createLogger() }

    private var weatherSwitchPreference: SeslSwitchPreferenceScreen? =
        fragment?.findPreference<SeslSwitchPreferenceScreen>("pref.settings.read.weather_forecast_switch")

    private var weatherNoSwitchPreference: Preference? =
        fragment?.findPreference("pref.settings.read.weather_forecast_no_switch")

    /**
     * Activity-scoped and resolved on first use; it is null without a fragment, and
     * requireActivity throws if the fragment is detached at that moment.
     */
    private val viewModel: WeatherViewModel? by lazy { createViewModel() }

    /**
     * Created once and reused, so every click on the plain row shows the same dialog instance.
     */
    val weatherDialog: WeatherForecastDialog by lazy { createWeatherDialog() }

    /**
     * One shared instance; each emission from weatherData sets the switch's checked state.
     */
    val observer: Observer<Boolean> by lazy { createObserver() }

    /**
     * Its handler only forces creation of the lazy observer and does not apply the emitted value
     * to any row.
     */
    private val forecastObserver: Observer<Boolean> = Observer { b -> onWeatherSettingChanged(b) }

    private fun createLogger(): DebugLog = DebugLog().apply {
        tag = "WeatherSettingItem"
    }

    private fun createWeatherDialog() = WeatherForecastDialog()

    private fun createViewModel(): WeatherViewModel? {
        val f = fragment ?: return null
        val activity = f.requireActivity()
        return activity.let {
            resolveViewModel(
                WeatherViewModel::class,
                activity.viewModelStore,
                null,
                activity.defaultViewModelCreationExtras,
                null,
                activity.getKoinScope(),
                null
            )
        }
    }

    private fun createObserver(): Observer<Boolean> = Observer { isOn ->
        onWeatherForecastChanged(isOn)
    }

    override fun onSettingChanged() {
        weatherNoSwitchPreference?.setOnPreferenceClickListener { preference ->
            onWeatherWithoutSwitchClicked(preference)
        }

        weatherSwitchPreference?.let { switchPref ->
            switchPref.setOnPreferenceClickListener { preference ->
                onWeatherWithSwitchClicked(switchPref, preference)
            }
            // The handler always returns true, which lets the switch commit the new value.
            switchPref.setOnPreferenceChangeListener { preference, newValue ->
                onSwitchPreferenceChanged(preference, newValue)
            }
        }
    }

    private fun onWeatherWithSwitchClicked(
        weatherForecastPreference: SeslSwitchPreferenceScreen,
        preference: Preference
    ): Boolean {
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("weatherPreferenceWithSwitch clicked()", 0))
        // Analytics logging (Weather settings clicked)
        SettingsAnalyticsLogger.logWeatherSetting(weatherForecastPreference.isChecked)
        IntentUtil.startSettings(
            weatherForecastPreference.context,
            R.id.news_weather_settings_fragment_dest
        )
        return true
    }

    private fun onSwitchPreferenceChanged(
        p: Preference,
        n: Any?
    ): Boolean {
        // The cast throws ClassCastException for a null or non-Boolean value.
        val newValue = n as Boolean
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("onPreferenceChanged - $newValue", 0))

        // Update WeatherViewModel with new value
        viewModel?.updateRefreshState(newValue)

        // Analytics logging (Weather settings changed)
        SettingsAnalyticsLogger.logWeatherSwitch(newValue)

        BrazeEventTracker.setWeatherShowed(newValue)

        // Runs in a new coroutine that is not tied to the fragment, so the handler returns without
        // waiting and the tracking is not cancelled when the screen closes.
        CoroutineScope(Dispatchers.IO).launch {
            BrazeEventTracker.trackEventSuspend("KR", newValue)
        }

        return true
    }

    private fun onWeatherWithoutSwitchClicked(preference: Preference): Boolean {
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("weatherPreferenceWithoutSwitch clicked()", 0))
        val dialog = weatherDialog
        // The plain row's click handler can only be installed when that preference was found,
        // which requires a non-null fragment, so this line runs only with a fragment present.
        val fm = fragment!!.childFragmentManager
        // showNow commits the fragment transaction immediately, so the dialog is added before the
        // handler returns.
        dialog.showNow(fm, "NEWS_WEATHER")
        return true
    }

    /**
     * Updates the checked state of the weather forecast switch
     * @param isWeatherForecastOn Whether weather forecast is enabled
     */
    private fun onWeatherForecastChanged(isWeatherForecastOn: Boolean) {
        Log.i(debugLogger.tag, debugLogger.prefix + LogUtils2.format("isWeatherForecastOnObserver - $isWeatherForecastOn", 0))
        weatherSwitchPreference?.setChecked(isWeatherForecastOn)
    }

    private fun onWeatherSettingChanged(value: Boolean?) {
        // Only touches the lazy observer so that it gets created
        observer
    }


    /**
     * Syncs the weather forecast state with the cached value from the ViewModel
     * and updates the UI accordingly.
     *
     * This function performs IO thread work to load weather data and main thread work
     * to update the UI preferences.
     */
    internal fun syncWeatherForecastState() {
        CoroutineScope(Dispatchers.IO).launch {
            // Get current weather setting from ViewModel
            val viewModelWeatherSetting = viewModel?.loadWeather() ?: return@launch

            // Preference visibility and checked state are UI changes, so they run on the main
            // dispatcher after the IO load.
            withContext(Dispatchers.Main) {
                // If loadWeather returns true, the switch row is shown, the plain row is hidden,
                // and the switch is set to isWeatherCached; if it returns false, only the plain
                // row is shown.
                if (viewModelWeatherSetting) {
                    // Weather is enabled
                    weatherSwitchPreference?.setVisible(true)
                    weatherNoSwitchPreference?.setVisible(false)
                    // Sync the switch state with the ViewModel
                    viewModel?.isWeatherCached()?.let { isCached ->
                        weatherSwitchPreference?.setChecked(isCached)
                    }
                } else {
                    // Weather is disabled
                    weatherSwitchPreference?.setVisible(false)
                    weatherNoSwitchPreference?.setVisible(true)
                }
            }
        }
    }

    fun observeWeatherState() {
        // Without a view model, neither the observation nor the sync happens.
        viewModel?.let { viewModel ->
            fragment?.let { f ->
                viewModel.weatherData.observe(f.viewLifecycleOwner, observer)
            }
            syncWeatherForecastState()
        }
    }

    fun observeForecastState() {
        // This observer is bound to the fragment's lifecycle and is removed when the fragment is
        // destroyed.
        fragment?.let { f ->
            this.viewModel?.weatherData?.observe(f, forecastObserver)
        }
    }

}
