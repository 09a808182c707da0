/*
 * Base for manager-run jobs; by default a duplicate request is skipped and refresh does nothing.
 */
package com.samsung.android.bixby.integratedprovision.manager.job;

import android.content.Context;

public abstract class ProvisioningJob {

    public abstract void start(Context context);

    public DuplicateWay getDuplicateWay() {
        return DuplicateWay.SKIP;
    };

    public void onRefresh() {
    };

    public enum DuplicateWay {
        SKIP, REFRESH, ALLOW
    }
}
