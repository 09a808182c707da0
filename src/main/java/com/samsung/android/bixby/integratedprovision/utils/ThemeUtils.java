package com.samsung.android.bixby.integratedprovision.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/** The theme that a provisioning screen is drawn with. */
public class ThemeUtils {
    private static final ThemeUtils instance = new ThemeUtils();

    public static ThemeUtils getInstance() {
        return instance;
    }

    /** The activity's own theme; the app's theme where the activity declares none. */
    public int getThemeId(Activity activity) {
        try {
            int theme = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
            if (theme != 0) {
                return theme;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not declared: the app's theme
        }
        return activity.getApplicationInfo().theme;
    }
}
