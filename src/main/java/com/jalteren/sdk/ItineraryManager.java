package com.jalteren.sdk;

import android.location.Location;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.config.ItineraryConfig;
import com.jalteren.sdk.GeolocationController;
import com.jalteren.sdk.model.Itinerary;
import com.jalteren.sdk.model.response.GetItineraryResponse;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.LocaleUtils;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This component supports access to a consumer's travel itinerary ('Trip Planner').
 */
@KeepName
@KeepPublicMembers
public class ItineraryManager {
    private static final Logger logger = LoggerFactory.getLogger(ItineraryManager.class);
    private final RequestFactory requestFactory;
    private final GeolocationController geolocationController;
    private final ItineraryConfig itineraryConfig;

    /**
     * Failed to fetch an itinerary.
     */
    @KeepName
    @KeepPublicMembers
    public static final class ItineraryManagerException extends JalterenException {
        /** Itinerary could not be fetched because of invalid date range. */
        public static final int INVALID_DATE_RANGE 	= 22000;
        /**
         * Itinerary could not be fetched because the date range was too long.
         * Date range must not be larger than 31 days.
         */
        public static final int DATE_RANGE_TOO_LONG = 22001;
        /**
         * @hide For proguard.
         */
        @Keep
        ItineraryManagerException(final int errorCode) {
            super(errorCode);
        }

        /**
         * @hide For proguard.
         */
        @Keep
        ItineraryManagerException(final String message, final int errorCode) {
            super(message, errorCode);
        }

        static {
            errorMap.append(INVALID_DATE_RANGE, "Invalid date range.");
            errorMap.append(DATE_RANGE_TOO_LONG, "Date range too long.");
        }
    }

    /**
     * Options for ItineraryManager.getItinerary().
     */
    @KeepName
    @KeepPublicMembers
    public static final class GetItineraryOptions {

        private Date startDateTime;
        private Date endDateTime;
        private boolean includeHiddenTrips;
        private Locale locale;

        /** The maximum number of days that we will support. */
        public static final int MAX_RANGE_DAYS = 31;

        /**
         * Creates a new instance of GetItineraryOptions
         * @param	startDate	Earliest trip start date to filter by.
         * @param	endDate		Latest trip start date to filter by.
         */
        public GetItineraryOptions(final Date startDate, final Date endDate) {
            setDateRange(startDate, endDate);
            setIncludeHiddenTrips(false);
        }

        Date getStartDate() {
            return startDateTime;
        }

        Date getEndDate() {
            return endDateTime;
        }

        /**
         * Sets the start and end date to be used when figuring out what itinerary items to return.
         * The start date must be before the end date and the range must not exceed MAX_RANGE_DAYS.
         * @param startDate Start of the range. Cannot be null.
         * @param endDate End of the range. Cannot be null.
         */
        public void setDateRange(final Date startDate, final Date endDate) {
            if (null == startDate) {
                throw JalterenException.getParameterNullException("startDate")
                    .as(ItineraryManagerException.class);
            }
            if (null == endDate) {
                throw JalterenException.getParameterNullException("endDate")
                    .as(ItineraryManagerException.class);
            }

            if (startDate.compareTo(endDate) >= 0) {
                throw new ItineraryManagerException(ItineraryManagerException.INVALID_DATE_RANGE);
            }

            if (endDate.getTime() - startDate.getTime() > TimeUnit.DAYS.toMillis(MAX_RANGE_DAYS)) {
                throw new ItineraryManagerException(ItineraryManagerException.DATE_RANGE_TOO_LONG);
            }

            this.startDateTime = startDate;
            this.endDateTime = endDate;
        }

        /**
         * Controls whether the service returns trips that have been marked as hidden.
         * @param includeHiddenTrips True to include hidden trips.
         */
        public void setIncludeHiddenTrips(final boolean includeHiddenTrips) {
            this.includeHiddenTrips = includeHiddenTrips;
        }

        boolean shouldIncludeHiddenTrips() {
            return this.includeHiddenTrips;
        }

        /**
         * Controls  response language.
         * @param locale Response locale; the preferred locale is used when null.
         */
        public void setLocale(final Locale locale) {
            this.locale = locale;
        }

        Locale getLocale() {
            return (null != this.locale) ? this.locale : UserPreferences.getPreferredLocale();
        }

        @Override
        public String toString() {
            return getClass().getSimpleName()
                + " = {startDateTime: \"" + JalterenDateUtils.getStringFromDateUtc(getStartDate())
                + "\", endDateTime: \"" + JalterenDateUtils.getStringFromDateUtc(getEndDate())
                + ", includeHiddenTrips: \"" + this.includeHiddenTrips
                + ", locale: \"" + this.locale
                + "\"}";
        }
    }

    /** Listener receiving responses of {@link #getItinerary(ItineraryManager.GetItineraryOptions, ItineraryManager.IGetItineraryResponseListener)} requests. */
    @Keep
    public interface IGetItineraryResponseListener extends IDataResponseListener<Itinerary> { }

    ItineraryManager() {
        this(
            new RequestFactory(),
            GeolocationController.getInstance(), JalterenCore.getConfiguration().getItineraryConfig());
    }

    /** @hide Package constructor. */
    ItineraryManager(final RequestFactory requestFactory, final GeolocationController locationProvider, final ItineraryConfig itineraryConfig) {
        this.requestFactory = requestFactory;
        this.geolocationController = locationProvider;
        this.itineraryConfig = itineraryConfig;
    }

    /**
     * Get ItineraryManager configuration.
     * @return ItineraryManager configuration.
     */
    public ItineraryConfig getConfiguration() {
        return this.itineraryConfig;
    }

    /**
     * Fetches the itinerary for the given parameters.
     * @param options Parameters to use when fetching the itinerary.
     * @param listener Callback to use.
     * @return ICancellable request.
     * @throws JalterenException
     */
    public ICancellable getItinerary(final GetItineraryOptions options, final IGetItineraryResponseListener listener) {
        if (null == options) {
            throw JalterenException.getOptionsRequiredException()
                .as(ItineraryManagerException.class);
        } else if (null == listener) {
            throw JalterenException.getCallbackRequiredException()
                .as(ItineraryManagerException.class);
        }

        final Location location = geolocationController.getLastLocation();

        return requestFactory.newRequest(
            GetItineraryResponse.class,
            new Response.Listener<GetItineraryResponse>() {
                @Override
                public void onResponse(final GetItineraryResponse response) {
                    listener.onResult(response.getResult());
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    listener.onError(new Error(error));
                }
            })
            .setEndpoint(ServerEndpoints.getInstance().getScheduleEndpoint())
            .setApiName("Schedule")
            .setHttpMethod(Request.Method.GET)
            .setParameter("startDate", String.format("\"%s\"", JalterenDateUtils.getStringFromDateUtc(options.getStartDate(), true)))
            .setParameter("endDate", String.format("\"%s\"", JalterenDateUtils.getStringFromDateUtc(options.getEndDate(), true)))
            .setParameter("includeHidden", options.shouldIncludeHiddenTrips())
            .setParameter("locale", LocaleUtils.getLanguageTag(options.getLocale()))
            .setParameter("currentLatitude",	((null == location) ? null : location.getLatitude()))
            .setParameter("currentLongitude",	((null == location) ? null : location.getLongitude()))
            .build()
            .execute();
    }
}
