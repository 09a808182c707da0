/*
 * Handles one custom USER_STATUS action by reading the package, login flag, username and reason
 * extras and only logging them; any other action throws UnsupportedOperationException out of
 * onReceive.
 */
package com.samsung.android.app.spage.sso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.util.AppLog;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.samsung.android.app.spage.intent.action.USER_STATUS".equals(action)) {
            String pkg = intent.getStringExtra("package");
            boolean login = intent.getBooleanExtra("is_login", false);
            String account = intent.getStringExtra("username");
            // Absent extras fall back to false for the login flag and 4 for the reason.
            int reason = intent.getIntExtra("reason", 4);
            AppLog.d("Receiver", pkg, login, account, reason);
        } else {
            throw new UnsupportedOperationException("Not supported action: " + action);
        }
    }
}
