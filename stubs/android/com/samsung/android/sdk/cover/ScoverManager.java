// Stand-in for the vendor cover SDK's manager, which can't be had. It gives the state of the cover
// attached to the device; this platform has no cover, so there is no state (null), as the SDK
// answers with no cover attached.
package com.samsung.android.sdk.cover;

import android.content.Context;

public class ScoverManager {
    public ScoverManager(Context context) {
    }

    public ScoverState getCoverState() {
        return null;
    }
}
