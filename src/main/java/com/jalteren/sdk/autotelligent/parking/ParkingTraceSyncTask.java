package com.jalteren.sdk.autotelligent.parking;

import android.location.Location;
import android.os.Bundle;

import com.jalteren.sdk.Configuration;
import com.jalteren.sdk.ISyncTask;
import com.jalteren.sdk.JalterenCore;
import com.jalteren.sdk.VehicleStateManager;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.VehicleState;
import com.jalteren.sdk.utils.GeoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ParkingTraceSyncTask reports a parking trace as vehicle state measurements.
 */
public class ParkingTraceSyncTask implements ISyncTask {
    /**
     * The event codes are compared with == in sync(); UNDEFINED marks a task built without data
     * and makes sync() return FAILURE.
     */
    private static final Logger logger = LoggerFactory.getLogger(ParkingTraceSyncTask.class);

    public static final int PARKED_IN = 0;
    public static final int PARKED_OUT = 1;
    public static final int UNDEFINED = 8;

    private final VehicleStateManager vehicleStateManager;
    private final Configuration configuration;


    private int parkingEvent;
    private List<Location> locations;

    /**
     * Constructs the parking trace sync task.
     */
    public ParkingTraceSyncTask() {
        // Starts with UNDEFINED and an empty list, so sync() fails until setParkingEvent supplies
        // real data.
        this(UNDEFINED, new ArrayList<Location>(), JalterenCore.getVehicleStateManager(), JalterenCore.getConfiguration());
    }

    /**
     * Constructs the parking trace sync task.
     *
     * @param parkingEvent Parking event type: PARKED_IN | PARKED_OUT
     * @param locations    List of location measurements
     */
    public ParkingTraceSyncTask(final int parkingEvent, final List<Location> locations) {
        this(parkingEvent, locations, JalterenCore.getVehicleStateManager(), JalterenCore.getConfiguration());
    }

    private ParkingTraceSyncTask(final int parkingEvent, final List<Location> locations,
                                final VehicleStateManager vm, final Configuration config)
            throws IllegalArgumentException {
        this.vehicleStateManager = vm;
        this.configuration = config;
        // A null list throws IllegalArgumentException from here, so construction fails rather than
        // sync().
        this.setParkingEvent(parkingEvent, locations);
    }

    /**
     * Update the parking trace information.
     *
     * @param parkingEvent Parking event type: PARKED_IN | PARKED_OUT
     * @param locations    List of location measurements
     * @return the current parking trace sync task object
     */
    public ParkingTraceSyncTask setParkingEvent(final int parkingEvent, final List<Location> locations) {
        if (locations == null) {
            throw new IllegalArgumentException("Expected a list of non null locations");
        }

        this.parkingEvent = parkingEvent;
        // The list is copied because buildMeasurements removes an element; only this copy changes,
        // never the caller's list.
        this.locations = new ArrayList<Location>(locations);

        return this;
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    @Override
    public SyncResult sync() {
        SyncResult result;

        // Any event value other than PARKED_IN, PARKED_OUT or UNDEFINED falls through and reports
        // options without measurements.
        if (this.parkingEvent == UNDEFINED && this.locations != null) {
            // task was initialized but data was not set
            result = SyncResult.FAILURE;

        } else {
            VehicleStateManager.ReportVehicleStateOptions options =
                    new VehicleStateManager.ReportVehicleStateOptions(this.configuration.getVehicleId());

            if (this.parkingEvent == PARKED_OUT) {
                // report parked out trace
                Location loc = this.locations.get(0);
                // Only the first location is sent for a parked-out event; an empty list makes
                // get(0) throw IndexOutOfBoundsException.
                options.withMeasurements(loc, new Date(loc.getTime()), new VehicleState.ParkedOut());

            } else if (this.parkingEvent == PARKED_IN) {
                // report parked in trace
                options.withMeasurements(buildMeasurements(this.locations));
            }

            // The listener ignores both outcomes, so the SUCCESS below means the report was handed
            // off, not that it was accepted.
            this.vehicleStateManager.reportVehicleState(options, new VehicleStateManager.IReportVehicleStateListener() {
                @Override
                public void onResult(Boolean result) {
                }

                @Override
                public void onError(com.jalteren.sdk.Error error) {
                }

            });

            result = SyncResult.SUCCESS;
        }

        return result;
    }


    @Override
    public long getMeteredSyncTimeoutMs() {
        return 0L;
    }

    /**
     * Needs at least one location, because an empty list makes get(size - 1) throw. It removes the
     * last element from the list it is given.
     */
    private static List<VehicleState.Measurement> buildMeasurements(List<Location> locations) {
        List<VehicleState.Measurement> measurements = new ArrayList<VehicleState.Measurement>();

        // Send the most likely parking location as parked in

        // Simplistic strategy for now: just take the last location reported which seems most likely
        // to be a good parked in location estimate.
        Location loc = new Location(locations.get(locations.size() - 1));

        measurements.add(new VehicleState.Measurement(loc, new Date(loc.getTime()), new VehicleState.ParkedIn()));

        // Removed so the loop below does not also send the parked-in point as a trace point.
        locations.remove(locations.size() - 1);

        // Send parking locations as parked in trace - skipping points more than 1.5 km away
        for (int i = 0; i < locations.size(); i++) {
            Location l = locations.get(i);

            // A point is kept only when it is within 1.5 km of the parked-in location, inclusive.
            // A point 1.5 km away is sent; one 1.6 km away is dropped.
            if (GeoUtils.distanceKM(GeoPoint.fromLocation(loc), GeoPoint.fromLocation(l)) <= 1.5d) {
                measurements.add(new VehicleState.Measurement(l, new Date(l.getTime()),
                        new VehicleState.ParkedInTrace()));
            }
        }

        return measurements;
    }
}
