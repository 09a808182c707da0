package com.samsung.android.sdk.smp;

/**
 * Base URLs of the push SDK's server. They come from the system property "smp.server.url", which
 * points them at the server on this machine.
 */
public abstract class SmpUrls {
    public static final String GLOBAL_URL = System.getProperty("smp.server.url", "http://localhost:8089/smp");
    public static final String CHINA_URL = GLOBAL_URL;
    public static final String STG_GLOBAL_URL = GLOBAL_URL;
    public static final String STG_CHINA_URL = GLOBAL_URL;
}
