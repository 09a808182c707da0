/*
 * Maps integer event codes to readable event names, and lists two reserved codes.
 */
package com.samsung.android.mas.internal.constant;

public final class EventNames {

    /**
     * Case order has no effect on the result. Any code without a case, such as 3 or 13, returns
     * "UNKNOWN_EVENT".
     */
    public static String getEventName(int code) {

        switch (code) {
            case 1:
                return "EVT_IMPRESSION";
            case 2:
                return "EVT_CLICK";
            case 6:
                return "EVT_START";
            case 1005:
                return "EVT_CREATIVE_VIEW_ENDCARD";
            case 7:
                return "EVT_FIRST_QUARTILE";
            case 8:
                return "EVT_MIDPOINT";
            case 9:
                return "EVT_THIRD_QUARTILE";
            case 10:
                return "EVT_MUTE";
            case 11:
                return "EVT_UNMUTE";
            case 12:
                return "EVT_PAUSE";
            case 14:
                return "EVT_RESUME";
            case 18:
                return "EVT_SKIP";
            case 19:
                return "EVT_PROGRESS";
            case 20:
                return "EVT_COMPLETE";
            default:
                return "UNKNOWN_EVENT";
        }
    }

    /**
     * Neither value has a case in getEventName, so both map to "UNKNOWN_EVENT". The array is
     * public and non-final in its elements, so callers can overwrite its entries.
     */
    public static final int[] reservedCodes = new int[]{-1001, -1000};
}
