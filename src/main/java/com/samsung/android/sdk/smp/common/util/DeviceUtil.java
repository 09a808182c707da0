/*
 * Static helpers that read device, package, network, telephony, power and notification state from
 * Android system services, build properties, the feature registry and the app's manifest metadata,
 * and turn it into plain values for callers. Most methods stand alone, but some build on others.
 * The region checks go through the country code and the area code, and the content type goes
 * through fold detection and screen width. The network type falls back to the telephony data type,
 * and the metadata getters all share getMetadata. Failures are mostly caught and mapped to
 * fallback values such as null, an empty string, -1, false or "na".
 */
package com.samsung.android.sdk.smp.common.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sdk.smp.common.exception.SmpTimeoutException;
import com.samsung.android.sdk.smp.data.AppUsageTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public abstract class DeviceUtil {
    public static final String TAG = "d";

    /**
     * Reads the standby bucket the system has assigned to the calling app, through the usage stats
     * service of the application context.
     */
    public static int getAppStandbyBucket2(final Context context) {
        final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        return usageStatsManager.getAppStandbyBucket();
    }

    /**
     * Reads a build property by reflection on the hidden SystemProperties class; the class object
     * is passed as the receiver, which a static method ignores. Every reflection failure surfaces
     * as a checked exception, which the callers below turn into a fallback value.
     */
    public static String getSystemProperty(final String key) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final Class<?> c = Class.forName("android.os.SystemProperties");
        final Method get = c.getMethod("get", String.class);

        return (String) get.invoke(c, key);
    }

    /**
     * Returns -1 when the context is null or the package lookup throws, so callers must treat a
     * negative value as unknown.
     */
    public static int getTargetSdkVersion(final Context context) {
        if (context == null) {
            return -1;
        }
        try {
            final PackageInfo packageInfo = PackageUtil.getPackageInfo(context, context.getPackageName(), 0);
            final int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            SmpLog.i(TAG, "target version : " + targetSdkVersion);
            return targetSdkVersion;
        } catch (Exception e) {
            SmpLog.e(TAG, e.getMessage());
            return -1;
        }
    }

    /**
     * True only when the feature registry entry equals force_activation_mode exactly. Error is
     * caught as well as Exception, so a device lacking the feature class yields false instead of
     * crashing.
     */
    public static boolean isForceActivationMode() {
        try {
            final String sppActivationConfig = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_SMP_CONFIG_SPP_ACTIVATION_MODE");
            if (!TextUtils.isEmpty(sppActivationConfig)) {
                SmpLog.i(TAG, "spp activation feature : " + sppActivationConfig);
            }
            return "force_activation_mode".equals(sppActivationConfig);
        } catch (Exception | Error e) {
            return false;
        }
    }

    /**
     * A lookup failure is logged and counted as enabled, so the method then returns false.
     */
    public static boolean isAppDisabled(final Context context) {
        try {
            final ApplicationInfo info = PackageUtil.getApplicationInfo(context, context.getPackageName(), 0);
            return !info.enabled;
        } catch (Exception e) {
            SmpLog.e(TAG, "isAppDisabled error. " + e.toString());
        }
        return false;
    }

    /**
     * Any recorded activity count above zero is taken as proof that data has been stored.
     */
    public static boolean hasStoredData(final Context context) {
        final AppUsageTracker appUsageTracker = AppUsageTracker.getInstance(context);
        return appUsageTracker.getActivityCount() > 0;
    }

    /**
     * The background restriction query exists only from API 28, so older releases always report
     * false.
     */
    public static boolean isBackgroundRestricted2(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        final ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.isBackgroundRestricted();
    }

    /**
     * Registering a null receiver fetches the sticky battery broadcast without registering
     * anything. Both the charging and full statuses count as charging. A missing broadcast or an
     * absent status extra (-1) gives false.
     */
    public static boolean isBatteryCharging(final Context context) {
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        final Intent batteryStatus = context.registerReceiver(null, intentFilter);
        if (batteryStatus == null) {
            return false;
        }
        final int chargingStatus = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return chargingStatus == BatteryManager.BATTERY_STATUS_CHARGING ||
                chargingStatus == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Accepts both the two-letter and the three-letter country code; a null code from
     * getCountryIsoCode gives false.
     */
    public static boolean isChinaRegion() {
        final String cscCode = getCountryIsoCode();
        return "CN".equals(cscCode) ||
                "CHN".equals(cscCode);
    }

    /**
     * Only the enabled restrict-background status counts as data saver on; the whitelisted and
     * disabled statuses return false.
     */
    public static boolean isDataSaverOn(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        final int restrictBackgroundStatus = cm.getRestrictBackgroundStatus();
        if (restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
            SmpLog.i(TAG, "data saver mode on");
            return true;
        }
        return false;
    }

    /**
     * Either of the two feature flags marks a foldable device. Error is caught too, so a missing
     * feature class logs a warning and returns false.
     */
    public static boolean isFoldDevice() {
        try {
            final SemFloatingFeature sem = SemFloatingFeature.getInstance();
            return sem.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD")
                    || sem.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH");
        } catch (Exception | Error e) {
            SmpLog.w(TAG, "Fail to fetch fold feature. " + e.toString());
        }
        return false;
    }

    /**
     * The app-wide importance is checked before the channel, so notifications switched off for the
     * whole app report blocked even when the channel id is empty. An empty id with notifications
     * on returns false. A channel id that has not been created yet throws SmpTimeoutException
     * instead of returning a value, so callers must handle that case.
     */
    public static boolean isChannelBlocked(final Context context, final String channelID) throws SmpTimeoutException {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }

        // 0: IMPORTANCE_NONE
        if (notificationManager.getImportance() == 0) {
            return true;
        }

        if (TextUtils.isEmpty(channelID)) {
            return false;
        }

        final NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelID);
        if (notificationChannel == null) {
            SmpLog.e(TAG, "channel not created : " + channelID);
            throw new SmpTimeoutException();
        }
        // 0: IMPORTANCE_NONE
        return notificationChannel.getImportance() == 0;
    }

    /**
     * Matches on the notification id alone, ignoring any tag, among the notifications this app is
     * currently showing; the first match returns true.
     */
    public static boolean isNotificationVisible(final Context context, final int notificationId) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification sbn : activeNotifications) {
            if (sbn.getId() == notificationId) {
                SmpLog.i(TAG, "notification(" + notificationId + ") visible : true");
                return true;
            }
        }
        SmpLog.i(TAG, "notification(" + notificationId + ") visible : false");
        return false;
    }

    /**
     * The checks short-circuit in the order watch, vst feature, manufacturer, so each later check
     * runs only when the earlier ones are false.
     */
    public static boolean isExcludedDevice(final Context context) {
        // not support other than samsung manufacturer
        // not support in excluded category (vst, watch)
        return isWatch(context)
                || isVstDevice(context)
                || !isSamsungManufacturer();
    }

    /**
     * A failed lookup, including a package that is not installed, is logged and yields false.
     */
    public static boolean isPackageInstalled(final Context context, final String pkg) {
        try {
            final PackageInfo info = PackageUtil.getPackageInfo(context, pkg, 0);
            return info != null;
        } catch (Exception e) {
            SmpLog.e(TAG, "isPkgInstalled error. " + e.toString());
        }
        return false;
    }

    /**
     * A missing power service is treated as power saving being off.
     */
    public static boolean isPowerSaveMode(final Context context) {
        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        final boolean isPowerSaving = powerManager != null && powerManager.isPowerSaveMode();
        if (isPowerSaving) {
            SmpLog.i(TAG, "power save mode on");
        }
        return isPowerSaving;
    }

    /**
     * From API 29 the flag is read from the ro.product_ship property, which must equal the string
     * true. Earlier releases call a hidden Debug method by reflection and compare its result with
     * 1. Any failure on either path falls through to true, so an unknown build is treated as a
     * ship build.
     */
    public static boolean isProductShip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                return "true".equals(getSystemProperty("ro.product_ship"));
            } catch (Throwable tr) {
                Log.e(TAG, tr.getMessage());
            }
        } else {
            try {
                return (int) Debug.class.getMethod("isProductShip").invoke(null) == 1;
            } catch (Throwable tr) {
                Log.e(TAG, tr.getMessage());
            }
        }
        return true;
    }

    /**
     * Case-insensitive comparison with the build manufacturer string.
     */
    public static boolean isSamsungManufacturer() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * False for a null context; otherwise true only when the running package name matches the
     * literal exactly.
     */
    public static boolean isSppPackage(final Context context) {
        return context != null &&
                // own package name
                "com.sec.spp.push".equals(context.getPackageName());
    }

    /**
     * Defaults to true (interactive) when the context or the power service is unavailable.
     */
    public static boolean isScreenInteractive(final Context context) {
        if (context == null) {
            return true;
        }
        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isInteractive();
        }
        return true;
    }

    /**
     * With area code c the region is restricted only when the country is China. With g it is
     * restricted unless the country is China, and force activation mode makes it restricted even
     * then. Every other code is restricted. getAreaCode yields 'a' from its literal, so this
     * method returns true through that branch.
     */
    public static boolean isRestrictedRegion() {
        switch (getAreaCode()) {
            case 'c':
                return isChinaRegion();
            case 'g':
                return isForceActivationMode() || !isChinaRegion();
            case 'a':
            default:
                return true;
        }
    }

    /**
     * Detects the vst device category through a system feature string, using the same PackageUtil
     * feature check as isWatch.
     */
    public static boolean isVstDevice(final Context context) {
        return PackageUtil.hasSystemFeature(context, "com.samsung.feature.device_category_vst");
    }

    public static boolean isWatch(final Context context) {
        return PackageUtil.hasSystemFeature(context, PackageManager.FEATURE_WATCH);
    }

    public static boolean canDrawOverlay(final Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Returns an empty string when the own package is not found; a null versionName in the package
     * info is passed through unchanged.
     */
    public static String getAppVersionName(final Context context) {
        try {
            final PackageInfo packageInfo = PackageUtil.getPackageInfo(context,
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignored
        }
        return "";
    }

    /**
     * A foldable device always reports type2; other devices fall back to the screen width
     * classification.
     */
    public static String getContentsType(final Context context) {
        if (isFoldDevice()) {
            SmpLog.i(TAG, "isFoldDevice : true, contents type : " + "type2");
            return "type2";
        }
        return getScreenSizeType(context);
    }

    /**
     * The threshold is 600 dp on the smallest side: for example, 411 gives type1, while 600 or 800
     * gives type2.
     */
    public static String getScreenSizeType(final Context context) {
        if (getSmallestScreenWidthDp(context) >= 600) {
            return "type2";
        }
        return "type1";
    }

    /**
     * Trims a non-empty value, returns a null or empty value as read, and returns null when the
     * property read throws.
     */
    public static String getCountryIsoCode() {
        try {
            String code = getSystemProperty("ro.csc.countryiso_code");
            return TextUtils.isEmpty(code) ? code : code.trim();
        } catch (Exception e) {
            SmpLog.w(TAG, "get country iso code fail. " + e);
        }
        return null;
    }

    /**
     * Returns the raw sales code property, or null when the reflective read throws.
     */
    public static String getCscCode() {
        try {
            return getSystemProperty("ro.csc.sales_code");
        } catch (Exception e) {
            SmpLog.w(TAG, "get csc code fail. " + e);
        }
        return null;
    }

    /**
     * Returns NETWORK_TYPE_UNKNOWN (0) when READ_PHONE_STATE is not granted or no telephony
     * service exists, because the telephony query needs that permission.
     */
    public static int getDataNetworkType(final Context context) {
        // 0(TelephonyManager.NETWORK_TYPE_UNKNOWN)
        int result = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        // check permission
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            SmpLog.w(TAG, "Need permission READ_PHONE_STATE");
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            SmpLog.e(TAG, "TelephonyManager is null");
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        result = telephonyManager.getDataNetworkType();

        return result;
    }

    /**
     * Takes the first character of the literal, so the result is always 'a'.
     */
    public static char getAreaCode() {
        return "allArea".charAt(0);
    }

    /**
     * Reads an int from the given package's manifest metadata and clamps it to 0..99: for example,
     * 150 becomes 99 and -5 becomes 0. A missing key reads as 0 through Bundle.getInt, and missing
     * metadata also returns 0.
     */
    @SuppressWarnings("unused")
    public static int getJobIdSelectionKey(final Context context, final String packageName) {
        final Bundle bundle = getMetadata(context, packageName);
        if (null == bundle) {
            SmpLog.w(TAG, "fail to get job id selection key(int)");
            return 0;
        }
        final int jobIdSelectionKey = bundle.getInt("com.samsung.android.sdk.smp.JobIdSelectionKey");
        SmpLog.i(TAG, "job id selection key : " + jobIdSelectionKey);
        return Math.min(Math.max(0, jobIdSelectionKey), 99);
    }


    /**
     * Trimmed language code of the default locale, for example en.
     */
    public static String getLanguage2() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage().trim();
    }

    /**
     * Joins language and country with an underscore, for example en_US; a locale without a country
     * yields en_.
     */
    public static String getLocaleString() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage().trim()
                + "_"
                + locale.getCountry().trim();
    }

    /**
     * Shared metadata reader for the getters below. It returns null for an empty package name, for
     * a lookup failure, or when the app declares no metadata, so every caller checks for null.
     */
    public static Bundle getMetadata(final Context context, final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            SmpLog.w(TAG, "fail to get metadata. package is null");
            return null;
        }
        try {
            final ApplicationInfo info = PackageUtil.getApplicationInfo(context, packageName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (final Exception e) {
            SmpLog.w(TAG, "fail to get metadata. " + e.toString());
        }
        return null;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Takes the first three digits of the network operator string, the MCC: for example, 45005
     * gives 450. An empty string, a string of three characters or fewer, or a missing telephony
     * service gives null.
     */
    public static String getMobileCountryCode(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        // mcc. see MCC(mobile country code)
        final String networkOperator = telephonyManager.getNetworkOperator();
        if (TextUtils.isEmpty(networkOperator) || networkOperator.length() <= 3) {
            return null;
        }
        return networkOperator.substring(0, 3);
    }


    /**
     * Takes everything after the first three digits, the MNC: for example, 45005 gives 05 and
     * 310260 gives 260. The same null cases as getMobileCountryCode apply.
     */
    public static String getMobileNetworkCode(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }

        // mnc. see MNC (mobile network code)
        final String networkOperator = telephonyManager.getNetworkOperator();
        if (TextUtils.isEmpty(networkOperator) || networkOperator.length() <= 3) {
            return null;
        }
        return networkOperator.substring(3);
    }

    /**
     * Classifies the active network by transport, checked in the order ethernet, wifi, bluetooth,
     * cellular, so a network with several transports reports the first match. A missing
     * permission, service, network or capability set, or any other transport, gives na.
     */
    public static String getNetworkType(final Context context) {
        // check permission
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            SmpLog.w(TAG, "Need permission ACCESS_NETWORK_STATE");
            return "na";
        }

        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            SmpLog.e(TAG, "ConnectivityManager is null");
            return "na";
        }

        final Network network = connMgr.getActiveNetwork();
        if (network == null) {
            SmpLog.e(TAG, "Network is null");
            return "na";
        }

        NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);
        if (networkCapabilities == null) {
            SmpLog.e(TAG, "NetworkCapabilities is null");
            return "na";
        }

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "eth";

        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";

        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return "bt";

        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            // Cellular reports the numeric data network type as a string, for example 13 becomes
            // "13". Without READ_PHONE_STATE that type is 0 (unknown), so the result falls back to
            // mobile.
            final int networkType = getDataNetworkType(context);
            return networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN
                    ? "mobile" : Integer.toString(networkType);
        }
        return "na";
    }

    /**
     * Returns null only when the reflective property read throws.
     */
    public static String getOneUiVersion() {
        try {
            return getSystemProperty("ro.build.version.oneui");
        } catch (Exception e) {
            SmpLog.w(TAG, "get one ui version fail. " + e);
        }
        return null;
    }

    public static String getOsName() {
        return "Android";
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Before API 28 the legacy signatures field is read; from API 28 the signers come from the
     * signing info's APK contents. A missing package propagates NameNotFoundException to the
     * caller.
     */
    public static Signature[] getSignatures(final Context context, final String packageName)
            throws PackageManager.NameNotFoundException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return PackageUtil.getPackageInfo(context, packageName, PackageManager.GET_SIGNATURES).signatures;
        } else {
            return PackageUtil.getPackageInfo(context, packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo.getApkContentsSigners();
        }
    }

    /**
     * Requires a SIM in the ready state. Returns the first three characters of the SIM operator
     * code, for example 310 from 310260, and null for an empty or short code.
     */
    public static String getSimOperatorCode(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        // mcc. see MCC(mobile country code)
        final String simOperator = telephonyManager.getSimOperator();
        if (TextUtils.isEmpty(simOperator) || simOperator.length() <= 3) {
            return null;
        }
        return simOperator.substring(0, 3);
    }

    /**
     * Uses the same readiness and length checks as getSimOperatorCode but returns the part after
     * the first three characters, for example 260 from 310260.
     */
    public static String getSimNetworkCode(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        // mnc. see MNC (mobile network code)
        final String simOperator = telephonyManager.getSimOperator();
        if (TextUtils.isEmpty(simOperator) || simOperator.length() <= 3) {
            return null;
        }
        return simOperator.substring(3);
    }

    /**
     * Smallest screen width in dp from the current configuration; getScreenSizeType compares it
     * with 600.
     */
    public static int getSmallestScreenWidthDp(final Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    /**
     * Looks up the version metadata of the calling package itself.
     */
    public static String getOwnSmpSdkVersion(final Context context) {
        return getSmpSdkVersion(context, context.getPackageName());
    }

    /**
     * Returns an empty string when the metadata is missing, but null when the metadata exists
     * without the version key, so callers can see two kinds of absence.
     */
    public static String getSmpSdkVersion(final Context context, final String packageName) {
        final Bundle bundle = getMetadata(context, packageName);
        if (null == bundle) {
            SmpLog.w(TAG, "fail to get sdk version");
            return "";
        }
        return bundle.getString("com.samsung.android.sdk.smp.sdkv");
    }

    /**
     * Returns -1 when the metadata is missing, but 0 when only the key is absent, because
     * Bundle.getInt defaults to 0.
     */
    public static int getSmpSdkVersionInt(final Context context, final String packageName) {
        final Bundle bundle = getMetadata(context, packageName);
        if (null == bundle) {
            SmpLog.w(TAG, "fail to get sdk version(int)");
            return -1;
        }
        return bundle.getInt("com.samsung.android.sdk.smp.sdkvint");
    }

    /**
     * False when either the metadata or the key is missing.
     */
    public static boolean isServerStg(final Context context) {
        final Bundle bundle = getMetadata(context, context.getPackageName());
        if (null == bundle) {
            SmpLog.w(TAG, "fail to get sdk server stg(boolean)");
            return false;
        }
        return bundle.getBoolean("com.samsung.android.sdk.smp.sdkserverstg", false);
    }

}
