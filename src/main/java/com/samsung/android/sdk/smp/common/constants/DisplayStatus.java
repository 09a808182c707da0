/*
 * Lists the display states. allValues builds a new array of all seven, and fromName finds a state
 * by its exact name, returning null rather than throwing as valueOf would.
 */
package com.samsung.android.sdk.smp.common.constants;

import java.util.EnumSet;

public enum DisplayStatus {
    INCOMP_RESOURCE, INCOMP_GET_STATUS_API, INCOMP_DISPLAY, DISPLAYED, GONE, FAILED, CANCELED;

    public static DisplayStatus[] allValues() {
        return new DisplayStatus[]{INCOMP_RESOURCE, INCOMP_GET_STATUS_API, INCOMP_DISPLAY, DISPLAYED, GONE, FAILED, CANCELED};
    }

    public static DisplayStatus fromName(String name) {
        for (DisplayStatus displayStatus : EnumSet.allOf(DisplayStatus.class)) {
            if (displayStatus.name().equals(name)) {
                return displayStatus;
            }
        }
        return null;
    }
}
