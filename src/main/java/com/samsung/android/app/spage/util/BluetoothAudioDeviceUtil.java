/*
 * Tracks when an external audio output was last connected. BluetoothAudioDeviceConnectionListener
 * writes the current time under music_bt_connection_time in the pref_card_music preferences when a
 * wired headset is plugged in or an A2DP link becomes connected. It clears that preferences file
 * on unplug or disconnect, and getBluetoothConnectionTime reads the value back.
 * isBluetoothAudioConnected asks AudioManager directly instead of using the stored time.
 */
package com.samsung.android.app.spage.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

public class BluetoothAudioDeviceUtil {

    @SuppressLint("deprecation")
    public static boolean isBluetoothAudioConnected(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // True for a wired headset as well as for A2DP output.
        return audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn();
    }

    public static long getBluetoothConnectionTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_card_music", Context.MODE_PRIVATE);
        // Returns 0 when no connection has been recorded or when a disconnect has cleared the
        // file.
        return sharedPreferences.getLong("music_bt_connection_time", 0);
    }

    public static class BluetoothAudioDeviceConnectionListener extends BroadcastReceiver {
        /**
         * Both fields are set afresh in each onReceive before either handler runs; the handlers
         * write through editor and rely on it already being assigned.
         */
        private SharedPreferences preferences;
        private SharedPreferences.Editor editor;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String tag = "BTAudioDeviceUtil.BTHeadsetConnectionListener";
            if (action == null) {
                AppLog.d(tag, "onReceive action is null ");
            } else {
                preferences = context.getSharedPreferences("pref_card_music", Context.MODE_PRIVATE);
                editor = preferences.edit();

                if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
                    handleHeadsetPlug(intent);
                } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    handleA2dpStateChange(intent);
                }
                // One apply per broadcast commits whatever the handler staged; for any other
                // action it commits an empty edit.
                editor.apply();
            }
        }

        private void handleHeadsetPlug(Intent intent) {
            String tag = "BTAudioDeviceUtil.BTHeadsetConnectionListener";
            // A missing state extra reads as 0, which takes the unplugged branch and clears the
            // file.
            int state = intent.getIntExtra("state", 0);
            AppLog.d(tag, "action AudioManager.ACTION_HEADSET_PLUG state ", state);

            long currentTime = System.currentTimeMillis();
            if (state == 1) {
                AppLog.d(tag, "connected at ", currentTime);
                editor.putLong("music_bt_connection_time", currentTime);

            } else if (state == 0) {
                AppLog.d(tag, "disconnected at ", currentTime);
                // clear removes every key in pref_card_music, not only the connection time.
                editor.clear();
            }
        }

        private void handleA2dpStateChange(Intent intent) {
            String tag = "BTAudioDeviceUtil.BTHeadsetConnectionListener";
            int newState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
            int prevState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, 0);
            AppLog.d(tag, "BluetoothA2DP newState prevState ", newState, " ", prevState);

            long currentTime = System.currentTimeMillis();
            // Requiring a different previous state keeps a repeated connected broadcast from
            // resetting the time. For example, previous STATE_CONNECTING with new STATE_CONNECTED
            // records the time, while connected to connected changes nothing. Missing extras
            // default to 0, which is STATE_DISCONNECTED, so an intent without them matches neither
            // branch.
            if (newState == BluetoothProfile.STATE_CONNECTED && prevState != BluetoothProfile.STATE_CONNECTED) {
                AppLog.d(tag, "connected at ", currentTime);
                editor.putLong("music_bt_connection_time", currentTime);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && prevState != BluetoothProfile.STATE_DISCONNECTED) {
                AppLog.d(tag, "disconnected at ", currentTime);
                editor.clear();
            }
        }
    }
}
