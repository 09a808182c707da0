package com.jalteren.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalteren.sdk.config.AlertsManagerConfig;
import com.jalteren.sdk.config.AnalyticsConfig;
import com.jalteren.sdk.config.CalendarConfig;
import com.jalteren.sdk.config.CamerasConfig;
import com.jalteren.sdk.config.GasStationsConfig;
import com.jalteren.sdk.config.IncidentsConfig;
import com.jalteren.sdk.config.ItineraryConfig;
import com.jalteren.sdk.config.LocationSourceConfig;
import com.jalteren.sdk.config.LocationsManagerConfig;
import com.jalteren.sdk.config.NetworkingConfig;
import com.jalteren.sdk.config.ParkingConfig;
import com.jalteren.sdk.config.PhsConfig;
import com.jalteren.sdk.config.RoutesConfig;
import com.jalteren.sdk.config.SdkConfig;
import com.jalteren.sdk.config.TrafficQualityConfig;
import com.jalteren.sdk.config.TrafficTilesConfig;
import com.jalteren.sdk.config.UserLocationConfig;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JALTEREN SDK configuration. In order to instantiate {@link Configuration},
 * {@link Builder} should be used. Once all necessary configuration items are
 * set you can build your {@link Configuration} using {@link Builder#build()}
 * call.
 */
@KeepName
@KeepPublicMembers
public class Configuration {

    private static final Logger logger = LoggerFactory.getLogger(Configuration.class);
    /**
     * Maximum calendar default notification time.
     */
    public static final int MAX_CALENDAR_DEFAULT_NOTIFICATION_TIME_MINUTES = 60;

    /**
     * Created through {@link Builder#build()}.
     */
    Configuration(Builder builder) {

        this.appKey = builder.appKey;
        this.appVersion = builder.appVersion;
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.uniqueDeviceId = builder.uniqueDeviceId;
        this.calendarSyncEnabled = builder.calendarSyncEnabled;
        this.calendarNotificationDefault = builder.calendarNotificationEnabled;
        this.calendarDefaultNotificationTime = builder.calendarDefaultNotificationTime;
        this.tripRecordingEnabled = builder.tripRecordingEnabled;
        this.locationLearningEnabled = builder.locationsLearningEnabled;
        this.monitorUserLocation = builder.monitorUserLocation;
        this.analyticsCollectionEnabled = builder.analyticsCollectionEnabled;
        this.sdkConfigAutoUpdate = builder.sdkConfigAutoUpdate;
        this.sdkConfig = builder.sdkConfig;
    }

    /**
     * Returns the same literal as getSdkVersion; change both together.
     */
    public String getVersion() {
        return "6.1.5";
    }

    public String getSdkName() {
        return "JALTERENMobileSDK-Android";
    }

    public String getSdkVersion() {
        return "6.1.5";
    }

    /**
     * Returns application key.
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns consumer application version.
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Returns application id (AppId)
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Returns application name.
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Returns installation unique id. A new id is generated and stored when
     * none is saved yet. Returns {@code null} when user preferences are not
     * loaded.
     */
    public String getInstallUniqueId() {

        // Callers get null until preferences are loaded, and getVehicleId can then return null
        // too.
        if (!UserPreferences.loaded()) {
            return null;
        }

        String generatedId = UserPreferences.getInstallationIdHash();
        // A missing or empty stored id counts as absent. The new id is saved, so every later call
        // returns the same value.
        if (TextUtils.isEmpty(generatedId)) {
            generatedId = UUID.randomUUID().toString();
            UserPreferences.setInstallationIdHash(generatedId);
        }

        return generatedId;
    }

    /**
     * Returns device unique id generated during configuration(bulding) process
     */
    public String getDeviceUniqueId() {
        return uniqueDeviceId;
    }

    /**
     * Returns device platform.
     */
    public String getDevicePlatform() {
        return "Android";
    }

    /**
     * Returns string representation of device platform version.
     */
    public String getDevicePlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns device model.
     */
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns vehicle id.
     * 
     * Uses {@link #getDeviceUniqueId()} that is unique id for device, or
     * {@link #getInstallUniqueId()} unique id for application installation
     * when no device unique id is available.
     * 
     */
    public String getVehicleId() {
        // Uses the install id only when the device id is null or empty.
        return TextUtils.isEmpty(getDeviceUniqueId()) ? getInstallUniqueId() : getDeviceUniqueId();
    }

    /**
     * Section getters read from sdkConfig on every call rather than keeping a copy taken at build
     * time.
     */
    public NetworkingConfig getNetworkingConfig() {
        return sdkConfig.getNetworkingConfig();
    }

    public IncidentsConfig getIncidentsConfig() {
        return sdkConfig.getIncidentsConfig();
    }

    public ItineraryConfig getItineraryConfig() {
        return sdkConfig.getItineraryConfig();
    }

    public RoutesConfig getRoutesConfig() {
        return sdkConfig.getRoutesConfig();
    }

    public TrafficQualityConfig getTrafficQualityConfig() {
        return sdkConfig.getTrafficQualityConfig();
    }

    public TrafficTilesConfig getTrafficTilesConfig() {
        return sdkConfig.getTrafficTilesConfig();
    }

    public CamerasConfig getCamerasConfig() {
        return sdkConfig.getCamerasConfig();
    }

    public GasStationsConfig getGasStationsConfig() {
        return sdkConfig.getGasStationsConfig();
    }

    public ParkingConfig getParkingConfig() {
        return sdkConfig.getParkingConfig();
    }

    public LocationSourceConfig getLocationSourceConfig() {
        return sdkConfig.getLocationSourceConfig();
    }

    public LocationsManagerConfig getLocationsManagerConfig() {
        return sdkConfig.getLocationsManagerConfig();
    }

    public PhsConfig getPhsConfig() {
        return sdkConfig.getPhsConfig();
    }

    /**
     * Return current alerts manager configuration.
     */
    public AlertsManagerConfig getAlertsManagerConfig() {
        return sdkConfig.getAlertsManagerConfig();
    }

    /**
     * Return current analytics configuration.
     */
    public AnalyticsConfig getAnalyticsConfig() {
        return sdkConfig.getAnalyticsConfig();
    }

    /**
     * Return current user location configuration.
     */
    public UserLocationConfig getUserLocationConfig() {
        return sdkConfig.getUserLocationConfig();
    }

    /**
     * Returns current calendar configuration.
     */
    public CalendarConfig getCalendarConfig() {
        return sdkConfig.getCalendarConfig();
    }

    /**
     * Returns {@code true} when trip recording is enabled, {@code false}
     * otherwise.
     */
    public boolean isTripRecordingEnabled() {
        return tripRecordingEnabled;
    }

    /**
     * Returns {@code true} if location learning is enabled, {@code false}
     * otherwise.
     */
    public boolean isLocationLearningEnabled() {
        return locationLearningEnabled;
    }

    /**
     * Returns {@code true} if calendar sync enabled, {@code false} otherwise.
     */
    public boolean isCalendarSyncEnabled() {
        return calendarSyncEnabled;
    }

    /**
     * Returns {@code true} if default calendar notification is enabled,
     * {@code false} otherwise.
     */
    public boolean isCalendarDefaultNotificationEnabled() {
        return calendarNotificationDefault;
    }

    /**
     * Returns current calendar default notification time in minutes.
     */
    public int getCalendarDefaultNotificationTime() {
        return calendarDefaultNotificationTime;
    }

    /**
     * Returns {@code true} if user location monitoring enabled, {@code false}
     * otherwise.
     */
    public boolean isUserLocationMonitoringEnabled() {
        return monitorUserLocation;
    }

    /**
     * Returns {@code true} if sending analytics data is enabled, {@code false}
     * otherwise.
     */
    public boolean isAnalyticsCollectionEnabled() {
        return analyticsCollectionEnabled;
    }

    /**
     * Returns {@code true} if SDK configuration automatically updated,
     * {@code false} otherwise.
     */
    public boolean isSdkConfigAutoUpdateEnabled() {
        return sdkConfigAutoUpdate;
    }

    private final String appKey;

    private final String appVersion;

    private final String appId;

    private final String appName;

    private final String uniqueDeviceId;

    private final boolean calendarSyncEnabled;
    private final boolean calendarNotificationDefault;
    private final int calendarDefaultNotificationTime;
    private final boolean tripRecordingEnabled;
    private final boolean locationLearningEnabled;
    private final boolean monitorUserLocation;
    private final boolean analyticsCollectionEnabled;

    private final boolean sdkConfigAutoUpdate;

    private final SdkConfig sdkConfig;

    /**
     * Builds JALTEREN SDK {@link Configuration} object.
     */
    @KeepName
    @KeepPublicMembers
    public static final class Builder {

        private final SdkConfig sdkConfig;

        private final Context context;

        String appKey;

        /**
         * Kept when package info cannot be read.
         */
        String appVersion = "unknown";

        String appId;

        String appName;

        String uniqueDeviceId;

        boolean calendarSyncEnabled;

        boolean calendarNotificationEnabled = true;

        /**
         * Default of 10 minutes lies inside the 0 to
         * MAX_CALENDAR_DEFAULT_NOTIFICATION_TIME_MINUTES range enforced by the setter.
         */
        int calendarDefaultNotificationTime = 10;

        boolean tripRecordingEnabled;

        boolean locationsLearningEnabled;

        boolean monitorUserLocation = true;

        boolean analyticsCollectionEnabled = true;

        boolean sdkConfigAutoUpdate = true;

        /**
         * Instantiate {@code Builder} from application metadata.
         *
         * @param context Application context to load metadata.
         */
        public Builder(Context context) {

            // Creates a new SdkConfig from the context. The package-private constructor lets a
            // prepared SdkConfig be passed in instead.
            this(context, new SdkConfig(context));
        }

        Builder(Context context, SdkConfig sdkConfig) {
            this.context = context;
            this.sdkConfig = sdkConfig;
            // Manifest and package values are read first, so setters called after construction
            // override them.
            readConfigurationFromMetadata();
            readConsumerAppName();
            readConsumerAppVersion();
            readDeviceUniqueId();

            // These run after the field initializers and replace them. Calendar sync starts
            // enabled and location learning starts disabled.
            calendarSyncEnabled = true;
            tripRecordingEnabled = true;
            locationsLearningEnabled = false;
            analyticsCollectionEnabled = true;
        }

        private void initializeSdkConfig() {

            // Refresh and registration are skipped when sdkConfigAutoUpdate is false.
            if (this.sdkConfigAutoUpdate) {
                this.sdkConfig.refresh();
                AlertRegistry.register(this.sdkConfig);
            }
        }

        private void readConfigurationFromMetadata() {
            try {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                // Any exception while reading leaves appKey and appId unchanged. If they stay
                // empty, build() rejects them unless the setters supplied values.
                ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                // Assign metadata variables, such as:
                appKey = ai.metaData.getString("com.jalteren.appKey");
                appId = ai.metaData.getString("com.jalteren.appId");
            } catch (Exception e) {
            }
        }

        /**
         * Helper function to read the consumer application name from the
         * application installation.
         */
        private void readConsumerAppName() {
            try {
                appName = context.getPackageName();
            } catch (Exception e) {
            }
        }

        /**
         * Helper function to read the consumer application version from the
         * application installation.
         */
        private void readConsumerAppVersion() {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Joins package name and versionCode, so package "com.example.app" with
                // versionCode 42 gives "com.example.app.42". versionName is not used.
                appVersion = String.format("%1$s.%2$s", pi.packageName, pi.versionCode);
            } catch (Exception e) {
            }
        }

        private void readDeviceUniqueId() {

            // nameUUIDFromBytes gives a name-based UUID, so the same input string always maps to
            // the same id in every app using this logic.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            UUID uuid = null;

            // try to generate device unique id with the same device unique id
            // generation logic for all applications
            // '9774d56d682e549c' is a known android id shared by many devices,
            // so it is not used
            if (androidId != null && !("9774d56d682e549c".equals(androidId))) {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes(CharsetConstants.charset));
            } else {
                // Used only when ANDROID_ID is null or is the excluded value.
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = null;
                if (tm != null) {
                    try {
                        imei = tm.getDeviceId();
                    } catch (SecurityException e) {
                        logger.warn("Device id is not available", e);
                    }
                }

                if (imei != null) {
                    uuid = UUID.nameUUIDFromBytes(imei.getBytes(CharsetConstants.charset));
                }
            }

            // If neither source gives a value, uniqueDeviceId stays null and getVehicleId falls
            // back to the install id.
            if (uuid != null) {
                uniqueDeviceId = uuid.toString();
            }
        }

        /**
         * JALTEREN Connected Services Application key.
         */
        public final Builder appKey(String appKey) {

            this.appKey = appKey;
            return this;
        }

        /**
         * JALTEREN Connected Services Application identifier.
         */
        public final Builder appId(String appId) {

            this.appId = appId;
            return this;
        }

        /**
         * Set application name to use in background services calls.
         */
        public final Builder appName(String appName) {

            this.appName = appName;
            return this;
        }

        /**
         * Indicates whether calendar synchronization enabled ({@code true})
         * or disabled ({@code false}).
         */
        public final Builder calendarSyncEnabled(boolean enabled) {

            calendarSyncEnabled = enabled;
            return this;
        }

        /**
         * Indicates whether calendar events notifications are enabled(also
         * referred as alerts).
         */
        public final Builder calendarNotificationsEnabled(boolean enabled) {

            calendarNotificationEnabled = enabled;
            return this;
        }

        /**
         * Sets default calendar notifications time.
         * 
         * @param timeMinutes
         *            Default calendar notification time in minutes, should be
         *            between 0 and {@value MAX_CALENDAR_DEFAULT_NOTIFICATION_TIME_MINUTES}
         *            .
         */
        public final Builder calendarDefaultNotificationTime(int timeMinutes) {

            // Bounds are inclusive, so 0 and 60 pass, while -1 or 61 throw 15003 and leave the
            // current value unchanged.
            if (timeMinutes < 0 || timeMinutes > MAX_CALENDAR_DEFAULT_NOTIFICATION_TIME_MINUTES) {
                throw new ConfigurationException(15003);
            }

            calendarDefaultNotificationTime = timeMinutes;
            return this;
        }

        /**
         * Allows consumer to disable trip recording.
         */
        public final Builder tripRecordingEnabled(boolean enabled) {

            tripRecordingEnabled = enabled;
            return this;
        }

        /**
         * Configures if the user location should be learned.
         *
         * @param enabled {@code true} if learning is enabled {@code false}
         * otherwise.
         */
        public final Builder locationLearningEnabled(boolean enabled) {

            locationsLearningEnabled = enabled;
            return this;
        }

        /**
         * Instructs SDK should monitor user location.
         *
         * @param enabled True if location monitoring should be enabled.
         */
        public final Builder monitorUserLocation(boolean enabled) {

            monitorUserLocation = enabled;
            return this;
        }

        /**
         * Instructs SDK should send analytics data.
         *
         * @param enabled True if sending analytics data is enabled.
         */
        public final Builder analyticsEnabled(boolean enabled) {

            analyticsCollectionEnabled = enabled;
            return this;
        }

        /**
         * Creates an immutable {@link Configuration} initialized with the
         * parameters from this {@link Configuration.Builder}.
         *
         * @return configuration which can be used to init SDK
         */
        public final Configuration build() {

            // Checked at build time so values from metadata and setters are both considered. An
            // empty string counts as missing.
            if (TextUtils.isEmpty(this.appKey)) {
                throw new ConfigurationException(15001);
            }

            if (TextUtils.isEmpty(this.appId)) {
                throw new ConfigurationException(15002);
            }

            // Runs only after both checks pass, so a rejected build never refreshes or registers
            // sdkConfig. It runs again on every successful build.
            this.initializeSdkConfig();

            return new Configuration(this);
        }
    }

    /**
     * Represents {@link Configuration} exception, is thrown when the
     * configuration is invalid.
     */
    public static final class ConfigurationException extends JalterenException {

        static {
            // Keys must match the codes thrown by the builder. The 15003 text repeats the limit of
            // 60 and must change with MAX_CALENDAR_DEFAULT_NOTIFICATION_TIME_MINUTES.
            errorMap.put(15001, "Application key is not set.");
            errorMap.put(15002, "Application ID is not set.");
            errorMap.put(15003, "Default calendar notification time must be between 0 and 60.");
        }

        @Keep
        ConfigurationException(int errorCode) {

            super(errorCode);
        }

        @Keep
        ConfigurationException(String message, int errorCode) {

            super(message, errorCode);
        }
    }
}
