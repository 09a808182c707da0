package com.samsung.android.app.spage.cardfw.cpi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts the cards' screens; from a context that is no activity, in a new task. */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
