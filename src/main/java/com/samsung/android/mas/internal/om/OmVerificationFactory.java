/*
 * Builds OM verification script resources from viewability trackers; OmAdSession passes the result
 * into its session context. Each qualifying tracker yields at most one resource. Vendor key and
 * parameters are attached only when both are present. Empty or malformed URLs are dropped, not
 * thrown, so a bad tracker never fails the whole list.
 */
package com.samsung.android.mas.internal.om;

import android.text.TextUtils;

import com.iab.omid.library.samsung.adsession.VerificationScriptResource;
import com.samsung.android.mas.internal.model.OmVendorInfo;
import com.samsung.android.mas.internal.model.ViewabilityTracker;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OmVerificationFactory {
    private static VerificationScriptResource createResource(String resourceUrl, OmVendorInfo vendorInfo) {
        // Empty or null URL yields no resource.
        if (TextUtils.isEmpty(resourceUrl)) {
            return null;
        }

        try {
            URL url = new URL(resourceUrl);

            if (vendorInfo != null) {
                String key = vendorInfo.getVendorKey();
                String parameters = vendorInfo.getVerificationParameters();

                // Both values must be non-empty; if either is missing the resource is built
                // without parameters, and the vendor key is dropped too.
                if (!TextUtils.isEmpty(key)
                        && !TextUtils.isEmpty(parameters)) {
                    return VerificationScriptResource.createVerificationScriptResourceWithParameters(key, url, parameters);
                }
            }

            return VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url);

        } catch (MalformedURLException e) {
            // A malformed URL falls through to return null, which createResources skips.
            e.printStackTrace();
        }

        return null;
    }

    public static List<VerificationScriptResource> createResources(List<ViewabilityTracker> trackers) {
        List<VerificationScriptResource> list = new ArrayList<>();

        for (ViewabilityTracker tracker : trackers) {
            // only trackers with event code 555 are turned into verification resources
            if (tracker == null || tracker.getEvent() != 555) {
                continue;
            }

            VerificationScriptResource verificationResource = OmVerificationFactory
                    .createResource(tracker.getUrl(), tracker.getOmVendor());
            // Because nulls are skipped, the result can be shorter than the input or empty.
            if (verificationResource != null) {
                list.add(verificationResource);
            }
        }

        return list;
    }
}
