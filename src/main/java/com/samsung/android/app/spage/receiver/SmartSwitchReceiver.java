/*
 * Turns backup-transfer requests into BixbyBackupController calls. The extras are read in
 * onReceive, then a task handed to ThreadUtils.runInBackground chooses backup, cancel or restore
 * by action and command.
 */
package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.transfer.smartswitch.BixbyBackupController;

public class SmartSwitchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.a("SmartSwitchReceiver", "onReceive() action= ", action);
        // Switching on a null String throws NullPointerException, so a null action schedules
        // nothing.
        if (action != null) {
            String savePath = intent.getStringExtra("SAVE_PATH");
            String sessionKey = intent.getStringExtra("SESSION_KEY");
            String source = intent.getStringExtra("SOURCE");
            String time = intent.getStringExtra("EXPORT_SESSION_TIME");
            // SECURITY_LEVEL defaults to 0. ACTION defaults to -1, so a backup request without it
            // matches neither command and does nothing.
            int securityLevel = intent.getIntExtra("SECURITY_LEVEL", 0);
            int command = intent.getIntExtra("ACTION", -1);

            ThreadUtils.runInBackground(() -> {
                // Any other action falls through the switch with no call.
                switch (action) {
                    case "com.samsung.android.intent.action.REQUEST_BACKUP_BIXBYHOME":
                        // Command 0 starts a backup with the session data, command 2 cancels it,
                        // and other values are ignored.
                        if (command == 0) {
                            BixbyBackupController.getInstance().backup(context, savePath, source, sessionKey, securityLevel, time);
                        } else if (command == 2) {
                            BixbyBackupController.getInstance().cancel();
                        }
                        break;
                    case "com.samsung.android.intent.action.REQUEST_RESTORE_BIXBYHOME":
                        // Restore does not look at the ACTION command value.
                        BixbyBackupController.getInstance().restore(context, savePath, source, sessionKey, securityLevel, time);
                        break;

                }
            });
        }
    }
}
