/*
 * Configures the OM session for video ads. The base class builds the session with a video
 * configuration. It then asks this class for an impression listener and a media listener, both
 * tied to the same session. muted, volume and autoPlay are read only in startAdSession, which runs
 * once when the session first starts. So the setters must be called before startSession to take
 * effect.
 */
package com.samsung.android.mas.internal.om;

import android.content.Context;

import com.iab.omid.library.samsung.adsession.AdEvents;
import com.iab.omid.library.samsung.adsession.AdSession;
import com.iab.omid.library.samsung.adsession.AdSessionConfiguration;
import com.iab.omid.library.samsung.adsession.CreativeType;
import com.iab.omid.library.samsung.adsession.ImpressionType;
import com.iab.omid.library.samsung.adsession.Owner;
import com.iab.omid.library.samsung.adsession.VerificationScriptResource;
import com.iab.omid.library.samsung.adsession.media.MediaEvents;
import com.iab.omid.library.samsung.adsession.media.Position;
import com.iab.omid.library.samsung.adsession.media.VastProperties;

import java.util.ArrayList;
import java.util.List;

public class VideoOmAdSession extends OmAdSession {
    /**
     * Read only in startAdSession; changing it after the session has started has no effect.
     */
    boolean muted;
    float volume;
    boolean autoPlay;
    /**
     * Fixed at construction and passed to VideoEventListener as its volume argument.
     */
    final float duration;

    @Override
    public List<PausableEventListener> createEventListeners(AdSession adSession,
                                                            AdEvents adEvents) {
        List<PausableEventListener> eventListeners = new ArrayList<>();
        eventListeners.add(new ImpressionEventListener(adEvents));

        MediaEvents mediaEvents = createMediaEvents(adSession);
        // MediaEvents is created from the same AdSession the base class built.
        eventListeners.add(new VideoEventListener(mediaEvents, duration));

        return eventListeners;
    }

    private MediaEvents createMediaEvents(AdSession adSession) {
        return MediaEvents.createMediaEvents(adSession);
    }

    @Override
    public void startAdSession(AdEvents adEvents) {
        // muted picks createMediaOptionsWithVolume, otherwise createMediaOptions; both use
        // autoPlay and a STANDALONE position.
        adEvents.loaded(muted ? createMediaOptionsWithVolume() : createMediaOptions());
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public VideoOmAdSession(Context context,
                            List<VerificationScriptResource> verificationScripts,
                            float duration) {
        super(context, verificationScripts);

        // Assigned after super() returns; this is in time because the base constructor does not
        // call createEventListeners.
        this.duration = duration;
    }

    @Override
    public AdSessionConfiguration createConfig() {
        // Media events are owned natively, matching the MediaEvents this class creates in
        // createEventListeners.
        return AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO,
                ImpressionType.VIEWABLE,
                Owner.NATIVE,
                Owner.NATIVE,
                false);
    }

    private VastProperties createMediaOptions() {
        return VastProperties.createVastPropertiesForNonSkippableMedia(
                autoPlay,
                Position.STANDALONE);
    }

    private VastProperties createMediaOptionsWithVolume() {
        return VastProperties.createVastPropertiesForSkippableMedia(
                volume,
                autoPlay,
                Position.STANDALONE);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
