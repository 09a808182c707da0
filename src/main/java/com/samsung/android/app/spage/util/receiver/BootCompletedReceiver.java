/*
 * Logs each broadcast it receives and then starts DummyStickyService. The intent action is never
 * checked, so any broadcast routed here has the same effect. A failed start is caught and logged
 * so the receiver does not crash. The logger comes lazily from the receiver package's
 * LoggerInitializer.
 */
package com.samsung.android.app.spage.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class BootCompletedReceiver extends BroadcastReceiver {
    private final Lazy loggerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, LoggerInitializer.INSTANCE);

    private final AppLogger getLogger() {
        return (AppLogger) this.loggerLazy.getValue();
    }

    private final void startStickyService(Context context) {
        try {
            context.startService(new Intent(context, DummyStickyService.class));
        } catch (IllegalStateException e) {
            AppLogger logger = getLogger();
            boolean forced = logger.isForced();
            if (LogConfig.isDebug() || logger.getLevel() <= Log.INFO || forced) {
                Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("cannot start service. may have to check system permission", 0));
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger logger = getLogger();
        boolean forced = logger.isForced();
        // Logs when debug config is on, the level is at most Log.INFO, or logging is forced.
        if (LogConfig.isDebug() || logger.getLevel() <= Log.INFO || forced) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onReceive " + intent.getAction(), 0));
        }
        startStickyService(context);
    }
}
