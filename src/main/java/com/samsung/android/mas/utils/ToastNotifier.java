/*
 * Shows short fixed event toasts when the adEventToastFlag test preference is on.
 */
package com.samsung.android.mas.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastNotifier {

    public static void showClickToast(Context context) {
        showToastIfEnabled(context, "Click Event Recorded");
    }

    public static void showImpressionToast(Context context) {
        showToastIfEnabled(context, "Impression Event Recorded");
    }

    public static void showAdRequestedToast(Context context) {
        showToastIfEnabled(context, "Ad Requested");
    }

    /**
     * The flag is read on the calling thread, but the toast is posted to the context's main
     * looper, so background threads such as pool tasks can call this. The context stays referenced
     * until the post runs.
     */
    private static void showToastIfEnabled(Context context, String message) {
        if (TestModePrefs.isAdEventToastEnabled(context)) {
            Handler mainThreadHandler = new Handler(context.getMainLooper());
            mainThreadHandler.post(() -> showToast(context, message));
        }
    }

    private static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
