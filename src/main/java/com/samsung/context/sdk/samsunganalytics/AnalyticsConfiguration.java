/*
 * Mutable settings object passed to SamsungAnalytics at initialization; most setters return this,
 * so calls can be chained. Giving a send condition through withCondition or withConditionAndMode
 * also sets configured to true. InstanceHolder reads that flag to keep the resulting
 * SamsungAnalytics apart from the one built for unconfigured settings.
 */
package com.samsung.context.sdk.samsunganalytics;

/**
 * The AnalyticsConfiguration contains information to initialize {@link SamsungAnalytics}.
 */
public class AnalyticsConfiguration {
    public String appName;
    public String appVersion;
    public boolean debug = false;
    public DatabaseProvider database;
    public boolean enabled = false;
    public ServiceCondition condition;
    /**
     * -1 means no timeout has been set through setTimeout.
     */
    public int timeout = -1;
    public String trackingId;
    /**
     * Becomes true only in withConditionAndMode. Calling setCondition alone leaves it false, so
     * InstanceHolder treats such settings as the default kind.
     */
    public boolean configured = false;
    /**
     * Stays -1 until withConditionAndMode stores a mode; withCondition always supplies 0.
     */
    public int dispatchMode = -1;
    public boolean verbose = false;
    public String deviceId;
    /** The kind of device id; -1 until one is set. */
    public int auidType = -1;

    /**
     * Sets a custom condition for sending data, using dispatch mode 0.
     *
     * @param condition indicating true condition holds.
     */
    public AnalyticsConfiguration withCondition(ServiceCondition condition) {
        return withConditionAndMode(condition, 0);
    }

    /**
     * Example: withConditionAndMode(c, 1) leaves condition = c, configured = true and dispatchMode
     * = 1, and returns the same object.
     */
    public AnalyticsConfiguration withConditionAndMode(ServiceCondition condition, int dispatchMode) {
        setCondition(condition);
        this.configured = true;
        this.dispatchMode = dispatchMode;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public DatabaseProvider getDatabase() {
        return database;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getDispatchMode() {
        return dispatchMode;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public ServiceCondition getCondition() {
        return condition;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isConfigured() {
        return configured;
    }

    public AnalyticsConfiguration setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Unlike the other setters, this returns void, so it cannot appear in the middle of a call
     * chain.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public AnalyticsConfiguration setAppVersion(String version) {
        this.appVersion = version;
        return this;
    }

    /**
     * Sets the tracking ID.
     */
    public AnalyticsConfiguration setTrackingId(String trackingId) {
        this.trackingId = trackingId;
        return this;
    }

    /**
     * Stores the condition without touching configured or dispatchMode.
     */
    public AnalyticsConfiguration setCondition(ServiceCondition condition) {
        this.condition = condition;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public AnalyticsConfiguration setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public int getAuidType() {
        return auidType;
    }

    public AnalyticsConfiguration setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AnalyticsConfiguration setAppName(String appName) {
        this.appName = appName;
        return this;
    }
}
