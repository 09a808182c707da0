/*
 * Process-wide singleton that coordinates fetching the advertising ID. startUpdateTask launches an
 * AdIdInfoTask on the shared executor unless one is already running. The task calls
 * refreshAdIdInfo in the background, which fetches from GMS and stores a successful result in
 * memory and in preferences. postLimitTrackingStatus then publishes the outcome on the observable
 * and clears the in-progress flag. getCachedAdIdInfo loads lazily from preferences.
 */
package com.samsung.android.mas.internal.ifa;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.samsung.android.mas.utils.ObservableValue;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ResultFactory;
import com.samsung.android.mas.utils.ThreadPoolHolder;

import java.io.IOException;

public class AdIdInfoService {

    private static AdIdInfoService instance;

    /**
     * Guarded by this instance's lock. It is set in startUpdateTask and cleared in
     * postLimitTrackingStatus, so at most one task runs at a time.
     */
    private boolean fetchInProgress = false;

    /**
     * In-memory copy, loaded lazily from preferences and replaced on each successful refresh.
     */
    private AdIdInfo cachedAdIdInfo;

    private final ObservableValue adIdObservable = new ObservableValue();

    /**
     * Returns null when Play Services is unavailable or repairable, or when I/O fails; other
     * exceptions propagate to the caller.
     */
    private AdvertisingIdClient.Info fetchAdvertisingIdInfo(Context context) {
        AdvertisingIdClient.Info adIdInfo = null;
        try {
            adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException |
                GooglePlayServicesRepairableException |
                IOException e) {
            Logger.logErrorWithThrowable(TAG, e);
        }
        return adIdInfo;
    }

    /**
     * Runs on the task's background thread. A failed fetch leaves both caches untouched and
     * returns null.
     */
    public AdIdInfo refreshAdIdInfo(Context context) {
        AdvertisingIdClient.Info fetchedAdIdInfo = fetchAdvertisingIdInfo(context);
        AdIdInfo adIdInfo = (fetchedAdIdInfo != null) ? new AdIdInfo(fetchedAdIdInfo) : null;

        if (adIdInfo != null) {
            cacheAdIdInfo(adIdInfo, context);
        }

        return adIdInfo;
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized AdIdInfoService getInstance() {
        if (instance == null) {
            instance = new AdIdInfoService();
        }
        return instance;
    }

    public ObservableValue getAdIdObservable() {
        return adIdObservable;
    }

    /**
     * The task passes true when the refreshed info matches the reference. True publishes a value
     * holding null; false publishes an error with code 0. Clearing the flag here is what lets the
     * next startUpdateTask run.
     */
    public synchronized void postLimitTrackingStatus(boolean limitTracking) {
        ResultFactory resultFactory = new ResultFactory<AdIdInfo>();
        if (limitTracking) {
            getAdIdObservable().setValue(resultFactory.ofValue(null));
        } else {
            getAdIdObservable().setError(
                    resultFactory.ofCode(0));
        }
        fetchInProgress = false;
    }

    private static final String TAG = "AdIdInfoService";

    public synchronized AdIdInfo getCachedAdIdInfo(Context context) {
        // Once it is non-null, preferences are not read again; later updates arrive only through
        // cacheAdIdInfo.
        if (cachedAdIdInfo == null) {
            cachedAdIdInfo = AdIdInfoCache.readAdIdInfo(context);
        }
        return cachedAdIdInfo;
    }

    private synchronized void cacheAdIdInfo(AdIdInfo adIdInfo, Context context) {
        this.cachedAdIdInfo = adIdInfo;
        AdIdInfoCache.writeAdIdInfo(context, adIdInfo);
    }

    public synchronized void startUpdateTask(Context context, AdIdInfo refAdIdInfo) {
        // Calls made while a fetch is running are ignored, and their refAdIdInfo is discarded.
        if (!fetchInProgress) {
            fetchInProgress = true;
            new AdIdInfoTask().executeOnExecutor(ThreadPoolHolder.getInstance().getExecutor(), context, refAdIdInfo);
        }
    }

    private AdIdInfoService() {
        // access denied
    }
}
