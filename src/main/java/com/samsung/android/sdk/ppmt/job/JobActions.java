package com.samsung.android.sdk.ppmt.job;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.samsung.android.sdk.ppmt.PpmtJobService;
import com.samsung.android.sdk.ppmt.PpmtReceiver;
import com.samsung.android.sdk.ppmt.PpmtService;

/** A job of the push SDK (its type and extras), as it travels in a bundle, and its scheduler. */
public class JobActions {
    private static final String EXTRA_TYPE = "job_action_type";
    private static final Scheduler SCHEDULER = new Scheduler();

    /** The type of a job: a background task or an action on a pushed card. */
    public interface JobActionType {
        String name();
    }

    public enum JobTask implements JobActionType {
        SEND_TRACKING_DATA, SEND_UPDATED_DATA, SEND_DEREG_REQUEST, SEND_FORCE_REG_DATA,
        HANDLE_INCOMPLETE_PUSH_EVENTS, HANDLE_APP_UPDATE_EVENT, HANDLE_PUSH_DATA
    }

    public enum CardJobAction implements JobActionType {
        CARD_BASIC, CARD_DISMISS, FEEDBACK, CUSTOM_FEEDBACK, API_CALL
    }

    private final JobActionType type;
    private final Bundle extras;

    private JobActions(JobActionType type, Bundle extras) {
        this.type = type;
        this.extras = extras;
    }

    /** The job that a bundle carries; its type is null where the bundle names none. */
    public static JobActions fromBundle(Bundle bundle) {
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        return new JobActions(typeOf(extras.getString(EXTRA_TYPE)), extras);
    }

    private static JobActionType typeOf(String name) {
        if (name == null) {
            return null;
        }
        for (JobTask task : JobTask.values()) {
            if (task.name().equals(name)) {
                return task;
            }
        }
        for (CardJobAction action : CardJobAction.values()) {
            if (action.name().equals(name)) {
                return action;
            }
        }
        return null;
    }

    /** One id for each job type and message, so that the jobs of different messages don't replace each other. */
    private int id() {
        return (type.name() + extras.getString("mid", "")).hashCode();
    }

    public JobActionType getType() {
        return type;
    }

    public Bundle getExtras() {
        return extras;
    }

    public static Scheduler getScheduler() {
        return SCHEDULER;
    }

    public static class JobRequestBuilder {
        private final Bundle extras = new Bundle();

        public JobRequestBuilder setType(JobActionType type) {
            extras.putString(EXTRA_TYPE, type.name());
            return this;
        }

        public JobRequestBuilder putBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public JobActions build() {
            return fromBundle(extras);
        }
    }

    /**
     * Runs a job now (from Android O on as a job of PpmtJobService, before it in PpmtService) or
     * at a time (an alarm to PpmtReceiver, which then runs it; before O to PpmtService).
     */
    public static class Scheduler {
        public void execute(Context context, JobActions job) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PersistableBundle extras = new PersistableBundle();
                for (String key : job.extras.keySet()) {
                    Object value = job.extras.get(key);
                    if (value instanceof Boolean) {
                        extras.putBoolean(key, (Boolean) value);
                    } else if (value instanceof String) {
                        extras.putString(key, (String) value);
                    }
                }
                JobScheduler scheduler = context.getSystemService(JobScheduler.class);
                scheduler.schedule(new JobInfo.Builder(job.id(), new ComponentName(context, PpmtJobService.class))
                        .setOverrideDeadline(0)
                        .setExtras(extras)
                        .build());
            } else {
                context.startService(new Intent(context, PpmtService.class).putExtras(job.extras));
            }
        }

        public void schedule(Context context, JobActions job, long atMillis) {
            PendingIntent operation;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(context, PpmtReceiver.class)
                        .setAction("com.samsung.android.sdk.ppmt.RECEIVER_JOB_ALARM")
                        .putExtras(job.extras);
                operation = PendingIntent.getBroadcast(context, job.id(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                Intent intent = new Intent(context, PpmtService.class).putExtras(job.extras);
                operation = PendingIntent.getService(context, job.id(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            context.getSystemService(AlarmManager.class).set(AlarmManager.RTC, atMillis, operation);
        }
    }
}
