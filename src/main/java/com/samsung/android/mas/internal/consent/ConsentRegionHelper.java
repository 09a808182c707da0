/*
 * Decides which consent store a device and country use, and checks version strings. readSystemInt
 * backs the device checks. isGcfSupported needs a build version property of at least 60100, a
 * first API level of at least 34 and an installed provider package. isSupportedRegion depends on a
 * static switch set through setEnabled. VersionCheckHelper compares major version numbers.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;

import com.samsung.android.mas.internal.utils.PackageManagerUtils;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.SystemPropertyReader;

public class ConsentRegionHelper {
    private static String regionCa = "ca";
    private static String regionAu = "au";
    /**
     * False until setEnabled(true) is called, so isSupportedRegion returns false by default.
     */
    private static boolean enabled;

    /**
     * A null or empty property, a parse failure or any other exception gives the default. For
     * example, "60100" parses to 60100, while "abc" returns defaultValue.
     */
    private static int readSystemInt(String key, Context mContext, int defaultValue) {
        try {
            String legacyString = SystemPropertyReader.getSystemProperty(key);
            return legacyString != null && !legacyString.isEmpty() ? Integer.parseInt(legacyString) : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static int getOneUiVersion(Context context) {
        return readSystemInt("ro.build.version.oneui", context, 0);
    }

    private static int getFirstApiLevel(Context context) {
        // The default is 34, so a device without this property passes the API level check. A
        // missing version property defaults to 0 and fails the 60100 check.
        return readSystemInt("ro.product.first_api_level", context, 34);
    }

    private static boolean isOtherRegion(String country) {
        return !regionAu.equals(country) && !regionCa.equals(country);
    }

    private static boolean isOneUiSupported(Context context) {
        return getOneUiVersion(context) >= 60100;
    }

    private static boolean isApiLevelSupported(Context context) {
        return getFirstApiLevel(context) >= 34;
    }

    private static boolean hasDbscProvider(Context context) {
        // A non-null version name is taken to mean the package is installed.
        return PackageManagerUtils.getVersionName(context, "com.samsung.android.dbsc") != null;
    }

    public static boolean isGcfSupported(Context context) {
        // All three checks must pass, and evaluation stops at the first failure.
        return isOneUiSupported(context) && isApiLevelSupported(context) && hasDbscProvider(context);
    }

    public static boolean isSupportedRegion(Context context, String country) {
        // "au" and "ca" always give false. Any other country, null included, returns the enabled
        // switch.
        if (isOtherRegion(country)) {
            return enabled;
        }
        return false;
    }

    public static void setEnabled(boolean enabled) {
        ConsentRegionHelper.enabled = enabled;
    }

    public static class VersionCheckHelper {
        public static boolean isVersionAccepted(String country, String paVersion, String tpVersion) {
            // Only an exact "KOR" needs both versions at major 2 or above, so "KOR" with "2.0" and
            // "1.5" gives false. Every other country checks paVersion alone and ignores tpVersion.
            return "KOR".equals(country) ? isMajorAtLeastTwo(paVersion) && isMajorAtLeastTwo(tpVersion) : isMajorAtLeastTwo(paVersion);
        }

        private static String getMajorVersion(String version) {
            // The limit of -1 keeps trailing empty parts, but only the first part is used. "3"
            // with no dot yields "3".
            return version.split("\\.", -1)[0];
        }

        private static boolean isMajorAtLeastTwo(String version) {
            if (version == null || version.isEmpty()) {
                return false;
            }
            String majorPart = getMajorVersion(version);

            int majorVersion = 0;
            try {
                // A non-numeric major such as "2a" from "2a.0" is logged and left at 0, so it
                // fails.
                majorVersion = Integer.parseInt(majorPart);
            } catch (Exception e) {
                Logger.logError("GcfV4CheckHelper", "Version is wrong : " + version);
            }
            return majorVersion >= 2;
        }
    }
}
