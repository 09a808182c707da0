package com.samsung.android.bixby.integratedprovision.requestdata;

/** An installed app's name, package and version, as the request sends it. */
public class AppVersionInfo {
    private String appName;
    private String packageName;
    private String versionCode;
    private String version;

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
