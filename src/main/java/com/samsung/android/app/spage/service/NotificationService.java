/*
 * Schedules persisted JobScheduler jobs for this service and, when a job runs, either applies the
 * locale or asks a provisioning service inside this app to check for and install updates. The
 * static schedule and cancel helpers can be called from any context. They pack a job id and an
 * action code into the job extras, and onStartJob reads the action back to choose the work. An
 * update check binds the provisioning service; the connection callback then runs the check,
 * unbinds and clears provisionService, so each check uses a fresh binding. Update work runs only
 * while checkSilentUpdateCondition holds.
 */
package com.samsung.android.app.spage.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.RemoteException;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.oobe.OobeUtils;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionService;

public class NotificationService extends JobService {
    private static final String TAG = "NotificationService";
    /**
     * Keys of the two ints stored in each job's extras; onStartJob reads them back under the same
     * names.
     */
    private static final String KEY_JOB_ID = "jobId";
    private static final String KEY_ACTION = "action";

    /**
     * Action codes carried in the extras and switched on in onStartJob; any other value makes the
     * job do nothing.
     */
    private static final int ACTION_APPLY_LOCALE = 0;
    private static final int ACTION_SILENT_UPDATE = 1;
    private static final int ACTION_SILENT_UPDATE_FROM_BR = 3;

    /**
     * Job ids; JobScheduler keeps one job per id, so scheduling under an id already in use
     * replaces the pending job.
     */
    public static final int JOB_ID_SILENT_UPDATE = 2222245;
    public static final int JOB_ID_SILENT_UPDATE_FROM_BR = 2222888;

    /**
     * Non-null only while a binding is live: assigned in onServiceConnected, then cleared after
     * the check or on disconnect.
     */
    private IBixbyProvisionService provisionService;


    /**
     * Builds a persisted job that may start no earlier than delay milliseconds from now, e.g.
     * 86400000 = 24 × 60 × 60 × 1000 ms. Reusing a job id replaces any job pending under it, which
     * the two silent-update helpers avoid by checking first.
     */
    public static void scheduleJob(final Context context, final int jobId, final int action, final long delay) {
        AppLog2.info(TAG,"scheduleJob", jobId, action);
        final ComponentName serviceName;
        final JobInfo.Builder builder;
        final JobScheduler jobScheduler;
        final PersistableBundle persistableBundle;

        serviceName = new ComponentName(context, NotificationService.class.getName());

        builder = new JobInfo.Builder(jobId, serviceName);
        builder.setPersisted(true);
        builder.setMinimumLatency(delay);

        // Only the daily update job waits for a network connection; other ids, such as one
        // carrying ACTION_APPLY_LOCALE, can run without one.
        if (jobId == JOB_ID_SILENT_UPDATE) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        }

        persistableBundle = new PersistableBundle();
        persistableBundle.putInt(KEY_JOB_ID, jobId);
        persistableBundle.putInt(KEY_ACTION, action);
        builder.setExtras(persistableBundle);

        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    /**
     * Unlike scheduleJob there is no minimum delay; the job waits until the device is idle and has
     * any network.
     */
    private static void scheduleJobWhenDeviceIdle(final Context context, final int jobId, final int action) {
        AppLog2.info(TAG,"scheduleJobWhenDeviceIdle", jobId, action);
        final ComponentName serviceName;
        final JobInfo.Builder builder;
        final JobScheduler jobScheduler;
        final PersistableBundle persistableBundle;

        serviceName = new ComponentName(context, NotificationService.class.getName());

        builder = new JobInfo.Builder(jobId, serviceName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);
        builder.setRequiresDeviceIdle(true);
        persistableBundle = new PersistableBundle();
        persistableBundle.putInt(KEY_JOB_ID, jobId);
        persistableBundle.putInt(KEY_ACTION, action);
        builder.setExtras(persistableBundle);

        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    /**
     * Leaves an existing pending job alone, so repeated calls do not push the 24-hour start
     * further out each time.
     */
    public static void scheduleSilentUpdate(final Context context) {
        final JobScheduler jobScheduler;
        final JobInfo jobInfo;

        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobInfo = jobScheduler.getPendingJob(JOB_ID_SILENT_UPDATE);

        if (jobInfo != null) {
            AppLog2.info(TAG," PendingJob of " + "JOB_ID_SILENT_UPDATE");
        } else {
            AppLog2.info(TAG,"silentUpdateAddSchedule");
            // one day
            NotificationService.scheduleJob(context, NotificationService.JOB_ID_SILENT_UPDATE,
                    NotificationService.ACTION_SILENT_UPDATE,
                    86400000L);
        }
    }

    /**
     * Same check-before-schedule rule as scheduleSilentUpdate, applied to the idle-time job.
     */
    public static void scheduleSilentUpdateFromBr(final Context context) {
        final JobScheduler jobScheduler;
        final JobInfo jobInfo;

        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobInfo = jobScheduler.getPendingJob(JOB_ID_SILENT_UPDATE_FROM_BR);

        if (jobInfo != null) {
            AppLog2.info(TAG, "There is already PendingJob of " + "JOB_ID_SILENT_UPDATE_FROM_BR");
        } else {
            AppLog2.info(TAG,"silentUpdateAddScheduleFromBr");
            NotificationService.scheduleJobWhenDeviceIdle(context, NotificationService.JOB_ID_SILENT_UPDATE_FROM_BR,
                    NotificationService.ACTION_SILENT_UPDATE_FROM_BR);
        }
    }

    public static void cancelPendingJobFromBr(final Context context) {
        AppLog2.info(TAG, "cancelPendingJobFromBr");
        final JobScheduler jobScheduler;
        final JobInfo pendingJob;

        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        pendingJob = jobScheduler.getPendingJob(JOB_ID_SILENT_UPDATE_FROM_BR);

        // Cancels only when getPendingJob found the job; otherwise nothing happens.
        if (pendingJob != null) {
            AppLog2.info(TAG, "There is already PendingJob of " + "JOB_ID_SILENT_UPDATE_FROM_BR" + ", so cancel pending job from br");
            jobScheduler.cancel(JOB_ID_SILENT_UPDATE_FROM_BR);
        }
    }

    /**
     * Needs provisionService to be non-null, which both callers ensure. A RemoteException from the
     * other process is only logged, so a failed check waits for the next job.
     */
    private void checkUpdateUsingProvision(){
        try {
            AppLog2.info(TAG,"checkUpdateUsingProvision");
            provisionService.checkBixbyUpdateAndInstall();
        } catch (RemoteException e) {
            AppLog2.info(TAG, e, "checkBixbyUpdate error");
        }
    }

    private void bindProvisionService(){
        AppLog2.info(TAG,"bindProvisionService");
        Intent provisionIntent = new Intent();
        provisionIntent.setAction("com.samsung.android.bixby.INTEGRATED_PROVISION");
        // Limits the intent to this app's own package, so the action only resolves to a service
        // inside it.
        provisionIntent.setPackage(getPackageName());
        // BIND_AUTO_CREATE starts the service if needed. bindService returns before the connection
        // exists, so the check runs later in onServiceConnected, after onStartJob has returned.
        bindService(provisionIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void unbindProvisionService(){
        try {
            // unbindService throws IllegalArgumentException for a connection that is not bound;
            // that case is only logged.
            unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            AppLog2.debug(TAG, e, "Exception");
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            AppLog2.info(TAG,"onServiceConnected");
            // Each connection does one update check and unbinds straight away. provisionService is
            // cleared after unbinding, so later jobs bind again.
            provisionService = IBixbyProvisionService.Stub.asInterface(iBinder);
            checkUpdateUsingProvision();
            unbindProvisionService();
            provisionService = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the reference so the next update job binds again instead of calling a dead
            // binder.
            provisionService = null;
        }
    };

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        AppLog2.info(TAG,"onStartJob");
        final PersistableBundle bundle;

        bundle = jobParameters.getExtras();
        // With no extras the job does nothing.
        if (bundle == null) {
            AppLog2.info(TAG, "bundle empty");
        } else {
            // getInt gives 0 for a missing key, and 0 is ACTION_APPLY_LOCALE.
            int jobId = bundle.getInt(KEY_JOB_ID);
            int action = bundle.getInt(KEY_ACTION);

            AppLog2.info(TAG, "jobId", jobId, " action", action);

            switch (action) {
                case ACTION_APPLY_LOCALE:
                    LocaleService.applyLocale(this);
                    break;
                case ACTION_SILENT_UPDATE:
                    doBindOrSilentUpdate();
                    // Reschedules itself for another 24 hours after each run, even when the update
                    // condition failed, which keeps the daily job repeating.
                    scheduleJob(getApplicationContext(), JOB_ID_SILENT_UPDATE, ACTION_SILENT_UPDATE,
                            86400000L);
                    break;
                case ACTION_SILENT_UPDATE_FROM_BR:
                    AppLog2.info(TAG, "ACTION_SILENT_UPDATE_FROM_BR");
                    doBindOrSilentUpdate();
                    break;
                default:
                    break;
            }
        }
        // False tells JobScheduler the work is done; the bind callback that may follow is not
        // tracked as part of the job.
        return false;
    }

    private void doBindOrSilentUpdate() {
        AppLog2.info(TAG, "doBindProvisionServiceOrSilentUpdate");
        // When the condition fails, neither the binding nor the check happens.
        if (checkSilentUpdateCondition()) {
            if (provisionService == null) {
                bindProvisionService();
            } else {
                checkUpdateUsingProvision();
            }
        }
    }

    private boolean checkSilentUpdateCondition() {
        // Update work is allowed only when OobeUtils reports that OOBE does not need to start.
        final boolean needToStartOobe = OobeUtils.needToStartOobe();
        AppLog2.info(TAG,"checkSilentUpdateCondition needToStartOobe", needToStartOobe);
        return !needToStartOobe;
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {
        AppLog2.info(TAG,"onStopJob");
        // Returning false means JobScheduler does not reschedule a stopped job.
        return false;
    }
}
