/*
 * Lists the three push modes and converts between them and their constant names in both
 * directions.
 */
package com.samsung.android.sdk.smp;

import java.util.EnumSet;
import java.util.Iterator;

public enum PushMode {
    FCM_ONLY_MODE, SPP_ONLY_MODE, FCM_PRIMARY_MODE;

    public static PushMode[] all() {
        return new PushMode[]{
                FCM_ONLY_MODE, SPP_ONLY_MODE, FCM_PRIMARY_MODE
        };
    }

    /**
     * Case-sensitive exact match; a null or unknown name gives null instead of the exception
     * valueOf would throw.
     */
    public static PushMode fromName(String name) {
        EnumSet<PushMode> enumSet = EnumSet.allOf(PushMode.class);
        Iterator<PushMode> iterator = enumSet.iterator();
        while (iterator.hasNext()) {
            PushMode pushMode = iterator.next();
            if (pushMode.name().equals(name)) {
                return pushMode;
            }
        }

        return null;
    }

    /**
     * Null maps to an empty string, so an unknown name passed through fromName and then nameOf
     * ends up as "".
     */
    public static String nameOf(PushMode pushMode) {
        return pushMode == null ? "" : pushMode.name();
    }
}
