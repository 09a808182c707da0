/*
 * Relays any broadcast it receives as a LocalBroadcastManager broadcast with action
 * com.samsung.spage.sim_state_changed and no extras, so only receivers registered with
 * LocalBroadcastManager in this process get it.
 */
package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.log.AppLog;

public class SimStateChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.a("SimStateChangedReceiver", intent.getAction());
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.samsung.spage.sim_state_changed"));
    }
}
