/*
 * Wraps a name and version in a new OmPartner, which Gson writes under the JSON key ext.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

import com.google.gson.annotations.SerializedName;

public class Source {

    @SerializedName("ext")
    private OmPartner omPartner;

    public Source(String name, String version) {
        omPartner = new OmPartner(name, version);
    }
}
