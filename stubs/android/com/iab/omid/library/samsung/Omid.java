// Stand-in for the Open Measurement SDK's partner build (ad viewability measurement, which the
// registry does not serve): sessions keep their state, and nothing is measured or reported.
package com.iab.omid.library.samsung;

import android.content.Context;

public final class Omid {
    private static boolean active;

    public static void activate(Context context) {
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    public static String getVersion() {
        return "0";
    }
}
