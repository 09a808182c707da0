/*
 * When a broadcast arrives, compares the stored country and sales codes with the current ones; on
 * any difference it calls CardManifestManager.b(true) and stores the new codes. It then starts
 * DummyStickyService and hands a BootCompletedCallback to AttestationManager.
 */
package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.app.spage.core.device.AppInfo;
import com.samsung.android.app.spage.core.util.PreferenceStore;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager.CardManifestManager;
import com.samsung.android.app.spage.common.attestation.AttestationManager;
import com.samsung.android.app.spage.log.AppLog;

public class BootCompletedReceiver extends BroadcastReceiver {

    private void checkRegionChange() {
        String countryCode = AppInfo.d();
        String salesCode = AppInfo.e();

        // TextUtils.equals treats two nulls as equal, so a first run with nothing stored differs
        // only when a current code is non-null. Example: a stored US against a current KR differs.
        if (!TextUtils.equals(PreferenceStore.a("country_code", null), countryCode) ||
                !TextUtils.equals(PreferenceStore.a("sales_code", null), salesCode)) {

            CardManifestManager.b(true);
            PreferenceStore.b("country_code", countryCode);
            PreferenceStore.b("sales_code", salesCode);

            AppLog.a("BootCompletedReceiver", "Set registry to get card manifest");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.a("BootCompletedReceiver", intent.getAction());

        checkRegionChange();

        startDummyService(context);
        AttestationManager.a().a(context, new BootCompletedCallback(this));
    }

    /**
     * Starts {@link DummyStickyService}.
     * @param context {@link Context}
     */
    private void startDummyService(Context context) {
        // startService throws IllegalStateException when the app may not start a service from the
        // background; catching it lets onReceive go on to attestation.
        try {
            Intent dummyIntent = new Intent(context, DummyStickyService.class);
            context.startService(dummyIntent);
        }
        catch (IllegalStateException e) {
            AppLog.c("BootCompletedReceiver", "cannot start service. may have to check system permission");
        }
    }
}
