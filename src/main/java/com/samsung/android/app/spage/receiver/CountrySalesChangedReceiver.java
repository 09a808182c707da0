/*
 * Handles a broadcast by comparing the device's current country and sales codes with the ones
 * saved in preferences, with the work run through BackgroundExecutor instead of onReceive. On any
 * difference it asks CardManifestManager to force a manifest update and saves both new codes. A
 * later broadcast with unchanged codes then does nothing.
 */
package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager.CardManifestManager;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.common.util.executor.BackgroundExecutor;
import com.samsung.android.app.spage.log.AppLog2;

public class CountrySalesChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog2.debug("CountrySalesChangedReceiver", intent.getAction());

        BackgroundExecutor.execute(() -> checkCountrySalesChanged());
    }

    // Requests a card manifest refresh when the stored country or sales code differs from the current one.
    private static void checkCountrySalesChanged() {
        String countryCode = DeviceFeatures.getCountryCode();
        String salesCode = DeviceFeatures.getSalesCode();
        // TextUtils.equals treats two nulls as equal, so on first run a missing stored value
        // matches only a null current code.
        if (!TextUtils.equals(PreferenceHelper.getString("country_code", null), countryCode)
                || !TextUtils.equals(PreferenceHelper.getString("sales_code", null), salesCode)) {
            CardManifestManager.setForceUpdate(true);
            PreferenceHelper.put("country_code", countryCode);
            PreferenceHelper.put("sales_code", salesCode);
            AppLog2.debug("CountrySalesChangedReceiver", "Set registry to get card manifest");
        }
    }
}
