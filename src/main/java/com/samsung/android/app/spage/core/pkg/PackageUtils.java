package com.samsung.android.app.spage.core.pkg;

import android.content.pm.PackageManager;

/** Package look-ups of the card framework. */
public final class PackageUtils {

    private PackageUtils() {
    }

    /** Whether the package is installed for this user. */
    public static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
