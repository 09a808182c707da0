package com.samsung.android.bixby.integratedprovision.responsedata;

/** An app of the update answer (appVersions): its package and the version codes offered. */
public class App {
    private String packageName;
    private Long latestVersionCode;
    private Long minMandatoryVersionCode;

    public String getPackageName() {
        return packageName;
    }

    public Long getLatestVersionCode() {
        return latestVersionCode;
    }

    public Long getMinMandatoryVersionCode() {
        return minMandatoryVersionCode;
    }
}
