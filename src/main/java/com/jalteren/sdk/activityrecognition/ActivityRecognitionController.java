/*
 * Detects the user's activity through Play Services activity recognition and turns the results
 * into listener events. start() builds and connects a GoogleApiClient and registers a local
 * receiver; when the client connects, registerPendingIntent() asks for updates delivered to
 * ActivityRecognitionIntentService, which rebroadcasts the most probable activity back to that
 * receiver. The receiver drops confident repeats and passes the rest to processDetectedActivity(),
 * which notifies listeners at once for vehicle and on-foot detections, and after a two-minute
 * Handler delay for still ones. stop() removes the updates, disconnects, clears the listeners and
 * cancels any pending still event.
 */
package com.jalteren.sdk.activityrecognition;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.DetectedActivity;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepImplementations;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.utils.Security;
import com.jalteren.sdk.utils.WakelockPool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class allows developers to automatically detect and monitor user activity.
 */
@KeepName
@KeepPublicMembers
public class ActivityRecognitionController {

    /**
     * Only DRIVING, ON_FOOT and STILL are ever sent to listeners by this class; the non-zero
     * values are distinct powers of two.
     */
    public static final int ACTIVITY_UNKNOWN = 0;
    public static final int ACTIVITY_CYCLING = 2;
    public static final int ACTIVITY_DRIVING = 1;
    public static final int ACTIVITY_WALKING = 4;
    public static final int ACTIVITY_RUNNING = 8;
    public static final int ACTIVITY_ON_FOOT = 16;
    public static final int ACTIVITY_STILL = 32;
    public static final int ACTIVITY_TILTING = 64;

    /**
     * Confidence cut-off for DetectedActivity confidence values. It is used both by the repeat
     * filter in the receiver and by the STILL and ON_FOOT branches, so a STILL reading at 59 is
     * only logged.
     */
    public static final int ACTIVITY_RECOGNITION_CONFIDENCE_THRESHOLD = 60;

    @KeepImplementations
    public interface ActivityChangeListener {
        /**
         * Callback to be invoked when activity change happens.
         *
         * @param eventId representing the event (see {@link ActivityRecognitionEventTypes}).
         */
        void onActivityChanged(@ActivityRecognitionEventTypes final int eventId);
    }

    private static final Logger logger = LoggerFactory.getLogger(ActivityRecognitionController.class);
    /**
     * These three checks run once, in the constructor, so a permission or Play Services change
     * afterwards is only seen by a new instance.
     */
    private final boolean hasPermissions;
    private final boolean hasPlayServices;
    private final boolean hasIntentServiceRegistered;

    @Retention(RetentionPolicy.SOURCE)
    @Keep
    public @interface ActivityRecognitionEventTypes {
    }

    /**
     * Application context, so the controller does not keep the caller's Activity alive.
     */
    private final Context context;

    /**
     * Non-null from start() until stop(); start() replaces it when the old client is neither
     * connected nor connecting.
     */
    private GoogleApiClient client;

    /**
     * Listeners are held weakly: a listener with no other strong reference can be collected and is
     * then skipped on notify. The copy-on-write list lets removeActivityChangeListener() remove
     * entries while iterating.
     */
    private final CopyOnWriteArrayList<WeakReference<ActivityChangeListener>> activityChangeListeners = new CopyOnWriteArrayList<>();

    /**
     * Set only once a connected client has requested updates; stop() uses a non-null value to know
     * that updates must be removed.
     */
    private PendingIntent pendingIntent;

    /**
     * Last activity accepted by the receiver; stop() clears it, so the first detection after a
     * restart is never filtered as a repeat.
     */
    private DetectedActivity lastKnownActivity;

    private boolean isInSimulationMode;
    private final LocalBroadcastManager broadcastManager;
    private final IntentFilter filter;

    public ActivityRecognitionController(final Context context) {
        this.context = context.getApplicationContext();
        this.hasPermissions = Security.hasPermission(context, "com.google.android.gms.permission.ACTIVITY_RECOGNITION");
        this.hasIntentServiceRegistered = isIntentServiceRegistered();
        this.hasPlayServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context) == ConnectionResult.SUCCESS;
        this.filter = new IntentFilter(ActivityRecognitionIntentService.ACTIVITY_RECOGNITION_ACTION);
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
        // new Handler() binds to the looper of the constructing thread, so the controller must be
        // created on a thread that has one, such as the main thread.
        this.handler = new Handler();
    }

    /**
     * True when the manifest declares a service that answers an explicit intent for
     * ActivityRecognitionIntentService.
     */
    private boolean isIntentServiceRegistered() {
        return this.context.getPackageManager().queryIntentServices(new Intent(context, ActivityRecognitionIntentService.class), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * All three conditions must hold. Only a missing service is logged; a missing permission or
     * missing Play Services makes start() do nothing silently.
     */
    private boolean canStart() {
        if (!hasIntentServiceRegistered) {
            final String msg = String.format(Locale.US, "Can't find an intent service declared in your android manifest. Please add following to AndroidManifest.xml in your appfi(Found below in a raw form. Please scroll : %n <. \n service \n android:name=\"%s\" \n android:exported=\"false\" \n/> <.  \n action android:name=\"ACTIVITY_RECOGNITION_BROADCAST_ACTION\"/> \n </. \n intent-filter \n /> <.  \n service \n/>, \n ", ActivityRecognitionIntentService.class.getName());
            logger.error(msg);
        }
        return hasPermissions && hasIntentServiceRegistered && hasPlayServices;
    }

    /**
     * Null is ignored; adding the same listener twice stores two entries, so it is notified twice
     * per event.
     */
    public void addActivityChangeListener(final ActivityChangeListener listener) {
        if (listener != null) {
            activityChangeListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Matches by equals() and removes every matching entry; entries whose referent was already
     * collected are left in place.
     */
    public void removeActivityChangeListener(final ActivityChangeListener listener) {
        if (listener != null) {
            for (final WeakReference<ActivityChangeListener> reference : activityChangeListeners) {
                if (reference != null && reference.get() != null && reference.get().equals(listener)) {
                    activityChangeListeners.remove(reference);
                }
            }
        }
    }

    /**
     * This function starts activity recognition.
     */
    public synchronized void start() {
        isInSimulationMode = false;
        // A client that is connected or still connecting is left alone, so repeated start() calls
        // during a connection do nothing.
        if (canStart() && (client == null || (!client.isConnected() && !client.isConnecting()))) {
            if (client != null) {
                client.disconnect();
                // The old receiver is unregistered before the same receiver is registered again
                // below, so it is never registered twice.
                broadcastManager.unregisterReceiver(activityDetectionReceiver);
            }
            client = new GoogleApiClient.Builder(context)
                    .addApi(ActivityRecognition.API)
                    .addConnectionCallbacks(connectionCallback)
                    .addOnConnectionFailedListener(connectionFailedCallback)
                    .build();

            // Connecting is asynchronous; updates are requested only later, from onConnected().
            client.connect();

            broadcastManager.registerReceiver(activityDetectionReceiver, filter);
        }
    }

    private void registerPendingIntent() {
        // Does nothing unless connected. Request code 0 with FLAG_UPDATE_CURRENT reuses the same
        // PendingIntent for the service on each call.
        if (client != null && client.isConnected()) {
            final Intent intent = new Intent(context, ActivityRecognitionIntentService.class);
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                // 30000 ms is 30 seconds, the requested detection interval, well inside the
                // 2-minute STILL timer.
                ActivityRecognition.ActivityRecognitionApi
                        .requestActivityUpdates(client, 30000L, pendingIntent);
            } catch (IllegalStateException e) {
                // Reconnecting leads to another onConnected() call, which retries this
                // registration.
                client.reconnect();
            }
        }
    }

    /**
     * This function stops activity recognition.
     */
    public synchronized void stop() {
        isInSimulationMode = false;
        // Does nothing if start() never built a client. Updates are removed before disconnect()
        // because the removal call needs the client.
        if (client != null) {
            if (pendingIntent != null) {
                ActivityRecognition.ActivityRecognitionApi
                        .removeActivityUpdates(client, pendingIntent);
                pendingIntent = null;
            }
            client.disconnect();
            client = null;
            // Listeners are dropped too, so callers must add them again after a later start().
            activityChangeListeners.clear();
            broadcastManager.unregisterReceiver(activityDetectionReceiver);
            cancelPendingStillEventTimer();
            lastKnownActivity = null;
        }
    }

    /**
     * Holds a pooled wakelock while processing and releases it on both the early return and the
     * normal path. A detection is dropped when its type equals the last accepted one and that
     * earlier reading had confidence of at least 60. For example, STILL 80 followed by STILL 40
     * drops the second reading, while STILL 40 followed by STILL 80 processes it. Dropped readings
     * do not replace lastKnownActivity; accepted ones replace it even when
     * processDetectedActivity() ignores them.
     */
    private final BroadcastReceiver activityDetectionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            final int wakelockId = WakelockPool.obtain("activityDetectionReceiver:lock");
            final Bundle bundle = intent.getExtras();
            final DetectedActivity activity = bundle.getParcelable(ActivityRecognitionIntentService.ACTIVITY_RECOGNITION_EXTRA);

            if (lastKnownActivity != null && lastKnownActivity.getType() == activity.getType() && lastKnownActivity.getConfidence() >= ACTIVITY_RECOGNITION_CONFIDENCE_THRESHOLD) {
                logger.error("Got activity detection callback again! Noop. Activity : {} with confidence {}.", activity.getType(), activity.getConfidence());
                WakelockPool.release(wakelockId);
                return;
            }
            lastKnownActivity = activity;
            processDetectedActivity(lastKnownActivity);
            WakelockPool.release(wakelockId);
        }
    };

    private final GoogleApiClient.ConnectionCallbacks connectionCallback = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public final void onConnectionSuspended(final int cause) {
            logger.info("Connection suspended with cause : {}.", cause);
            // Reconnects only if the client is not already connecting on its own.
            if (!ActivityRecognitionController.this.client.isConnected() && !ActivityRecognitionController.this.client.isConnecting()) {
                logger.info("Reconnecting...");
                ActivityRecognitionController.this.client.reconnect();
            }
        }

        @Override
        public final void onConnected(final Bundle bundle) {
            logger.info("Connected to Google services.. Registering for Pending Intent");
            registerPendingIntent();
        }
    };

    private final GoogleApiClient.OnConnectionFailedListener connectionFailedCallback = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public final void onConnectionFailed(final ConnectionResult result) {
            // Failures are only logged. The client stays in place, and a later start() rebuilds it
            // because it is neither connected nor connecting.
            logger.info("Connection failed with result: {}.", result);
        }
    };


    /**
     * IN_VEHICLE reports DRIVING at any confidence and cancels a pending still event. STILL of at
     * least 60 starts the delayed still event, and ON_FOOT of at least 60 reports at once without
     * cancelling that timer. For example, ON_FOOT at 45 or any other type produces no event.
     */
    private void processDetectedActivity(final DetectedActivity activity) {
        if (activity.getType() == DetectedActivity.IN_VEHICLE) {
            cancelPendingStillEventTimer();
            notifyActivityChangeListeners(ActivityRecognitionController.ACTIVITY_DRIVING);
        } else if (activity.getType() == DetectedActivity.STILL && activity.getConfidence() >= ACTIVITY_RECOGNITION_CONFIDENCE_THRESHOLD) {
            startPendingStillEventTimer();
        } else if (activity.getType() == DetectedActivity.ON_FOOT && activity.getConfidence() >= ACTIVITY_RECOGNITION_CONFIDENCE_THRESHOLD) {
            notifyActivityChangeListeners(ActivityRecognitionController.ACTIVITY_ON_FOOT);
        } else if (activity.getType() == DetectedActivity.STILL) {
            logger.debug("STILL with confidence {} received.", activity.getConfidence());
        }
    }


    private final Handler handler;

    /**
     * Each call posts a new runnable without removing earlier ones, so two qualifying STILL
     * readings, separated by another type, queue two STILL events.
     */
    private void startPendingStillEventTimer() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logger.debug("Still activity has been timed out. Notify immediately.");
                notifyActivityChangeListeners(ActivityRecognitionController.ACTIVITY_STILL);
            }
        }, 120000L);
    }

    private void cancelPendingStillEventTimer() {
        // A null token removes every callback on this handler, and only the still timer posts to
        // it.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the thread that delivered the event: the receiver's dispatch thread or the handler's
     * looper thread.
     */
    private void notifyActivityChangeListeners(@ActivityRecognitionEventTypes final int eventId) {
        for (final WeakReference<ActivityChangeListener> reference : activityChangeListeners) {
            final ActivityChangeListener param = reference.get();
            if (param != null) {
                param.onActivityChanged(eventId);
            }
        }
    }


}
