/*
 * Holds the top-level ad request and fills it in stages: device, app, user, regs, timing and
 * impressions are each set by their own call, and consent setters adjust them later. Several steps
 * depend on earlier ones. initUser needs an advertising ID already on the device, updateCarrier
 * needs a device, and setters that touch the device, user or app do nothing when those parts are
 * absent. Impressions are built from the placement's ad type and can later receive a sequence
 * number and the native API list.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

import android.content.Context;

import com.samsung.android.mas.internal.ifa.AdIdInfo;
import com.samsung.android.mas.internal.model.AdPlacement;
import com.samsung.android.mas.internal.utils.DeviceConfigStore;
import com.samsung.android.mas.internal.utils.NetworkTimeUtil;

import java.util.UUID;

public class AdRequest
{
    private String id;
    private Impression[] imp;

    private Source source;
    private App app;
    private Device device;
    private String[] bapp;
    private User user;
    private Regs regs;
    private long timestamp;
    private int timezone;

    private String contentId;

    private String randomId()
    {
        // A random UUID with its hyphens removed, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getIfa()
    {
        // Requires the device to exist, so initDevice or updateIfa must run before this method and
        // getLmt.
        return device.getIfa();
    }

    public int getLmt()
    {
        return device.getLmt();
    }

    public String getTagId()
    {
        // Returns null when no impressions were added; otherwise only the first impression's tag
        // ID is reported.
        if(imp == null || imp.length == 0)
        {
            return null;
        }

        return imp[0].getTagid();
    }

    public String getId()
    {
        return id;
    }

    private void buildImpressions(AdPlacement adInfo)
    {
        // Type 5 always requests a type 2 and a type 3 native item with one asset each, plus a
        // type 1 item sized by the placement count when that count is above zero. With a count of
        // 4 the array has three entries and the third asks for 4; with a count of 0 it has two
        // entries.
        boolean hasCount = hasCount(adInfo);

        if(hasCount)
        {
            imp = new Impression[3];
        }
        else
        {
            imp = new Impression[2];
        }

        imp[0] = new Impression();
        imp[0].initNativeType2(adInfo.getPlacementId(), 1);
        imp[1] = new Impression();
        imp[1].initNativeType3(adInfo.getPlacementId(), 1);

        if(hasCount)
        {
            imp[2] = new Impression();
            imp[2].initNativeType1(adInfo.getPlacementId(), adInfo.getCount());
        }
    }

    public void updateIfa(Context context, AdIdInfo info)
    {
        if(device == null)
        {
            device = new Device();
        }

        device.updateAdvertisingId(context, info);

    }

    public void initDevice(Context context)
    {
        if(device == null)
        {
            device = new Device();
        }
        device.populate(context);

        // Sets the user agent only when the cached value is non-null and not empty.
        String ua = DeviceConfigStore.getCachedConfigInfo();

        if(ua != null && !ua.isEmpty())
        {
            device.setUa(ua);
        }
    }

    public void fetchGeo(Context context)
    {
        if(device != null)
        {
            device.populateGeo(context);
        }
    }

    public void setTimestamp(Context context)
    {
        this.timestamp = NetworkTimeUtil.getNetworkTime(context);
    }

    private boolean hasCount(AdPlacement adInfo)
    {
        return adInfo.getCount() > 0;
    }

    public void addImpression(AdPlacement adInfo)
    {
        if(adInfo == null)
        {
            return;
        }

        // Each call replaces any earlier impressions instead of adding to them.
        imp = new Impression[1];

        imp[0] = new Impression();
        // For an ad type not listed here, the array holds one Impression whose init method was
        // never called.
        switch (adInfo.getAdType())
        {
            case 1:
                imp[0].initNativeType1(adInfo.getPlacementId(), adInfo.getCount());
                break;
            case 2:
                imp[0].initNativeType2(adInfo.getPlacementId(), adInfo.getCount());
                break;
            case 3:
                imp[0].initNativeType3(adInfo.getPlacementId(), adInfo.getCount());
                break;
            case 5:
                // Replaces the one-entry array created above with two or three entries.
                buildImpressions(adInfo);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                imp[0].initNativeType6to9(adInfo.getPlacementId(), adInfo.getCount());
                break;
            case 10:
                imp[0].initNativeType10(adInfo.getPlacementId(), adInfo.getCount());
                break;
        }
    }

    public void updateCarrier(Context context)
    {
        // Requires initDevice or updateIfa to have created the device first.
        device.populateCarrier(context);
    }

    public void setIfa(String ifa)
    {
        if(device != null)
        {
            device.setIfa(ifa);
        }

        // Keeps the user ID equal to the device advertising ID, so blanking one blanks both.
        if(user != null)
        {
            user.setId(ifa);
        }
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void initApp(Context context)
    {
        app = new App();
        app.initFromContext(context);
    }

    public void setAppExt(Ext ext)
    {
        if(app != null)
        {
            app.setExt(ext);
        }
    }

    public void setBapp(String[] bapp)
    {
        this.bapp = bapp;
    }

    public void setGcfExt(boolean gcfSupported, boolean gcfConsentRequired)
    {
        if(device != null)
        {
            device.setGcfExt(gcfSupported, gcfConsentRequired);
        }
    }

    public void setExtData(int seqno, String areaid, String companyid, String brandid)
    {

        // Any non-null ID replaces the whole app extension, including a title set earlier.
        if(areaid != null || companyid != null || brandid != null)
        {
            setAppExt(new Ext(areaid, companyid, brandid));
        }

        // A sequence number of zero or less leaves the impression extensions untouched.
        if(imp == null || seqno <= 0)
        {
            return;
        }

        for(Impression i : imp)
        {
            // This replaces each impression's extension and discards the default endcard list set
            // for types 6 to 9.
            i.setSeqno(seqno);
        }
    }

    public void setUserData(String tcfString, String tcfAddtlConsent)
    {
        if(user != null)
        {
            user.setConsentExt(tcfString, tcfAddtlConsent);
        }
    }

    private void applyNativeApi()
    {
        if(imp == null)
        {
            return;
        }

        for(Impression p : imp)
        {
            p.setNativeApi();
        }
    }

    private void initSource()
    {
        source = new Source("Samsung", "7.20.1");
    }

    public void assignId()
    {
        this.id = randomId();
    }

    public void init()
    {
        // Must run after addImpression so that the native API list reaches every impression.
        initSource();
        applyNativeApi();
    }

    public void initRegs()
    {
        regs = new Regs();
    }

    public void initTimezone()
    {
        this.timezone = NetworkTimeUtil.getTimeZoneOffsetMinutes();
    }

    public void initUser()
    {
        // Without a device advertising ID no user object is created, so updateIfa must run before
        // this.
        if(device != null && device.getIfa() != null)
        {
            user = new User();
            user.setId(device.getIfa());
        }
    }
}
