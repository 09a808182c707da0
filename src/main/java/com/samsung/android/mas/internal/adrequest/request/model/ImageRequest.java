package com.samsung.android.mas.internal.adrequest.request.model;

/**
 * Image asset with only type set. wmin and hmin stay null and are left out of the JSON.
 */
@SuppressWarnings("unused")
class ImageRequest
{
    private Integer type;
    private Integer wmin;
    private Integer hmin;

    public ImageRequest(int type)
    {
        this.type = type;
    }
}
