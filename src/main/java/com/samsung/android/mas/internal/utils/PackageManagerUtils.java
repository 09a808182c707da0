/*
 * Asks the package manager for the names of installed apps that lack the system flag, and for a
 * package's version name, mapping failures to an empty array or null.
 */
package com.samsung.android.mas.internal.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AndroidRuntimeException;

import com.samsung.android.mas.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public final class PackageManagerUtils {
    /**
     * Shared zero-length array passed as the toArray type hint; toArray allocates a new array for
     * a non-empty list, so this one is never filled.
     */
    public static final String[] EMPTY_PACKAGE_NAMES = new String[0];

    public static String[] getInstalledPackageNames(Context context){
        List<String> installedApps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        addNonSystemPackages(installedApps, packageManager);
        if (installedApps.isEmpty()) {
            return new String[0];
        }

        return installedApps.toArray(EMPTY_PACKAGE_NAMES);
    }

    private static void addNonSystemPackages(List<String> applications, PackageManager packageManager) {
        try {
            List<ApplicationInfo> packs = packageManager.getInstalledApplications(0);
            for (ApplicationInfo applicationsInfos : packs
            ) {
                // Apps carrying FLAG_SYSTEM, including updated system apps, are left out.
                if ((applicationsInfos.flags & ApplicationInfo.FLAG_SYSTEM) !=
                        ApplicationInfo.FLAG_SYSTEM) {
                    applications.add(applicationsInfos.packageName);
                }
            }
        } catch (AndroidRuntimeException ex) {
                // Names added before the exception are kept; if the query itself fails the list
                // stays empty and the caller returns an empty array.
                Logger.logError("PackageManagerUtils", "AndroidRuntimeException");
        }
    }

    public static String getVersionName(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }

        PackageManager packageManger = context.getPackageManager();
        String versionName;
        try {
            PackageInfo packageInfo = packageManger.getPackageInfo(packageName,
                    0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ne) {
            // A package that is not installed yields null, as does a null name; an installed
            // package may also report a null versionName.
            versionName = null;
        }
        return versionName;
    }
}
