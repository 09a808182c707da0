/*
 * Holds one cached ad entry: the request-side AdContext, the BidResponse and the time it was
 * cached. AdCacheManager serializes it as JSON and judges it stale from these three fields.
 */
package com.samsung.android.mas.internal.adrequest.adcache;

import com.samsung.android.mas.internal.adrequest.response.BidResponse;
import com.samsung.android.mas.internal.model.AdContext;

public class CachedAdItem
{
    private AdContext adContent;
    private BidResponse adResponse;
    /**
     * AdCacheManager reads this as a System.currentTimeMillis value when it checks expiry.
     */
    private long cachedAt;

    public AdContext getAdContent()
    {
        return this.adContent;
    }

    public void setAdContent(AdContext adContent)
    {
        this.adContent = adContent;
    }

    public void setAdResponse(BidResponse adResponse)
    {
        this.adResponse = adResponse;
    }

    public void setCachedAt(long cachedAt)
    {
        this.cachedAt = cachedAt;
    }

    public BidResponse getAdResponse()
    {
        return this.adResponse;
    }

    public long getCachedAt()
    {
        return this.cachedAt;
    }
}
