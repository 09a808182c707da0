package com.samsung.android.app.spage.main.update;

/**
 * Hears the steps of the app's self update (UpdateManager): the store's answer to the update
 * check, the download address, and the downloaded package.
 */
public interface UpdateListener {

    /** The check could not be made (no network, no answer or an answer that doesn't parse). */
    void onUpdateCheckFailed2(UpdateInfo info);

    /** The store has no app of this id. */
    void onNoMatchingApplication2(UpdateInfo update);

    /** The installed version is the store's latest. */
    void onUpdateNotNecessary2(UpdateInfo update);

    /** The store has a newer version; its download address is asked next. */
    void onUpdateAvailable2(UpdateInfo update);

    /** The store gave no download address for the newer version. */
    void onGetDownloadUrlFailed2(UpdateInfo update);

    /** The store gave the newer version's download address. */
    void onGetDownloadUrlSucceeded2(UpdateInfo update);

    void onDownloadApkFailed();

    /** The package is downloaded to the file of the given path. */
    void onDownloadApkSucceeded(String path);
}
