package com.jalteren.sdk.heartbeat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.jalteren.sdk.ISyncTask;
import com.jalteren.sdk.autotelligent.trip.TripStateClient;
import com.jalteren.sdk.GeolocationController;
import com.jalteren.sdk.cache.ICacheManager;
import com.jalteren.sdk.cache.expiration.AbsoluteTimeExpirationPolicy;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.transport.SyncTaskService;
import com.jalteren.sdk.utils.GcmNetworkManagerWrapper;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.TimeVariant;

import java.io.Closeable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records a snapshot of device state into the cache about every ten minutes. Each run reschedules
 * itself as a one-off task.
 */
public class HeartbeatTask implements ISyncTask, Closeable {
    private static final Logger logger = LoggerFactory.getLogger(HeartbeatTask.class);
    protected static final String taskTag = HeartbeatTask.class.getName();
    /**
     * Holds the elapsedRealtime at which a run was expected to start. scheduleTask writes it and
     * sync reads it, so both use the same boot-relative clock.
     */
    private static final String expectedStartKey = HeartbeatTask.class.getSimpleName() + ".expected_start";
    private static final long heartbeatPeriodMs = TimeUnit.MINUTES.toMillis(10);
    /**
     * Added to the start of the execution window to form its end.
     */
    private static final long windowSlackMs = TimeUnit.SECONDS.toMillis(30);
    private final Context context;
    private final GeolocationController locationProvider;
    private final TripStateClient tripStateClient;
    private Bundle extras;
    private final ICacheManager cacheManager;
    private final GcmNetworkManagerWrapper gcmNetworkManager;

    @Keep
    public HeartbeatTask(Context context) {
        this(
                context,
                GeolocationController.getInstance(),
                new TripStateClient(context),
                SdkReportingHelper.getCacheManager(context),
                new GcmNetworkManagerWrapper(context)
        );
    }

    private HeartbeatTask(Context context,
                          GeolocationController geoClient,
                          TripStateClient tripStateClient,
                          ICacheManager cacheManager,
                          GcmNetworkManagerWrapper gcmNetworkManager) {
        this.context = context;
        this.locationProvider = geoClient;
        this.tripStateClient = tripStateClient;
        this.gcmNetworkManager = gcmNetworkManager;
        this.cacheManager = cacheManager;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ISyncTask.SyncResult sync() {
        Map<String, String> entry = new HashMap<>();
        
        // setExtras must have been called first. If the key is absent, getLong returns 0, and
        // executionDelay becomes the time since boot.
        long expectedStart = extras.getLong(expectedStartKey);
        entry.put("executionDelay", Long.toString(SystemClock.elapsedRealtime() - expectedStart));

        entry.put("timestamp", JalterenDateUtils.getStringFromDateUtc(TimeVariant.get().getCurrentDate()));

        Location location = locationProvider.getLastLocation();
        // With no last fix, the heartbeat reports 0,0.
        double latitude = location != null ? location.getLatitude() : 0;
        double longitude = location != null ? location.getLongitude() : 0;
        entry.put("latitude", Double.toString(latitude));
        entry.put("longitude", Double.toString(longitude));

        // A null receiver returns the current sticky battery intent without registering anything.
        Intent batteryInfo = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryInfo != null) {
            // battery level
            float level = batteryInfo.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            float scale = batteryInfo.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // For example, level 45 with scale 50 gives 90. Non-positive results, such as a
            // missing level of -1 or an empty battery, leave batteryLevel out.
            float batteryPct = level / scale * 100;
            if (batteryPct > 0)
                entry.put("batteryLevel", Integer.toString(Math.round(batteryPct)));

            // battery charging
            String chargingState = "";
            // On battery power, or with an unlisted plug type, chargeState is sent as an empty
            // string.
            int chargingPlugType = batteryInfo.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            switch(chargingPlugType) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    chargingState = "ac";
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    chargingState = "usb";
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    chargingState = "wireless";
                    break;
            }
            entry.put("chargeState", chargingState);
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            String networkType = "Unknown";
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // -1 stands for "no active network". Types not listed stay "Unknown".
            int type = networkInfo != null ? networkInfo.getType() : -1;
            switch(type) {
                case -1:
                    networkType = "None";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    networkType = "Mobile";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    networkType = "WiFi";
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    networkType = "BlueTooth";
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    networkType = "Ethernet";
                    break;
            }
            entry.put("networkType", networkType);
        }

        Boolean fg = SdkReportingHelper.isAppInForeground();
        // A null foreground state is reported as "unknown".
        entry.put("activityState", fg != null ? (fg ? "foreground" : "background") : "unknown");

        // the trip state is returned in the extras of the request intent
        Intent stateRequest = new Intent("com.jalteren.sdk.autotelligent.trip.GET_STATE");
        tripStateClient.broadcaster.sendSync(stateRequest);
        // A missing state extra reads as 0.
        int drivingState = stateRequest.getIntExtra("state", 0);
        // Values outside 1 to 3 are folded to 0, so the next switch reports them as "unknown".
        switch(drivingState) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                drivingState = 0;
                break;
        }
        String drivingStatus = "unknown";
        switch(drivingState) {
            case 1:
                drivingStatus = "driving";
                break;
            case 2:
                drivingStatus = "stationary";
                break;
            case 3:
                drivingStatus = "stopping";
                break;
        }
        entry.put("drivingStatus", drivingStatus);

        // HeartbeatUploadTask rebuilds this key from the cached map to remove the entry, so the
        // map must not change after this point.
        String entryKey = SdkReportingHelper.buildKey(entry);

        Calendar calendar = Calendar.getInstance();
        // An entry that is never uploaded expires three days after it is cached.
        calendar.add(Calendar.DAY_OF_YEAR, 3);

        cacheManager.add(entryKey, entry, new AbsoluteTimeExpirationPolicy(calendar.getTime()));

        // Keeps a ten-minute cadence measured from the expected start. A run 40 s late schedules
        // the next one 560 s from now. A run more than ten minutes late schedules it immediately.
        long actualDelay = SystemClock.elapsedRealtime() - expectedStart;
        long delayToNext = Math.max(0, heartbeatPeriodMs - actualDelay);
        scheduleTask(gcmNetworkManager, delayToNext);

        return SyncResult.SUCCESS;
    }

    @Override
    public long getMeteredSyncTimeoutMs() {
        return 0;
    }

    @Override
    public final void close() {
        cacheManager.release();
    }

    /**
     * The window is in whole seconds, truncated. For example, a delay of 560000 ms gives 560 to
     * 590 s. setUpdateCurrent replaces any pending task with the same tag, so only one heartbeat
     * is pending.
     */
    public static void scheduleTask(GcmNetworkManagerWrapper gcmNetworkManager, long delay) {
        long minSecs = TimeUnit.MILLISECONDS.toSeconds(delay);
        long maxSecs = TimeUnit.MILLISECONDS.toSeconds(delay + windowSlackMs);

        Bundle extras = SyncTaskService.getExtrasBundle(HeartbeatTask.class);
        extras.putLong(expectedStartKey, SystemClock.elapsedRealtime() + delay);

        gcmNetworkManager.schedule(new OneoffTask.Builder()
                .setTag(taskTag)
                .setService(getServiceClass())
                .setExtras(extras)
                .setExecutionWindow(minSecs, maxSecs)
                .setRequiresCharging(false)
                .setUpdateCurrent(true)
                .setRequiredNetwork(2)
                .build());
    }

    protected static Class<? extends GcmTaskService> getServiceClass() {
        return SyncTaskService.class;
    }
}
