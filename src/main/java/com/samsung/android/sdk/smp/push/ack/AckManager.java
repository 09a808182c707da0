/*
 * Queues push acknowledgements in the local database and sends them to the server as one batch.
 * saveAck stores each ack. scheduleAck either runs the SEND_ACK task now or sets an alarm for one
 * ack period after the last successful send, and sendAck posts the stored acks through AckRequest
 * and then deletes or retries them depending on the result. The last ack complete time in
 * SmpPreferences drives the schedule.
 */
package com.samsung.android.sdk.smp.push.ack;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.TimeConstants;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.database.entity.AckEntity;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.network.RequestHelper;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.preference.SmpSetupState;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.task.TaskDispatcher;

import java.util.ArrayList;

public abstract class AckManager {
    public static final String TAG = "a";

    public static void scheduleAck(Context context) {
        // If the clock was set back, the stored completion time lies ahead of now and the next
        // send would wait longer than one period; resetting it to now limits the wait to one
        // period.
        if (isTimeChanged(context)) {
            SmpLog.warn(TAG, "device time is changed. update last ack complete time");
            SmpPreferences.getInstance(context).setLastAckCompleteTime(System.currentTimeMillis());
        }

        Task2 task = new Task2(Task2.SystemTask.SEND_ACK, null);
        long scheduleTime = getAckScheduleTime(context);
        // Example: a 60 minute period with the last send at 10:00 gives a schedule time of 11:00.
        // At 11:30 that time has passed, so the alarm is cancelled and the task runs now; at 10:45
        // an alarm for 11:00 is set instead.
        if (System.currentTimeMillis() > scheduleTime) {
            TaskDispatcher.cancelAlarm(context.getApplicationContext(), task); // cancel existing schedule as it's time to process
            TaskDispatcher.dispatchService(context.getApplicationContext(), task); // process ack immediately
        } else {
            TaskDispatcher.dispatchAlarm(context, task, scheduleTime, 1); // schedule ack process
        }
    }

    /**
     * The ack period is stored in minutes and is turned into milliseconds before it is added to
     * the last completion time.
     */
    public static long getAckScheduleTime(Context context) {
        SmpPreferences prefs = SmpPreferences.getInstance(context);
        return prefs.getLastAckCompleteTime() + (prefs.getAckPeriod() * TimeConstants.MINUTE_MILLIS);
    }

    public static boolean hasAckDataToSend(Context context) {
        if (context == null) {
            SmpLog.error(TAG, "hasAckDataToSend fail. context null");
            return false;
        }

        SmpDatabase dbHandler = SmpDatabase.getInstance(context);
        if (dbHandler == null) {
            SmpLog.error(TAG, "hasAckDataToSend fail. dbHandler null");
            return false;
        }

        int ackCount = dbHandler.getAckCount();
        dbHandler.release();
        return ackCount > 0;
    }

    public static boolean isTimeChanged(Context context) {
        return System.currentTimeMillis() < SmpPreferences.getInstance(context).getLastAckCompleteTime();
    }

    /**
     * Request id and push type must both be non-empty or nothing is stored. Error code and message
     * may be empty, and AckRequest then leaves them out. The timestamp is the time of saving, not
     * of sending.
     */
    public static void saveAck(Context context, String serverRequestId, String pushType, String errorCode, String error) {
        if (context == null || TextUtils.isEmpty(serverRequestId) || TextUtils.isEmpty(pushType)) {
            SmpLog.error(TAG, "saveAck fail. invalid request. reqId:" + serverRequestId + ", pushType:" + pushType);
            return;
        }

        SmpDatabase dbHandler = SmpDatabase.getInstance(context);
        if (dbHandler == null) {
            SmpLog.error(TAG, "saveAck fail. dbHandler null");
            return;
        }

        dbHandler.addAck(serverRequestId, System.currentTimeMillis(), pushType, errorCode, error);
        dbHandler.release();
    }

    public static void sendAck(Context context) {
        if (context == null) {
            SmpLog.error(TAG, "sendAck fail. context null");
            return;
        }

        SmpDatabase dbHandler = SmpDatabase.getInstance(context);
        if (dbHandler == null) {
            SmpLog.error(TAG, "sendAck fail. dbHandler null");
            return;
        }

        try {
            ArrayList<AckEntity> ackList = dbHandler.getAcks();
            if (ackList.size() == 0) {
                return;
            }

            String appId = SmpSetupState.getInstance().getAid(context);
            // The request URL path is built from the app id, so without one the acks are deleted
            // instead of being kept for a later try.
            if (TextUtils.isEmpty(appId)) {
                SmpLog.error(TAG, "sendAck fail. appId is empty");
                dbHandler.deleteAcks(ackList);
                return;
            }

            NetworkResult result = RequestHelper.request(context, new AckRequest(context, appId, ackList), 60);
            // Success moves the last completion time forward and deletes the batch. Codes 400
            // through 499 delete it with no retry. A 500, a 503 or any other failure goes to the
            // retry branch.
            if (result.isSuccess()) {
                SmpPreferences.getInstance(context).setLastAckCompleteTime(System.currentTimeMillis());
                dbHandler.deleteAcks(ackList);
            } else if (result.getCode() >= 400 && result.getCode() < 500) {
                dbHandler.deleteAcks(ackList); // In event of Client Error, delete without a retry
            } else {
                // Each failure raises the stored fail counts, and the call with 5 discards acks
                // past that limit so a batch is not retried forever.
                dbHandler.incrementAckFailCounts();
                dbHandler.deleteAckAboveFail(5);

                // A retry is set 30 minutes out only while acks remain; it does not change the
                // last completion time.
                if (dbHandler.getAcks().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_retry", true);
                    TaskDispatcher.dispatchAlarm(context, new Task2(Task2.SystemTask.SEND_ACK, bundle), System.currentTimeMillis() + TimeConstants.THIRTY_MINUTES_MILLIS, 1);
                }
            }
        } finally {
            // Runs on every path once the handle is obtained, including the early returns.
            dbHandler.release();
        }
    }
}
