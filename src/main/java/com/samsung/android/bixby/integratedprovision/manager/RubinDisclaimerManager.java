package com.samsung.android.bixby.integratedprovision.manager;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.callback.ProvisionCallback;
import com.samsung.android.bixby.integratedprovision.receiver.RubinReceiver;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

/**
 * The context-awareness app (com.samsung.android.rubin.app) that the provisioning keeps up to
 * date (it asks the app to update itself, and the app answers to RubinReceiver), and the user's
 * acceptance of its disclaimer.
 */
public class RubinDisclaimerManager {
    private static final String TAG = RubinDisclaimerManager.class.getSimpleName();
    private static final String RUBIN_PACKAGE = "com.samsung.android.rubin.app";
    private static final String ACTION_UPDATE = "com.samsung.android.rubin.app.intent.action.REQUEST_UPDATE";
    private static final String PREFERENCES = "pref_bixby_provisioning";
    private static final String KEY_DISCLAIMER = "rubin_disclaimer_accepted";
    private static final RubinDisclaimerManager instance = new RubinDisclaimerManager();

    private boolean updating;

    public static RubinDisclaimerManager getInstance() {
        return instance;
    }

    /** Whether the app must be updated before the service runs: it is older than 1.5. */
    public boolean isMandatoryUpdateRequired(Context context) {
        return ProvisioningUtils.versionCode(context, RUBIN_PACKAGE) >= 0
                && !ProvisioningUtils.isOver15RubinVersionCode(context);
    }

    /**
     * Asks the app to update itself; one request at a time, until finishUpdate. Where no app
     * takes the request, it is answered as the app answers an update that it skips (error 2).
     */
    public synchronized void startUpdate(Context context) {
        if (updating) {
            AppLog.d(TAG, "startUpdate : already updating");
            return;
        }
        updating = true;
        Intent request = new Intent(ACTION_UPDATE).setPackage(RUBIN_PACKAGE)
                .putExtra("callerPackage", context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(request, 0).isEmpty()) {
            AppLog.d(TAG, "startUpdate : no app takes the update");
            new RubinReceiver().onReceive(context, new Intent().putExtra("updateResult", false).putExtra("errorCode", "2"));
        } else {
            context.sendBroadcast(request);
        }
    }

    /** Whether the user has accepted the context service's disclaimer in provisioning. */
    public boolean isDisclaimerAccepted(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_DISCLAIMER, false);
    }

    /** Keeps the user's acceptance of the disclaimer, given with the terms, and answers the screen. */
    public void requestDisclaimer(Context context, ProvisionCallback callback) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_DISCLAIMER, true).apply();
        callback.onComplete(true, null);
    }

    public synchronized void finishUpdate() {
        updating = false;
    }
}
