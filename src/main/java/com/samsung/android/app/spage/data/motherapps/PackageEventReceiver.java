/*
 * Receives package broadcasts, logs the action with the data Uri, and passes that Uri, which can
 * be null, to the AppEventHandler instance fetched once when the class loads.
 */
package com.samsung.android.app.spage.data.motherapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.app.spage.util.AppLog;

public class PackageEventReceiver extends BroadcastReceiver
{
    private static final AppEventHandler appEventHandler = AppEventHandler.getInstance();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Uri packageData = intent.getData();
        AppLog.log("PackageEventReceiver", intent.getAction(), packageData);
        appEventHandler.onPackageEvent(packageData);
    }
}
