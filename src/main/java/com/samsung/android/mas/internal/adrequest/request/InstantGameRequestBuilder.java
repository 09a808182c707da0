/*
 * Extends the base builder so the AdContext sent to the listener also carries the app id, the
 * placement id and the ad type as a decimal string, all read from the request info.
 */
package com.samsung.android.mas.internal.adrequest.request;

import com.samsung.android.mas.internal.adrequest.request.model.AdRequest;
import com.samsung.android.mas.internal.model.AdContext;

public class InstantGameRequestBuilder extends AdRequestBuilder
{
    @Override
    public AdContext toModel(AdRequest request)
    {
        AdContext adContext = super.toModel(request);
        adContext.appId = this.info.getAppId();
        adContext.placementId = this.info.getPlacementId();
        adContext.adType = String.valueOf(this.info.getAdType());

        return adContext;
    }
}
