package com.samsung.android.app.spage.util.overlayhooks;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts of activities made for the overlay. The overlay's proxy activity starts the target for
 * its result from itself, so the result comes back to it.
 */
public final class Hooks {

    private Hooks() {
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
