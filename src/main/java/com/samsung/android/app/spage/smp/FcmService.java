/*
 * Receives push messages through the SMP messaging service and writes one info log line when a
 * message carries a non-empty data map; the payload itself is never logged.
 */
package com.samsung.android.app.spage.smp;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.sdk.smp.SmpMessagingService;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Map;

public final class FcmService extends SmpMessagingService {

	/**
	 * Built on the first getLogger call through FcmLoggerProvider; Kotlin's default lazy mode
	 * synchronizes, so the provider runs once per service instance.
	 */
	private final Lazy logger = LazyKt.lazy(FcmLoggerProvider.INSTANCE);


	@Override
	public void onPushMessage(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		if (!data.isEmpty()) {
			AppLogger logger = getLogger();
			boolean forced = logger.isForced();
			if (LogConfig.isDebug() || logger.getLogLevel() <= Log.INFO || forced) {
				Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("fcm message received", 0));
			}
		}
	}

	private final AppLogger getLogger() {
		return (AppLogger) this.logger.getValue();
	}
}
