/*
 * Forwards task scheduling and cancellation to GcmNetworkManager, which is created lazily once
 * Google Play services reports SUCCESS for the stored context. Each public call first runs the
 * synchronized check; while services are unavailable the call is dropped and the check runs again
 * on the next call. Once created, the manager is kept for the wrapper's lifetime.
 */
package com.jalteren.sdk.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.Task;

public class GcmNetworkManagerWrapper {
    private final Context context;
    private GcmNetworkManager gcmNetworkManager;
    private final PlayServicesChecker googleApiAvailability;

    static final class PlayServicesChecker {
    }

    public GcmNetworkManagerWrapper(final Context context) {
        // Stores the application context rather than the context passed in.
        this(context.getApplicationContext(), new PlayServicesChecker());
    }

    GcmNetworkManagerWrapper(final Context context, final PlayServicesChecker playServicesChecker) {
        this.context = context;
        this.googleApiAvailability = playServicesChecker;
    }

    public void schedule(final Task task) {
        checkGcmNetworkManager();

        // Null here means Play services were unavailable at the last check, so the task is not
        // scheduled.
        if (gcmNetworkManager != null) {
            gcmNetworkManager.schedule(task);
        }
    }

    public void cancelTask(final String tag, final Class<? extends GcmTaskService> taskService) {
        checkGcmNetworkManager();

        if (gcmNetworkManager != null) {
            gcmNetworkManager.cancelTask(tag, taskService);
        }
    }

    public void cancelAllTasks(final Class<? extends GcmTaskService> taskService) {
        checkGcmNetworkManager();

        if (gcmNetworkManager != null) {
            gcmNetworkManager.cancelAllTasks(taskService);
        }
    }

    /**
     * Synchronized so that concurrent first calls create and assign the manager only once.
     */
    private synchronized void checkGcmNetworkManager() {
    if (gcmNetworkManager == null) {
        final boolean available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
        if (available) {
            gcmNetworkManager = GcmNetworkManager.getInstance(context);
            }
        }
    }
}
