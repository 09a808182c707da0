package com.samsung.android.bixby.integratedprovision.utils;

/** The provisioning server's environment and URL schemes: production over HTTPS. */
public class ServerSettings {
    /** "config-stg" selects the staging hosts; any other value the production ones. */
    public static final String environment = "config-prd";
    public static final String defaultScheme = "https";
    public static final String stagingScheme = "https";
    /** Put before the account's API host to make its URL. */
    public static final String sspServerPrefix = "https://";
}
