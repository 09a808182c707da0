/*
 * Turns a server response into a new ConfigSnapshot and stamps it with the update time, device MCC
 * and region country. It then saves it as JSON to AdConfigPrefs. AdConfigLoader calls update and
 * takes getSnapshot as its live state only when update returns true.
 */
package com.samsung.android.mas.internal.configuration;

import android.content.Context;

import com.samsung.android.mas.internal.configuration.model.AdConfiguration;
import com.samsung.android.mas.internal.configuration.model.ConfigSnapshot;
import com.samsung.android.mas.utils.AdConfigPrefs;
import com.samsung.android.mas.utils.DeviceInfo2;
import com.samsung.android.mas.utils.JsonConverter;
import com.samsung.android.mas.utils.RegionConfig;

class ConfigUpdater {
    private ConfigSnapshot snapshot;
    private final Context context;

    public ConfigUpdater(Context context) {
        this.context = context;
    }

    public boolean update(int errorCode, AdConfiguration response) {
        // A response counts as valid only with non-null placement IDs and policy URL. Otherwise a
        // non-zero server error code still yields an empty snapshot, and 403003 or 403004 marks it
        // not-supported-country; notifyConfigStatus then sends 207 if that snapshot is outside the
        // ad bucket.
        if (isValidConfig(response)) {
            snapshot = new ConfigSnapshot(response);
        } else if (hasErrorCode(errorCode)) {
            snapshot = new ConfigSnapshot();
            snapshot.setNotSupportedCountry(isForbiddenCode(errorCode));
        } else {
            // Nothing is saved, and the loader reports error 205.
            return false;
        }

        persist();
        return true;
    }


    public ConfigSnapshot getSnapshot() {
        return snapshot;
    }

    private boolean isValidConfig(AdConfiguration response) {
        return response != null && response.getPlacementIds() != null && response.getPolicyUrl() != null;
    }

    private boolean hasErrorCode(int errorCode) {
        return errorCode != 0;
    }

    private boolean isForbiddenCode(int errorCode) {
        return errorCode == 403003 || errorCode == 403004;
    }

    private void persist() {
        if (snapshot == null) {
            return;
        }
        snapshot.setLastUpdateTime(System.currentTimeMillis());
        snapshot.setCountryCode(DeviceInfo2.getMcc(context));
        // These two values are what isConfigChanged compares against on the next requestConfig.
        snapshot.setGcfV4CountryCode(RegionConfig.getCountryCode());

        String configJson = new JsonConverter().toJson(snapshot);
        AdConfigPrefs.saveAdConfig(context, configJson);
    }
}
