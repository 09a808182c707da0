/*
 * Assembles an AdRequest for one placement, gates it through build filters, and passes an
 * AdContext summary to the AdLoadTimer listener. buildAndDeliver first asks the build filters, and
 * any refusal yields null. buildRequest then fills the request in a fixed order, fetching ad id
 * info synchronously if none was set, and runs the field setters last. toJson serializes using
 * exclusion strategies produced by the registered JSON filter factories. setInfo must come before
 * buildRequest, because buildRequest reads info without a null check.
 */
package com.samsung.android.mas.internal.adrequest.request;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.samsung.android.mas.internal.adrequest.request.buildfilter.RequestBuildFilter;
import com.samsung.android.mas.internal.adrequest.request.fieldblocker.FieldBlocker;
import com.samsung.android.mas.internal.adrequest.request.fieldsetter.FieldSetter;
import com.samsung.android.mas.internal.adrequest.request.jsonfilter.JsonFilterFactory;
import com.samsung.android.mas.internal.adrequest.request.model.AdRequest;
import com.samsung.android.mas.internal.ifa.AdIdInfo;
import com.samsung.android.mas.internal.ifa.AdIdInfoService;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.model.AdLoadTimer;
import com.samsung.android.mas.internal.utils.PackageManagerUtils;
import com.samsung.android.mas.utils.JsonConverter;
import com.samsung.android.mas.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdRequestBuilder
{
    /**
     * Protected so that a subclass toModel can read it; it is null until setInfo is called.
     */
    protected AdRequestInfo info = null;

    /**
     * Kept after the first successful retrieval and reused by later builds on this instance.
     */
    private AdIdInfo ifaInfo = null;

    private final List<RequestBuildFilter> buildFilters = new ArrayList<>();

    private final List<FieldSetter> fieldSetters = new ArrayList<>();

    private final List<JsonFilterFactory> jsonFilters = new ArrayList<>();

    public void addBuildFilter(RequestBuildFilter filter)
    {
        this.buildFilters.add(filter);
    }

    public void addFieldSetter(FieldSetter setter)
    {
        this.fieldSetters.add(setter);
    }

    public String[] getFieldBlocklist(Context context)
    {
        // When blocked, an empty array is sent in place of the installed package names.
        if (FieldBlocker.isBappBlocked())
        {
            return new String[0];
        }

        return PackageManagerUtils.getInstalledPackageNames(context);
    }

    private void applyFieldSetters(AdRequest request)
    {
        for (FieldSetter setter : this.fieldSetters)
        {
            setter.apply(request);
        }
    }

    public void addJsonFilter(JsonFilterFactory filter)
    {
        this.jsonFilters.add(filter);
    }

    /**
     * Stops at the first filter that refuses; an empty list returns false, so the build proceeds.
     */
    private boolean hasFailingBuildFilter()
    {
        for (RequestBuildFilter filter : this.buildFilters)
        {
            if (!filter.shouldBuild())
            {
                return true;
            }
        }
        return false;
    }

    public final BuiltRequest buildAndDeliver(Context context, AdLoadTimer listener)
    {
        if (hasFailingBuildFilter())
        {
            return null;
        }

        BuiltRequest builtRequest = buildRequest(context);
        if (builtRequest == null)
        {
            return null;
        }

        // The listener receives the model before the request is returned, and toModel may be
        // overridden by subclasses.
        listener.setListener(toModel(builtRequest.request));

        return builtRequest;
    }

    public AdContext toModel(AdRequest request)
    {
        AdContext adContext = new AdContext();

        // A null request yields an AdContext with only default field values.
        if (request != null)
        {
            adContext.requestId = request.getId();
            adContext.ifa = request.getIfa();
            adContext.limitAdTracking = request.getLmt();
            adContext.tagId = request.getTagId();
        }

        return adContext;
    }

    public BuiltRequest buildRequest(Context context)
    {
        AdRequest request = new AdRequest();
        request.setTimestamp(context);
        request.initTimezone();
        request.initApp(context);
        request.initDevice(context);
        request.assignId();

        if (this.ifaInfo == null)
        {
            Logger.logDebug("AdRequestBuilder", "Retrieving ad id info synchronized");
            // This blocks the calling thread; on failure the build returns null and ifaInfo stays
            // null, so the next build tries again.
            this.ifaInfo = AdIdInfoService.getInstance().refreshAdIdInfo(context);
            if (this.ifaInfo == null)
            {
                return null;
            }
        }
        request.updateIfa(context, this.ifaInfo);

        request.initRegs();
        request.addImpression(this.info.getPlacement());
        request.initUser();
        request.updateCarrier(context);
        request.setBapp(getFieldBlocklist(context));
        request.setExtData(this.info.getDisplayCount(), this.info.getContentKey(),
                this.info.getSecondaryInfo(), this.info.getExtraInfo());
        // Setters run after every built-in step, in registration order, so they see the filled
        // request and can overwrite its values.
        applyFieldSetters(request);

        return new BuiltRequest(request);
    }

    public void setIfaInfo(AdIdInfo ifaInfo)
    {
        this.ifaInfo = ifaInfo;
    }

    public void setInfo(AdRequestInfo info)
    {
        this.info = info;
    }

    private List<ExclusionStrategy> getJsonFilterElements()
    {
        List<ExclusionStrategy> elements = new ArrayList<>();

        for (JsonFilterFactory filter : this.jsonFilters)
        {
            elements.add(filter.createExclusionStrategy());
        }

        return elements;
    }

    public String toJson(AdRequest request)
    {
        // A new converter is created per call, so adapters registered here do not accumulate
        // across calls.
        JsonConverter jsonConverter = new JsonConverter();
        jsonConverter.registerAdapters(getJsonFilterElements());

        String requestJson = jsonConverter.toJson(request);

        return requestJson;
    }

    public static class BuiltRequest
    {
        public final AdRequest request;

        public final int resultCode;

        public BuiltRequest(AdRequest request)
        {
            // resultCode is fixed at 0; a failed build is signalled by returning null, not by a
            // code.
            this.resultCode = 0;
            this.request = request;
        }
    }
}
