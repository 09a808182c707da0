/*
 * Handles push registration result broadcasts for this app's resolved SPP app id and ignores
 * broadcasts for any other app id. It reads the status extra, and on a successful registration it
 * passes the registration id to a new PushRegistrar. Failed registrations and all deregistration
 * results are only logged.
 */
package com.samsung.android.app.spage.data.broker.push.spp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.app.spage.data.broker.push.registration.PushRegistrar;
import com.samsung.android.app.spage.util.AppLog;
import com.samsung.android.app.spage.util.DebugFlags;
import com.samsung.android.app.spage.util.PushUtils;

/**
 * Handle below results
 * Registration
 * De-registration
 */

public class SppRegResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String appId = intent.getStringExtra("appId");
        // Empty, missing or non-matching app ids are logged and dropped before the status is read.
        if (TextUtils.isEmpty(appId) || !appId.equals(PushUtils.resolve(PushConstants.SPP_APP_ID))) {
            AppLog.debug("Spage.Push.ResultReceiver", "onReceive", appId);
            return;
        }

        // status: 0 registration succeeded, 1 registration failed, 2 deregistration succeeded, 3 deregistration failed
        switch (intent.getIntExtra("com.sec.spp.Status", 1)) {
            // The registration id is passed on without a check, even when the extra is missing; 3
            // is forwarded as given to PushRegistrar.register.
            case 0: {
                String regId = intent.getStringExtra("RegistrationID");

                AppLog.debug("Spage.Push.ResultReceiver", "Registration Succeed. RegId : ", regId);

                PushRegistrar pr = new PushRegistrar();
                pr.register(regId, 3);
            }
            break;

            // This branch also runs when the status extra is missing, because the status defaults
            // to 1.
            case 1: {
                // A missing Error extra is logged as 0.
                int errorcode = intent.getIntExtra("Error", 0);
                AppLog.debug("Spage.Push.ResultReceiver", "Registration Failed. ErrorCode : ", errorcode);

            }
            break;

            case 2: {
                AppLog.debug("Spage.Push.ResultReceiver", "Deregistration Succeed.");
            }
            break;

            case 3: {
                int errorcode = intent.getIntExtra("Error", 0);
                AppLog.debug("Spage.Push.ResultReceiver", "Deregistration Failed. ErrorCode : ", errorcode);
            }
            break;

            // Unknown status values throw only when DebugFlags.DEBUG is set; otherwise they are
            // ignored.
            default:
                if (DebugFlags.DEBUG) {
                    throw new IllegalStateException("shouldn't get here");
                }
                break;
        }
    }
}
