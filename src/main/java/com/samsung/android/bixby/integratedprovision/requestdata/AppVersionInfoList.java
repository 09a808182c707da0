/*
 * Holds a list of AppVersionInfo entries with case-insensitive lookup by package name. It
 * serialises itself with Gson, so the list appears in the JSON under the field name appVersions.
 */
package com.samsung.android.bixby.integratedprovision.requestdata;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AppVersionInfoList {
    private ArrayList<AppVersionInfo> appVersions = new ArrayList<AppVersionInfo>();

    /**
     * Builds a new list holding the given entries. Later changes to infoList do not change this
     * object's list.
     */
    public void setAppVersionInfos(ArrayList<AppVersionInfo> infoList) {
        if (appVersions != null) {
            appVersions.clear();
            appVersions = null;
        }

        appVersions = new ArrayList<AppVersionInfo>();
        appVersions.addAll(infoList);
    }

    public ArrayList<AppVersionInfo> getAppVersionInfos() {
        return appVersions;
    }

    /**
     * An empty or null name always gives false. Otherwise a match ignores case, so "Com.Example"
     * finds an entry stored as "com.example".
     */
    public boolean isAppInfoContained(String appPackageName) {
        boolean isEqual = false;
        for (AppVersionInfo appVersionInfo : appVersions) {
            if (!TextUtils.isEmpty(appPackageName) && appPackageName.equalsIgnoreCase(appVersionInfo.getPackageName())) {
                isEqual = true;
                break;
            }
        }
        return isEqual;
    }

    public boolean isEmpty() {
        return appVersions.isEmpty();
    }

    /**
     * First removes an element equal to the argument, then appends the argument. Re-adding the
     * same object therefore moves it to the end instead of storing it twice. The return value is
     * ArrayList.add's result.
     */
    public boolean addAppVersionInfo(AppVersionInfo appVersionInfo) {
        appVersions.remove(appVersionInfo);
        return appVersions.add(appVersionInfo);
    }

    /**
     * Returns the first entry whose package name matches ignoring case. It returns null for an
     * empty name, an empty list or no match.
     */
    public AppVersionInfo getAppVersionInfo(String searchingPackageName) {
        AppVersionInfo appInfo = null;
        if (appVersions != null && !appVersions.isEmpty()) {
            for (AppVersionInfo appVersionInfo : appVersions) {
                if (!TextUtils.isEmpty(searchingPackageName) && searchingPackageName.equalsIgnoreCase(appVersionInfo.getPackageName())) {
                    appInfo = appVersionInfo;
                    break;
                }
            }
        }
        return appInfo;
    }

    public void removeAllList() {
        if (appVersions != null && !appVersions.isEmpty()) {
            appVersions.clear();
        }
    }

    /**
     * Gson writes this object's fields, so the output is an object holding the appVersions array.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this, AppVersionInfoList.class);
    }
}
