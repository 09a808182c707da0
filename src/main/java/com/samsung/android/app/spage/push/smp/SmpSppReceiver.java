/*
 * Subclass of r whose override of a ignores the context and intent and only passes a fixed message
 * to AppLog.a.
 */
package com.samsung.android.app.spage.push.smp;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.sdk.smp.r;

public class SmpSppReceiver extends r {
    private static final String logTag = SmpSppReceiver.class.getSimpleName();

    @Override
    public void a(Context context, Intent intent) {
        AppLog.a(logTag, "spp message received");
    }
}
