package com.samsung.android.bixby.integratedprovision.manager.job;

import com.samsung.android.bixby.integratedprovision.stub.UpdateManager;

/** What a job's request came to: whether it was handled, and the update check's result. */
public class JobResult {
    private final int jobType;
    private final boolean success;
    private final UpdateManager.UpdateCheckResult updateResult;

    JobResult(int jobType, boolean success, UpdateManager.UpdateCheckResult updateResult) {
        this.jobType = jobType;
        this.success = success;
        this.updateResult = updateResult;
    }

    public int getJobType() {
        return jobType;
    }

    public boolean isSuccess() {
        return success;
    }

    public UpdateManager.UpdateCheckResult getUpdateResult() {
        return updateResult;
    }
}
