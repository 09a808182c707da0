// Stand-in for the cloud backup service's run state, which can't be had: whether the service has
// cancelled the backup of a source. The service's cancel request is kept in the app's preferences
// under the source's key; without the service nothing is cancelled.
package com.samsung.android.scloud.oem.lib.backup;

import android.content.Context;
import android.content.SharedPreferences;

public class BackupMetaManager {
    private static BackupMetaManager instance;
    private final SharedPreferences meta;

    private BackupMetaManager(Context context) {
        meta = context.getSharedPreferences("backup_meta", Context.MODE_PRIVATE);
    }

    public static synchronized BackupMetaManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackupMetaManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isCanceled(String sourceKey) {
        return meta.getBoolean("canceled_" + sourceKey, false);
    }
}
