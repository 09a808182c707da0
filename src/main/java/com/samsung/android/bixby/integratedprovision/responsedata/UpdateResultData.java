/*
 * Holds an update response: timestamps, a list of App version entries and block state, where the
 * raw blockedBy code is stored and turned into a ProvisioningUtils.BlockReason on each read.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

import java.util.ArrayList;

public class UpdateResultData {
    private Long lastUpdatedTime;
    private int nextRequestPeriod;

    /**
     * Starts as an empty list, but setAppVersions can replace it with any list, null included.
     */
    private ArrayList<App> appVersions = new ArrayList<>();

    private boolean isBlocked;
    private String blockedBy;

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
    public boolean isBlocked() {
        return isBlocked;
    }
    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public ArrayList<App> getAppVersions() {
        return appVersions;
    }
    public void setAppVersions(ArrayList<App> updateInfos) {
        appVersions = updateInfos;
    }

    public ProvisioningUtils.BlockReason getBlockedBy() {
        // Converts on every call via BlockReason.fromCode; what a null or unknown code yields
        // depends on fromCode.
        return ProvisioningUtils.BlockReason.fromCode(blockedBy);
    }

    public void setBlockedBy(String blockedBy) {
        this.blockedBy = blockedBy;
    }
}
