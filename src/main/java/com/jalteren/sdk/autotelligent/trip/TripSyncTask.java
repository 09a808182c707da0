/*
 * Uploads completed recorded trips in one batch and clears out trips that need no upload. sync
 * passes each trace through the trace filters and then the veto rules. Vetoed trips are set aside,
 * and non-empty surviving traces are queued. Queued traces go out in a single upload whose success
 * callback deletes every trip read and dispatches upload and delete messages, while sync waits up
 * to 45 seconds on a latch. Vetoed and abandoned trips are deleted as well, and sync returns
 * SUCCESS on every path.
 */
package com.jalteren.sdk.autotelligent.trip;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.jalteren.sdk.ICancellable;
import com.jalteren.sdk.ISyncTask;
import com.jalteren.sdk.JalterenCore;
import com.jalteren.sdk.TripLibraryManager;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.telemetry.Telemetry;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TripSyncTask implements ISyncTask, Closeable {
    private static final Logger logger = LoggerFactory.getLogger(TripSyncTask.class);
    private final TripStore tripStore;
    private final TripLibraryManager tripLibraryManager;
    private final TripDispatcher dispatcher;
    private final Collection<TripVeto> vetoRules;
    private final Collection<TraceFilter> traceFilters;

    /**
     * Sets up one trace filter and one veto rule; close releases the TripStore opened here.
     */
    public TripSyncTask(Context context) {
        this.tripStore = new TripStore(context);
        this.tripLibraryManager = JalterenCore.getTripLibraryManager();
        new TripEventReceiver(context);
        this.dispatcher = TripDispatcher.BROADCAST.withContext(context);
        this.vetoRules = Collections.singletonList((TripVeto)new TripVetoRule());
        this.traceFilters = Collections.singletonList((TraceFilter)new DefaultTraceFilter());
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    @Override
    public SyncResult sync() {
        final List<List<Location>> uploadPending = new ArrayList<>();

        final List<RecordedTrip> trips = this.tripStore.dao.getCompletedTrips();
        if (trips == null || trips.isEmpty()) {
            return SyncResult.SUCCESS;
        }
        final List<RecordedTrip> vetoedTrips = new ArrayList<>();
        // A trip with a null trace skips both filtering and the veto check, so it is neither
        // vetoed nor queued.
        for (final RecordedTrip trip : trips) {
            List<Location> trace = trip.locations;
            if (trace != null) {
                for (final TraceFilter filter : traceFilters) {
                    trace = filter.filter(trace);
                }
            }
            // A trace that the filters emptied can still be vetoed; if it is not, it is left out
            // of the upload, but its trip stays stored.
            if (trace != null && isVetoed(trace)) {
                Telemetry.log(2009);
                dispatcher.dispatchTripVeto();
                vetoedTrips.add(trip);
            } else if (trace != null && !trace.isEmpty()) {
                uploadPending.add(trace);
            }
        }
        // With nothing to upload, the trips read here that were not vetoed stay in the store; only
        // vetoed and abandoned trips are removed.
        if (uploadPending.isEmpty()) {
            deleteVetoedTrips(vetoedTrips);
            deleteAbandonedTrips();
            return SyncResult.SUCCESS;
        }
        final CountDownLatch latch = new CountDownLatch(1);

        final Runnable done = new Runnable() {
            @Override
            public final void run() {
                latch.countDown();
            }
        };

        // uploadPending is non-empty here, so its first trace seeds the options and the rest
        // follow in order.
        final TripLibraryManager.TripLibraryUploadOptions options
                = new TripLibraryManager.TripLibraryUploadOptions(uploadPending.get(0));

        for (int i = 1, n = uploadPending.size(); i < n; i++) {
            options.addTrip(uploadPending.get(i));
        }
        TripLibraryManager.ITripLibraryUploadListener callback
                = new TripLibraryManager.ITripLibraryUploadListener() {
            @Override
            public void onResult(JsonRestEntityBase result) {
                handleUploadResult(result);
            }

            public final void handleUploadResult(JsonRestEntityBase result) {
                Telemetry.log(2002);
                // Deletes every completed trip read at the start, including vetoed ones and ones
                // with a null trace. The upload count is uploadPending.size(): three completed trips
                // with one vetoed report 2.
                tripStore.deleteTrips(trips);
                dispatcher.dispatchTripUpload(uploadPending.size());
                dispatcher.dispatchTripDelete(TripRecorderMessages.REASON_TRIP_DELETE_UPLOADED);
                done.run();
            }

            @Override
            public void onError(com.jalteren.sdk.Error error) {
                // On failure nothing is deleted, so the same completed trips are read and offered
                // again on a later sync.
                Telemetry.log(2003, error.getErrorId());
                done.run();
            }
        };
        ICancellable cancellable = this.tripLibraryManager.uploadTrips(options, callback);
        // These deletions run while the upload is in flight, before the wait, so they happen
        // whatever the upload outcome.
        deleteVetoedTrips(vetoedTrips);
        deleteAbandonedTrips();
        try {
            // The await result is not checked: after 45,000 ms without a callback, sync continues
            // and still returns SUCCESS.
            latch.await(45 * 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            cancellable.cancel();
        }
        return SyncResult.SUCCESS;
    }

    /**
     * deleteTrips is called even for an empty list, but the abandoned-delete message is sent only
     * when at least one trip was found.
     */
    private void deleteAbandonedTrips() {
        final List<RecordedTrip> abandonedTrips = this.tripStore.dao.getAbandonedTrips();
        this.tripStore.deleteTrips(abandonedTrips);
        if (!abandonedTrips.isEmpty()) {
            this.dispatcher.dispatchTripDelete(TripRecorderMessages.REASON_TRIP_DELETE_ABANDONED);
        }
    }

    private void deleteVetoedTrips(final List<RecordedTrip> vetoedTrips) {
        if (!vetoedTrips.isEmpty()) {
            this.tripStore.deleteTrips(vetoedTrips);
            this.dispatcher.dispatchTripDelete(TripRecorderMessages.REASON_TRIP_DELETE_VETO);
        }
    }

    /**
     * The first rule that returns true ends the check, so later rules are not consulted.
     */
    private boolean isVetoed(final List<Location> trace) {
        for (final TripVeto veto : this.vetoRules) {
            if (veto.shouldVeto(trace)) {
                veto.getClass().getSimpleName();
                return true;
            }
        }
        return false;
    }

    @Override
    public long getMeteredSyncTimeoutMs() {
        return 0L;
    }

    @Override
    public void close() throws IOException {
        if (this.tripStore != null) {
            this.tripStore.close();
        }
    }

}
