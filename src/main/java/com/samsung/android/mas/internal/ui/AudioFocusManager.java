/*
 * Requests and releases full audio focus for media playback and turns the platform's focus-change
 * codes into three compact values for one callback. requestFocus uses the AudioFocusRequest form,
 * which needs API level 26, with media usage and music content attributes. This object is
 * registered as the listener. Focus changes arrive in onAudioFocusChange and go on to the
 * callback.
 */
package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.samsung.android.mas.utils.Logger;

class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "AudioFocusManager";

    /**
     * Receives 1 for gain, 2 for any loss and 3 for a duck request.
     */
    public interface FocusChangeCallback {
        void onAudioFocusChange(int focusState);
    }

    private FocusChangeCallback callback;
    private AudioManager audioManager;

    public AudioFocusManager(Context context, FocusChangeCallback callback) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.callback = callback;
    }

    /**
     * Releases focus by listener identity, so this same instance must be the one that requested
     * it.
     */
    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    public boolean requestFocus() {
        return requestFocusWithAttributes();
    }

    private boolean requestFocusWithAttributes() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(this)
                .build();
        int result = audioManager.requestAudioFocus(focusRequest);
        // Only an immediate grant counts as success; any other result returns false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Uses the stream-based request form, asking for full gain on the music stream.
     */
    private boolean requestFocusLegacy(){
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }


    /**
     * The callback passed to the constructor must be non-null, because it is called without a
     * check.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.logDebug(TAG, "onAudioFocusChange, focusChange " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // gain
                callback.onAudioFocusChange(1);
                break;
            // Permanent and transient loss both map to 2, so the callback cannot tell them apart.
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // loss
                callback.onAudioFocusChange(2);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // duck
                callback.onAudioFocusChange(3);
                break;
            default:
                break;
        }
    }
}
