package com.jalteren.sdk.autotelligent.terminals;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.jalteren.sdk.utils.WakefulIntentService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Android platform offers two mechanisms for receiving location updates: {@link LocationListener}
 * and {@link PendingIntent}. This service is designed to receive location updates via the
 * PendingIntent and pass on the necessary information to {@link TerminalLocationRecorder}.
 */
public class TerminalDetectionLocationUpdateIntentService extends WakefulIntentService {
    private static final Logger logger =
            LoggerFactory.getLogger(TerminalDetectionLocationUpdateIntentService.class);

    /**
     * Creates a service which will run on a dedicated handler thread.
     */
    public TerminalDetectionLocationUpdateIntentService() {
        // The name identifies the worker thread that handles the intents.
        super("TerminalDetectionLocationUpdateIntentService");
        // Asks for the intent to be delivered again if handling did not finish, so its batch of
        // locations is not dropped.
        setIntentRedelivery(/* enabled */ true);
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        final Context context = getApplicationContext();
        // A new recorder is created for each delivered intent.
        final TerminalLocationRecorder recorder = new TerminalLocationRecorder(context);
        // Intents that carry no LocationResult are ignored.
        if (LocationResult.hasResult(intent)) {
            final LocationResult locationResult = LocationResult.extractResult(intent);
            if (locationResult != null) {
                final Location priorityLocation = locationResult.getLastLocation();
                if (priorityLocation != null) {
                    // The last location goes to recordLastLocation and, through the loop below,
                    // also to recordLocation, so it is recorded twice.
                    recorder.recordLastLocation(priorityLocation);
                }
                for (final Location location : locationResult.getLocations()) {
                    recorder.recordLocation(location);
                }
            }
        }
    }
}
