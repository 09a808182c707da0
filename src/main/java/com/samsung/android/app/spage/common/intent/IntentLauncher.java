package com.samsung.android.app.spage.common.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.log.Logger;

/**
 * Starts an activity of the older screens; no app for the intent is logged, not thrown.
 */
public final class IntentLauncher {

    private IntentLauncher() {
    }

    /** Starts intent from context (a new task outside an activity); false when nothing handles it. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.error("IntentLauncher", "no activity for", intent, e);
            return false;
        }
    }
}
