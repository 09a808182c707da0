/*
 * Wipes local app state when the account sign-out broadcast arrives. It clears the default shared
 * preferences, deletes files under the app's data directory, then kills its own process, which
 * drops every in-memory copy of the old state. All of this runs on the thread that called
 * onReceive, and restartProcess does not return because the process ends.
 */
package com.samsung.android.app.spage.common.accountmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.samsung.android.app.spage.log.Logger;

import java.io.File;

public class SamsungAccountSignOutReceiver extends BroadcastReceiver {
    /**
     * Walks only the direct entries of the data directory and hands each one to
     * deleteFilesRecursively; a null listing means nothing is deleted.
     */
    private static void removeAllFiles(Context context) {
        Logger.debug("BH@SA@SamsungAccountSignOutReceiver", "removeAllFiles");
        File[] listFiles = new File(context.getApplicationInfo().dataDir + "/").listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                deleteFilesRecursively(file);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            Logger.debug("BH@SA@SamsungAccountSignOutReceiver", "onReceive ", action);
            if ("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED".equals(action)) {
                // apply() writes to disk in the background; the process is killed about 600 ms
                // later in restartProcess.
                PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
                removeAllFiles(context);
                restartProcess();
            }
        }
    }

    /**
     * Deletes each regular file below pFile at any depth. pFile itself and every directory are
     * kept, so the tree stays with its files gone. A failed delete is only logged.
     */
    private static void deleteFilesRecursively(File pFile) {
        Logger.debug("BH@SA@SamsungAccountSignOutReceiver", "exeDelProc");
        if (pFile != null) {
            File[] children = pFile.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        boolean isDeleted = child.delete();
                        Logger.debug("BH@SA@SamsungAccountSignOutReceiver", "isDeleted = ", Boolean.valueOf(isDeleted));
                        Logger.debug("BH@SA@SamsungAccountSignOutReceiver", "removeAllFiles, FILE : ", child);
                    } else if (child.isDirectory()) {
                        deleteFilesRecursively(child);
                        Logger.debug("BH@SA@SamsungAccountSignOutReceiver", "removeAllFiles, DIRECTORY : ", child);
                    }
                }
            }
        }
    }

    private static void restartProcess() {
        Logger.debug("BH@SA@SamsungAccountSignOutReceiver", "restartProcess");
        try {
            // The two pauses total about 600 ms before the kill. An interrupt cuts a pause short
            // but is only logged, so the kill still happens.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Logger.debug("BH@SA@SamsungAccountSignOutReceiver", "InterruptedException", e);
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Logger.debug("BH@SA@SamsungAccountSignOutReceiver", "InterruptedException", e);
        }
        // Ends this app's process, so onReceive does not return normally.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
