/*
 * Carries a name and version pair, which Gson writes under the JSON keys omidpn and omidpv.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

import com.google.gson.annotations.SerializedName;

public class OmPartner {

    @SerializedName("omidpn")
    private String name;

    @SerializedName("omidpv")
    private String version;

    public OmPartner(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
