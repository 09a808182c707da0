/*
 * Logs the action of each broadcast it receives and has ColorThemeUtil recompute the wallpaper
 * color theme.
 */
package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.main.util.ColorThemeUtil;

public class WallPaperChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppLogger.log("WallPaperChangedReceiver", intent.getAction());
        // The palette work continues asynchronously after onReceive returns.
        ColorThemeUtil.updateWallpaperColorTheme(context);

    }
}
