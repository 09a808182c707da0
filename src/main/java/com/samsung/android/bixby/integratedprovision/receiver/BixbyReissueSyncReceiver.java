/*
 * Keeps the locally stored service id in step with a reissued one. It adopts the service id
 * carried by the broadcast, but only when the broadcast's device id matches the device id stored
 * on this device. A missing or empty device id, service id or stored id ends handling without any
 * change.
 */
package com.samsung.android.bixby.integratedprovision.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;

public class BixbyReissueSyncReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.d("BixbyReissueSyncReceiver", "ACTION_REISSUE_SYNC received");

        String receivedDeviceId = intent.getStringExtra("DEVICE_ID");
        // Both extras must be non-empty before the stored id is read. Either one missing stops
        // handling without a log of the reason.
        if (receivedDeviceId == null || TextUtils.isEmpty(receivedDeviceId)) {
            return;
        }
        String receivedserviceId = intent.getStringExtra("SERVICE_ID");
        if (receivedserviceId == null || TextUtils.isEmpty(receivedserviceId)) {
            return;
        }
        String curseDeviceId = ProvisioningPerferenceManager.getDeviceIdData(context);
        if (curseDeviceId == null || TextUtils.isEmpty(curseDeviceId)) {
            return;
        }

        // The comparison is exact and case-sensitive. On a mismatch the stored service id stays as
        // it was, but the received device id is still logged below.
        if (curseDeviceId.equals(receivedDeviceId)) {
            AppLog.d("BixbyReissueSyncReceiver", "device id is same with voice, serviceid sync");
            ProvisioningPerferenceManager.setServiceID(receivedserviceId);
        }
        AppLog.d("BixbyReissueSyncReceiver", "getCacheDeviceId() device id: " + receivedDeviceId);
    }
}
