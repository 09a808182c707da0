/*
 * Collects the timings and details of one ad load session: response time, config and external
 * config time, GAID validation time, total time, per-asset records, view durations and a prefetch
 * flag. addAssetInfo and the copy constructor lock the instance, so a snapshot can be taken while
 * assets are still being added from another thread.
 */
package com.samsung.android.mas.internal.model;

import java.util.ArrayList;
import java.util.List;

public class AdSessionInfo {

    /**
     * Null unless markPrefetched sets it to "1".
     */
    private String prefetched;
    private ResponseInfo responseinfo;
    /**
     * Created lazily on the first addAssetInfo, so it stays null for a session with no assets.
     */
    private ArrayList<AssetInfo> assetinfos;
    private long configElapsedTime;
    private long externalConfigElapsedTime;
    private long GAIDValidationTime;
    private long totalElapsedTime;

    private List<ViewDuration> viewInfos;

    public synchronized void addAssetInfo(AssetInfo assetinfo) {
        if (this.assetinfos == null) {
            this.assetinfos = new ArrayList<>();
        }

        this.assetinfos.add(assetinfo);
    }

    public AdSessionInfo() {
    }

    public AdSessionInfo(AdSessionInfo info) {
        this.responseinfo = info.responseinfo;
        this.configElapsedTime = info.configElapsedTime;
        this.externalConfigElapsedTime = info.externalConfigElapsedTime;
        this.GAIDValidationTime = info.GAIDValidationTime;
        this.totalElapsedTime = info.totalElapsedTime;

        // Locks the source the same way addAssetInfo does, so the list is not appended to while it
        // is copied. The copy gets its own list, but the AssetInfo and ResponseInfo objects are
        // shared.
        synchronized (info) {
            if (info.assetinfos != null) {
                this.assetinfos = new ArrayList<>();
                this.assetinfos.addAll(info.assetinfos);
            }
        }

        if (info.viewInfos != null) {
            this.viewInfos = new ArrayList<>();
            this.viewInfos.addAll(info.viewInfos);
        }

        this.prefetched = info.prefetched;
    }

    public void setConfigElapsedTime(long configElapsedTime) {
        this.configElapsedTime = configElapsedTime;
    }

    public void markPrefetched() {
        prefetched = "1";
    }

    public void setResponseinfo(ResponseInfo responseinfo) {
        this.responseinfo = responseinfo;
    }

    public void setViewInfos(List<ViewDuration> viewInfos) {
        // A null argument keeps the current list. Otherwise the list is copied, so later changes
        // to the caller's list don't show here.
        if (viewInfos != null) {
            this.viewInfos = new ArrayList<>();
            this.viewInfos.addAll(viewInfos);
        }
    }

    public void setExternalConfigElapsedTime(long externalConfigElapsedTime) {
        this.externalConfigElapsedTime = externalConfigElapsedTime;
    }

    public void setGAIDValidationTime(long GAIDValidationTime) {
        this.GAIDValidationTime = GAIDValidationTime;
    }

    public void setTotalElapsedTime(long totalElapsedTime) {
        this.totalElapsedTime = totalElapsedTime;
    }
}
