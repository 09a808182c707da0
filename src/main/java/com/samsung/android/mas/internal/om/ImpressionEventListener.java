/*
 * Turns ad events into one OM impression report; the flag makes repeated events do nothing after
 * the first.
 */
package com.samsung.android.mas.internal.om;

import com.iab.omid.library.samsung.adsession.AdEvents;

public class ImpressionEventListener extends PausableEventListener {
    private final AdEvents adSession;
    private boolean impressionSent;

    public ImpressionEventListener(AdEvents adSession) {
        impressionSent = false;
        this.adSession = adSession;
    }

    @Override
    public void onEvent2(int adEventType) {
        // event code 1 triggers the impression, reported only once
        if (adEventType == 1 && !impressionSent) {
            // The flag is set before the SDK call, so a throwing impressionOccurred is not retried
            // by later events.
            impressionSent = true;
            adSession.impressionOccurred();
        }
    }
}
