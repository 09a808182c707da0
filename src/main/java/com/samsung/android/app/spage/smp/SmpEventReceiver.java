/*
 * Listens for SMP SDK broadcasts and the package-replaced broadcast, dispatching on the intent
 * action. Registration results, initialization results and display, click or clear events become
 * log lines. A package replacement is handed to SmpPackageReplacedHandler, and a successful
 * initialization also marks SmpManager as initialized. Unknown actions, events or types are
 * ignored.
 */
package com.samsung.android.app.spage.smp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.sdk.smp.SmpPackageReplacedHandler;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SmpEventReceiver extends BroadcastReceiver {

	/**
	 * Created lazily through EventReceiverLoggerProvider, so a broadcast that logs nothing, such
	 * as a package replacement, never builds a logger.
	 */
	private final Lazy logger = LazyKt.lazy(EventReceiverLoggerProvider.INSTANCE);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Needed before the switch: a Java string switch calls hashCode on its subject, so a null
		// action would throw NullPointerException.
		if (action != null) {
			AppLogger logger;
			boolean forced;
			switch (action) {


				// A missing is_success extra counts as failure, because getBooleanExtra defaults
				// to false.
				case "com.samsung.android.sdk.smp.pushRegistrationResult": {
					//PUSH REGISTRATION RESULT
					if (intent.getBooleanExtra("is_success", false)) {
						String pushType = intent.getStringExtra("push_type");
						logger = getLogger();
						forced = logger.isForced();
						// An info line is written when any of the three checks holds; 4 equals
						// Log.INFO, the same gate the other receivers use.
						if (LogConfig.isDebug() || logger.getLogLevel() <= 4 || forced) {
							Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("push registration success type : " + pushType, 0));
						}
					} else {
						// Failures skip the level gate and are always written at error level; any
						// absent extra is concatenated as the text null.
						String pushType = intent.getStringExtra("push_type");
						String errorCode = intent.getStringExtra("error_code");
						String errorMessage = intent.getStringExtra("error_message");
						logger = getLogger();
						Log.e(logger.getTag(), logger.getPrefix() + LogFormatter.format("push registration fail type:" + pushType + " code:" + errorCode + " msg:" + errorMessage, 0));
					}
					break;
				}
				case "android.intent.action.MY_PACKAGE_REPLACED": {
					// Delegated to the SMP SDK with the receiver's context; nothing is logged for
					// this action.
					SmpPackageReplacedHandler.handle(context);
					break;
				}
				case "com.samsung.android.sdk.smp.smpEvent": {

					// Only the display, click and clear events are handled; display is split again
					// by the type extra into noti and popup, and any other type logs nothing.
					String event = intent.getStringExtra("event");
					// Calling equals on the constant keeps a missing event extra, which arrives as
					// null, from throwing.
					if ("display".equals(event)) {
						String type = intent.getStringExtra("type");
						if ("noti".equals(type)) {
							//NOTIFICATION IS DISPLAYED.
							logger = getLogger();
							forced = logger.isForced();
							if (LogConfig.isDebug() || logger.getLogLevel() <= 4 || forced) {
								Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("smp notification displayed", 0));
							}
						} else if ("popup".equals(type)) {
							//POPUP IS DISPLAYED.
							logger = getLogger();
							forced = logger.isForced();
							if (LogConfig.isDebug() || logger.getLogLevel() <= 4 || forced) {
								Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("smp popup displayed", 0));
							}
						}
					} else if ("click".equals(event)) {
						//NOTIFICATION IS CLICKED.
						logger = getLogger();
						forced = logger.isForced();
						if (LogConfig.isDebug() || logger.getLogLevel() <= 4 || forced) {
							Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("smp marketing clicked", 0));
						}
					} else if ("clear".equals(event)) {
						//NOTIFICATION IS CLEAR.
						logger = getLogger();
						forced = logger.isForced();
						if (LogConfig.isDebug() || logger.getLogLevel() <= 4 || forced) {
							Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("smp marketing cleared", 0));
						}
					}
					break;
				}
				case "com.samsung.android.sdk.smp.smpInitializeResult": {
					if (intent.getBooleanExtra("is_success", false)) {
						logger = getLogger();
						forced = logger.isForced();
						if (LogConfig.isDebug() || logger.getLogLevel() <= 4 || forced) {
							Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("SMP init success", 0));
						}
						// Set only on success and after the log line; a failed initialization
						// leaves SmpManager's flag untouched.
						SmpManager.INSTANCE.setInitialized(true);
					} else {
						//INITIALIZE FAIL
						String pushType = intent.getStringExtra("push_type");
						String errorCode = intent.getStringExtra("error_code");
						String errorMessage = intent.getStringExtra("error_message");
						logger = getLogger();
						Log.e(logger.getTag(), logger.getPrefix() + LogFormatter.format("SMP init fail type:" + pushType + " code:" + errorCode + " msg:" + errorMessage, 0));
					}
				}
				break;
			}
		}
	}

	private final AppLogger getLogger() {
		return (AppLogger) this.logger.getValue();
	}
}
