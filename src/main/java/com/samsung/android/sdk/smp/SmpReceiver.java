/*
 * Broadcast receiver that routes each intent by its action: task alarms become Task2 objects
 * dispatched to a service, marketing click, button click and clear actions go to
 * MarketingIntentHandler, display results go to DisplayResult, and boot completion goes to
 * SmpInterfaceImpl. Any other action is ignored.
 */
package com.samsung.android.sdk.smp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.MarketingDataHelper;
import com.samsung.android.sdk.smp.display.DisplayResult;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;
import com.samsung.android.sdk.smp.marketing.MarketingIntentHandler;
import com.samsung.android.sdk.smp.task.MarketingTask;
import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.task.TaskDispatcher;

/**
 * Receives SMP task alarms, marketing notification actions and boot completion.
 */
public class SmpReceiver extends BroadcastReceiver {
    public static final String TAG = "SmpReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent is logged as an error and the broadcast is dropped.
        if (context == null) {
            SmpLog.error(TAG, "context is null");
            return;
        }
        if (intent == null) {
            SmpLog.error(TAG, "intent is null");
            return;
        }

        SmpLog.verbose(TAG, "onReceive");
        if ("com.samsung.android.sdk.smp.TASK_ALARM".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // An alarm without extras carries no task and is ignored.
            if (bundle != null) {
                Task2 task = Task2.fromBundle(bundle);
                // A marketing task first runs the marketing sub-action for its mid, with false as
                // the last argument; every task, marketing or not, is then dispatched.
                if (task instanceof MarketingTask) {
                    MarketingDataHelper.handleMarketingSubAction(context, task.getData(),
                            ((MarketingTask) task).getMid(), false);
                }
                TaskDispatcher.dispatchService(context, task);
            }
        } else if ("com.samsung.android.sdk.smp.MARKETING_CLICK".equals(intent.getAction())) {
            MarketingIntentHandler.handleClick(context, intent);
        } else if ("com.samsung.android.sdk.smp.MARKETING_BUTTON_1_CLICK".equals(intent.getAction())
                || "com.samsung.android.sdk.smp.MARKETING_BUTTON_2_CLICK".equals(intent.getAction())
                || "com.samsung.android.sdk.smp.MARKETING_BUTTON_3_CLICK".equals(intent.getAction())) {
            // All three button actions go to the same handler, which receives the full intent.
            MarketingIntentHandler.handleFeedbackClick(context, intent);
        } else if ("com.samsung.android.sdk.smp.MARKETING_CLEAR".equals(intent.getAction())) {
            MarketingIntentHandler.handleClear(context, intent);
        } else if ("com.samsung.android.sdk.smp.HANDLE_DISPLAY_RESULT".equals(intent.getAction())) {
            // The extras are passed on without a null check.
            DisplayResult.handleResult(context, intent.getExtras());
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Only the context is passed; the intent is not used further.
            SmpInterfaceImpl.onBootCompleted(context);
        }
    }
}
