/*
 * A settings preference screen that passes its lifecycle events to a list of section listeners and
 * can scroll to, highlight or click a preference named in its arguments. onCreate fills the list
 * through SettingsItemsFactory and forwards onCreate to each listener. onViewCreated first handles
 * the scroll arguments, then fires onSettingsReady. Later callbacks forward resume, pause, save
 * and destroy to the listeners. While the fragment is resumed, a network callback feeds
 * connectivity into the activity-scoped SettingsViewModel.
 */
package com.samsung.android.app.spage.news.ui.setting.view

import android.content.res.Configuration
import android.net.Network
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import com.samsung.android.app.spage.XmlResourceIds
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.ktx.lifecycle.whenResumed
import com.samsung.android.app.spage.common.ktx.primitives.withRtlMark
import com.samsung.android.app.spage.common.network.NetworkCallbackWrapper
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.common.util.ext.formatStringWithInt
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.news.domain.user.entity.RefreshPolicy
import com.samsung.android.app.spage.news.ui.common.viewmodel.SyncViewModel
import com.samsung.android.app.spage.news.ui.setting.view.common.PreferenceSettingsFragment
import com.samsung.android.app.spage.news.ui.setting.view.common.SettingsLifecycleListener
import com.samsung.android.app.spage.news.ui.setting.viewmodel.SettingsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : PreferenceSettingsFragment() {

    private val TAG = "SettingsFragment"

    // Dispatches all lifecycle calls to every listener.
    private val listeners: ArrayList<SettingsLifecycleListener> = arrayListOf()

    /**
     * Scoped to the host activity by Koin, so other fragments of that activity get the same
     * instance.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModel()

    /**
     * Scoped to this fragment, unlike settingsViewModel.
     */
    private val commonViewModel: SyncViewModel by viewModel()

    /**
     * Registered in onResume and unregistered in onPause, so connectivity changes reach the view
     * model only while the screen is resumed.
     */
    private val networkCallback = object : NetworkCallbackWrapper() {
        override fun onNetworkAvailable(network: Network) {
            super.onNetworkAvailable(network)
            setNetworkConnected(true)

        }

        override fun onNetworkLost(network: Network) {
            super.onNetworkLost(network)
            setNetworkConnected(false)
        }

    }

    override val loggerName: String = TAG

    override val preferencesResId: Int = XmlResourceIds.preference_commonsettings

    /**
     * Both branches build the same formatted title. The RTL branch also passes it through
     * withRtlMark.
     */
    override val title: String get() {
        if (DensityUtils.isRtl()) {
            return resources.formatStringWithInt(
                SpageStringIds.settings_title,
                SamsungNewsAppInfo.appNameRes
            ).withRtlMark()
        } else {
            return resources.formatStringWithInt(
                SpageStringIds.settings_title,
                SamsungNewsAppInfo.appNameRes
            )
        }
    }

    override fun onSettingsViewCreated() {
        logger.i("initPreference")
        // The view-created hook is sent to listeners as onStart2, not onStart.
        listeners.forEach { it.onStart2() }
    }

    private fun clearScrollArguments() {
        // After this, getString returns null for both keys, so the isNullOrEmpty checks skip them
        // if onViewCreated runs again for this fragment.
        arguments?.putString("extra_scroll_highlight_preference", null)
        arguments?.putString("extra_scroll_click_preference", null)
    }

    /**
     * Returns -1 when the list or its adapter is missing. The adapter is cast to
     * PreferencePositionCallback, which gives a negative position for an unknown key. Callers
     * treat any negative value as not found and stop.
     */
    private fun getPreferenceAdapterPosition(key: String): Int {
        return if (listView != null && listView.adapter != null) {
            (listView.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(
                key
            ) .also {
                if (it < 0) {
                    logger.i("getAdapterPosition. invalid pos : $it, key : $key")
                }
            }
        } else {
            logger.i("invalid adapter case..")
            -1
        }
    }

    private fun scheduleClickPreference(key: String) {
        // whenResumed holds the click until the fragment is resumed. If no preference has this
        // key, nothing is clicked.
        whenResumed {
            delay(100)
            findPreference<Preference>(key)?.performClick()
        }
    }

    private fun scheduleHighlight(key: String) {
        if (listView != null && listView.adapter != null && !TextUtils.isEmpty(key)) {
            // Posted 1200 ms out, later than the 600 ms highlight scroll, so the row lookup runs
            // after the scroll.
            listView.postDelayed(
                { highlightPreference(key) },
                1200L
            )
        }
    }

    private fun highlightPreference(key: String) {
        if (findPreference<Preference>(key) != null) {
            val pos = getPreferenceAdapterPosition(key)
            if (pos < 0) return

            // RecyclerView returns null for a row that is not laid out, so an off-screen row is
            // not highlighted.
            val holder = listView.findViewHolderForAdapterPosition(pos)
                ?: return
            val itemView: View = holder.itemView ?: return
            val centerX = itemView.width / 2.0f
            val centerY = itemView.height / 2.0f
            // Centring the hotspot makes the pressed effect start from the middle of the row.
            itemView.background.setHotspot(centerX, centerY)
            lifecycleScope.launch {
                // The row stays pressed for 300 ms, then is released.
                itemView.isPressed = true
                delay(300)
                itemView.isPressed = false
            }
        }
    }

    private fun handleClickArgument() {
        val clickKey = arguments?.getString("extra_scroll_click_preference")
        if (!clickKey.isNullOrEmpty()) {
            // Scrolls without delay. Posted at 0 ms, it still runs after the current message,
            // before the 100 ms click scheduled next.
            scrollToPreferenceDelayed(
                clickKey,
                false
            )
            scheduleClickPreference(clickKey)
        }
    }

    private fun handleHighlightArgument() {
        val highlightKey =
            arguments?.getString("extra_scroll_highlight_preference")
        if (!highlightKey.isNullOrEmpty()) {
            logger.i("scrollAndHighlightToPreference. key : $highlightKey")
            scrollToPreferenceDelayed(
                highlightKey,
                true
            )
            scheduleHighlight(highlightKey)
        }
    }

    /**
     * Both arguments may be set together. Highlight is handled first, and both are cleared once
     * they have been read.
     */
    private fun applyScrollArguments() {
        handleHighlightArgument()
        handleClickArgument()
        clearScrollArguments()
    }

    private fun notifyViewCreated() {
        listeners.forEach { it.onSettingsReady() }
    }

    private fun setNetworkConnected(connected: Boolean) {
        lifecycleScope.launch {
            settingsViewModel.setVisibleState(connected)
        }
    }

    fun scrollToPreferenceDelayed(key: String, delayed: Boolean) {
        // true gives 600 ms, false gives 0 ms. Either way the scroll is posted to the list's
        // message queue rather than run inline.
        val delay = if (delayed) {
            600L
        } else {
            0L
        }
        listView.postDelayed({ scrollToPreferencePosition(key) }, delay)
    }

    private fun scrollToPreferencePosition(key: String) {
        val pos = getPreferenceAdapterPosition(key)
        if (pos < 0) return
        listView?.scrollToPosition(pos)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logger.i("onConfigurationChanged")
        // A configuration change reaches the listeners as onStop2.
        listeners.forEach { it.onStop2() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(SettingsItemsFactory) {
            // The sections must be in the list before onCreate is forwarded, or they would miss
            // it.
            listeners.addSections(
                this@SettingsFragment.lifecycleScope,
                this@SettingsFragment,
                settingsViewModel
            )
        }
        listeners.forEach { it.onCreate(savedInstanceState) }
    }

    override fun onDestroy() {
        // Listeners are torn down before the superclass.
        listeners.forEach { it.onDestroy() }
        super.onDestroy()
    }

    override fun onDestroyView() {
        listeners.forEach { it.onDestroyView() }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Listeners are paused after the superclass, then the network callback is removed.
        listeners.forEach { it.onPause() }
        NetworkUtil.unregisterNetworkCallback(networkCallback)
    }

    override fun onResume() {
        super.onResume()

        SaLogger.logScreen(AnalyticsScreen3.SETTINGS)
        listeners.forEach { it.onResume() }
        NetworkUtil.registerNetworkCallback(networkCallback)
        // Refresh is disabled in the user config on each resume, with the short TTL as interval.
        commonViewModel.updateUserConfig(
            RefreshPolicy(
                enabled = false,
                intervalMillis = RefreshPolicy.SHORT_TTL_MILLIS
            )
        )
        // Sets the first visibility state from the current validated network instead of waiting
        // for a callback event.
        setNetworkConnected(NetworkUtil.hasValidatedNetwork())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        listeners.forEach { it.onSaveInstanceState(outState) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scroll arguments are handled before listeners hear onSettingsReady.
        applyScrollArguments()
        notifyViewCreated()
    }

}
