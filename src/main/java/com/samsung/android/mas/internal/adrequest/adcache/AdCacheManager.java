/*
 * Stores one cached ad per placement id as a JSON string in a private SharedPreferences file, and
 * returns only entries that are fresh and complete. getCachedAd loads and parses the entry, then
 * checks its age against the configured expiry and checks that the content, the response and a
 * winner are present. A stale entry is deleted before null is returned. putAdItem overwrites any
 * entry with the same id, and clearAll drops all entries. Writes use apply, so they are queued
 * asynchronously instead of being committed before return.
 */
package com.samsung.android.mas.internal.adrequest.adcache;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.mas.internal.adrequest.response.BidResponse;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.utils.JsonConverter;
import com.samsung.android.mas.utils.Logger;

public class AdCacheManager
{
    private final SharedPreferences mSharedPref;
    private final JsonConverter mJsonUtils;

    public AdCacheManager(Context context)
    {
        this.mSharedPref = context.getSharedPreferences
                ("cached_ads_pref", Context.MODE_PRIVATE);
        this.mJsonUtils = new JsonConverter();
    }

    private void logNoCache()
    {
        Logger.logDebug("AdCacheMgr", "No cache available");
    }

    private void logParseFailure()
    {
        Logger.logError("AdCacheMgr", "Failed to parse cached ad");
    }

    public void clearAll()
    {
        SharedPreferences.Editor editor = this.mSharedPref.edit();
        editor.clear();
        editor.apply();
    }

    public CachedAdItem getCachedAd(String placementId)
    {
        CachedAdItem adItem = loadAdItem(placementId);
        if (adItem == null)
        {
            return null;
        }

        if (isCacheStale(adItem))
        {
            removeAdItem(placementId);
            return null;
        }

        return adItem;
    }

    private CachedAdItem loadAdItem(String placementId)
    {
        Logger.logDebug("AdCacheMgr", "getAdItem for placement id = " + placementId);

        // A missing key returns the null default, which is treated as no cache.
        String adJson = this.mSharedPref.getString(placementId, null);
        if (adJson == null)
        {
            logNoCache();
            return null;
        }

        // An entry that cannot be parsed is not removed here, so every call on it yields null.
        CachedAdItem adItem = this.mJsonUtils.fromJson(adJson, CachedAdItem.class);
        if (adItem == null)
        {
            logParseFailure();
            return null;
        }

        return adItem;
    }

    private boolean isCacheStale(CachedAdItem adItem)
    {
        // Expiry is checked first, so an expired entry is dropped without inspecting its contents.
        if (isExpired(adItem.getCachedAt()))
        {
            Logger.logDebug("AdCacheMgr", "Cached ad is expired");
            return true;
        }

        if (isIncomplete(adItem))
        {
            Logger.logDebugWithCaller("Cached ad is not valid");
            return true;
        }

        return false;
    }

    private void removeAdItem(String placementId)
    {
        Logger.logDebug("AdCacheMgr", "removeAdItem for placement id = " + placementId);

        SharedPreferences.Editor editor = this.mSharedPref.edit();
        editor.remove(placementId);
        editor.apply();
    }

    private boolean isExpired(long cachedAt)
    {
        // The configured value is compared directly with a millisecond difference: with 60000, an
        // item cached at 1000 is still valid at 61000 (difference 60000, not greater) and expired
        // at 61001.
        return System.currentTimeMillis() - cachedAt > AdConfigLoader.getInstance().getCacheExpiryTime();
    }

    private boolean isIncomplete(CachedAdItem adItem)
    {
        AdContext adContent = adItem.getAdContent();
        BidResponse adResponse = adItem.getAdResponse();
        // Short-circuiting means hasNoWinners is called only on a non-null response.
        return (adContent == null) || (adResponse == null) || adResponse.hasNoWinners();
    }

    public void putAdItem(String placementId, CachedAdItem adItem)
    {
        // The item is serialized as given; the caller sets cachedAt, and that value governs
        // expiry.
        String jsonAd = this.mJsonUtils.toJson(adItem);

        SharedPreferences.Editor editor = this.mSharedPref.edit();
        editor.putString(placementId, jsonAd);
        editor.apply();

        Logger.logDebug("AdCacheMgr",
                "putAdToCache for placement id = " + placementId + ", cache done");
    }
}
