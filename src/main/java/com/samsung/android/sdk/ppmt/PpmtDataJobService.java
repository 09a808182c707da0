/*
 * Registers as a job service under its own simple class name, and its onHandleJob ignores every
 * job and extras Bundle it receives.
 */
package com.samsung.android.sdk.ppmt;

import android.os.Bundle;

import com.samsung.android.sdk.ppmt.job.BaseJobService;
import com.samsung.android.sdk.ppmt.job.JobActions.JobActionType;

public class PpmtDataJobService extends BaseJobService {

    public PpmtDataJobService() {
        super(PpmtDataJobService.class.getSimpleName());
    }

    @Override
    public void onHandleJob(JobActionType jobAction, Bundle extras) {
    }

}
