package com.samsung.android.app.spage.card.upday.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.util.AppLog;

/**
 * {@link UpdayBreakingNewsReceiver} represents the {@link BroadcastReceiver} instance for the Upday breaking news action.
 */
public class UpdayBreakingNewsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only this action is logged; any other action is ignored, and nothing else is done with
        // the intent.
        if ("com.samsung.android.app.spage.ACTION_UPDAY_BREAKING_NEWS".equals(intent.getAction())) {
            AppLog.debug("UpdayBreakingNewsReceiver", "onReceive", intent);

        }
    }
}
