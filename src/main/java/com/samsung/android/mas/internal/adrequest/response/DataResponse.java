/*
 * Holds a data asset's numeric type and string value. AssetResponse maps the type to a lookup key.
 */
package com.samsung.android.mas.internal.adrequest.response;

class DataResponse {

    private int type;
    private String value;

    public DataResponse() {
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
