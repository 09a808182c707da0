// Stand-in for the Open Measurement SDK's partner build (ad viewability measurement, which the
// registry does not serve): sessions keep their state, and nothing is measured or reported.
package com.iab.omid.library.samsung.adsession;

import android.view.View;

import java.util.List;

public interface PossibleObstructionListener {
    void onPossibleObstructionsDetected(String adSessionId, List<View> obstructions);
}
