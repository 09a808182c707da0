package com.jalteren.sdk;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.LocationMatch;
import com.jalteren.sdk.model.ServiceAvailability;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.utils.LocaleUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The ServiceAvailabilityManager can be used to query the current
 * status of the JALTEREN services.
 */
@KeepPublicMembers
@KeepName
public class ServiceAvailabilityManager {

    private final Logger logger = LoggerFactory.getLogger(ServiceAvailabilityManager.class);
    private final RequestFactory requestFactory;

    /**
     * Constructor. Will create an instance of requestFactory.
     */
    ServiceAvailabilityManager() {
        this(new RequestFactory());
    }

    /**
     * Constructor.
     *
     * @param requestFactory instance of {@code RequestFactory}.
     */
    ServiceAvailabilityManager(RequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    /**
     * Retrieves the service availability for a specific country. Use
     * this to build dynamic menu items within your application that are enabled
     * or disabled based on data availability around the driver.
     *
     * If no valid country code is available but a location is set, the country
     * is resolved by reverse geocoding the location first.
     *
     * ```java
     * ServiceAvailabilityManager manager = JalterenCore.getServiceAvailabilityManager();
     *
     * ServiceAvailabilityOptions options = new ServiceAvailabilityOptions("US");
     * manager.getServiceAvailability(options, new IServiceAvailabilityResponseListener() {
     *   public void onResult(ServiceAvailability response) {
     *     // TODO: Handle the availability in the country
     *   }
     *
     *   public void onError(Error error) {
     *      // TODO: Handle this error
     *   }
     * });
     * ```
     *
     * @param options query parameters.
     * @param listener ServiceAvailabilityResponse response listener
     *
     * @return Cancellable request operation
     */
    public final ICancellable getServiceAvailability(final ServiceAvailabilityOptions options, final IServiceAvailabilityResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(ServiceAvailabilityManagerException.class);
        } else if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(ServiceAvailabilityManagerException.class);
        }

        String countryCode = options.getCountryCode();
        // Only null falls back to the user's country. An empty string is kept and is then judged
        // by isValidCountryCode.
        if (countryCode == null) {
            countryCode = LocaleUtils.getUserCountryCode(JalterenCore.getAppContext());
        }

        // The reverse geocode is taken only when the code is invalid and a location is set. With
        // no location, the code goes to the availability request unchanged, even if it is invalid.
        if (!LocaleUtils.isValidCountryCode(countryCode) && options.getLocation() != null) {
            ReverseGeocodeLookup op = new ReverseGeocodeLookup(options, listener);
            // run() starts the lookup before returning. With an invalid location, listener.onError
            // fires before getServiceAvailability returns.
            op.run();
            // The caller gets the lookup itself, so cancel reaches whichever step is currently
            // pending.
            return op;
        }

        final Response.Listener<ServiceAvailability> successListener = new Response.Listener<ServiceAvailability>() {
            public final void onResponse(ServiceAvailability response) {
                listener.onResult(response);
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            public final void onErrorResponse(VolleyError error) {
                listener.onError(new Error(error));
            }
        };

        return requestFactory.createServiceAvailabilityRequest(countryCode, successListener, errorListener).execute();
    }

    /**
     * The interface Service availability response listener.
     */
    @Keep
    public interface IServiceAvailabilityResponseListener extends IDataResponseListener<ServiceAvailability> { }

    /**
     * The type Service availability options.
     */
    @KeepName
    @KeepPublicMembers
    public final static class ServiceAvailabilityOptions {

        private GeoPoint geoPoint;
        private String countryCode;

        /**
         * Constructor.
         *
         * @param point geo point of search area.
         */
        public ServiceAvailabilityOptions(final GeoPoint point) {
            setLocation(point);
        }

        /**
         * Constructor.
         *
         * @param countryCode country code.
         */
        public ServiceAvailabilityOptions(final String countryCode) {
            setCountryCode(countryCode);
        }

        /**
         * Set location.
         *
         * @param geoPoint the geo point.
         * @return the this.
         */
        public final ServiceAvailabilityOptions setLocation(final GeoPoint geoPoint) {
            // No validation is done here; a null or invalid point is handled later by
            // getServiceAvailability and ReverseGeocodeLookup.run.
            this.geoPoint = geoPoint;
            return this;
        }

        /**
         * Get location.
         *
         * @return the location.
         */
        public final GeoPoint getLocation() {
            return geoPoint;
        }

        /**
         * Set country code.
         *
         * @param countryCode the country code.
         * @return the this.
         */
        public final ServiceAvailabilityOptions setCountryCode(String countryCode) {
            // Any string is accepted here; validity is only tested in getServiceAvailability.
            this.countryCode = countryCode;
            return this;
        }

        /**
         * Get country code.
         *
         * @return the country code.
         */
        public final String getCountryCode() {
            return countryCode;
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("ConstantConditions")
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName());
            sb.append(" = {");
            // Each part is printed only when its value is set.
            if (getLocation() != null) {
                sb.append("location : \"").append(getLocation().toQueryParam()).append("\"");
            }
            if (getCountryCode() != null) {
                sb.append("country code : \"").append(getCountryCode()).append("\"");
            }
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Provides convenience logic for managing a reverse geocode operation.
     */
    private final class ReverseGeocodeLookup implements ICancellable, SearchManager.ISearchResponseListener, Runnable {

        private final ServiceAvailabilityOptions options;
        private final SearchManager searchManager = JalterenCore.getSearchManager();
        private final IServiceAvailabilityResponseListener listener;

        private ICancellable pendingRequest;

        /**
         * Constructs a new reverse geocode operation
         *
         * @param options options that control the query.
         * @param listener result listener
         */
        ReverseGeocodeLookup(final ServiceAvailabilityOptions options, final IServiceAvailabilityResponseListener listener) {
            this.options = options;
            this.listener = listener;
        }

        /**
         * {@inheritDoc}
         */
        public final void run() {
            // Only null was ruled out by the caller, so validity is checked here. An invalid point
            // is reported through the listener rather than thrown.
            if (GeoPoint.isValid(options.getLocation())) {
                // This object is the search listener, so the reverse geocode result comes back to
                // onResult and resolveCountry.
                pendingRequest = searchManager.reverseGeocode(new SearchManager.ReverseGeocodeOptions(options.geoPoint), this);
            } else {
                listener.onError(new Error("Invalid location."));
            }
        }

        /**
         * {@inheritDoc}
         */
        public final void onResult(List<LocationMatch> locationMatches) {
            resolveCountry(locationMatches);
        }

        /**
         * {@inheritDoc}
         */
        public final void onError(Error error) {
            listener.onError(error);
        }

        /**
         * {@inheritDoc}
         */
        public final void cancel() {
            // If nothing is pending (before run, or after an invalid location) this does nothing.
            // Clearing the field makes a repeated cancel a no-op.
            if (pendingRequest != null) {
                pendingRequest.cancel();
                pendingRequest = null;
            }
        }

        /**
         * Determines the country with the specified location.
         *
         * @param locationMatches search results.
         */
        public final void resolveCountry(List<LocationMatch> locationMatches) {
            // A null or empty match list is reported as "No addresses found.".
            if (locationMatches != null && !locationMatches.isEmpty()) {

                // Only the first match decides the country; any further matches are ignored.
                final String countryCode = locationMatches.get(0).getAddress().getCountryCode();
                if (!LocaleUtils.isValidCountryCode(countryCode)) {
                    onError(new Error("Invalid country code."));
                } else {
                    // Replacing pendingRequest moves cancel from the finished reverse geocode to
                    // the availability request.
                    pendingRequest = requestFactory.createServiceAvailabilityRequest(countryCode, new Response.Listener<ServiceAvailability>() {
                        public final void onResponse(final ServiceAvailability response) {
                            listener.onResult(response);
                        }
                    }, new Response.ErrorListener() {
                        public final void onErrorResponse(VolleyError error) {
                            // This calls the lookup's own onError, which forwards the error to the
                            // caller's listener.
                            onError(new Error(error));
                        }
                    }).execute();
                }
            } else {
                onError(new Error("No addresses found."));
            }
        }
    }

    /**
     * ServiceAvailabilityManager Exceptions.
     */
    @KeepName
    @KeepPublicMembers
    public static final class ServiceAvailabilityManagerException extends JalterenException {

        /**
         * The params sent in this request contained an invalid country code
         */
        public final static int INVALID_COUNTRYCODE = 17000;


        @Keep
        ServiceAvailabilityManagerException(final int errorId) {
            super(errorId);
        }

        @Keep
        ServiceAvailabilityManagerException(final String message, final int errorId) {
            super(message, errorId);
        }

        static {
            // This registers the message for INVALID_COUNTRYCODE in the inherited errorMap when
            // the class is initialized.
            errorMap.append(INVALID_COUNTRYCODE, "Invalid country code.");
        }
    }
}
