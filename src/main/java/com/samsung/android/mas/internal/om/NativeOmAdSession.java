/*
 * Configures the OM session for native display ads. The base class builds the session from
 * createConfig, asks this class for listeners once, and calls startAdSession once when the session
 * first starts. Native sessions get only an impression listener and report loaded without media
 * properties.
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

import java.util.ArrayList;
import java.util.List;

public class NativeOmAdSession extends OmAdSession {
    @Override
    public List<PausableEventListener> createEventListeners(AdSession adSession,
                                                            AdEvents adEvents) {
        List<PausableEventListener> eventListeners = new ArrayList<>();
        // Only an impression listener is created, so no media events are ever sent for native ads.
        eventListeners.add(new ImpressionEventListener(adEvents));

        return eventListeners;
    }

    @Override
    public void startAdSession(AdEvents adEvents) {
        // Runs once, from startSession after adSession.start(), and reports loaded with no VAST
        // properties.
        adEvents.loaded();
    }

    public NativeOmAdSession(Context context,
                             List<VerificationScriptResource> verificationScripts) {
        super(context, verificationScripts);
    }

    @Override
    public AdSessionConfiguration createConfig() {
        // No media events owner is given, which matches the listener list above having no media
        // listener.
        return AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.NATIVE_DISPLAY,
                ImpressionType.OTHER,
                Owner.NATIVE,
                null,
                false);
    }
}
