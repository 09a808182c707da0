// Stand-in for the Open Measurement SDK's partner build (ad viewability measurement, which the
// registry does not serve): sessions keep their state, and nothing is measured or reported.
package com.iab.omid.library.samsung.adsession;

import com.iab.omid.library.samsung.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession adSession;
    private boolean loaded;
    private boolean impressionOccurred;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents(adSession);
    }

    public void impressionOccurred() {
        impressionOccurred = true;
    }

    public void loaded() {
        loaded = true;
    }

    public void loaded(VastProperties vastProperties) {
        loaded = true;
    }
}
