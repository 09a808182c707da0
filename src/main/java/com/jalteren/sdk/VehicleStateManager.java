/*
 * Registers and unregisters a vehicle for the current user and uploads reports of vehicle
 * measurements. Each operation builds one asynchronous request through the RequestFactory. Every
 * public method first rejects null options or listener with codes 1001 and 1002, then reads a
 * value from the options and hands success and failure callbacks to the request. Register and
 * unregister build paths from the factory's user ID and the vehicle ID under the vehicles URL,
 * while state reports go to the vehicle-state URL. The option classes validate or assemble their
 * data before any call, and VehicleStateManagerException holds the codes for invalid vehicle IDs
 * and states.
 */
package com.jalteren.sdk;

import android.location.Location;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.f;
import com.jalteren.sdk.geolocation.LocationProvider;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.VehicleState;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.RequestFactory$3;
import com.jalteren.sdk.transport.ServerEndpoints;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages vehicle registration and reporting of vehicle state
 * measurement data.
 */
@KeepName
@KeepPublicMembers
@SuppressWarnings({"UnusedDeclaration"})
public class VehicleStateManager {
    private final static Logger logger = LoggerFactory.getLogger(VehicleStateManager.class);

    // Assigned only in the constructors. Besides building requests, it supplies the user whose ID
    // forms the vehicle paths.
    private RequestFactory requestFactory;

    VehicleStateManager()
    {
        this(new RequestFactory());
    }

    VehicleStateManager(RequestFactory requestFactory)
    {
        this.requestFactory = requestFactory;
    }

    public ICancellable registerVehicle(final RegisterVehicleOptions options,
                                        final IRegisterVehicleListener listener)
    {
        if (options == null)
        {
            throw new VehicleStateManagerException(1001);
        }
        if (listener == null)
        {
            throw new VehicleStateManagerException(1002);
        }

        // VehicleOptions has already rejected blank IDs, so this is non-blank. It becomes the
        // whole request body as its UTF-8 bytes, not wrapped in an object.
        final String vehicleId = options.getVehicleId();

        // The user ID is read from the factory when the chain runs, so for user "u1" the API name
        // is "Users/u1/Vehicles".
        return requestFactory.newRequest(JsonRestEntityBase.class, new Response.Listener<JsonRestEntityBase>()
        {
            @Override
            public void onResponse(JsonRestEntityBase response)
            {
                // Any completed response counts as success; the body is not examined.
                listener.onResult(true);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // Request failures are wrapped in an Error and reach the caller only through
                // onError, as in the other two operations.
                listener.onError(new Error(volleyError));
            }
        })
                .setApiName(String.format("Users/%s/Vehicles", requestFactory.user.getUserId()))
                .setEndpoint(ServerEndpoints.getInstance().getVehiclesUrl())
                .setPayload(1, "application/json", vehicleId.getBytes(Charsets.UTF_8))
                .build().execute();
    }

    public ICancellable unregisterVehicle(final UnregisterVehicleOptions options,
                                          final IUnregisterVehicleListener listener)
    {
        if (options == null)
        {
            throw new VehicleStateManagerException(1001);
        }
        if (listener == null)
        {
            throw new VehicleStateManagerException(1002);
        }

        // For user "u1" and vehicle "v9" the API name below becomes "Users/u1/Vehicles/v9"; no
        // body is set, so the vehicle is named only in the path.
        final String vehicleId = options.getVehicleId();

        return requestFactory.newRequest(JsonRestEntityBase.class, new Response.Listener<JsonRestEntityBase>()
        {
            @Override
            public void onResponse(JsonRestEntityBase response)
            {
                listener.onResult(true);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                listener.onError(new Error(volleyError));
            }
        })
                .setApiName(String.format("Users/%s/Vehicles/%s", requestFactory.user.getUserId(), vehicleId))
                .setEndpoint(ServerEndpoints.getInstance().getVehiclesUrl())
                .setHttpMethod(3)
                .build().execute();
    }

    public ICancellable reportVehicleState(final ReportVehicleStateOptions options,
                                           final IReportVehicleStateListener listener)
    {
        if (options == null)
        {
            throw new VehicleStateManagerException(1001);
        }
        if (listener == null)
        {
            throw new VehicleStateManagerException(1002);
        }

        // getState wraps the single report in a new VehicleState. Validity is checked here, before
        // any request, so a bad state throws INVALID_VEHICLE_STATE to the caller instead of
        // reaching onError.
        final VehicleState state = options.getState();
        if (!state.isValid())
        {
            throw new VehicleStateManagerException(VehicleStateManagerException.INVALID_VEHICLE_STATE);
        }

        // Unlike the vehicle calls, no API name is set. The state object itself is the payload,
        // response compression is off, and parsing uses the factory object built from this same
        // requestFactory.
        return requestFactory.newRequest(JsonRestEntityBase.class, new Response.Listener<JsonRestEntityBase>()
        {
            @Override
            public void onResponse(JsonRestEntityBase response)
            {
                listener.onResult(true);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                listener.onError(new Error(volleyError));
            }
        })
                .setEndpoint(ServerEndpoints.getInstance().getVehicleStateUrl())
                .setPayload(state)
                .setCompressResponse(false)
                .setResponseParserFactory(new RequestFactory$3(requestFactory))
                .build().execute();
    }

    @Keep
    public interface IRegisterVehicleListener extends IDataResponseListener<Boolean>
    {
    }

    @Keep
    public interface IUnregisterVehicleListener extends IDataResponseListener<Boolean>
    {
    }

    @Keep
    public interface IReportVehicleStateListener extends IDataResponseListener<Boolean>
    {
    }

    // Shared base for the register and unregister options. The ID check runs in the constructor
    // and neither subclass changes vehicleId, so each instance holds a non-blank ID.
    @KeepName
    @KeepPublicMembers
    abstract static class VehicleOptions
    {
        protected String vehicleId;

        VehicleOptions(final String vehicleId)
        {
            // Rejects null, empty and whitespace-only IDs alike with code 23000. For example, "  "
            // trims to "" and fails, while " car1 " passes and is stored untrimmed.
            if (TextUtils.isEmpty(vehicleId) || TextUtils.isEmpty(vehicleId.trim()))
            {
                throw new VehicleStateManagerException(VehicleStateManagerException.INVALID_VEHICLE_ID);
            }
            this.vehicleId = vehicleId;
        }

        final String getVehicleId()
        {
            return vehicleId;
        }

        @Override
        public String toString()
        {
            // Example: new RegisterVehicleOptions("car1") prints as RegisterVehicleOptions =
            // {vehicleId='car1'}.
            return getClass().getSimpleName() + " = {vehicleId='" + vehicleId + '\'' + '}';
        }
    }

    @KeepName
    @KeepPublicMembers
    public static final class RegisterVehicleOptions extends VehicleOptions
    {

        public RegisterVehicleOptions(final String vehicleId)
        {
            super(vehicleId);
        }

    }

    @KeepName
    @KeepPublicMembers
    public static final class UnregisterVehicleOptions extends VehicleOptions
    {

        public UnregisterVehicleOptions(final String vehicleId)
        {
            super(vehicleId);
        }

    }

    // Collects measurements into one report for a single vehicle ID. Unlike VehicleOptions, it
    // does no ID check of its own.
    @KeepName
    @KeepPublicMembers
    public static final class ReportVehicleStateOptions
    {
        private VehicleState.Report report;
        private LocationProvider geolocationController;

        public ReportVehicleStateOptions(final String vehicleId)
        {
            // The location source defaults to GeolocationController's instance; the
            // package-private constructor lets another LocationProvider be supplied.
            this(vehicleId, GeolocationController.getInstance());
        }

        ReportVehicleStateOptions(final String vehicleId, final LocationProvider geolocationController)
        {
            this.geolocationController = geolocationController;
            report = new VehicleState.Report(vehicleId);
        }

        /**
         * Create a measurement using an explicit Android Location object.<br/>
         * This is necessary if you're using an API other than the {@link LocationProvider} that is integrated into the SDK.
         *
         * @param location            location to use for measurement.
         * @param locationAcquiryTime time that the location was acquired.
         * @param attributes          the attributes to include in the measurement.
         * @return chaining instance
         */
        public ReportVehicleStateOptions withMeasurements(final Location location, final Date locationAcquiryTime, VehicleState.MeasurementAttribute... attributes)
        {
            VehicleState.Measurement measurement = new VehicleState.Measurement(location, locationAcquiryTime, attributes);
            // Each withMeasurements call appends to the same report's list, so calls accumulate;
            // nothing here removes or deduplicates measurements.
            report.getMeasurements().add(measurement);
            return this;
        }

        /**
         * Adds the given {@link VehicleState.Measurement}s to the report.
         *
         * @param measurementAttributes measurements to report.
         * @return chaining instance
         */
        public ReportVehicleStateOptions withMeasurements(final List<VehicleState.Measurement> measurementAttributes)
        {
            // Adds every element of the given list in order; the measurement objects themselves
            // are shared with the caller's list, since only references are added.
            report.getMeasurements().addAll(measurementAttributes);
            return this;
        }

        /**
         * Create a measurement using the current location from the SDK's location provider.
         *
         * @param locationAcquiryTime time that the location was acquired.
         * @param attributes          the attributes to include in the measurement.
         * @return chaining instance
         */
        public ReportVehicleStateOptions withMeasurements(final Date locationAcquiryTime, VehicleState.MeasurementAttribute... attributes)
        {
            // The location is read from the provider now, when the measurement is added, not when
            // the report is sent; the acquisition time is stored as passed in.
            Location currentLocation = geolocationController.getLocation();
            VehicleState.Measurement measurement = new VehicleState.Measurement(currentLocation, locationAcquiryTime, attributes);
            report.getMeasurements().add(measurement);
            return this;
        }

        /**
         * Builds a new one-element list and VehicleState on each call, but all of them wrap the
         * same report, so measurements added after one call appear in the next.
         */
        final VehicleState getState()
        {
            List<VehicleState.Report> reports = new ArrayList<>();
            reports.add(report);
            return new VehicleState(reports);
        }

        @Override
        public final String toString()
        {
            // Goes through getState, so the text reflects the measurements added so far.
            return new f().e().b(getState());
        }

    }

    @KeepName
    @KeepPublicMembers
    public final static class VehicleStateManagerException extends JalterenException
    {
        public static final int INVALID_VEHICLE_ID = 23000;
        public static final int INVALID_VEHICLE_STATE = 23001;

        /**
         * Adds the messages for codes 23000 and 23001 to the shared errorMap when this class is
         * first initialised.
         */
        static
        {
            errorMap.append(INVALID_VEHICLE_ID, "Invalid vehicle ID.");
            errorMap.append(INVALID_VEHICLE_STATE, "Vehicle state is not valid.");
        }

        @Keep
        VehicleStateManagerException(int code)
        {
            super(code);
        }

    }
}
