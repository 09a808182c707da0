/*
 * Turns the stored AdRequestInfo and optional AdIdInfo into an AdRequest. It returns null when the
 * info is missing or has ad type 0, when a placement id is not in the configured list, or when no
 * ad id can be obtained. buildAdRequest fills the request in a fixed order: base fields and
 * device, then the ad id, then a listener call with a payload carrying request id and ifa, then
 * regs, impressions, user, carrier and the two package lists. The setters must run before
 * buildAdRequest, and a fetched AdIdInfo stays on the builder for later builds.
 */
package com.samsung.android.mas.internal.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.samsung.android.mas.ads.AdRequestInfo;
import com.samsung.android.mas.internal.ConfigManager;
import com.samsung.android.mas.internal.RequestListener;
import com.samsung.android.mas.internal.ifa.AdIdInfo;
import com.samsung.android.mas.internal.ifa.AdIdInfoService;
import com.samsung.android.mas.internal.payload.AdRequestPayload;
import com.samsung.android.mas.internal.utils.DebugLogger;
import com.samsung.android.mas.internal.utils.JsonConverter;
import com.samsung.android.mas.internal.utils.storage.HiddenAdStore;

import java.util.ArrayList;
import java.util.List;

public class AdRequestBuilder
{
    private static final String TAG = "AdRequestBuilder";

    /**
     * Set through the public setters and read on each build.
     */
    private AdRequestInfo mAdRequestInfo = null;
    private AdIdInfo mAdIdInfo = null;

    private boolean validatePlacementIds()
    {
        DebugLogger.debug(TAG, "Validating placement Ids");

        String[] placementIds = ConfigManager.getInstance().getPlacementIds();
        // A null configured list means no restriction, so every placement passes.
        if (placementIds == null)
        {
            return true;
        }

        // Each requested placement must match a configured id exactly; one miss fails the whole
        // request, and an empty placement list passes.
        for (AdPlacement adPlacement : mAdRequestInfo.getAdPlacements())
        {
            boolean isFound = false;
            for (String placementId : placementIds)
            {
                if (adPlacement.getPlacementId().equals(placementId))
                {
                    isFound = true;
                }
            }
            if (!isFound)
                return false;
        }
        return true;
    }

    private String[] getNonSystemPackages(Context context)
    {
        final List<String> packageList = new ArrayList<>();
        PackageManager pckgMgr = context.getPackageManager();
        List<ApplicationInfo> appList = pckgMgr.getInstalledApplications(0);

        for (ApplicationInfo applicationInfo : appList)
        {
            // Keeps only apps without the system flag, so preinstalled system apps are left out of
            // bapp.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)
                    != ApplicationInfo.FLAG_SYSTEM)
            {
                packageList.add(applicationInfo.packageName);
            }
        }

        // An empty list becomes null instead of an empty array.
        return !packageList.isEmpty()
                ? packageList.toArray(new String[packageList.size()]) : null;
    }

    private String[] getBlockedPackages(Context context)
    {
        DebugLogger.debug(TAG, "retrieveBlockedPackageList");
        final List<String> packHiddenList = new ArrayList();
        // Hidden packages are keyed by the ad type as a string, so type 1 reads the key "1".
        ArrayList<String> hiddenAdPackages = HiddenAdStore
                .getInstance(context)
                .getHiddenPackages(String.valueOf(mAdRequestInfo.getAdType()));
        if (!(hiddenAdPackages == null) && !hiddenAdPackages.isEmpty())
        {
            DebugLogger.debug(TAG, "hiddenAdPackages = " + new JsonConverter().toJson(hiddenAdPackages));
            packHiddenList.addAll(hiddenAdPackages);
        }
        if (!(mAdRequestInfo.getFilterPackages() == null) &&
                !mAdRequestInfo.getFilterPackages().isEmpty())
        {
            // Filter packages are appended after the hidden ones and duplicates are kept; nothing
            // from either source yields null.
            packHiddenList.addAll(mAdRequestInfo.getFilterPackages());
        }
        // If no hidden packages => return null
        return !packHiddenList.isEmpty()
                ? packHiddenList.toArray(new String[packHiddenList.size()]) : null;
    }

    public AdRequest buildAdRequest(Context context, RequestListener requestListener)
    {
        String message;

        if (mAdRequestInfo == null || mAdRequestInfo.getAdType() == 0)
        {
            message = "Invalid AdRequestInfo";
            DebugLogger.error(TAG, message);
            return null;
        }

        if (!validatePlacementIds())
        {
            message = "Invalid placement Ids";
            DebugLogger.error(TAG, message);
            return null;
        }

        AdRequest adRequest = new AdRequest();
        adRequest.initTimestamp(context);
        adRequest.initApp(context);
        // Creates the device here, and initDeviceWithAdId later reuses it.
        adRequest.initDevice(context);
        adRequest.initId();

        AdRequestPayload adRequestPayload = new AdRequestPayload();
        adRequestPayload.setRequestId(adRequest.getId());

        // Fetched synchronously only when none was set; the result is kept in the field, so later
        // builds skip the fetch.
        if (mAdIdInfo == null)
        {
            DebugLogger.debug(TAG, "Retrieving ad id info synchronized");
            mAdIdInfo = AdIdInfoService.getInstance().refreshAdIdInfo(context);
            if (mAdIdInfo == null)
            {
                return null;
            }
        }

        // Must come before getIfa and initUser, which both read the ifa set here.
        adRequest.initDeviceWithAdId(context, mAdIdInfo);
        adRequestPayload.setIfa(adRequest.getIfa());

        // Notify the clients of requested payload
        requestListener.onAdRequestPayload(adRequestPayload);

        adRequest.setRegs(mAdRequestInfo.getCoppa(), mAdRequestInfo.getUserAge());
        adRequest.setImpressions(mAdRequestInfo.getAdType(), mAdRequestInfo.getAdPlacements());
        // The tag id is added to the same payload object after the listener call, taken from the
        // first placement's impression.
        adRequestPayload.setTagId(adRequest.getFirstImpressionTagId());

        // Runs after initDeviceWithAdId so the user id can take the ifa.
        adRequest.initUser();
        adRequest.initCarrier(context);
        adRequest.setBapp(getNonSystemPackages(context));
        adRequest.setBlockedAds(getBlockedPackages(context));
        return adRequest;
    }

    public void setAdRequestInfo(AdRequestInfo adRequestInfo)
    {
        this.mAdRequestInfo = adRequestInfo;
    }

    public void setAdIdInfo(AdIdInfo adIdInfo)
    {
        this.mAdIdInfo = adIdInfo;
    }
}
