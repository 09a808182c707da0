/*
 * Checks whether the lock screen is showing and asks the system to dismiss it for an activity. The
 * dismissal is asynchronous. The request passes a callback that passes success on to the caller's
 * listener, but only while the activity is still alive. A missing keyguard service counts as
 * unlocked and turns a dismiss request into a debug log.
 */
package com.samsung.android.mas.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardUtil {

    public interface DismissListener {
       void onDismissed();
    }

    private static KeyguardManager getKeyguardManager(Context context) {
        return (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = getKeyguardManager(context);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    private static KeyguardManager.KeyguardDismissCallback createDismissCallback(final Activity activity, final DismissListener listener) {
        return new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                // Success may arrive after the activity has finished, and then the listener is
                // skipped; a null listener is allowed.
                if (!activity.isFinishing() && !activity.isDestroyed() && listener != null) {
                    listener.onDismissed();
                }
            }
        };
    }

    public static void dismissKeyguard(Activity activity, DismissListener listener) {
        KeyguardManager keyguardManager = getKeyguardManager(activity);

        String toLog = "Fail to request dismissKeyguard as KeyguardMgr is null...";
        if ( keyguardManager != null ) {
            keyguardManager.requestDismissKeyguard(activity, createDismissCallback(activity, listener));
            // This only picks the log message, because the request has already been sent.
            if ( activity.isFinishing() || activity.isDestroyed() ) {
                toLog = "Activity already destroyed";
            } else {
                return;
            }
        }

        Logger.logDebug("KeyguardUtil", toLog);
    }
}
