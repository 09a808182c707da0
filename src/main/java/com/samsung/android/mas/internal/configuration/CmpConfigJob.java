/*
 * Runs a CMP configuration load when EU consent has expired, or when a popup was shown and the CMP
 * config changed. It then reports to a ConfigCallback.
 */
package com.samsung.android.mas.internal.configuration;

import android.content.Context;

import com.samsung.android.mas.internal.consent.CmpConfigLoader;
import com.samsung.android.mas.internal.consent.CmpPrefs;
import com.samsung.android.mas.utils.Logger;

class CmpConfigJob {
    final Context context;
    private final CmpConfigLoader cmpLoader;
    private final ConfigCallback callback;

    public CmpConfigJob(Context context, ConfigCallback callback) {
        this.context = context;
        this.cmpLoader = new CmpConfigLoader(context);
        this.callback = callback;
    }

    public boolean needsCmpJob() {
        return isEuConsentExpired() || shouldShowPopup();
    }

    private boolean isEuConsentExpired() {
        return AdConfigLoader.getInstance().isEuConsentExpired();
    }

    public boolean shouldShowPopup() {
        return CmpPrefs.isPopupShown(context) && cmpLoader.isConfigChanged();
    }

    public void start() {
        Logger.logDebug("CmpConfigJob", "Getting CMP configuration from OT...");
        cmpLoader.initSdk((updateSuccessful, hasRequestFailed)
                -> onCmpResult(updateSuccessful, hasRequestFailed));
    }

    private void onCmpResult(boolean updateSuccessful, boolean hasRequestFailed) {
        // A failed request still reports success, so listeners get onConfigSupported. Only when
        // both flags are false does the handler send error 205.
        callback.onResult(updateSuccessful | hasRequestFailed);
    }
}
