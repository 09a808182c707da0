/*
 * Decides whether the package named by QUICK_CONNECT_PKG_NAME can be used, and passes one
 * connection event on to a registered callback. isQuickConnectAvailable checks the install, a
 * floating feature flag and a minimum version code. A caller registers a callback on the singleton
 * through setCallback. When a connected broadcast arrives, QuickConnectListener invokes that
 * callback once and then clears the shared reference.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.app.spage.core.device.DeviceConfig;
import com.samsung.android.app.spage.core.pkg.PackageUtils;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.feature.SemFloatingFeature;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class QuickConnectHelper {
    private static final String TAG = "QuickConnectHelper";
    private static final String QUICK_CONNECT_PKG_NAME = "com.samsung.android.oneconnect";
    private static final String QUICK_CONNECT_FLOATING_FEATURE = "SEC_FLOATING_FEATURE_QUICKCONNECT_SUPPORT_D2D";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile QuickConnectHelper instance;

    /**
     * Weak reference, so a registered callback does not keep its owner alive. The receiver reads
     * this field and also clears it.
     */
    private Reference<ConnectionCallback> callbackRef;

    private QuickConnectHelper() {
    }

    public static QuickConnectHelper getInstance() {
        if (instance == null) {
            synchronized (QuickConnectHelper.class) {
                if (instance == null) {
                    instance = new QuickConnectHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only if the package is installed, the feature flag is true (unless
     * DeviceConfig.skipFeatureCheck is set), and its version code is at least 150000000.
     */
    public static boolean isQuickConnectAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean isDeviceInstalled = PackageUtils.isInstalled(packageManager, QUICK_CONNECT_PKG_NAME);
        boolean isSupported = SemFloatingFeature.getInstance().getBoolean(QUICK_CONNECT_FLOATING_FEATURE);
        Logger.debug(TAG, "isQuickConnectInstalled -", isDeviceInstalled, "isQuickConnectSupported -", isSupported);

        // When the feature check is skipped, isSupported is ignored and only the install state
        // decides whether to go on.
        if (DeviceConfig.skipFeatureCheck) {
            if (!isDeviceInstalled) {
                return false;
            }
        } else {
            if (!isDeviceInstalled || !isSupported) {
                return false;
            }
        }
        try {
            PackageInfo pInfo = packageManager.getPackageInfo(QUICK_CONNECT_PKG_NAME, 0);
            // For example, version code 149999999 returns false and 150000000 passes.
            if (pInfo.versionCode < 150000000) {//check minimum version
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The package can be removed between the install check and this lookup; that case
            // counts as unavailable.
            Logger.warn(TAG, "could not get package info of Quick Connect", e);
            return false;
        }

        return true;
    }

    /**
     * Replaces any earlier callback. The receiver drops the reference after one delivery, so
     * callers must register again for each connection they wait for.
     */
    public void setCallback(ConnectionCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public interface ConnectionCallback {
        void onConnected();
    }

    /**
     * Static nested receiver with no outer instance, so it reaches the callback through
     * getInstance().
     */
    public static class QuickConnectListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Logger.warn(TAG + ".QuickConnectListener", "Samsung connect broadcast action is null");
                return;
            }

            // The flag defaults to false when the extra is missing, so such a broadcast never
            // fires the callback.
            boolean isConnected = intent.getBooleanExtra("SC_DEVICE_CONNECTED", false);
            Logger.debug(TAG + ".QuickConnectListener", "Samsung connect action, connection new state : ", action, isConnected);
            if ("INTENT_SCONNECT_DEVICE_CONNECTED".equals(action)) {
                // Copied into a local so the null check and get() use the same reference even if
                // setCallback runs in the meantime.
                Reference<ConnectionCallback> callback = QuickConnectHelper.getInstance().callbackRef;

                if (isConnected && callback != null) {
                    // get() returns null once the callback's owner has been collected; in that
                    // case nothing fires and the reference stays set.
                    ConnectionCallback connectionCallback = callback.get();
                    if (connectionCallback != null) {
                        connectionCallback.onConnected();
                        // Clearing the reference after the call makes each delivery one-shot.
                        QuickConnectHelper.getInstance().callbackRef = null;
                    }
                }
            }
        }
    }

}
