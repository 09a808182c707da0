/*
 * Routes backup-service broadcasts to BackupRestoreManager. The extras are read in onReceive, then
 * the work is handed to ThreadUtils.runInBackground, which prepares, completes or cancels a
 * session depending on the action. Preparing registers an observer and sends a backup or restore
 * key, completing unregisters the observer, and cancelling cancels and then unregisters.
 */
package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.backup.scloud.BackupRestoreManager;

public class BackupRestoreReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String key = intent.getStringExtra("identifier");
        String dataType = intent.getStringExtra("type");
        String filePath = intent.getStringExtra("uri");
        boolean result = intent.getBooleanExtra("result", false);

        AppLog.a("BackupRestoreReceiver", "onReceive() action= ", action);
        // A switch on a null String throws NullPointerException, so null actions are stopped here
        // before they reach the task.
        if (action != null) {
            // The lambda captures the extras read above as effectively final locals.
            ThreadUtils.runInBackground(() -> {
                switch (action) {
                    case "com.samsung.android.scloud.NOTIFY_PREPARE":
                        BackupRestoreManager.getInstance().registerObserver(context, dataType);
                        // Only the exact type backup sends a backup key; any other type, such as
                        // restore, sends a restore key.
                        if (dataType.equals("backup")) {
                            BackupRestoreManager.getInstance().sendBackupKey(context, key, dataType, filePath);
                        } else {
                            BackupRestoreManager.getInstance().sendRestoreKey(context, key, dataType, filePath);
                        }
                        break;
                    case "com.samsung.android.scloud.NOTIFY_COMPLETE":
                        BackupRestoreManager.getInstance().unRegisterObserver(context);
                        break;
                    case "com.samsung.android.scloud.NOTIFY_CANCEL":
                        BackupRestoreManager.getInstance().cancel(context, key, dataType, filePath);
                        BackupRestoreManager.getInstance().unRegisterObserver(context);
                        break;
                    default:
                        break;
                }
            });
        }
    }
}
