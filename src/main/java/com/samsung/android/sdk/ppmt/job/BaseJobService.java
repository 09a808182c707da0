package com.samsung.android.sdk.ppmt.job;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Bundle;
import android.os.PersistableBundle;

/** A job service of the push SDK: each job runs on a worker thread of the service's name. */
public abstract class BaseJobService extends JobService {
    private final String name;

    protected BaseJobService(String name) {
        this.name = name;
    }

    public abstract void onHandleJob(JobActions.JobActionType jobAction, Bundle extras);

    @Override
    public boolean onStartJob(final JobParameters params) {
        PersistableBundle persisted = params.getExtras();
        final Bundle extras = new Bundle();
        for (String key : persisted.keySet()) {
            Object value = persisted.get(key);
            if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                extras.putString(key, (String) value);
            }
        }
        final JobActions job = JobActions.fromBundle(extras);
        if (job.getType() == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                onHandleJob(job.getType(), job.getExtras());
                jobFinished(params, false);
            }
        }, name).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
