/*
 * Runs provisioning jobs on one shared background HandlerThread and keeps one slot per job type.
 * Each request method builds a job, gives it this manager's handler, and passes it to requestJob.
 * For a free slot, requestJob stores the job there and posts REQUEST_JOB, and the handler then
 * starts the job on the looper thread. A job posts RESPONSE_JOB, as JobBGCheckProvision does, to
 * clear its slot so the next request of that type starts fresh. If the slot is still held, the new
 * job's DuplicateWay decides the outcome. Callers read the slot list and the handler thread writes
 * it, so a read-write lock guards it.
 */
package com.samsung.android.bixby.integratedprovision.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.job.AppChooserJob;
import com.samsung.android.bixby.integratedprovision.manager.job.CheckBixbyUpdateInstallJob;
import com.samsung.android.bixby.integratedprovision.manager.job.CheckBixbyUpdateJob;
import com.samsung.android.bixby.integratedprovision.manager.job.CheckPreNewMemberJob;
import com.samsung.android.bixby.integratedprovision.manager.job.JobBGCheckProvision;
import com.samsung.android.bixby.integratedprovision.manager.job.ProvisioningJob;
import com.samsung.android.bixby.integratedprovision.manager.job.RunConfigurationJob;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ProvisioningManagerV2 {
    private static final String tag = ProvisioningManagerV2.class.getSimpleName();
    private static ProvisioningManagerV2 instance;
    private static HandlerThread handlerThread = null;
    /**
     * Bound to the shared HandlerThread's looper, so starting, finishing and refreshing jobs all
     * run one after another on that thread. Each message carries the job type (a JobInformation
     * code) in arg1 and, for REQUEST_JOB and REFRESH_NEW_JOB, the job in obj.
     */
    Handler handler = new Handler(getHandlerThread().getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == MessageType.REQUEST_JOB.getCode()) {
                int type = msg.arg1;
                ProvisioningJob job = (ProvisioningJob) msg.obj;
                // Jobs are started with the application context from ProvisionApp, not the
                // caller's context.
                job.start(ProvisionApp.getInstance().getContext());
                AppLog.d(tag, "Job was begun. Job type is " + type);
            } else if (what == MessageType.RESPONSE_JOB.getCode()) {
                int type = msg.arg1;
                writeLock.lock();
                try {
                    // An empty slot is what isWorkingJob reads as idle. RESPONSE_JOB carries no
                    // job object, only the type.
                    jobs.set(type, null);
                } finally {
                    writeLock.unlock();
                }
                AppLog.d(tag, "Job was ended. Job type is " + type);
            } else if (what == MessageType.REFRESH_NEW_JOB.getCode()) {
                int type = msg.arg1;
                ProvisioningJob job;
                readLock.lock();
                try {
                    job = jobs.get(type);
                } finally {
                    readLock.unlock();
                }
                // The slot can already be empty if a RESPONSE_JOB for this type was handled after
                // requestJob saw it as working.
                if (job != null) {
                    job.onRefresh();
                }
                ProvisioningJob newJob = (ProvisioningJob) msg.obj;
                writeLock.lock();
                try {
                    // From here the new job holds the slot, so a later RESPONSE_JOB for this type
                    // clears it.
                    jobs.set(type, newJob);
                } finally {
                    writeLock.unlock();
                }
                newJob.start(ProvisionApp.getInstance().getContext());
                AppLog.d(tag, "Job was refreshed. Job type is " + type);
            }
        }
    };
    /**
     * One slot per JobInformation code 0 to 5. A type outside that range makes the list's get or
     * set throw IndexOutOfBoundsException.
     */
    private final int maxJobs = 6;
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final Lock readLock = rwLock.readLock();
    private final Lock writeLock = rwLock.writeLock();
    private List<ProvisioningJob> jobs;

    private ProvisioningManagerV2() {
        // Arrays.asList over a new array gives a fixed-size list with every slot null, meaning
        // idle. set works, but add and remove would throw.
        jobs = Arrays.asList(new ProvisioningJob[maxJobs]);
    }

    /**
     * Lazily created. synchronized keeps concurrent first calls from building two managers, each
     * with its own handler and slots.
     */
    public static synchronized ProvisioningManagerV2 getInstance() {
        if (instance == null) {
            instance = new ProvisioningManagerV2();
        }
        return instance;
    }

    /**
     * Starts a new thread both when none exists and when the previous one has died, so
     * getHandlerThread returns a live thread.
     */
    private static synchronized void startHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread(tag);
            handlerThread.start();
        } else if (!handlerThread.isAlive()) {
            handlerThread = new HandlerThread(tag);
            handlerThread.start();
        }
    }

    public synchronized static HandlerThread getHandlerThread() {
        startHandlerThread();
        return handlerThread;
    }

    /**
     * Returns false only when the type is busy and the new job asks to be skipped; otherwise it
     * returns true once the job is queued. Locking on this makes the busy check and the slot write
     * one step for concurrent callers.
     */
    private boolean requestJob(int type, ProvisioningJob newJob) {
        synchronized (this) {
            if (isWorkingJob(type)) {
                ProvisioningJob.DuplicateWay dup = newJob.getDuplicateWay();
                AppLog.d(tag, "handle duplicate request : " + dup);
                switch (dup) {
                    case SKIP:
                        return false;
                    case REFRESH:
                        // The slot is not changed here; the handler calls onRefresh on the old
                        // job, puts the new one in the slot, and starts it.
                        handler.obtainMessage(MessageType.REFRESH_NEW_JOB.getCode(), type, -1, newJob).sendToTarget();
                        break;
                    case ALLOW:
                        // Both jobs then run, but the slot keeps the old job, and the first
                        // RESPONSE_JOB for this type clears it.
                        handler.obtainMessage(MessageType.REQUEST_JOB.getCode(), type, -1, newJob).sendToTarget();
                        break;
                    default:
                        break;
                }
            } else {
                writeLock.lock();
                try {
                    // The slot is filled before the message is posted, so a second request that
                    // arrives before the handler runs already sees the type as working.
                    jobs.set(type, newJob);
                } finally {
                    writeLock.unlock();
                }

                handler.obtainMessage(MessageType.REQUEST_JOB.getCode(), type, -1, newJob).sendToTarget();
            }
            return true;
        }
    }

    /**
     * The write lock is only taken in requestJob and the handler, so this read waits while another
     * thread changes the slot.
     */
    public boolean isWorkingJob(int type) {
        readLock.lock();
        try {
            boolean isWorking = jobs.get(type) != null;
            AppLog.d(tag, "isWorkingJob (" + type + ") " + isWorking);
            return isWorking;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Each request method follows the same pattern: build the job, attach the callback if it has
     * one and the handler it reports back to, then queue it under its fixed JobInformation code.
     */
    public boolean requestPreNewMemberCheck(IBixbyProvisionCallback callback) {
        CheckPreNewMemberJob job = new CheckPreNewMemberJob();
        job.setCallback(callback);
        job.setHandler(handler);
        return requestJob(JobInformation.CHECK_PRE_NEW_MEMBER.getCode(), job);
    }

    public boolean requestBackgroundCheck() {
        JobBGCheckProvision bgProvisionJob = new JobBGCheckProvision();
        bgProvisionJob.setHandler(handler);
        return requestJob(JobInformation.CHECK_BG_PROVISION.getCode(), bgProvisionJob);
    }

    public boolean requestConfigurationApi(IBixbyProvisionCallback callback) {
        RunConfigurationJob job = new RunConfigurationJob();
        job.setCallback(callback);
        job.setHandler(handler);
        return requestJob(JobInformation.RUN_CONFIGURATION_API.getCode(), job);
    }

    public boolean requestBixbyUpdateCheck(IBixbyProvisionCallback callback) {
        CheckBixbyUpdateJob job = new CheckBixbyUpdateJob();
        job.setCallback(callback);
        job.setHandler(handler);
        return requestJob(JobInformation.CHECK_BIXBY_UPDATE.getCode(), job);
    }

    public boolean requestBixbyUpdateInstall() {
        CheckBixbyUpdateInstallJob job = new CheckBixbyUpdateInstallJob();
        job.setHandler(handler);
        return requestJob(JobInformation.CHECK_BIXBY_UPDATE_INSTALL.getCode(), job);
    }

    public boolean requestAppChooserApi() {
        AppChooserJob job = new AppChooserJob();
        job.setHandler(handler);
        return requestJob(JobInformation.RUN_APP_CHOOSER_API.getCode(), job);
    }

    /**
     * Codes are slot indices into jobs, so they must stay within 0 to maxJobs - 1 and be unique.
     */
    public enum JobInformation {
        CHECK_PRE_NEW_MEMBER(0),
        CHECK_BG_PROVISION(1),
        RUN_CONFIGURATION_API(2),
        CHECK_BIXBY_UPDATE(3),
        CHECK_BIXBY_UPDATE_INSTALL(4),
        RUN_APP_CHOOSER_API(5);

        int code;

        JobInformation(int value) {
            this.code = value;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Codes are used as Message.what on the manager's handler.
     */
    public enum MessageType {
        REQUEST_JOB(0),
        RESPONSE_JOB(1),
        REFRESH_NEW_JOB(2);

        int code;

        MessageType(int value) {
            this.code = value;
        }

        public int getCode() {
            return code;
        }
    }
}
