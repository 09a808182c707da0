package com.samsung.android.app.spage.ui.common.playback

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.common.preference.PreferenceHelper
import com.samsung.android.app.spage.content.model.MediaSourceType
import com.samsung.android.app.spage.util.AppContext

/**
 * Whether a source's media may stream now, from the auto play setting ("pref.auto_play": 0 never,
 * 1 Wi-Fi or mobile data, 2 Wi-Fi only, the default) and the network: on Wi-Fi it always may, on
 * mobile data only with setting 1. Continuous play (the next item after one ends) is off with
 * setting 0. Playback that the setting blocks is asked for in a dialog.
 */
class PlaybackConfirmer(val type: MediaSourceType) {
    private val preferences: SharedPreferences
        get() = PreferenceHelper.getSharedPreferences(AppContext.get())

    private val autoPlaySetting: String
        get() = preferences.getString(KEY_AUTO_PLAY, WIFI_ONLY) ?: WIFI_ONLY

    private val streamAllowedData = StreamAllowedLiveData()

    fun isStreamAllowed(): Boolean {
        if (!NetworkUtil.hasValidatedNetwork() && !NetworkUtil.isWifiConnected()) return false
        return NetworkUtil.isWifiConnected() || autoPlaySetting == WIFI_OR_MOBILE
    }

    fun isContinuousPlayEnabled(): Boolean = autoPlaySetting != NEVER

    /** The stream permission, told again whenever the network or the setting changes while observed. */
    fun getStreamAllowedData(): LiveData<Boolean> = streamAllowedData

    fun showStreamSettingToast(context: Context) {
        Toast.makeText(context, R.string.playback_stream_setting_toast, Toast.LENGTH_SHORT).show()
    }

    /** Asks whether to play over mobile data; [onConfirmed] runs on Play. */
    fun confirm(context: Context, onConfirmed: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(R.string.playback_confirm_title)
            .setMessage(R.string.playback_confirm_message)
            .setPositiveButton(R.string.playback_confirm_play) { _, _ -> onConfirmed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private inner class StreamAllowedLiveData : LiveData<Boolean>() {
        private val preferenceListener =
            SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                if (key == KEY_AUTO_PLAY) postValue(isStreamAllowed())
            }

        private val networkCallback =
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    postValue(isStreamAllowed())
                }

                override fun onLost(network: Network) {
                    postValue(isStreamAllowed())
                }
            }

        override fun onActive() {
            value = isStreamAllowed()
            preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
            NetworkUtil.getConnectivityManager()?.registerDefaultNetworkCallback(networkCallback)
        }

        override fun onInactive() {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
            NetworkUtil.getConnectivityManager()?.unregisterNetworkCallback(networkCallback)
        }
    }

    companion object {
        const val KEY_AUTO_PLAY = "pref.auto_play"
        const val NEVER = "0"
        const val WIFI_OR_MOBILE = "1"
        const val WIFI_ONLY = "2"
    }
}
