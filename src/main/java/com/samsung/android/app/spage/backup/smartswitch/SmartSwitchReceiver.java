/*
 * Receives broadcasts that ask for a backup or restore and copies the intent's extras into one
 * SmartSwitchRequest. It then gives a Runnable to TaskRunner.DelayedTaskRunner, which picks the
 * SmartSwitchHandler call by action string. Backup intents also read an ACTION code, while restore
 * intents ignore it. Unknown or null actions end in an error log line, and logging uses an
 * AppLogger obtained through a lazily filled holder.
 */
package com.samsung.android.app.spage.backup.smartswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.util.TaskRunner;

import h.g_2;
import h.i_2;

public final class SmartSwitchReceiver extends BroadcastReceiver {
    /**
     * Holder built from LoggerInitializer.INSTANCE; getLogger casts its value to AppLogger.
     */
    private final g_2 loggerLazy;

    public SmartSwitchReceiver() {
        this.loggerLazy = i_2.c(LoggerInitializer.INSTANCE);
    }

    private AppLogger getLogger() {
        return (AppLogger)this.loggerLazy.getValue();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger logger = this.getLogger();
        boolean forceLog = logger.isLoggingForced();
        // The info line is written in debug mode, at a log level of 4 or lower, or when logging is
        // forced on the logger.
        if((LogConfig.isDebugMode()) || logger.getLogLevel() <= 4 || forceLog) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format(("onReceive action: " + intent.getAction()), 0));
        }

        String action = intent.getAction();
        if(action != null) {
            // Missing string extras become empty strings, so these request fields never hold null.
            String savePath = intent.getStringExtra("SAVE_PATH");
            if(savePath == null) {
                savePath = "";
            }

            String source = intent.getStringExtra("SOURCE");
            if(source == null) {
                source = "";
            }

            String sessionKey = intent.getStringExtra("SESSION_KEY");
            if(sessionKey == null) {
                sessionKey = "";
            }

            int securityLevel = intent.getIntExtra("SECURITY_LEVEL", 0);
            String exportSessionTime = intent.getStringExtra("EXPORT_SESSION_TIME");
            if(exportSessionTime == null) {
                exportSessionTime = "";
            }

            SmartSwitchRequest request = new SmartSwitchRequest(savePath, source, sessionKey, securityLevel, exportSessionTime, 0, 0, 0, 224, null);
            // ACTION defaults to -1 when absent, which matches neither backup branch, so such a
            // backup intent does nothing.
            int actionCode = intent.getIntExtra("ACTION", -1);
            // The handler call runs inside this Runnable rather than directly in onReceive; it
            // captures action, actionCode, request and context.
            TaskRunner.DelayedTaskRunner.execute(new Runnable() {
                @Override
                public final void run() {
                    String requestedAction = action;
                    if(requestedAction != null) {
                        // Hash first, then equals, as in a string switch: an action whose hash
                        // matches but whose text differs still ends at the error log below.
                        int hashCode = requestedAction.hashCode();
                        if(hashCode != -1232256256) {
                            if(hashCode == 320574656
                                    && requestedAction.equals("com.samsung.android.intent.action.REQUEST_BACKUP_BIXBYHOME")) {
                                int code = actionCode;
                                // ACTION 0 starts a backup, 2 cancels with the same request, and
                                // any other value returns without logging.
                                if(code != 0) {
                                    if(code == 2) {
                                        SmartSwitchHandler.INSTANCE.cancelBackup(request);
                                    }

                                    return;
                                }

                                SmartSwitchHandler.INSTANCE.backup(context, request);
                                return;
                            }
                        }
                        else if(requestedAction.equals("com.samsung.android.intent.action.REQUEST_RESTORE_BIXBYHOME")) {
                            SmartSwitchHandler.INSTANCE.restore(context, request);
                            return;
                        }
                    }

                    AppLogger errorLogger = getLogger();
                    Log.e(errorLogger.getTag(), errorLogger.getPrefix() + LogFormatter.format(("onReceive - wrong type of action: " + action), 0));
                }
            });
            return;
        }

        // Reached only when getAction() is null; nothing is scheduled then.
        AppLogger errorLogger = this.getLogger();
        Log.e(errorLogger.getTag(), errorLogger.getPrefix() + LogFormatter.format("onReceive - null action, won't reach here", 0));
    }
}
