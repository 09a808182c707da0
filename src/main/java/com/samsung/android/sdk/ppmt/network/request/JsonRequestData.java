package com.samsung.android.sdk.ppmt.network.request;

/** A request whose body is JSON, sent gzipped where isCompressed(). */
public abstract class JsonRequestData extends RequestData {
    public abstract boolean isCompressed();
}
