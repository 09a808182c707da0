package com.samsung.android.app.spage.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** The card-stream version's device helpers. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * A package install failed: the screen that started it (the intent the installer was given,
     * which carries the installer's status) is brought back so it can offer to try again.
     */
    public static void handleInstallFailure(Context context, Intent savedIntent) {
        savedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(savedIntent);
        } catch (ActivityNotFoundException e) {
            AppLog.e("DeviceUtils", e, "handleInstallFailure", savedIntent);
        }
    }
}
