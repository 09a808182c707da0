/*
 * Keeps the most recently loaded native ad and, when a request ends in success, hands that ad's
 * view-duration items to the AdLoadTimer listener and sends an SDK report. onAdLoaded records the
 * load time and caches the ad only if it is an ItemProvider. onAdRequestResult later queries that
 * ad using the recorded load time. startRefreshTimer posts onRefreshTimeout on the main looper,
 * and that callback reports a success result once. setListener must run before a success result or
 * notifyRefresh, because both call methods on the listener.
 */
package com.samsung.android.mas.internal.adrequest;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.samsung.android.mas.ads.NativeAd;
import com.samsung.android.mas.internal.model.AdLoadTimer;
import com.samsung.android.mas.internal.model.ItemProvider;
import com.samsung.android.mas.internal.model.ViewDuration;
import com.samsung.android.mas.internal.sdkreport.SdkReportManager;

import java.util.List;

class AdRefreshScheduler
{
    private AdLoadTimer listener;
    private ItemProvider lastAd;
    private final Handler handler;
    /**
     * One Runnable instance is kept so that removeCallbacks matches exactly what postDelayed
     * queued.
     */
    private final Runnable refreshTask = this::onRefreshTimeout;
    private final Context context;
    private long adLoadTime;
    private boolean refreshing;

    public AdRefreshScheduler(Context context)
    {
        this.context = context;
        /* main loop */
        this.handler = new Handler(context.getMainLooper());
    }

    private void cancelPendingRefresh()
    {
        this.handler.removeCallbacks(this.refreshTask);
    }

    /* These result codes are neither delivered nor reported */
    private boolean isNoFillError(int errorCode)
    {
        return (errorCode == 202) ||
                (errorCode == 208) ||
                (errorCode == 209) ||
                (errorCode == 210);
    }

    private void clearLastAd()
    {
        this.lastAd = null;
    }

    public void onAdLoaded(NativeAd nativeAd)
    {
        // elapsedRealtime is not affected by wall-clock changes, and this value is what queryItems
        // later receives.
        this.adLoadTime = SystemClock.elapsedRealtime();

        cacheNativeAd(nativeAd);
    }

    private void cacheNativeAd(NativeAd nativeAd)
    {
        // Other NativeAd implementations are ignored, and lastAd keeps its previous value.
        if (nativeAd instanceof ItemProvider)
        {
            this.lastAd = (ItemProvider) nativeAd;
        }
    }

    public void onAdRequestResult(int errorCode)
    {
        if (isNoFillError(errorCode))
        {
            return;
        }

        // deliverAds must run before clearLastAd because it reads lastAd; if no ad was cached, the
        // listener receives null.
        if (errorCode == 0)
        {
            deliverAds();
            clearLastAd();
        }

        // Every code outside the no-fill set is reported, whether it is success or another error.
        new SdkReportManager().sendReport(this.context, listener, errorCode);
    }

    public void setListener(AdLoadTimer listener)
    {
        this.listener = listener;
    }

    private List<ViewDuration> getAdsFromLastAd()
    {
        ItemProvider lastAd = this.lastAd;
        return lastAd != null ? lastAd.queryItems(this.adLoadTime) : null;
    }

    private void deliverAds()
    {
        List<ViewDuration> viewInfos = getAdsFromLastAd();

        this.listener.addViewInfos(viewInfos);
    }

    public void startRefreshTimer()
    {
        this.refreshing = true;
        // The delay is 1100 ms; the refreshing flag makes any extra queued run return without
        // acting.
        this.handler.postDelayed(this.refreshTask, 1100L);
    }

    public void notifyRefresh()
    {
        this.listener.markPrefetched();
    }

    public void onRefreshTimeout()
    {
        if (!this.refreshing)
        {
            return;
        }

        this.refreshing = false;
        // Removes any further queued copies of the task so success is reported once per timer.
        cancelPendingRefresh();
        onAdRequestResult(0);
    }
}
