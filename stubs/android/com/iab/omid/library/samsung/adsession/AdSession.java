// Stand-in for the Open Measurement SDK's partner build (ad viewability measurement, which the
// registry does not serve): sessions keep their state, and nothing is measured or reported.
package com.iab.omid.library.samsung.adsession;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AdSession {
    private final String adSessionId = UUID.randomUUID().toString();
    private final List<View> friendlyObstructions = new ArrayList<>();
    private View adView;
    private boolean started;
    private boolean finished;

    private AdSession() {
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession();
    }

    public void start() {
        started = !finished;
    }

    public void finish() {
        finished = true;
        started = false;
        adView = null;
        friendlyObstructions.clear();
    }

    public boolean isStarted() {
        return started;
    }

    public void registerAdView(View view) {
        if (!finished) {
            adView = view;
        }
    }

    public View getAdView() {
        return adView;
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (!finished && !friendlyObstructions.contains(view)) {
            friendlyObstructions.add(view);
        }
    }

    public void removeAllFriendlyObstructions() {
        friendlyObstructions.clear();
    }

    public void setPossibleObstructionListener(PossibleObstructionListener listener) {
    }

    public String getAdSessionId() {
        return adSessionId;
    }
}
