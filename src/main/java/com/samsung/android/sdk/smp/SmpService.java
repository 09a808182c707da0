/*
 * IntentService that handles intents one at a time on its worker thread: the extras become a Task2
 * passed to ActionHandler, and intents that are null or lack extras are skipped.
 */
package com.samsung.android.sdk.smp;

import android.app.IntentService;
import android.content.Intent;

import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.taskhandler.ActionHandler;

public class SmpService extends IntentService {
    public SmpService() {
        super("SmpService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Task2 task = Task2.fromBundle(intent.getExtras());
            ActionHandler.handle(getApplicationContext(), task);
        }
    }
}
