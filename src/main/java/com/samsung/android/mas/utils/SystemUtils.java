/*
 * Detects a fold device or a large-screen sub display from build properties, SemFloatingFeature
 * flags and the display the context is on.
 */
package com.samsung.android.mas.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Display;

import com.samsung.android.feature.SemFloatingFeature;

public class SystemUtils {

    private static final String LOGGING_TAG = "SystemUtils";

    /**
     * Also catches NoClassDefFoundError, so on devices without the SemFloatingFeature class the
     * feature reads as false instead of crashing.
     */
    private static boolean getFloatingFeature(String feature) {
        try {
            return SemFloatingFeature.getInstance().getBoolean(feature);
        } catch (Exception | NoClassDefFoundError e) {
            Logger.logError(LOGGING_TAG, "Failed get SemFloatingFeature value! Error message=" + e);
            return false;
        }
    }

    /**
     * Matches each name as a prefix of ro.product.name or ro.build.description, so "f2" matches a
     * product "f2abc". A null or empty list returns false.
     */
    private static boolean matchesProductName(String[] names) {
        if (names != null && names.length > 0) {
            String deviceName = SystemPropertyReader.getSystemProperty("ro.product.name").trim();
            String buildDesc = SystemPropertyReader.getSystemProperty("ro.build.description").trim();
            for (String name : names) {
                if (deviceName.startsWith(name) || buildDesc.startsWith(name))
                    return true;
            }
        }

        return false;
    }

    /**
     * The supportFoldDevice test setting forces false and skips both the product-name check and
     * the feature check.
     */
    public static boolean isFoldDevice(Context context) {
        if (new DevSettingsManager(context).isSupportFoldDevice()) {
            Logger.logDebug(LOGGING_TAG, " skip fold device check");
            return false;
        }
        return matchesProductName(new String[]{"winner", "f2"}) || getFloatingFeature("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
    }

    /**
     * Returns true only for an Activity on Android R or later whose subdisplay policy contains
     * LARGESCREEN and whose display is not the default one. The SDK check comes before
     * context.getDisplay, which was added in API level R.
     */
    public static boolean isLargeScreenSubDisplay(Context context) {
        if (!(context instanceof Activity)) return false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false;

        try {
            SemFloatingFeature semFloatingFeature = SemFloatingFeature.getInstance();
            // Check Device supports LargeScreen SubDisplay.
            if (!semFloatingFeature.getString("SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY").contains("LARGESCREEN"))
                return false;
        } catch (NoClassDefFoundError e) {
            Logger.logError(LOGGING_TAG, "Failed get SemFloatingFeature value! Error message=" + e);
            return false;
        }

        // The main display is not a sub display
        if (context.getDisplay().getDisplayId() == Display.DEFAULT_DISPLAY)
            return false;

        return true;
    }
}
