/*
 * Backs up and restores one app setting through the same cloud record protocol as the card client.
 * addKeyAndDate offers a single fixed key, BixbyhomeSetting, paired with the current value of the
 * pref.notification.cards preference. backupRecord writes that preference's serialized JSON if the
 * key was selected, and restoreRecord passes each returned JSON object to
 * BackupHelper.restoreSetting. The other callbacks only log, and initialize reports success
 * immediately.
 */
package com.samsung.android.app.spage.main.backup.scloud;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.main.backup.BackupHelper;
import com.samsung.android.scloud.oem.lib.backup.IBackupClient;
import com.samsung.android.scloud.oem.lib.backup.record.IRecordClient;
import com.samsung.android.scloud.oem.lib.backup.record.RecordClientHelper;
import com.samsung.android.scloud.oem.lib.backup.record.RecordReader;

import java.util.ArrayList;

/**
 * Settings for spage
 */
public class SettingClientTask implements IRecordClient {

    private final static String TAG = "SettingClientTask_BnR";

    @Override
    public void initialize(Context context, IBackupClient.ResultListener resultListener) {
        AppLog2.info(TAG, "initialize");
        resultListener.onSuccess();
    }

    @Override
    public boolean isBackupPrepare(Context context) {
        AppLog2.info(TAG, "isBackupPrepare");
        return true;
    }

    @Override
    public boolean addKeyAndDate(Context context, RecordClientHelper recordClientHelper) {
        AppLog2.info(TAG, "addKeyAndDate");
        // Only this one key is offered, so a backup produces at most one record.
        recordClientHelper.addKeyAndDate("BixbyhomeSetting", PreferenceHelper.getPreference("pref.notification.cards"));
        return true;
    }

    @Override
    public boolean backupRecord(Context context, RecordClientHelper recordClientHelper, ArrayList<String> keyList) {
        AppLog2.info(TAG, "backupRecord");
        for (String key : keyList) {
            // The match ignores case, so "bixbyhomesetting" also matches; any other key is skipped
            // and gets no record.
            if ("BixbyhomeSetting".equalsIgnoreCase(key)) {
                recordClientHelper.addRecord(key, BackupHelper.backupSetting("pref.notification.cards").toString(), PreferenceHelper.getPreference("pref.notification.cards"));
            }
        }
        return true;
    }

    @Override
    public void backupCompleted(Context context) {
        AppLog2.info(TAG, "backupCompleted");
    }

    @Override
    public void backupFailed(Context context) {
        AppLog2.info(TAG, "backupFailed");
    }

    @Override
    public boolean isRestorePrepare(Context context, Bundle bundle) {
        AppLog2.info(TAG, "isRestorePrepare");
        return true;
    }

    @Override
    public boolean restoreRecord(Context context, RecordReader recordReader, long remainCount, RecordClientHelper recordClientHelper) {
        while (recordReader.hasNext()) {
            // Nothing is caught here, so an exception thrown inside restoreSetting leaves the loop
            // and the method without returning true.
            BackupHelper.restoreSetting(recordReader.getJSONObject());
        }
        return true;
    }

    @Override
    public void restoreCompleted(Context context, ArrayList<String> keyList) {
        AppLog2.info(TAG, "restoreCompleted");
    }

    @Override
    public void restoreFailed(Context context, ArrayList<String> keyList) {
        AppLog2.info(TAG, "restoreFailed");
    }
}
