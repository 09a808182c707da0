package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;

import com.samsung.context.sdk.samsunganalytics.internal.AnalyticsTracker;
import com.samsung.context.sdk.samsunganalytics.internal.policy.ParamSanitizer;
import com.samsung.context.sdk.samsunganalytics.internal.util.AnalyticsLogger;
import com.samsung.context.sdk.samsunganalytics.internal.util.InternalUtils;

import java.util.Map;

/**
 * Class used to communicate with SamsungAnalytics module.
 */
public class SamsungAnalytics {

    /**
     * Written by init and getInstance inside the class lock, and read without it.
     */
    public static SamsungAnalytics instance;
    public AnalyticsTracker tracker = null;

    /**
     * True only when an instance with a tracker exists and InternalUtils.isConfigurationChanged
     * reports a difference. An uninitialised state always gives false.
     */
    public static boolean shouldReinitialize(Application application, AnalyticsConfiguration analyticsConfig) {
        boolean reinitialize = false;
        if(!isUninitialized() && InternalUtils.isConfigurationChanged(application.getApplicationContext(),
                instance.tracker.getConfiguration(), analyticsConfig)) {
            reinitialize = true;
        }
        return reinitialize;
    }

    public static boolean isUninitialized() {
        return instance == null || instance.tracker == null;
    }

    /**
     * tracker stays null unless ParamSanitizer.isValidConfiguration accepts the arguments. The
     * instance methods below then catch the resulting NullPointerException.
     */
    public SamsungAnalytics(Application application, AnalyticsConfiguration analyticsConfig) {
        if (ParamSanitizer.isValidConfiguration(application, analyticsConfig)) {
            tracker = new AnalyticsTracker(application, analyticsConfig);
        }
    }

    /**
     * Initialize with the given {@code Application} and {@code AnalyticsConfiguration}.
     *
     * @param application Calling {@code Application}
     * @param analyticsConfig Represents {@code AnalyticsConfiguration} which contains {@code trackingId} and {@code appVersion}.
     */
    public static SamsungAnalytics init(Application application, AnalyticsConfiguration analyticsConfig) {
        // Checked once without the lock to skip locking when nothing changed, then checked again
        // inside the lock.
        if(isUninitialized() || shouldReinitialize(application, analyticsConfig)) {
            synchronized(SamsungAnalytics.class) {
                // On a change, switch to whatever InstanceHolder holds for this configuration's
                // slot. That may be null or lack a tracker, and the next check replaces it.
                if(shouldReinitialize(application, analyticsConfig)) {
                    instance = InstanceHolder.getInstanceFor(analyticsConfig);
                }

                // This step runs after the slot switch so an empty slot is filled. The new
                // instance is recorded under the custom or default slot.
                if(isUninitialized()) {
                    instance = new SamsungAnalytics(application, analyticsConfig);
                    InstanceHolder.setInstance(instance, analyticsConfig);
                }
            }
        }

        return instance;
    }

    /**
     * Same as {@link #init(Application, AnalyticsConfiguration)}.
     *
     * @param application Calling {@code Application}
     * @param analyticsConfig Represents {@code AnalyticsConfiguration} which contains {@code trackingId} and {@code appVersion}.
     */
    public static void initialize(Application application, AnalyticsConfiguration analyticsConfig) {
        init(application, analyticsConfig);
    }

    /**
     * Returns the current instance. When none exists and strict mode is off,
     * an instance without configuration is created.
     */
    public static SamsungAnalytics getInstance() {
        if (instance == null) {
            InternalUtils.reportError("call after setConfiguration() method");
            if(!InternalUtils.isStrictMode()) {
                synchronized (SamsungAnalytics.class) {
                    // Rechecked under the lock so two threads cannot both create an instance. It
                    // is built with null application and configuration.
                    if(instance == null) {
                        instance = new SamsungAnalytics(null, null);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * @return the {@code AnalyticsConfiguration} of the initialized {@code SamsungAnalytics},
     * or null if it is not initialized.
     */
    public static AnalyticsConfiguration getConfiguration() {
        // Also null when an instance exists but has no tracker.
        if(isUninitialized()) {
            return null;
        }

        return instance.tracker.getConfiguration();
    }

    /**
     * Stores the log without sending it; stored logs are sent by {@link #flush()}.
     *
     * @param log Indicates data you want to save, which is built by {@link HitBuilder#build()}
     */
    @SuppressWarnings("unchecked")
    public void storeLog(Map log) {
        // A missing tracker surfaces as a NullPointerException here. It is logged and the log is
        // dropped.
        try {
            tracker.storeLog(log);
        } catch(NullPointerException e) {
            AnalyticsLogger.error(getClass(), e);
        }
    }


    /**
     * Sends all data stored by {@link SamsungAnalytics#storeLog(Map)}.
     */
    public void flush() {
        try {
            tracker.flush();
        } catch(NullPointerException e) {
            AnalyticsLogger.error(getClass(), e);
        }
    }

    /**
     * Sends the log.
     * @param log Indicates data you want to send, which is built by {@link HitBuilder#build()}
     *
     * @return the tracker's result, or -100 when there is no tracker
     */
    @SuppressWarnings("unchecked")
    public int sendLog(Map log) {
        AnalyticsLogger.logApiCall("sendLog");
        // Any NullPointerException, including one from a missing tracker, yields -100.
        try {
            return tracker.sendLog(log);
        } catch(NullPointerException e) {
            return -100;
        }
    }
}
