/*
 * Holds the fields of one openRTB-style ad request and fills them through package-private steps
 * that AdRequestBuilder calls in sequence. The device is created lazily by initDevice or
 * initDeviceWithAdId, so one of them must run before initCarrier, getIfa or initUser, and initUser
 * only yields a user once the ad id has set ifa. Impressions are built one per placement, and regs
 * come from an explicit coppa flag or else from the user's age.
 */
package com.samsung.android.mas.internal.request;

import android.content.Context;

import com.samsung.android.mas.internal.ConfigManager;
import com.samsung.android.mas.internal.ifa.AdIdInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The structure reflects the openRTB ad request.
 */
public class AdRequest
{

    // -------------------------------------------------------------------------
    // openRTB request fields
    // -------------------------------------------------------------------------
    private String id;
    private long timestamp;
    private User user;
    private Device device;
    private Impression[] imp;
    private App app;
    private Regs regs;
    private int test;
    private String[] wlang;
    private String[] blockedAds;
    private String[] bapp;

    void initTimestamp(Context context)
    {
        timestamp = ConfigManager.getInstance().getTimestamp(context);
    }

    void initApp(Context context)
    {
        app = new App();
        app.init(context);
    }

    void setBapp(final String[] packageList)
    {
        bapp = packageList;
    }

    void initId()
    {
        id = generateUuid();
    }

    private String generateUuid()
    {
        // Random UUID with its dashes stripped, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    void initDevice(Context context)
    {
        // Reuses a device already made by initDeviceWithAdId, so ad id data set earlier is kept.
        if (device == null)
            device = new Device();
        device.initDeviceInfo(context);
    }

    void initCarrier(Context context)
    {
        // Does not create the device; calling this before initDevice or initDeviceWithAdId throws
        // a NullPointerException.
        device.initCarrierInfo(context);
    }

    void initDeviceWithAdId(Context context, AdIdInfo adIdInfo)
    {
        if (device == null)
            device = new Device();
        device.initAdId(context, adIdInfo);
    }

    void initUser()
    {
        // Without an ifa the user stays null; a limited ad id sets ifa to the string "NULL", which
        // still becomes the user id.
        if (device != null && device.getIfa() != null)
        {
            user = new User();
            user.setId(device.getIfa());
        }
    }

    // -------------------------------------------------------------------------
    // Accessors used to notify clients.
    // -------------------------------------------------------------------------
    String getIfa()
    {
        return device.getIfa();
    }

    String getFirstImpressionTagId()
    {
        // Null or empty impressions give null, which the builder copies into the payload tag id.
        if (imp == null || imp.length == 0)
            return null;
        return imp[0].getTagId();
    }

    // -------------------------------------------------------------------------
    // Request packaging
    // -------------------------------------------------------------------------
    void setImpressions(int adType, ArrayList<AdPlacement> adPlacements)
    {

        if (adPlacements == null)
            return;

        int impressionCount = adPlacements.size();
        // Sized to every placement; an ad type other than 1 or 2 leaves its slot holding an
        // Impression with no id, tag or native part.
        imp = new Impression[impressionCount];
        int index = 0;
        for (AdPlacement adPlacement : adPlacements)
        {
            imp[index] = new Impression();
            // Type 1 carries each placement's keyword into the native request; type 2 ignores it.
            if (adType == 1)
            {
                imp[index].initNativeRequestWithKeyword(adPlacement.getPlacementId(),
                        adPlacement.getPlacementCount(),
                        adPlacement.getKeyWord());
            }
            if (adType == 2)
            {
                imp[index].initNativeRequest(adPlacement.getPlacementId(),
                        adPlacement.getPlacementCount());
            }
            index++;
        }
    }

    void setRegs(Boolean coppa, Integer age)
    {
        // An explicit flag wins; otherwise age decides, so an age below the configured limit gives
        // regs coppa 1, while a null age leaves coppa null and gives 0.
        if (coppa == null)
        {
            coppa = isWithinLimit(age);
        }
        regs = new Regs(Boolean.TRUE.equals(coppa) ? 1 : 0);
    }

    private Boolean isWithinLimit(Integer age)
    {
        if (age == null)
            return null;
        return age < ConfigManager.getInstance().getCoppaAgeLimit();
    }

    String getId()
    {
        return id;
    }

    void setBlockedAds(final String[] blockedAds)
    {
        this.blockedAds = blockedAds;
    }
}
