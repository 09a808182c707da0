// Stand-in for the Open Measurement SDK's partner build (ad viewability measurement, which the
// registry does not serve): sessions keep their state, and nothing is measured or reported.
package com.iab.omid.library.samsung.adsession.media;

import com.iab.omid.library.samsung.adsession.AdSession;

public final class MediaEvents {
    private final AdSession adSession;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        return new MediaEvents(adSession);
    }

    public void start(float duration, float mediaPlayerVolume) {
    }

    public void firstQuartile() {
    }

    public void midpoint() {
    }

    public void thirdQuartile() {
    }

    public void complete() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void bufferStart() {
    }

    public void bufferFinish() {
    }

    public void skipped() {
    }

    public void volumeChange(float mediaPlayerVolume) {
    }

    public void adUserInteraction(InteractionType interactionType) {
    }
}
