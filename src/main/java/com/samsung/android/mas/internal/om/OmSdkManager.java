/*
 * Activates the OM SDK on every initialize call and loads its script from assets once per process.
 * The cached script feeds every session context.
 */
package com.samsung.android.mas.internal.om;

import android.content.Context;

import com.iab.omid.library.samsung.Omid;
import com.samsung.android.mas.internal.utils.AssetReader;
import com.samsung.android.mas.utils.Logger;

public class OmSdkManager {
    private static String omSdkScript;

    private static void activateSdk(Context context) {
        Logger.logDebug("OmService", "Activate OM SDK " + Omid.getVersion());
        Omid.activate(context);
    }

    public static String getScript() {
        // Empty string until the asset has been loaded.
        return omSdkScript == null ? "" : omSdkScript;
    }

    public static void initialize(Context context) {
        activateSdk(context);
        loadScript(context);
    }

    private static void loadScript(Context context) {
        // Loaded only while still null; activation above still runs on every call.
        if (omSdkScript == null) {
            omSdkScript = AssetReader.readAsset(context, "omsdk-v1.js");
        }
    }
}
