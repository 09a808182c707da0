/*
 * Forwards locale-change broadcasts to ServiceHelper on a background thread; other actions are
 * logged and ignored.
 */
package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.common.util.executor.BackgroundExecutor;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.service.ServiceHelper;

public class LocaleEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        AppLog2.debug("LocaleEventReceiver", "onReceive", intent.getAction());

        // The work is handed off so onReceive returns at once; the intent and context are captured
        // for the later call.
        BackgroundExecutor.execute(() -> handleLocaleEvent(intent, context));
    }

    private static void handleLocaleEvent(Intent intent, Context context) {
        // The action is checked inside the task, so any other action still queues a task that does
        // nothing.
        if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())) {
            ServiceHelper.onLocaleChanged(context);
        }
    }
}
