/*
 * Groups several AppIconImpl entries into one native icon ad. Icons are appended through
 * addAppIcons, and destroy recycles each icon's assets and ends its session. An impression for a
 * chosen subset of icons collects each icon's dispatcher as a child of one CompositeAdEvent,
 * stamps the elapsed time and sends code 1 once. setAdModel and setAdEvent must run before the
 * getters and the impression, and addAppIcons must run before any method that walks the list.
 */
package com.samsung.android.mas.internal.adformats;

import android.content.Context;

import com.samsung.android.mas.ads.AppIcon;
import com.samsung.android.mas.ads.NativeAppIconAd;
import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.adconstant.DealTypes;
import com.samsung.android.mas.internal.adconstant.NativeAdTypes;
import com.samsung.android.mas.internal.adevent.CompositeAdEvent;
import com.samsung.android.mas.internal.adevent.EventDispatcher;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.utils.CollectionUtils;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ToastNotifier;

import java.util.ArrayList;
import java.util.List;

public final class NativeAppIconAdImpl extends NativeAppIconAd
        implements ElapsedTimeReceiver {

    private static final String TAG = "NativeAppIconAdImpl";

    /**
     * A zero-length array whose only job is to give toArray the element type.
     */
    private final static AppIcon[] appIconsPlaceholder = new AppIcon[0];

    private final Context context;

    private AdContext adContext;
    private CompositeAdEvent compositeEvent;

    /**
     * Null until the first addAppIcons call; later calls append and keep duplicates.
     */
    private List<AppIconImpl> appIcons;
    private boolean destroyed;
    private long elapsedTime;

    public void addAppIcons(List<AppIconImpl> appIcons) {
        if (this.appIcons == null) {
            this.appIcons = new ArrayList<>();
        }
        this.appIcons.addAll(appIcons);
    }

    public List<AdAssets> getAppIconAssets() {
        List<AdAssets> appIconAssets = new ArrayList<>();
        for (AppIconImpl icon : appIcons) {
            appIconAssets.add(icon.getAdAssets());
        }

        return appIconAssets;
    }

    @Override
    public void destroy() {
        destroyed = true;
        for (AppIconImpl icon : appIcons) {
            icon.destroyAssets();
            icon.finishOmSession();
        }
    }

    @Override
    public int getAdProduct() {
        return DealTypes.getDealTypeCode(adContext.dealType);
    }

    @Override
    public AppIcon[] getAppIcons() {
        Logger.logDebug(TAG, "getAppIcons called...");
        // Copies the list, then toArray allocates a new array of size n for n icons; for an empty
        // list the shared placeholder itself is returned.
        return new ArrayList<>(appIcons).toArray(appIconsPlaceholder);
    }



    @Override
    public String getPlacementId() {
        return adContext.placementId;
    }

    @Override
    public int getResponseAdType() {
        return NativeAdTypes.getNativeAdType(adContext.adType);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean setImpressionEvent(List<AppIcon> appIcons) {
        Logger.logDebug(TAG, "setImpressionEvent(appIcons) called...");

        // Null or empty input returns false and sends nothing.
        if (CollectionUtils.isEmpty(appIcons)) {
            Logger.logDebug(TAG, "appIcons list empty || return");
            return false;
        }

        // Example: if three icons are passed and one is not an AppIconImpl, two children result,
        // and a single event goes out for both.
        compositeEvent.setChildren(getAppIconEvents(appIcons));
        compositeEvent.setStartTime(elapsedTime);
        compositeEvent.sendEvent(context, 1);
        ToastNotifier.showImpressionToast(context);

        return true;
    }

    @Override
    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setAdModel(AdContext adContext) {
        this.adContext = adContext;
    }

    public void setAdEvent(CompositeAdEvent adEvent) {
        this.compositeEvent = adEvent;
    }

    private List<EventDispatcher> getAppIconEvents(List<AppIcon> appIcons) {
        List<EventDispatcher> eventsList = new ArrayList<>();
        for (AppIcon icon : appIcons) {
            // Icons from other AppIcon implementations have no dispatcher here and are skipped.
            if (icon instanceof AppIconImpl) {
                eventsList.add(((AppIconImpl) icon).getAdEvent());
            }
        }
        return eventsList;
    }

    public NativeAppIconAdImpl(Context context) {
        this.context = context;
    }
}
