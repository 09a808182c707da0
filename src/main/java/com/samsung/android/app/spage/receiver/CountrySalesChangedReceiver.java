package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest2;
import com.samsung.android.app.spage.common.device.DeviceInfo;
import com.samsung.android.app.spage.common.preference.PreferenceUtils;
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
        String countryCode = DeviceInfo.getCountryCode();
        String salesCode = DeviceInfo.getSalesCode();
        if (!TextUtils.equals(PreferenceUtils.getString("country_code", null), countryCode)
                || !TextUtils.equals(PreferenceUtils.getString("sales_code", null), salesCode)) {
            CardManifest2.setRefreshRequired(true);
            PreferenceUtils.putString("country_code", countryCode);
            PreferenceUtils.putString("sales_code", salesCode);
            AppLog2.debug("CountrySalesChangedReceiver", "Set registry to get card manifest");
        }
    }
}
