/*
 * Holds ad-serving configuration values, each starting from the default in its field initializer.
 * It passes EU and GCF consent settings through from two nested config objects. It also turns the
 * blocked request parameter list into qualified names. Nothing in this class assigns the fields
 * after construction; it only reads them.
 */
package com.samsung.android.mas.internal.configuration.model;

import java.util.ArrayList;
import java.util.List;

public class AdConfiguration {

    /**
     * Prefix added to blocked parameter entries that have a single segment, giving names such as
     * "adrequest.ua".
     */
    private static final String ADREQUEST = "adrequest";

    private int timeout = 5000;
    private int refresh = 3600000;
    private int cacheInterval = 3600000;
    /**
     * ConfigSnapshot.isConfigExpired compares this against elapsed System.currentTimeMillis time,
     * so 86400000 is 24 hours in milliseconds.
     */
    private long cfgRefresh = 86400000;
    private String policyurl;
    private List<String> placementids;
    private int coppaAge = 13;
    /**
     * Created eagerly so the consent getters below never see a null delegate.
     */
    private EuConsentConfig euConsent = new EuConsentConfig();
    private GcfConsentConfig gcfConsent = new GcfConsentConfig();
    private List<String> blockedRequestParams;
    private int thirdPartySdk = 0;
    private int policyRestricted = 0;
    private int limitRestricted = 0;
    private int personalizedAdsDisabled = 0;

    /**
     * Builds a new list on every call, so callers may change it freely; a null source list gives
     * an empty list. Each entry is split on dots and reduced to at most its last two trimmed
     * segments. For example, "device.geo.lat" becomes "geo.lat" and " ua " becomes "adrequest.ua".
     */
    public synchronized List<String> getFormattedBlockedRequestParams() {
        List<String> params;
        if (blockedRequestParams == null) {
            return new ArrayList<String>();
        } else {
            params = new ArrayList<>();
            for (String toBlockParams : blockedRequestParams) {
                String fullParamName = "";
                String[] split = toBlockParams.split("\\.");
                // if parent url is not present it means its a top level node.
                // therefore the full parameter name is prefixed with adrequest
                if (split.length == 1) {
                    // An empty entry also lands here, because "".split returns one empty element,
                    // giving "adrequest.".
                    fullParamName = ADREQUEST + "." + split[0].trim();
                } else if (split.length > 1) {
                    // Earlier segments are dropped, so "a.b.c" and "x.b.c" both produce "b.c" and
                    // appear twice in the list.
                    fullParamName = split[split.length - 2].trim() + "." + split[split.length - 1].trim();
                } else {
                    // Entries made only of dots, such as ".", split into zero elements because
                    // String.split drops trailing empty strings, so they are skipped.
                    continue;
                }
                params.add(fullParamName);
            }
        }
        return params;
    }

    public int getCacheInterval() {
        return cacheInterval;
    }

    public long getCfgRefresh() {
        return cfgRefresh;
    }

    public int getCoppaAge() {
        return coppaAge;
    }

    public long getEuConsentCfgRefresh() {
        return euConsent.getCfgRefresh();
    }

    public int getEuConsentSupported() {
        return euConsent.getConsentSupported();
    }

    public String getEuConsentCountry() {
        return euConsent.getCountry();
    }

    public long getGcfConsentCfgRefresh() {
        return gcfConsent.getCfgRefresh();
    }

    public int getGcfConsentSupported() {
        return gcfConsent.getConsentSupported();
    }

    public String getGcfConsentCountry() {
        return gcfConsent.getCountry();
    }

    public String getGcfPnVer() {
        return gcfConsent.getPnVer();
    }

    public String getGcfValidPnVer() {
        return gcfConsent.getValidPnVer();
    }

    public List<String> getPlacementIds() {
        // Returns a copy so callers cannot change the stored list; null stays null instead of
        // becoming empty.
        return placementids == null ? null : new ArrayList<>(placementids);
    }

    public String getPolicyUrl() {
        return policyurl;
    }

    public int getRefresh() {
        return refresh;
    }

    public int getThirdPartySdk() {
        return thirdPartySdk;
    }

    public int getPolicyRestricted() {
        return policyRestricted;
    }

    public int getLimitRestricted() {
        return limitRestricted;
    }

    public int getPersonalizedAdsDisabled() {
        return personalizedAdsDisabled;
    }

    public int getTimeout() {
        return timeout;
    }
}
