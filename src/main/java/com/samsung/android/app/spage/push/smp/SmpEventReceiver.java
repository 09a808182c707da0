/*
 * Handles broadcasts by action. A package replacement passes the context to d_2.a. The SMP
 * registration, initialisation and event broadcasts are logged from their extras, and a successful
 * initialisation also calls NewsOffersSettings. An action matching none of the strings, including
 * null, is ignored, because each test calls equals on the constant.
 */
package com.samsung.android.app.spage.push.smp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.offers.NewsOffersSettings;
import com.samsung.android.sdk.smp.d_2;

public class SmpEventReceiver extends BroadcastReceiver {

    private static final String logTag = SmpEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            d_2.a(context);
        }
        else if ("com.samsung.android.sdk.smp.pushRegistrationResult".equals(intent.getAction())) {
            // is_success defaults to false, so a broadcast without it takes the failure branch.
            if (intent.getBooleanExtra("is_success", false)) {
                String sppToken = intent.getStringExtra("push_type");
                String pushToken = intent.getStringExtra("push_token");

                Log.d(logTag, "push registration success");
                Log.d(logTag, "push type : " + sppToken);
            } else {
                String errorType = intent.getStringExtra("push_type");
                String errorCode = intent.getStringExtra("error_code");
                String message = intent.getStringExtra("error_message");

                Log.d(logTag, "push registration fail : " + errorType);
                Log.d(logTag, "error code : " + errorCode + ", error message : " + message);
            }
        }
        else if ("com.samsung.android.sdk.smp.smpInitializeResult".equals(intent.getAction())) {
            if (intent.getBooleanExtra("is_success", false)) {
                Log.d(logTag, "SMP init success");
                // The value from c() is read and passed back through b(), on objects returned by
                // two calls to a().
                NewsOffersSettings.a().b(NewsOffersSettings.a().c());
            } else {
                String errorCode = intent.getStringExtra("error_code");
                String message = intent.getStringExtra("error_message");

                Log.d(logTag, "SMP init fail");

                // The error code and message are written both to Log.d and to AppLog.c, each value
                // following its label.
                AppLog.c(logTag, "SMP init fail error_code", errorCode,
                        "msg", message);
            }
        }
        else if ("com.samsung.android.sdk.smp.smpEvent".equals(intent.getAction())) {
            String event = intent.getStringExtra("event");
            // Only display, click and clear are handled; any other event value, or a missing
            // event, does nothing.
            if ("display".equals(event)) {
                String type = intent.getStringExtra("type");
                String mid = intent.getStringExtra("mid");
                boolean launched = intent.getBooleanExtra("initial_display", false);
                // Here link is read as a string array; the click branch reads the same key as a
                // single string.
                String[] link = intent.getStringArrayExtra("link");

                // Only the noti and popup types produce a log line; any other display type only
                // reads the extras.
                if ("noti".equals(type)) {
                    String msg = intent.getStringExtra("noti_title");
                    Log.d(logTag, "smp notification displayed");
                } else if ("popup".equals(type)) {
                    Log.d(logTag, "smp popup displayed");
                }
            }
            else if ("click".equals(event)) {
                String type = intent.getStringExtra("type");
                String mid = intent.getStringExtra("mid");
                String link = intent.getStringExtra("link");

                Log.d(logTag, "smp marketing clicked");
            }
            else if ("clear".equals(event)) {
                String type = intent.getStringExtra("type");
                String mid = intent.getStringExtra("mid");

                Log.d(logTag, "smp marketing cleared");
            }
        }
    }
}
