/*
 * Tracks when an audio output device was last connected by storing a timestamp in the private
 * "pref_card_music" preferences. The broadcast receiver forwards headset-plug and A2DP connection
 * broadcasts to a JobIntentService, which handles them off the main thread and writes the current
 * time on connect or clears the file on disconnect. getBluetoothConnectionTime reads that stored
 * time back.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.connectivity.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import androidx.core.app.JobIntentService;
import com.samsung.android.app.spage.log.AppLog2;

public class BluetoothAudioDeviceUtil {
    public BluetoothAudioDeviceUtil() {
    }

    @SuppressLint("deprecation")
    public static boolean isBluetoothAudioConnected(Context context) {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return am.isBluetoothA2dpOn() || am.isWiredHeadsetOn();
    }

    /**
     * Returns 0 when nothing has been recorded or after a disconnect cleared the preferences.
     */
    public static long getBluetoothConnectionTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pref_card_music", Context.MODE_PRIVATE);
        return prefs.getLong("music_bt_connection_time", 0L);
    }

    public static class AudioDevicePreferenceService extends JobIntentService {
        private SharedPreferences prefs;
        private SharedPreferences.Editor editor;

        public AudioDevicePreferenceService() {
        }

        @Override
        protected void onHandleWork(Intent intent) {
            // The editor is created before dispatch because both handlers write through this
            // field; apply below then saves it asynchronously, even when neither action matched
            // and nothing changed.
            this.prefs = this.getSharedPreferences("pref_card_music", Context.MODE_PRIVATE);
            this.editor = this.prefs.edit();
            String action = intent.getAction();
            if("android.intent.action.HEADSET_PLUG".equals(action)) {
                this.handleHeadsetIntent(intent);
            } else if("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                this.handleA2dpIntent(intent);
            }

            this.editor.apply();
        }

        private void handleHeadsetIntent(Intent intent) {
            // A missing "state" extra defaults to 0 and is treated as an unplug, clearing the
            // stored time.
            int state = intent.getIntExtra("state", 0);
            AppLog2.log("BTAudioDeviceUtil.AudioDevicePreferenceService", "action AudioManager.ACTION_HEADSET_PLUG state ", new Object[]{Integer.valueOf(state)});
            long now = System.currentTimeMillis();
            if(state == 1) {
                AppLog2.log("BTAudioDeviceUtil.AudioDevicePreferenceService", "connected at ", new Object[]{Long.valueOf(now)});
                this.editor.putLong("music_bt_connection_time", now);
            } else if(state == 0) {
                AppLog2.log("BTAudioDeviceUtil.AudioDevicePreferenceService", "disconnected at ", new Object[]{Long.valueOf(now)});
                // clear removes every key in "pref_card_music", not just the connection time.
                this.editor.clear();
            }

        }

        private void handleA2dpIntent(Intent intent) {
            // Missing extras default to 0, the value of STATE_DISCONNECTED, so an intent without
            // them changes nothing.
            int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0);
            int prevState = intent.getIntExtra("android.bluetooth.profile.extra.PREVIOUS_STATE", 0);
            AppLog2.log("BTAudioDeviceUtil.AudioDevicePreferenceService", "BluetoothA2DP newState prevState ", new Object[]{Integer.valueOf(state), " ", Integer.valueOf(prevState)});
            long now = System.currentTimeMillis();
            // Only real transitions count: a repeated CONNECTED after CONNECTED keeps the first
            // timestamp, and intermediate connecting or disconnecting states are ignored.
            if(state == BluetoothProfile.STATE_CONNECTED && prevState != BluetoothProfile.STATE_CONNECTED) {
                AppLog2.log("BTAudioDeviceUtil.AudioDevicePreferenceService", "connected at ", new Object[]{Long.valueOf(now)});
                this.editor.putLong("music_bt_connection_time", now);
            } else if(state == BluetoothProfile.STATE_DISCONNECTED && prevState != BluetoothProfile.STATE_DISCONNECTED) {
                AppLog2.log("BTAudioDeviceUtil.AudioDevicePreferenceService", "disconnected at ", new Object[]{Long.valueOf(now)});
                this.editor.clear();
            }

        }

        static void enqueue(Context context, Intent intent) {
            // Copies action and extras into an explicit intent addressed to this service so the
            // work carries the original broadcast data.
            Intent focused = new Intent(context, BluetoothAudioDeviceUtil.AudioDevicePreferenceService.class);
            focused.setAction(intent.getAction());
            focused.putExtras(intent.getExtras());
            // JobIntentService expects the same job id for every enqueue of a given service class,
            // so 1000 is used for all of them.
            enqueueWork(context, BluetoothAudioDeviceUtil.AudioDevicePreferenceService.class, 1000, focused);
        }
    }

    public static class BluetoothAudioDeviceConnectionListener extends BroadcastReceiver {
        public BluetoothAudioDeviceConnectionListener() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog2.log("BTAudioDeviceUtil.BTHeadsetConnectionListener", "BluetoothAudioDeviceConnectionListener onReceive");
            // Broadcasts without an action are only logged and never queued, since the service
            // dispatches on the action.
            if(intent.getAction() == null) {
                AppLog2.log("BTAudioDeviceUtil.BTHeadsetConnectionListener", "onReceive action is null ");
            } else {
                BluetoothAudioDeviceUtil.AudioDevicePreferenceService.enqueue(context, intent);
            }

        }
    }
}
