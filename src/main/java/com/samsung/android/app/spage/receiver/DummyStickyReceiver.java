/*
 * Starts DummyStickyService whenever a broadcast reaches this receiver, logging the action first.
 */
package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.news.ui.boot.DummyStickyService;

public class DummyStickyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog2.debug("DummyStickyReceiver", intent.getAction());

        try {
            context.startService(new Intent(context, DummyStickyService.class));
        } catch (IllegalStateException e) {
            AppLog2.error("DummyStickyReceiver", "cannot start service. may have to check system permission");
        }
    }
}
