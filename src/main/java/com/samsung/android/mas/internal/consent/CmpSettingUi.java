/*
 * Opens the consent settings screen at most once at a time, using the static showing flag as a
 * guard. show sets the flag and asks CmpConfigLoader for configuration. If both config and consent
 * exist and the activity is resumed, the screen opens either as the SDK preference center or
 * through GcfSettingWrappingActivity. The flag is cleared on any early exit, two seconds after a
 * display request, and when the UI reports it has closed.
 */
package com.samsung.android.mas.internal.consent;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.samsung.android.mas.ads.ConsentSettingActionListener;
import com.samsung.android.mas.internal.cmpui.GcfSettingWrappingActivity;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.ot.OtSdkHelper;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.Logger;

public final class CmpSettingUi {

    /**
     * A plain static field read and written without synchronization, so callers are expected to
     * use it from the main thread.
     */
    private static boolean showing = false;

    /**
     * Opening the UI requires the activity to be at least RESUMED. Earlier states such as STARTED
     * make this return false.
     */
    private static boolean canShowSetting(androidx.fragment.app.FragmentActivity activity) {
        Lifecycle.State state = activity.getLifecycle().getCurrentState();
        boolean isAtLeast = state.isAtLeast(Lifecycle.State.RESUMED);
        if (isAtLeast) {
            DebugLog.logLongInChunks("CmpSettingUI", "can ShowSetting");
        } else {
            Logger.logDebug("CmpSettingUI", "cannot ShowSetting, activity is on " + state + " state");
        }
        return isAtLeast;
    }

    /**
     * Each preference-center decision refreshes stored consent before the parent's logging runs.
     * Closing the UI reports to the caller and releases the showing guard.
     */
    private static CmpUiListener createListener(final Context context, final ConsentSettingActionListener listener) {
        return new CmpUiListener() {
            @Override
            public void onSdkDismissed() {
            }

            @Override
            public void onUiClosed() {
                listener.onSettingClosed();
                CmpSettingUi.setShowing(false);
            }

            @Override
            public void onPreferenceCenterAcceptAll() {
                applyConsent(context);
                super.onPreferenceCenterAcceptAll();
            }

            @Override
            public void onPreferenceCenterConfirmChoices() {
                applyConsent(context);
                super.onPreferenceCenterConfirmChoices();
            }

            @Override
            public void onPreferenceCenterRejectAll() {
                applyConsent(context);
                super.onPreferenceCenterRejectAll();
            }
        };
    }

    private static void scheduleReset() {
        // The guard is cleared after 2000 ms on the main looper even if the UI is still open, so a
        // second show can get through after that delay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showing = false, 2000L);
    }

    /**
     * The listener is registered before the lifecycle check, so it is attached even when nothing
     * ends up being shown.
     */
    private static void loadAndShow(androidx.fragment.app.FragmentActivity activity, ConsentSettingActionListener listener) {
        Context ctx = activity.getApplicationContext();
        OTPublishersHeadlessSDK sdk = OtSdkHelper.createSdk(ctx);
        CmpUiListener cmpListener = createListener(ctx, listener);
        sdk.addEventListener(activity, cmpListener);

        if (canShowSetting(activity)) {
            // With no custom country, the SDK preference center opens directly. Otherwise the GCF
            // wrapping activity hosts the settings.
            if (isConfigMissing()) {
                sdk.showPreferenceCenterUI(activity);
            } else {
                launchActivity(activity, cmpListener);
            }
            scheduleReset();
        } else {
            showing = false;
        }
    }

    private static void onConfigLoaded(androidx.fragment.app.FragmentActivity activity, ConsentSettingActionListener listener, boolean success, boolean hasConsent) {
        Logger.logDebug("CmpSettingUI", "Cmp consent Config load is completed");
        // Both config and an existing consent record are needed, because there are no stored
        // choices to edit without them.
        if (success && hasConsent) {
            loadAndShow(activity, listener);
        } else {
            Logger.logDebug("CmpSettingUI", "Cmp consent setting can't be shown due to no config and consent");
            showing = false;
        }
    }

    /**
     * The guard is set before the asynchronous config request, so a repeat call during loading
     * returns at once.
     */
    public static void show(androidx.fragment.app.FragmentActivity activity, ConsentSettingActionListener listener) {
        if (showing) {
            Logger.logDebug("CmpSettingUI", "CMP consent Config is already running or Setting is already showing");
            return;
        }

        showing = true;
        Context ctx = activity.getApplicationContext();
        CmpConfigLoader loader = new CmpConfigLoader(ctx);
        loader.requestConfig((success, hasConsent) -> {
            onConfigLoaded(activity, listener, success, hasConsent);
        });
    }

    /**
     * The listener is stored in a static field before the activity starts, so the new activity can
     * pick it up once it is created.
     */
    private static void launchActivity(androidx.fragment.app.FragmentActivity activity, CmpUiListener listener) {
        GcfSettingWrappingActivity.setPendingListener(listener);
        Intent gcfIntent = new Intent(activity, GcfSettingWrappingActivity.class);
        activity.startActivity(gcfIntent);
    }

    /**
     * This returns true only when the ad configuration has no custom country.
     */
    private static boolean isConfigMissing() {
        return AdConfigLoader.getInstance().getCustomCountry() == null;
    }

    public static void setShowing(boolean flag) {
        showing = flag;
    }
}
