// Stand-in for the health SDK's entry class, which can't be had. The SDK answers whether the
// health app offers a feature only after it has been initialized with the health app present;
// neither is possible here, so every question throws as the SDK does before its initialization.
package com.samsung.android.sdk.shealth;

public class Shealth {
    public boolean isFeatureEnabled(int feature) {
        throw new IllegalStateException("The health SDK is not initialized (feature " + feature + ")");
    }
}
