package com.samsung.android.app.spage.main.update;

/**
 * The app store's answer about one app: its id, the store's result code (0 no such app, 1 no
 * update needed, 2 an update available), the store's version code, and the download address once
 * the store has given one.
 */
public class UpdateInfo {

    public static final int RESULT_NO_MATCHING_APPLICATION = 0;
    public static final int RESULT_UPDATE_NOT_NECESSARY = 1;
    public static final int RESULT_UPDATE_AVAILABLE = 2;

    private final String appId;
    private int resultCode = -1;
    private String version;
    private String downloadUrl;

    public UpdateInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public int getResultCode() {
        return resultCode;
    }

    void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /** The store's version code of the app, as the store writes it. */
    public String getVersion() {
        return version;
    }

    void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        return "UpdateInfo{appId=" + appId + ", resultCode=" + resultCode + ", version=" + version + "}";
    }
}
