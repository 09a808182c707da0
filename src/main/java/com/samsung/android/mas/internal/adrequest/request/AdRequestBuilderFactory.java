/*
 * Picks and configures an AdRequestBuilder for an AdRequestInfo. Instant-game ad types get
 * InstantGameRequestBuilder and all other types get the base builder, and both receive the info
 * and any preloaded ad id info. Every builder gets the common placement build filter and the JSON
 * field filter. OM-supporting types add a finalize setter carrying the fill flag, and instant-game
 * types add an ext setter with the app and placement ids. Consent config then adds EU handling, or
 * GCF handling only when EU is off.
 */
package com.samsung.android.mas.internal.adrequest.request;

import android.content.Context;

import com.samsung.android.mas.ads.AdTypes;
import com.samsung.android.mas.internal.adrequest.request.buildfilter.CommonRequestBuildFilter;
import com.samsung.android.mas.internal.adrequest.request.buildfilter.EuConsentRequestBuildFilter;
import com.samsung.android.mas.internal.adrequest.request.fieldsetter.EuConsentFieldSetter;
import com.samsung.android.mas.internal.adrequest.request.fieldsetter.ExtFieldSetter;
import com.samsung.android.mas.internal.adrequest.request.fieldsetter.FinalizeFieldSetter;
import com.samsung.android.mas.internal.adrequest.request.fieldsetter.GcfConsentFieldSetter;
import com.samsung.android.mas.internal.adrequest.request.jsonfilter.JsonFieldFilterFactory;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.euconsent.EuConsentState;
import com.samsung.android.mas.internal.gcfconsent.GcfConsentState;
import com.samsung.android.mas.internal.ifa.AdIdInfo;

public class AdRequestBuilderFactory
{
    private final Context context;

    /**
     * Returns true unconditionally, so the OM branch depends only on the ad type.
     */
    public boolean supportsOm()
    {
        return true;
    }

    public AdRequestBuilderFactory(Context context)
    {
        this.context = context;
    }

    private String getConfigValue()
    {
        // The configured country is passed into GCF consent loading.
        return AdConfigLoader.getInstance().getGcfConsentCountry();
    }

    private boolean isEuConsentEnabled()
    {
        return AdConfigLoader.getInstance().isTcfSupported();
    }

    private boolean isGcfConsentEnabled()
    {
        return AdConfigLoader.getInstance().isGcfSupported();
    }

    public AdRequestBuilder createBuilder(AdRequestInfo info, AdIdInfo ifaInfo)
    {
        AdRequestBuilder builder = instantiateBuilder(info, ifaInfo);
        configureBuilder(builder, info);

        return builder;
    }

    private AdRequestBuilder instantiateBuilder(AdRequestInfo info, AdIdInfo ifaInfo)
    {
        AdRequestBuilder builder;

        if (AdTypes.isInstantGameType(info.getAdType()))
        {
            builder = new InstantGameRequestBuilder();
        }
        else
        {
            builder = new AdRequestBuilder();
        }

        builder.setInfo(info);
        builder.setIfaInfo(ifaInfo);

        return builder;
    }

    private void configureBuilder(AdRequestBuilder builder, AdRequestInfo info)
    {
        builder.addBuildFilter(new CommonRequestBuildFilter(info.getPlacement()));
        builder.addJsonFilter(new JsonFieldFilterFactory());

        if (supportsOm() && AdTypes.isOmSupportingType(info.getAdType()))
        {
            // Setters run in the order added: finalize, then ext, then the consent setter.
            builder.addFieldSetter(new FinalizeFieldSetter(info.isFillEnabled()));
        }

        if (AdTypes.isInstantGameType(info.getAdType()))
        {
            builder.addFieldSetter(new ExtFieldSetter(info.getAppId(), info.getPlacementId()));
        }

        /* EU consent takes precedence over GCF consent */
        if (isEuConsentEnabled())
        {
            // The state is loaded once and shared, so the build filter and the field setter see
            // the same consent.
            EuConsentState consentState = new EuConsentState.EuConsentStateBuilder()
                    .loadConsent(this.context);

            builder.addBuildFilter(new EuConsentRequestBuildFilter(consentState));
            builder.addFieldSetter(new EuConsentFieldSetter(this.context, consentState));
        }
        else if (isGcfConsentEnabled())
        {
            // The GCF branch adds no build filter, so it only sets fields and never stops a build.
            GcfConsentState consentState = new GcfConsentState
                    .GcfConsentStateBuilder().loadConsent(this.context, getConfigValue());

            builder.addFieldSetter(new GcfConsentFieldSetter(consentState));
        }
    }
}
