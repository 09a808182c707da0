/*
 * Collects the name, package, version code and version string for a fixed set of app packages into
 * one JSON string, and separately starts SendInstalledAppInfoService. The two static methods share
 * no state. buildAppVersionInfoJson walks the private enum in declaration order, reads each
 * package's versions through ProvisioningUtils, and leaves serialization to AppVersionInfoList.
 */
package com.samsung.android.bixby.integratedprovision.manager;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.requestdata.AppVersionInfo;
import com.samsung.android.bixby.integratedprovision.requestdata.AppVersionInfoList;
import com.samsung.android.bixby.integratedprovision.service.SendInstalledAppInfoService;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

public class AppVersionInfoManager {

    private static final String logTag = AppVersionInfoManager.class.getSimpleName();

    /**
     * Declaration order here sets the order of entries in the built JSON, and each constant adds
     * exactly one entry per build.
     */
    private enum BixbyFamilyAppList {
        // Application
        BIXBY_HOME("Bixby Home", "com.samsung.android.app.spage"),

        BIXBY_GLOBAL_ACTION("Bixby Global Action", "com.samsung.android.bixby.es.globalaction"),

        BIXBY_VOICE("Bixby Voice", "com.samsung.android.bixby.agent"),

        BIXBY_PLM("Bixby PLM", "com.samsung.android.bixby.plmsync"),

        BIXBY_DICTATION("Bixby Dictation", "com.samsung.android.bixby.voiceinput"),

        BIXBY_WAKE_UP("Bixby Wake up", "com.samsung.android.bixby.wakeup");


        private final String appName;
        private final String packageName;


        BixbyFamilyAppList(String appName, String packageName) {
            this.appName = appName;
            this.packageName = packageName;
        }

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * Returns false only when building the Intent or calling startService throws; true means the
     * start was requested, not that the service has run.
     */
    public static boolean startInstalledAppInfoService(Context context) {
        boolean result = true;

        try {
            Intent intent = new Intent(context, SendInstalledAppInfoService.class);
            context.startService(intent);

            AppLog.i(logTag, "start the service is SendInstalledAppInfoService");
        } catch (Exception e) {
            AppLog.e(logTag, e);
            result = false;
        }

        return result;
    }

    public static String buildAppVersionInfoJson(Context context) {
        AppVersionInfoList appVersionInfoList = new AppVersionInfoList();

        for (BixbyFamilyAppList bixbyFamilyAppList : BixbyFamilyAppList.values()) {
            AppVersionInfo appVersionInfo = new AppVersionInfo();
            appVersionInfo.setAppName(bixbyFamilyAppList.getAppName());
            appVersionInfo.setPackageName(bixbyFamilyAppList.getPackageName());

            // The numeric result of versionCode is turned into text with String.valueOf before it
            // is stored, while the version string is stored as returned.
            appVersionInfo.setVersionCode(String.valueOf(ProvisioningUtils.versionCode(context, bixbyFamilyAppList.getPackageName())));
            appVersionInfo.setVersion(ProvisioningUtils.versionNumber(context, bixbyFamilyAppList.getPackageName()));

            appVersionInfoList.addAppVersionInfo(appVersionInfo);
        }
        return appVersionInfoList.toJsonString();
    }
}
