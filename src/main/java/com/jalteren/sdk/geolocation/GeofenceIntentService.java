package com.jalteren.sdk.geolocation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.utils.CollectionUtils;
import com.jalteren.sdk.utils.WakefulIntentService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KeepName
@KeepPublicMembers
public class GeofenceIntentService extends WakefulIntentService {

    private static final Logger logger = LoggerFactory.getLogger(GeofenceIntentService.class);
    private GeofenceDispatcher messageDispatcher;


    public GeofenceIntentService() {
        super("GeofenceIntentService");
        // Redelivery means the intent is delivered again if the process dies before doWakefulWork
        // returns, so a geofence event is not lost.
        this.setIntentRedelivery(true);
        this.messageDispatcher = new GeofenceDispatcher(this);
    }

    /**
     * Reports the manifest "enabled" flag of this service. It is false when the component is not
     * declared, because that exception is swallowed.
     */
    static public boolean isAvailable(final Context context){
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context, GeofenceIntentService.class);
        try {
            result = pm.getServiceInfo(cn, 0).enabled;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return result;
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        if (intent == null) {
            return;
        }

        final GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        if (event.hasError()) {
            logger.error(getErrorMessageFromCode(event.getErrorCode()));
        } else {
            final int transitionType = event.getGeofenceTransition();
            final Location location = event.getTriggeringLocation();
            // Triggering geofences are reduced to their request ids, the ids given when the fences
            // were registered.
            final List<String> triggeredFences = CollectionUtils.map(event.getTriggeringGeofences(),
                    new CollectionUtils.IFunction<Geofence, String>() {
                        public String apply(Geofence o) {
                            return o.getRequestId();
                        }
                    });

            CollectionUtils.IFunction<String, Void> func = null;

            // Each fence id is turned into a transition-specific id, so one fence yields distinct
            // dwell, enter and exit ids. Any other transition value leaves func null, and nothing
            // is dispatched.
            if(transitionType == Geofence.GEOFENCE_TRANSITION_DWELL){
               func = new CollectionUtils.IFunction<String, Void>() {
                    public Void apply(String fenceId) {
                        messageDispatcher.dispatch(GeofenceDispatcher.makeDwellId(fenceId), location);
                        return null;
                    }
                };}

            else if(transitionType == Geofence.GEOFENCE_TRANSITION_ENTER){
                func = new CollectionUtils.IFunction<String, Void>() {
                    public Void apply(String fenceId) {
                       messageDispatcher.dispatch(GeofenceDispatcher.makeEnterId(fenceId), location);
                        return null;
                    }
                };
            } else if(transitionType == Geofence.GEOFENCE_TRANSITION_EXIT){
                func = new CollectionUtils.IFunction<String, Void>() {
                    public Void apply(String fenceId) {
                        messageDispatcher.dispatch(GeofenceDispatcher.makeExitId(fenceId), location);
                        return null;
                    }
                };
            }

            if (func != null) {
                for(String fenceId:triggeredFences) {
                    func.apply(fenceId);
                }
            }

            getTransitionDetails(transitionType, location, triggeredFences);
        }
    }

    /**
     * Maps a GeofenceStatusCodes value to readable text. Codes not listed fall into the generic
     * default.
     */
    private static String getErrorMessageFromCode(final int code) {
        String message;

        switch (code) {
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                message = "Your app has registered too many geofences.";
                break;

            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                message = "You have provided too many PendingIntents to the addGeofences() call.";
                break;
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                message = "Geofence service is not available now.";
                break;
            default:
                message = "Unknown error: the Geofence service is not available now.";
        }

        return message;
    }

    /**
     * Gives text such as "Entered @ 47.6:-122.3 - a, b". The location must not be null, or
     * getLatitude throws.
     */
    private static String getTransitionDetails(
            final int transitionType,
            final Location location,
            final List<String> triggeredFences) {
        final String transitionTypeStr = getTransitionString(transitionType);
        final String locationStr = location.getLatitude() + ":" + location.getLongitude();
        final String geofencesStr = android.text.TextUtils.join(", ", triggeredFences);
        return transitionTypeStr + " @ " + locationStr + " - " + geofencesStr;
    }

    /**
     * Values other than enter, exit and dwell map to "Unknown transition".
     */
    private static String getTransitionString(final int transitionType) {
        String message;

        switch (transitionType) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                message = "Entered";
                break;

            case Geofence.GEOFENCE_TRANSITION_EXIT:
                message = "Exited";
                break;

            case Geofence.GEOFENCE_TRANSITION_DWELL:
                message = "Dwell";
                break;

            default:
                message = "Unknown transition";
        }

        return message;
    }

}
