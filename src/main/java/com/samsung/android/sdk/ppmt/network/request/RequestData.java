package com.samsung.android.sdk.ppmt.network.request;

import com.samsung.android.sdk.ppmt.exception.PpmtInternalException;

/** A request that NetworkManager sends: its Volley method, address and body. */
public abstract class RequestData {
    public abstract int getMethod();

    public abstract String getUrl();

    public abstract String getBody() throws PpmtInternalException.InvalidDataException;
}
