/*
 * Requests and releases playback audio focus for the music stream and turns the platform's focus
 * callbacks into three codes for one listener. The same instance is passed to requestAudioFocus
 * and abandonAudioFocus, so the system ties the request to the release and sends changes back to
 * onAudioFocusChange.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.media.AudioManager;

import com.samsung.android.mas.internal.utils.DebugLogger;

class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;
    private FocusChangeListener listener;

    AudioFocusManager(Context context, FocusChangeListener listener) {
        audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    boolean requestFocus(){
        // Request audio focus for playback
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Returns true only when focus is granted at once; any other result counts as refused.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        DebugLogger.log("AudioFocusManager", "onAudioFocusChange, focusChange " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resume playback
                // Set volume back to full
                listener.onAudioFocusChange(FocusChangeListener.AUDIOFOCUS_GAIN);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            // Permanent and transient loss both map to AUDIOFOCUS_LOSS, so the listener cannot
            // tell them apart.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Stop playback
                listener.onAudioFocusChange(FocusChangeListener.AUDIOFOCUS_LOSS);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                listener.onAudioFocusChange(FocusChangeListener.AUDIOFOCUS_DUCK);
                // Duck audio
                break;
            // Other focus values reach no listener.
            default:
                break;
        }
    }

    /**
     * These codes are this interface's own values, not the AudioManager constants.
     */
    interface FocusChangeListener {
        // Focus change types passed to the listener
        int AUDIOFOCUS_GAIN = 1;
        int AUDIOFOCUS_LOSS = 2;
        int AUDIOFOCUS_DUCK = 3;

        void onAudioFocusChange(int focusChangeType);
    }
}
