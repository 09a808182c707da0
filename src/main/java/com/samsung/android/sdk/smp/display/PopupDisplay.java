/*
 * Shows a message as a popup by handing its bundle to SmpService2 as a foreground service on
 * Android Q and later, or to SmpActivity through a one-shot PendingIntent on older versions. The
 * id of the popup now on screen comes from the shared-variable store, and canDisplay uses it to
 * send a clear request for that popup before a new one starts. display checks the bundle, its
 * layout type and the disturb setting in that order, and reports each failure through
 * DisplayResult feedback. When disturbing is not allowed and the screen is interactive,
 * delayDisplay counts the miss and either reschedules or gives up as busy.
 */
package com.samsung.android.sdk.smp.display;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.sdk.smp.SmpActivity;
import com.samsung.android.sdk.smp.SmpService2;
import com.samsung.android.sdk.smp.common.constants.ContentConstants;
import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.exception.SmpTimeoutException;
import com.samsung.android.sdk.smp.common.sharedvariable.SharedVariableAccessor;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

public class PopupDisplay extends DisplayType {
    public static final String TAG = "d";

    /**
     * Returns the message id the shared store records as the popup showing; display treats -1 as
     * no popup.
     */
    public static int getPopupId(Context context) {
        return SharedVariableAccessor.getInstance(context).getPopupCurrentDisplayId();
    }

    @Override
    public boolean canDisplay(Context context, int mid) {
        // Only a popup already showing this mid is cleared; for any other mid the method returns
        // true without sending anything.
        if (getPopupId(context) == mid) {
            // just make current card to disappeared to make new card to be displayed
            try {
                Intent intent = new Intent();
                // The clear intent carries only this flag and no popup bundle, so the receiver
                // gets a dismiss request rather than new content.
                intent.putExtra("extra_clear", true);

                // From Android Q on the request goes to a foreground service; earlier versions
                // reach the activity through a PendingIntent instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent.setClass(context.getApplicationContext(), SmpService2.class);
                    context.startForegroundService(intent);
                } else {
                    intent.setClass(context.getApplicationContext(), SmpActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_IMMUTABLE keeps the receiver from altering the intent, and
                    // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
                    PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send();
                }
            } catch (Exception e) {
                SmpLog.error(TAG, "fail to clear:" + mid + ". " + e.toString());
                // false comes back only when building or sending the clear request threw.
                return false;
            }
        }
        return true;
    }

    @Override
    public void display(Context context, Bundle data, DisplayResult result) {
        if (data == null) {
            SmpLog.error(TAG, "fail to display. data null");
            result.sendFeedback(context, PushEventType.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        logBundle(data);
        String messageId = data.getString("mid");
        int type = data.getInt("template_type", -1);
        // A missing template_type reads as -1 and is judged by isValidLayout like any other value;
        // a rejected layout ends with UNSUPPORTED_TYPE feedback.
        if (!ContentConstants.LayoutFields.isValidLayout(type)) {
            SmpLog.errorWithId(TAG, messageId, "not supported type. type:" + type);
            result.sendFeedback(context, PushEventType.UNSUPPORTED_TYPE, null);
            return;
        }

        // Bundle.getBoolean defaults to false, so a message without the disturb key is held back
        // while the screen is interactive.
        boolean disturbEnable = data.getBoolean("disturb");
        if (!disturbEnable && DeviceUtil.isScreenInteractive(context)) {
            SmpLog.infoWithId(TAG, messageId, "delay display not to disturb");
            delayDisplay(context, result);
            return;
        }

        // A popup still on screen is asked to clear first so the new one replaces it; the new
        // popup is launched whatever that request returns.
        int currentId = getPopupId(context);
        if (currentId != -1) {
            canDisplay(context, currentId);
        }

        try {
            Intent intent = new Intent();
            intent.putExtra("extra_popup", data);
            // The receiver gets the first-display flag and clear time from DisplayResult alongside
            // the raw message bundle.
            intent.putExtra("extra_is_first_display", result.isFirstDisplay());
            intent.putExtra("extra_clear_time", result.getClearTime());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int channelId = data.getInt("channel_type", -1);
                // Only the Q-and-later path resolves a channel id; a lookup that throws
                // SmpTimeoutException is reported as PUSH_CHANNEL_NOT_CREATED rather than as an
                // internal error.
                intent.putExtra("extra_channel_id", getValidChannelId(context, channelId));
                intent.setClass(context.getApplicationContext(), SmpService2.class);
                context.startForegroundService(intent);
            } else {
                intent.setClass(context.getApplicationContext(), SmpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send();
            }
        } catch (SmpTimeoutException e) {
            SmpLog.errorWithId(TAG, messageId, "fail to display. channel not created");
            result.sendFeedback(context, PushEventType.PUSH_CHANNEL_NOT_CREATED, null);
        } catch (Exception e) {
            SmpLog.errorWithId(TAG, messageId, "fail to display. " + e.toString());
            result.sendFeedback(context, PushEventType.CLIENT_INTERNAL_ERROR,null);
        }
    }

    public final void delayDisplay(Context context, DisplayResult result) {
        SmpDatabase database = SmpDatabase.getInstance(context);
        // With no database instance nothing is counted, reported or rescheduled.
        if (database != null) {
            // The count is read before the increment, so the check below uses the old value:
            // stored counts 0 through 4 each reschedule, five delays in all, and the call that
            // finds 5 stores 6 and sends BUSY.
            int failCount = database.getCardFail(result.getMessageId());
            database.setFailCount(result.getMessageId(), failCount + 1);
            database.release();
            if (failCount >= 5) {
                SmpLog.errorWithId(TAG, result.getMessageId(), "fail to display. currently busy");
                result.sendFeedback(context, PushEventType.BUSY, null);
            } else {
                result.scheduleDisplayTask(context);
            }
        }
    }
}
