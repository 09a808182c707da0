/*
 * Receives the system boot broadcast and the module's own broadcasts and turns them into
 * background work. On boot completion it queues an incomplete-push-events job, unless the module
 * is deregistered. A module events broadcast is routed by its "extra_action" string to the card
 * click, card clear or display-result handler. A job alarm broadcast is rebuilt into a JobActions
 * request and handed to the scheduler to run at once.
 */
package com.samsung.android.sdk.ppmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.samsung.android.sdk.ppmt.card.ApiCallHandler;
import com.samsung.android.sdk.ppmt.display.DisplayResultHandler;
import com.samsung.android.sdk.ppmt.job.JobActions;
import com.samsung.android.sdk.ppmt.storage.PpmtPreferences;
import com.samsung.android.sdk.ppmt.common.Logger;

/**
 * Receiver class for Ppmt module to catch boot, card and job alarm events
 */
public class PpmtReceiver extends BroadcastReceiver {
    private static final String logTag = PpmtReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The action is compared from the constant side, so a null action does not throw. Such
            // an intent matches no branch and is ignored.
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                handleBootCompleted(context);

            } else if ("com.samsung.android.sdk.ppmt.RECEIVER_EVENTS".equals(intent.getAction())) {
                String action = intent.getStringExtra("extra_action");
                dispatchEvent(context, intent, action);

            } else if ("com.samsung.android.sdk.ppmt.RECEIVER_JOB_ALARM".equals(intent.getAction())) {
                // Alarm intents are acted on only on API 26 and above. On older releases this
                // branch drops them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    JobActions alarmRequest = JobActions.fromBundle(intent.getExtras());
                    final JobActions.JobActionType task = alarmRequest.getType();
                    // A request whose type could not be decoded from the extras is ignored instead
                    // of executed.
                    if (task != null) {
                        Logger.debug(logTag, "[" + task.toString() + "] alarm received");
                        JobActions.getScheduler().execute(context, alarmRequest);
                    }
                }
            }
        }
    }

    private void handleBootCompleted(Context context) {
        Logger.info(logTag, "boot completed");
        PpmtPreferences db = PpmtPreferences.getInstance(context);
        if (db.isDeregistered()) {
            Logger.debug(logTag, "dereg state.");
        } else {
            // The service reads the "boot_comp" flag back when it runs this job. It tells the
            // incomplete-event handling that boot triggered the job.
            final JobActions request = new JobActions.JobRequestBuilder()
                    .setType(JobActions.JobTask.HANDLE_INCOMPLETE_PUSH_EVENTS)
                    .putBoolean("boot_comp", true)
                    .build();
            JobActions.getScheduler().execute(context, request);
        }
    }

    private void dispatchEvent(Context context, Intent intent, String action) {
        // An unknown or null action matches none of the branches and is dropped without a log.
        if ("card_click".equals(action)) {
            ApiCallHandler.handleCardClick(context, intent);

        } else if ("card_clear".equals(action)) {
            ApiCallHandler.handleCardClear(context, intent);
        
        } else if ("handle_display_result".equals(action)) {
            DisplayResultHandler.handle(context, intent.getExtras());
        }
    }
}
