/*
 * Supplies the app version string and code, and refreshAppInfo reloads them.
 */
package com.samsung.android.app.spage.news.domain.app_info;

public interface AppInfoProvider {
    String getAppVersion();

    int getAppVersionCode();

    void refreshAppInfo();
}
