/*
 * Logs one fixed info line for every broadcast it receives; neither the context nor the intent is
 * read, so the action and extras have no effect.
 */
package com.samsung.android.app.spage.smp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SmpSppReceiver extends BroadcastReceiver {

	private final Lazy logger = LazyKt.lazy(SppReceiverLoggerProvider.INSTANCE);

	@Override
	public void onReceive(Context context, Intent intent) {

		AppLogger logger = getLogger();
		boolean forced = logger.isForced();
		// Same gate as the other receivers: debug config, a level at or below Log.INFO, or a
		// forced logger.
		if (LogConfig.isDebug() || logger.getLogLevel() <= Log.INFO || forced) {
			Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("spp message received", 0));
		}
	}

	private final AppLogger getLogger() {
		return (AppLogger) this.logger.getValue();
	}
}
