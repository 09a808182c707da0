// Stand-in for the health SDK's check of tracker ids, which can't be had: an id (without the public
// prefix, as the tracker provider stores it) is valid when it is one of the tracker ids that
// PrivateServiceManager publishes.
package com.samsung.android.sdk.shealth.tracker;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

class Validator {
    private static final String PREFIX = "com.samsung.android.shealth.";

    static boolean isValidTrackerId(String id) {
        for (Field field : PrivateServiceManager.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("TRACKER_")) {
                try {
                    if ((PREFIX + id).equals(field.get(null))) {
                        return true;
                    }
                } catch (IllegalAccessException e) {
                    return false;
                }
            }
        }
        return false;
    }
}
