/*
 * Holds the app chooser response: a last-updated time, a next request period and the app
 * categories kept as one JSON string, which toString shortens before printing.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

public class AppChooserResultData {
    private Long lastUpdatedTime;
    private int nextRequestPeriod;

    private String appCategories;

    /**
     * Log tag for the error logged in toString; it is an instance field, so each object holds its
     * own copy.
     */
    private String TAG = AppChooserResultData.class.getSimpleName();

    public Long getLastUpdatedTime() {
        return lastUpdatedTime;
    }
    public void setLastUpdatedTime(Long updatedTime) {
        lastUpdatedTime = updatedTime;
    }
    public int getNextRequestPeriod() {
        return nextRequestPeriod;
    }
    public void setNextRequestPeriod(int requestPeriod) {
        nextRequestPeriod = requestPeriod;
    }

    public String getAppCategories() { return appCategories; }
    public void setAppCategories(String json) {
        appCategories = json;
    }

    @Override
    public String toString() {
        // Falls back to an empty string when shortening appCategories throws
        // StringIndexOutOfBoundsException, so toString still returns and the error is logged
        // instead.
        String subAppCategories="";

        try {
            subAppCategories = ProvisioningUtils.moreReduceString(appCategories, 10);
        } catch (StringIndexOutOfBoundsException e) {
            AppLog.e(TAG, e);
        }

        return "AppChooser : lastUpdatedTime : " + lastUpdatedTime +
                ", nextRequestPeriod : " + nextRequestPeriod +
                ", appCategories : " + subAppCategories;
    }
}
