/*
 * Connects card data to the cloud backup library's record-based backup and restore. The library
 * first collects keys through addKeyAndDate, where each card id from the manifest becomes a string
 * key paired with that card's info value. It then calls backupRecord with the chosen keys, and
 * each key is parsed back into an id whose card state BackupHelper serializes to JSON. On restore,
 * each JSON record goes to BackupHelper.restoreCard. The preparation, completion and failure
 * callbacks only log or report success, and no state is kept between calls.
 */
package com.samsung.android.app.spage.main.backup.scloud;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.feature.CardFeatureChecker;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest2;
import com.samsung.android.app.spage.main.backup.BackupHelper;
import com.samsung.android.scloud.oem.lib.backup.IBackupClient;
import com.samsung.android.scloud.oem.lib.backup.record.IRecordClient;
import com.samsung.android.scloud.oem.lib.backup.record.RecordClientHelper;
import com.samsung.android.scloud.oem.lib.backup.record.RecordReader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings for cards
 */
public class CardPreferenceClientTask implements IRecordClient {

    /**
     * Log tag for every callback in this client; SettingClientTask uses the same suffix.
     */
    private final static String TAG = "CardPreferenceClientTask_BnR";

    @Override
    public void initialize(Context context, IBackupClient.ResultListener resultListener) {
        AppLog2.info(TAG, "initialize");
        // Success is reported at once because nothing needs setting up before backup or restore.
        resultListener.onSuccess();
    }

    @Override
    public boolean isBackupPrepare(Context context) {
        AppLog2.info(TAG, "isBackupPrepare");
        return true;
    }

    @Override
    public boolean addKeyAndDate(Context context, RecordClientHelper helper) {
        AppLog2.info(TAG, "addKeyAndDate");
        // The ids are copied into a new list before the loop, so the loop walks this copy and not
        // the manifest's collection.
        ArrayList<Integer> cardIds = new ArrayList<Integer>(CardManifest2.getCardIds());
        for (int cardId : cardIds) {
            // The key is the decimal card id, so card 12 becomes "12", which backupRecord parses
            // back with Integer.parseInt.
            helper.addKeyAndDate(String.valueOf(cardId), CardFeatureChecker.getCardInfo(cardId));
        }
        return true;
    }

    @Override
    public boolean backupRecord(Context context, RecordClientHelper recordClientHelper, ArrayList<String> keyList) {
        for (String key : keyList) {
            // A key that is not a decimal integer throws NumberFormatException here; keys built by
            // addKeyAndDate are always decimal ids.
            int cardId = Integer.parseInt(key);
            recordClientHelper.addRecord(key, BackupHelper.backupCard(cardId).toString(), CardFeatureChecker.getCardInfo(cardId));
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
        // The reader is drained record by record; a JSONException is logged and the loop moves on,
        // and the method still returns true.
        while (recordReader.hasNext()) {
            JSONObject jsonObject = recordReader.getJSONObject();
            try {
                AppLog2.info(TAG, "restore record", jsonObject.toString());
                BackupHelper.restoreCard(jsonObject);
            } catch (JSONException e) {
                AppLog2.error(TAG, e, "restoreRecord");
            }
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
