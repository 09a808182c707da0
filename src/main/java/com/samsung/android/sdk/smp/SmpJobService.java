/*
 * Job service that runs scheduled work off the main thread. onCreate starts a HandlerThread and a
 * JobHandler on its looper; onStartJob posts each job's JobParameters to that handler, which
 * drains the queued work items, turns each intent's extras into a Task2, passes it to
 * ActionHandler and then finishes the job. onStopJob asks for rescheduling only for basic
 * marketing tasks, and onDestroy stops the handler from finishing jobs and quits the looper.
 */
package com.samsung.android.sdk.smp;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.task.MarketingTask;
import com.samsung.android.sdk.smp.task.Task2;
import com.samsung.android.sdk.smp.taskhandler.ActionHandler;

@TargetApi(26)
public class SmpJobService extends JobService {
    public static final String TAG = "SmpJobService";
    /**
     * volatile because it is written in onCreate and onDestroy and read in onStartJob; onDestroy
     * sets both fields to null.
     */
    public volatile JobHandler mJobHandler; // NOSONAR
    public volatile Looper mServiceLooper; // NOSONAR

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SmpLog.debug(TAG, "onCreate");
        HandlerThread handlerThread = new HandlerThread("SmpJobService");
        handlerThread.start();

        mServiceLooper = handlerThread.getLooper();
        mJobHandler = new JobHandler(mServiceLooper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmpLog.debug(TAG, "onDestroy");
        if (mJobHandler != null) {
            // Keeps a message already running on the handler thread from calling jobFinished after
            // the service is destroyed.
            mJobHandler.setFinishOnComplete(false);
            mJobHandler = null;
        }

        if (mServiceLooper != null) {
            // quit drops messages still queued, so posted jobs that have not started are not
            // handled.
            mServiceLooper.quit();
            mServiceLooper = null;
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // After onDestroy the handler is null; the job is reported as running but nothing is
        // queued for it.
        if (mJobHandler == null) {
            SmpLog.warn(TAG, "already destroyed");
            return true;
        }
        Message msg = mJobHandler.obtainMessage();
        // The job id becomes msg.what; handleMessage reads only the parameters from the bundle.
        msg.what = params.getJobId();
        Bundle bundle = new Bundle();
        bundle.putParcelable("JOBPARAMS", params);
        msg.setData(bundle);

        mJobHandler.sendMessage(msg);
        // true tells the system the work continues on the handler thread until jobFinished is
        // called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        SmpLog.verbose(TAG, "onStopJob - " + params.getJobId());

        boolean isReschedule = false;
        int actionId = params.getJobId();
        // Returning true asks the scheduler to reschedule: a basic marketing task id gives true,
        // any other id gives false.
        if (MarketingTask.isBasicTask(actionId)) {
            isReschedule = true;
            SmpLog.verbose(TAG, "[" + actionId +"] reschedule marketing job");
        }

        return isReschedule;
    }

    /**
     * Handler for JobParameter.
     */
    public class JobHandler extends Handler {
        /**
         * Cleared by onDestroy; while true, the handler calls jobFinished once the queue is
         * drained or an error occurs.
         */
        public boolean finishOnComplete = true;

        public JobHandler(Looper looper) {
            super(looper);
        }

        public final void setFinishOnComplete(boolean finishOnComplete) {
            this.finishOnComplete = finishOnComplete;
        }

        /**
         * Handle with action from parameter.
         * @param msg message carrying the JobParameters.
         */
        @Override
        public void handleMessage(Message msg) {
            JobParameters params = null;
            try {
                params = msg.getData().getParcelable("JOBPARAMS");
                if (params != null) {
                    JobWorkItem workItem;
                    // dequeueWork returns null once no work is left, which ends the loop.
                    while ((workItem = params.dequeueWork()) != null) {
                        if (workItem.getIntent() != null) {
                            Task2 task = Task2.fromBundle(workItem.getIntent().getExtras());
                            ActionHandler.handle(getApplicationContext(), task);
                        }
                        // Each dequeued item is completed, including ones without an intent.
                        params.completeWork(workItem);
                    }
                    if (finishOnComplete) {
                        // false means the job does not need rescheduling.
                        jobFinished(params, false);
                    }
                }
            } catch (Exception e) {
                SmpLog.warn(SmpJobService.getTag(), "Error while handling job. " + e.toString());
                // params is still null here when reading the bundle failed, and then jobFinished
                // is skipped.
                if (params != null && finishOnComplete) {
                    jobFinished(params, false);
                }
            }
        }
    }
}
