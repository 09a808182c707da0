/*
 * Watches system settings for changes and reports the music stream volume as a percentage to one
 * listener, but only when the value differs from the last one reported. setEnabled pauses and
 * resumes reporting without unregistering, refresh forces a check, and stop drops the listener and
 * the observer. MraidBridge creates it only when its constructor's device flag is true.
 */
package com.samsung.android.mas.internal.mraid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class VolumeMonitor {
    private final ContentResolver resolver;
    private final AudioManager audioManager;
    private VolumeListener listener;
    private ContentObserver observer;
    /**
     * Starts at -1 so that the first check after registration always reports.
     */
    private double lastVolume = -1;
    /**
     * True by default; MraidBridge turns it off while the ad is hidden.
     */
    private boolean enabled = true;

    public VolumeMonitor(Context context) {
        resolver = context.getContentResolver();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void registerListener(VolumeListener listener) {
        this.listener = listener;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                checkVolumeChange();
            }
        };

        // Observes all of Settings.System with descendants, so unrelated setting changes also
        // trigger a check; the comparison with lastVolume filters those out.
        resolver.registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                observer
        );
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void checkVolumeChange() {
        // Checks made while disabled are skipped entirely, and lastVolume is left untouched.
        if (!enabled || listener == null) {
            return;
        }

        double volume = currentVolumePercent();

        // Exact double comparison works here because the same pair of integers always yields the
        // same value.
        if (volume == lastVolume) {
            return;
        }

        lastVolume = volume;
        listener.onVolumeChanged(volume);
    }

    public void refresh() {
        checkVolumeChange();
    }

    private double currentVolumePercent() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Example: volume 5 of a maximum of 15 gives 5 / 15 * 100, about 33.33.
        return (double) current / max * 100;
    }

    public void stop() {
        // The listener is cleared first, so any check still pending on the handler returns early.
        listener = null;
        if (observer != null) {
            resolver.unregisterContentObserver(observer);
            observer = null;
        }
    }

    public interface VolumeListener {
        void onVolumeChanged(double percent);
    }
}
