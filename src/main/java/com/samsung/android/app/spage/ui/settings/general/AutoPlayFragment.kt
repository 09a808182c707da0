/*
 * Shows the auto-play setting as three radio rows and saves the choice in the default shared
 * preferences under "pref.auto_play". The saved value is the string form of the row's index in
 * radioContainers. onCreateView inflates the binding, and onSettingViewCreated then builds the
 * index-to-row list, attaches one shared click listener, checks the saved row and picks the
 * description text. Each click writes the new value, sends an analytics event and leaves only the
 * clicked row checked. updateDescription sets autoPlayState from the enabled tabs, and the click
 * listener sends that state's name as the event detail.
 */
package com.samsung.android.app.spage.ui.settings.general

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.edit
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.NetworkType
import com.samsung.android.app.spage.common.analytics.AnalyticsTracker
import com.samsung.android.app.spage.common.analytics.ErrorPage
import com.samsung.android.app.spage.common.analytics.ErrorReason
import com.samsung.android.app.spage.common.analytics.LogParam
import com.samsung.android.app.spage.common.analytics.LogType
import com.samsung.android.app.spage.config.FeatureFlags
import com.samsung.android.app.spage.core.config.FeatureConfig
import com.samsung.android.app.spage.databinding.FragmentAutoPlaySettingsBinding
import com.samsung.android.app.spage.log.LogConfig
import com.samsung.android.app.spage.log.LogFormatter
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.ui.settings.BaseSettingsFragment

class AutoPlayFragment : BaseSettingsFragment() {
    /**
     * Stays P until updateDescription runs; it is only read as the analytics detail when a row is
     * clicked.
     */
    private var autoPlayState = AutoPlayState.P

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataBinding: FragmentAutoPlaySettingsBinding

    // The list index is the value stored under "pref.auto_play".
    private val radioContainers = mutableListOf<Pair<LinearLayout, RadioButton>>()

    /**
     * Resolved on first access. If the fragment has no context at that moment, lazy keeps the
     * null, and every later read and write is skipped through the safe calls.
     */
    private val sharedPreferences: SharedPreferences? by lazy {
        context?.getDefaultPreferences()
    }

    override fun onSettingViewCreated(
        view: View,
        savedInstanceState: Bundle?,
        flag: Boolean,
    ) {
        super.onSettingViewCreated(view, savedInstanceState, flag)

        // Cleared first so that indices 0 to 2 point at this view's rows and not at rows of an
        // earlier view.
        radioContainers.clear()
        radioContainers.addAll(
            listOf(
                dataBinding.radioNeverContainer to dataBinding.radioNever,
                dataBinding.radioWifiOrMobileContainer to dataBinding.radioWifiOrMobile,
                dataBinding.radioWifiOnlyContainer to dataBinding.radioWifiOnly,
            ),
        )

        // One listener serves all three rows and tells them apart by view id.
        dataBinding.radioNeverContainer.setOnClickListener(radioClickListener)
        dataBinding.radioWifiOrMobileContainer.setOnClickListener(radioClickListener)
        dataBinding.radioWifiOnlyContainer.setOnClickListener(radioClickListener)

        // A missing key gives "2", the Wi-Fi only row. The index is -1 only when no preferences
        // are available. For example, a saved "1" gives index 1, the Wi-Fi or mobile row.
        val index = getPreferences()?.getString("pref.auto_play", "2")?.toInt() ?: -1
        val log = logger
        val forceLog = log.isForceLog
        // Logs when logging is globally enabled, when the logger level is 4 or lower, or when
        // force logging is on.
        if (LogConfig.isEnabled() || log.logLevel <= 4 || forceLog) {
            Log.i(log.tag, log.prefix + LogFormatter.format("settingValue $index", 0))
        }
        // Values outside 0 to 2, such as 3, leave every row unchecked.
        if (index != -1 && index >= 0 && radioContainers.size > index) {
            radioContainers[index].second.isChecked = true
        }

        // Runs last so that autoPlayState is set before any click reports it.
        updateDescription()
    }

    private val radioClickListener =
        View.OnClickListener { view ->
            val log = logger
            val forceLog = log.isForceLog
            if (LogConfig.isEnabled() || log.logLevel <= 4 || forceLog) {
                Log.i(log.tag, log.prefix + LogFormatter.format("radioButtonListener", 0))
            }
            // Each branch saves the same string that is its index in radioContainers, so the saved
            // value and the checked row stay in step.
            val (selected, index) =
                when (view.id) {
                    R.id.radio_never_container -> {
                        val index = "0".toInt()
                        getPreferences()?.edit {
                            putString("pref.auto_play", "0")
                        }
                        NetworkType.NEVER to index
                    }
                    R.id.radio_wifi_only_container -> {
                        val index = "2".toInt()
                        getPreferences()?.edit {
                            putString("pref.auto_play", "2")
                        }
                        NetworkType.WIFI_ONLY to index
                    }
                    R.id.radio_wifi_or_mobile_container -> {
                        val index = "1".toInt()
                        getPreferences()?.edit {
                            putString("pref.auto_play", "1")
                        }
                        NetworkType.WIFI_OR_MOBILE to index
                    }
                    else -> NetworkType.WIFI_ONLY to -1
                }
            // The chosen NetworkType goes in as OPT and autoPlayState.name, for example "WLP" when
            // all three tabs are on, goes in as DETAIL.
            AnalyticsTracker.INSTANCE.logEvent(
                ErrorPage.AUTO_PLAY,
                ErrorReason.AUTO_PLAY_OPTION,
                LogParam(LogType.OPT, selected),
                LogParam(LogType.DETAIL, autoPlayState.name),
            )
            // An unknown view id gives -1, so no row changes, although the event above is still
            // sent.
            checkRadioButton(index)
        }

    private fun checkRadioButton(index: Int) {
        // Ignores -1 and any index past the list. Otherwise it checks the matching row and
        // unchecks every other row.
        if (index != -1 && radioContainers.size > index && index >= 0) {
            radioContainers.forEachIndexed { currentIndex, radio ->
                radio.second.isChecked = currentIndex == index
            }
        }
    }

    private fun updateDescription() {
        val flags = FeatureFlags.SettingsProviderFactory.create()
        val hasTvplus = "TVPLUS" in flags.tabs
        val hasPod = "POD" in flags.tabs
        val hasGame = "GAME" in flags.tabs
        // Branch order settles the overlaps. TVPLUS and POD without GAME fall to hasTvplus and get
        // W. POD alone gets L, and GAME alone or no tabs get P.
        when {
            hasTvplus && hasPod && hasGame -> {
                autoPlayState = AutoPlayState.WLP
                dataBinding.autoPlayDescription.text =
                    String.format(
                        resources.getString(R.string.settings_general_auto_play_description_wpl),
                        resources.getString(FeatureConfig.getServiceNameResId()),
                    )
            }

            hasTvplus && hasGame -> {
                autoPlayState = AutoPlayState.WP
                dataBinding.autoPlayDescription.text =
                    String.format(
                        resources.getString(R.string.settings_general_auto_play_description_wp),
                        resources.getString(FeatureConfig.getServiceNameResId()),
                    )
            }

            hasGame && hasPod -> {
                autoPlayState = AutoPlayState.LP
                dataBinding.autoPlayDescription.text =
                    String.format(
                        resources.getString(R.string.settings_general_auto_play_description_pl),
                        resources.getString(FeatureConfig.getServiceNameResId()),
                    )
            }

            hasTvplus -> {
                autoPlayState = AutoPlayState.W
                dataBinding.autoPlayDescription.text =
                    String.format(
                        resources.getString(R.string.settings_general_auto_play_description_w),
                        resources.getString(FeatureConfig.getServiceNameResId()),
                    )
            }

            // The L and P texts take no service name argument, unlike the branches above.
            hasPod -> {
                autoPlayState = AutoPlayState.L
                dataBinding.autoPlayDescription.text =
                    resources.getString(R.string.settings_general_auto_play_description_l)
            }

            else -> {
                autoPlayState = AutoPlayState.P
                dataBinding.autoPlayDescription.text =
                    resources.getString(R.string.settings_general_auto_play_description_p)
            }
        }
    }

    override fun getSettingType(): ErrorPage = ErrorPage.AUTO_PLAY

    override fun getTitle(): String =
        resources.getString(R.string.settings_general_auto_play)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Asks the host to include this fragment in building the options menu.
        setHasOptionsMenu(true)
        dataBinding = FragmentAutoPlaySettingsBinding.inflate(inflater)
        // Ties the binding's updates to the view lifecycle rather than to the fragment lifecycle.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root
    }

    /**
     * Goes through the lazy property, so the first call here or in the listener resolves the
     * preferences.
     */
    private fun getPreferences() = sharedPreferences

    override fun onDestroyView() = super.onDestroyView()
}
