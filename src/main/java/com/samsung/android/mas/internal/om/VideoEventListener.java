/*
 * Forwards player events to OM media events for one video ad; each listed code maps to one
 * MediaEvents call. The last volume set by codes 10 or 11 is kept so that a later start reports
 * it.
 */
package com.samsung.android.mas.internal.om;

import com.iab.omid.library.samsung.adsession.media.InteractionType;
import com.iab.omid.library.samsung.adsession.media.MediaEvents;

public class VideoEventListener extends PausableEventListener {
    private final MediaEvents mediaEvents;
    private final float volume;
    /**
     * Starts at 0, so a start before any volume event reports 0.
     */
    private float lastVolume = 0.0F;

    public VideoEventListener(MediaEvents mediaEvents, float volume) {
        this.mediaEvents = mediaEvents;
        this.volume = volume;
    }

    @Override
    public void onEvent2(int adEventType) {
        // Maps ad event codes to OM SDK media events.
        switch (adEventType) {
            case 20:
                mediaEvents.complete();
                break;

            case 2:
                mediaEvents.adUserInteraction(InteractionType.CLICK);
                break;

            case 10:
                // Only 0 and 1 are ever reported; codes 10 and 11 carry no level.
                lastVolume = 0.0F;
                mediaEvents.volumeChange(lastVolume);
                break;

            case 11:
                lastVolume = 1F;
                mediaEvents.volumeChange(lastVolume);
                break;

            case 7:
                mediaEvents.firstQuartile();
                break;

            case 12:
                mediaEvents.pause();
                break;

            case 14:
                mediaEvents.resume();
                break;

            case 18:
                mediaEvents.skipped();
                break;

            case 9:
                mediaEvents.thirdQuartile();
                break;

            case 8:
                mediaEvents.midpoint();
                break;

            case -1000:
                mediaEvents.bufferStart();
                break;

            case -1001:
                mediaEvents.bufferFinish();
                break;

            case 6:
                // The constructor's volume goes in as the first argument and the remembered
                // lastVolume as the second.
                mediaEvents.start(volume, lastVolume);
                break;

            // Any other code, 1 included, is ignored here; the impression listener handles 1.
            default:
                break;
        }
    }
}
