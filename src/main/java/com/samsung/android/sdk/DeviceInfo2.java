/*
 * Reports whether the device's build brand or manufacturer equals a fixed vendor name, ignoring
 * case.
 */
package com.samsung.android.sdk;

import android.os.Build;

public abstract class DeviceInfo2 {
    public static String brand = Build.BRAND;
    public static String manufacturer = Build.MANUFACTURER;

    public static boolean isSamsung() {
        // A null in either field returns false, even when the other field would match.
        if (brand == null || manufacturer == null) {
            return false;
        }
        return (brand.compareToIgnoreCase("Samsung") == 0 || manufacturer.compareToIgnoreCase("Samsung") == 0);
    }
}
