package com.jalteren.sdk;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.config.LocationsManagerConfig;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.LearnedLocation;
import com.jalteren.sdk.model.Location;
import com.jalteren.sdk.model.SavedLocation;
import com.jalteren.sdk.model.response.GetLearnedLocationsResponse;
import com.jalteren.sdk.model.response.GetSavedLocationsResponse;
import com.jalteren.sdk.model.response.SaveLocationResponse;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.LocaleUtils;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This component supports access to a consumer's 'Saved Location'/'Favorite Locations'.
 */
@KeepName
@KeepPublicMembers
public class LocationsManager {
	private static final Logger logger = LoggerFactory.getLogger(LocationsManager.class);
    private final RequestFactory factory;
    private final LocationsManagerConfig locationsManagerConfig;

    /**
     * Indicates whether places should be displayed on map at provided zoom value.
     * @param zoom Zoom level to use when calculating display
     * @return True if place should be displayed on map at provided zoom level. False otherwise.
     *
     */
    public boolean showPlaces(float zoom) {
    	return ( (zoom >= locationsManagerConfig.getDisplayMinZoomLevel()) &&
            (zoom <= locationsManagerConfig.getDisplayMaxZoomLevel()) );
    }

    protected LocationsManager() {
        this(new RequestFactory(),
            JalterenCore.getConfiguration().getLocationsManagerConfig());
    }

    /** @hide Package constructor. */
    LocationsManager(final RequestFactory factory, final LocationsManagerConfig config) {
        this.factory = factory;
        this.locationsManagerConfig = config;
    }

    /**
     * Get LocationsManager configuration.
     * @return LocationsManager configuration.
     */
    public LocationsManagerConfig getConfiguration() {
        return this.locationsManagerConfig;
    }

    /*
     * Get Saved Locations.
     */

    /** Listener receiving responses of GetSavedLocations() requests. */
    @Keep
    public interface IGetSavedLocationsResponseListener extends IDataResponseListener<List<SavedLocation>> { }

    /**
     * Fetches a list of '/locations/Saved Locations for a user.
     * @param options Must be null. Kept as a parameter for future expansion.
     * @param listener Callback to use.
     * @return ICancelable request for the list of '/locations/Saved Locations.
     * @throws JalterenException
     */
    public ICancellable getSavedLocations(final GetLocationsOptions options, final IGetSavedLocationsResponseListener listener) {
        if(null != options) {
            throw new LocationsManagerException(LocationsManagerException.INVALID_GET_LOCATIONS_OPTIONS);
        } else if (null == listener) {
            throw JalterenException.getCallbackRequiredException()
                .as(LocationsManagerException.class);
        }

        return this.factory
            .newRequest(
                GetSavedLocationsResponse.class,
                new Response.Listener<GetSavedLocationsResponse>() {
                    @Override
                    public void onResponse(final GetSavedLocationsResponse result) {
                        listener.onResult(result.getResult());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        listener.onError(new Error(error));
                    }
                })
            .setApiName("locations")
            .setEndpoint(ServerEndpoints.getInstance().getLocationsEndpoint())
            .build()
            .execute();
    }

    /*
     * Save Or Update Location.
     */

    /** Listener receiving responses of SaveLocation() requests. */
    @Keep
    public interface ISaveLocationResponseListener extends IDataResponseListener<SavedLocation> { }

    /**
     * Options for SaveLocation().
     */
    @KeepName
    @KeepPublicMembers
    public static final class SaveLocationOptions extends BaseLocationOptions {
        /**
         * Creates a new instance of SaveLocationOptions
         * @param savedLocation Saved Location to save. Cannot be null.
         */
        public SaveLocationOptions(final SavedLocation savedLocation) {
            super(savedLocation);
        }
    }

    /**
     * Options for SaveLocation().
     */
    @KeepName
    @KeepPublicMembers
    abstract static class BaseLocationOptions {
        private SavedLocation location;

        /**
         * Creates a new instance of BaseLocationOptions
         * @param savedLocation Saved Location to save. Cannot be null.
         */
        BaseLocationOptions(final SavedLocation savedLocation) {
            setSavedLocation(savedLocation);
        }

        /**
         * Return the saved location.
         * @return Location saved location.
         */
        protected SavedLocation getSavedLocation() {
            return this.location;
        }

        /**
         * Set the saved location.
         * @param location Saved Location to save. Cannot be null.
         * @throw LocationsManagerException Thrown if location is null
         */
        protected void setSavedLocation(final SavedLocation location) {
            if (null == location) {
                throw new LocationsManagerException(LocationsManagerException.INVALID_LOCATION);
            }
            this.location = location;
        }

        final GeoPoint getRegion() {
            return (null != this.location) ? this.location.getGeoPoint() : null;
        }

        @Override
        public final String toString() {
            return getClass().getSimpleName()
                + " = {" + "location : " + "\"" + getSavedLocation() + "\"}";
        }
    }

    /**
     * Saves (adds /edits) a previously saved location.
     * @param options Parameters to use when updating saved location.
     * @param listener Callback to use.
     * @return ICancelable request for updating a previously saved location.
     * @throws JalterenException
     */
    public ICancellable saveLocation(final SaveLocationOptions options, final ISaveLocationResponseListener listener) {
        if (null == options) {
            throw JalterenException.getOptionsRequiredException()
                .as(LocationsManagerException.class);
        } else if (null == listener) {
            throw JalterenException.getCallbackRequiredException()
            	   .as(LocationsManagerException.class);
        }

        final Location location = options.getSavedLocation();
        final GeoPoint region = options.getRegion();

        return this.factory
            .newRequest(SaveLocationResponse.class,
                        new Response.Listener<SaveLocationResponse>() {
                            @Override
                            public void onResponse(final SaveLocationResponse result) {
                                listener.onResult(result.getResult());
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(final VolleyError error) {
                                listener.onError(new Error(error));
                            }
                        })
            .setApiName((null == location.getId()) ? "locations" : String.format("locations/%s", location.getId()))
            .setEndpoint(ServerEndpoints.getInstance().getLocationsEndpoint())
            .setRegion(region)
            .setPayload(location)
            .build()
            .execute();
    }

    /*
     * Delete Locations.
     */

    /** Listener receiving responses of DeleteLocation() requests. */
    @Keep
    public interface IDeleteSavedLocationResponseListener extends IDataResponseListener<List<SavedLocation>>
    {
    }

    /**
     * Options for DeleteLocation().
     */
    @KeepName
    @KeepPublicMembers
    public static final class DeleteLocationOptions {

        /** The maximum number of place delete actions that we will support. If you have more than 30 locations, you will need to use multiple delete requests. */
        public static final int MAX_LOCATIONS = 30;

        private List<SavedLocation> savedLocations;

        /***
         * Creates a new instance of DeleteLocationOptions.
         * @param savedLocations  Saved locations to delete. Cannot be null or empty.
         */
        public DeleteLocationOptions(final SavedLocation... savedLocations) {
            this.setSavedLocations(Arrays.asList(savedLocations));
        }

        /***
         * Creates a new instance of DeleteLocationOptions
         * @param savedLocations Saved locations to delete. Cannot be null or empty.
         */
        public DeleteLocationOptions(final List<SavedLocation> savedLocations) {
            this.setSavedLocations(savedLocations);
        }

        private void setSavedLocations(final List<SavedLocation> savedLocations) {
            if (null == savedLocations || savedLocations.isEmpty()) {
                throw new LocationsManagerException(1003);
            }

            // Check if the savedLocations is below max limit.
            if (savedLocations.size() > MAX_LOCATIONS) {
                throw new LocationsManagerException(LocationsManagerException.TOO_MANY_LOCATIONS_OPTIONS);
            }

            for (SavedLocation savedLocation : savedLocations) {
                if (null == savedLocation) {
                    throw new LocationsManagerException(1003);
                }

                // Every location needs an id to be deleted.
                if (TextUtils.isEmpty(savedLocation.getId())) {
                    throw new LocationsManagerException(LocationsManagerException.INVALID_LOCATION);
                }
            }

            this.savedLocations = savedLocations;
        }

        /**
         * Gets the saved locations option.
         * @return List Saved locations.
         */
        protected final List<SavedLocation> getSavedLocations() {
            return this.savedLocations;
        }

        /** Comma-separated ids of the saved locations. */
        protected final String getListOfSavedLocationIds() {
            final List<String> ids = new ArrayList<String>();
            for (Location loc : this.savedLocations) {
                ids.add(loc.getId());
            }
            return TextUtils.join(",", ids);
        }

        final GeoPoint getRegion() {
            return (null != savedLocations && !savedLocations.isEmpty() && savedLocations.get(0) != null) ?
                savedLocations.get(0).getGeoPoint() : null;
        }
    }

    /**
     * Deletes one or more previously saved locations.
     * @param options Parameters to use when deleting a previously saved location(s).
     * @param listener Callback to use.
     * @return ICancelable
     * @throws JalterenException
     */
    public ICancellable deleteLocation(
            final DeleteLocationOptions options,
          final IDeleteSavedLocationResponseListener listener) {
      if (null == options) {
          throw JalterenException.getOptionsRequiredException()
              .as(LocationsManagerException.class);
      } else if (null == listener) {
          throw JalterenException.getCallbackRequiredException()
              .as(LocationsManagerException.class);
      }

        final String locIds = options.getListOfSavedLocationIds();
        final GeoPoint region = options.getRegion();

        return this.factory
            .newRequest(
                JsonRestEntityBase.class,
                new Response.Listener<JsonRestEntityBase>() {
                    @Override
                    public void onResponse(final JsonRestEntityBase result) {
                        // If success call listener.
                        boolean success = (result.getStatusId() == 0);
                        listener.onResult( (success) ? options.getSavedLocations() : null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        listener.onError(new Error(error));
                    }
                })
            .setApiName(String.format("locations/%s", locIds))
            .setEndpoint(ServerEndpoints.getInstance().getLocationsEndpoint())
            .setRegion(region)
            .setHttpMethod(Request.Method.DELETE)
            .build()
            .execute();
    }

    /*
     * Update Locations Order.
     */

    /** Listener receiving responses of UpdateSavedLocationsOrder() requests. */
    @Keep
    public interface IUpdateSavedLocationsOrderListener extends IDataResponseListener<Boolean> { }

    /**
     * Options for UpdateSavedLocationsOrder().
     */
    @KeepName
    @KeepPublicMembers
    public static final class UpdateLocationsOrderOptions {

        private List<SavedLocation> locations;

        /**
         * Creates a new instance of UpdateLocationOrderOptions
         * @param locations Saved Locations order to be updated. Cannot be null or empty.
         */
        public UpdateLocationsOrderOptions(final List<SavedLocation> locations) {
            if (null == locations || locations.size() == 0) {
                throw new LocationsManagerException(LocationsManagerException.LOCATIONS_EMPTY);
            }

            // Check if there are duplicate id.
            final Set<String> idList = new HashSet<String>();
            for (Location loc : locations) {
                if (!idList.add(loc.getId())) {
                    throw new LocationsManagerException(LocationsManagerException.LOCATION_IDS_DUPLICATE);
                }
            }

            this.locations = locations;
        }

        final List<String> getIds() {
            final List<String> ids = new LinkedList<String>();
            for (Location location : locations) {
                ids.add(location.getId());
            }

            return Collections.unmodifiableList(ids);
        }

        final GeoPoint getRegion() {
            return (null != this.locations &&
                !this.locations.isEmpty() &&
                this.locations.get(0) != null) ?
                    this.locations.get(0).getGeoPoint() : null;
        }

        @Override
        public final String toString() {
            final List<String> ids = this.getIds();
            return getClass().getSimpleName()
                    + " = {" + "ids: " + "\"" + Arrays.toString(ids.toArray(new String[ids.size()])) + "\"}";
        }
    }

    /**
     * Updates the order in which saved locations are displayed for the current app user.
     * @param options Parameters to use when updating order of saved locations.
     * @param listener Callback to use.
     * @throws JalterenException
     */
    public ICancellable updateOrder(final UpdateLocationsOrderOptions options, final IUpdateSavedLocationsOrderListener listener) {
      if (null == options) {
          throw JalterenException.getOptionsRequiredException()
              .as(LocationsManagerException.class);
      } else if (null == listener) {
          throw JalterenException.getCallbackRequiredException()
              .as(LocationsManagerException.class);
      }

        final List<String> ids = options.getIds();
        final GeoPoint region = options.getRegion();

        return this.factory
            .newRequest(
                JsonRestEntityBase.class,
                new Response.Listener<JsonRestEntityBase>() {
                    @Override
                    public void onResponse(final JsonRestEntityBase result) {
                        listener.onResult( (result.getStatusId() == 0) ? true : false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        listener.onError(new Error(error));
                    }
                })
            .setApiName("locations")
            .setEndpoint(ServerEndpoints.getInstance().getLocationsEndpoint())
            .setRegion(region)
            .setParameter("order", TextUtils.join(",", ids))
            .setHttpMethod(Request.Method.POST)
            .build()
            .execute();
    }

    /*
     * Get Learned Locations.
     */

    @KeepName
    @KeepPublicMembers
    public static final class GetLearnedLocationsOptions {
        private boolean excludeSavedLocations;
        private boolean includeHiddenLocations;
        private Locale locale;

        /**
         * Default constructor.
         * Sets SDK to exclude "saved locations" and exclude hidden "learned locations".
         */
        public GetLearnedLocationsOptions() {
            this.setExcludeSavedLocations(true);
            this.setIncludeHiddenLocations(false);
        }

        /**
         * Constructor for defining filter settings.
         *
         * @param excludeSavedLocations
         *            True if "saved locations" should be excluded.False if
         *            "saved locations" should be included.
         * @param includeHiddenLocations
         *            True if hidden "learned locations" should be included.
         *            False if hidden "learned locations" should be excluded.
         */
        public GetLearnedLocationsOptions(boolean excludeSavedLocations,
                boolean includeHiddenLocations) {
            this.setExcludeSavedLocations(excludeSavedLocations);
            this.setIncludeHiddenLocations(includeHiddenLocations);
        }

        /**
         * Controls whether the service returns "learned locations" that have
         * been added as "saved locations" by the user.
         * @param value boolean True if "saved locations" should be excluded.
         *              False if "saved locations" should be included.
         */
        public final void setExcludeSavedLocations(final boolean value) {
            this.excludeSavedLocations = value;
        }

        final boolean shouldExcludeSavedLocations() {
            return this.excludeSavedLocations;
        }

        /**
         * Sets if the SDK will include hidden "learned locations".
         * @param value boolean True if hidden "learned locations" should be included. False if hidden "learned locations" should be excluded.
         */
        public final void setIncludeHiddenLocations(final boolean value) {
            this.includeHiddenLocations = value;
        }

        boolean shouldIncludeHiddenLocations() {
            return this.includeHiddenLocations;
        }

        /**
         * Controls response language.
         * @param locale Response locale; the preferred locale is used when null.
         */
        public void setLocale(final Locale locale) {
            this.locale = locale;
        }

        final Locale getLocale() {
            return (null != this.locale) ? this.locale : UserPreferences.getPreferredLocale();
        }

        @Override
        public final String toString() {
            return getClass().getSimpleName()
                + " = {excludeSavedLocations: \"" + excludeSavedLocations
                + ", includeHiddenLocations: \"" + includeHiddenLocations
                + ", locale: \"" + this.locale
                + "\"}";
        }
    }

    /**
     * Listener receiving responses of GetLearnedLocations() requests.
     */
    @Keep
    public interface IGetLearnedLocationsListener extends
            IDataResponseListener<List<LearnedLocation>> { }

    /**
     * Fetches a list of '/locations/Learned Locations' for a user.
     * @param options Contains options for customizing get learned locations request.
     * @param listener Callback to use.
     * @return ICancellable get learned locations request.
     * @throws JalterenException.
     */
    public ICancellable getLearnedLocations(
            final GetLearnedLocationsOptions options,
            final IGetLearnedLocationsListener listener) {
        if (null == options) {
            throw JalterenException.getOptionsRequiredException()
                .as(LocationsManagerException.class);
        } else if (null == listener) {
            throw JalterenException.getCallbackRequiredException()
                .as(LocationsManagerException.class);
        }

        return this.factory.newRequest(
                GetLearnedLocationsResponse.class,
                new Response.Listener<GetLearnedLocationsResponse>() {
                    @Override
                    public void onResponse(final GetLearnedLocationsResponse result) {
                        final List<LearnedLocation> data = result.getResult().getLearnedLocations();
                        listener.onResult(data);
                    }
                },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    listener.onError(new Error(error));
                }
            })
            .setApiName("learnedlocations")
            .setEndpoint(ServerEndpoints.getInstance().getLocationsEndpoint())
            .setParameter("filterSavedLocations", options.shouldExcludeSavedLocations())
            .setParameter("includeHidden", options.shouldIncludeHiddenLocations())
            .setParameter("locale", LocaleUtils.getLanguageTag(options.getLocale()))
            .build()
            .execute();
    }

    /*
     * Update Learned Locations.
     */

    @Keep
    public interface IUpdateLearnedLocationsListener extends IDataResponseListener<Boolean> { }

    @KeepName
    @KeepPublicMembers
    public static final class UpdateLearnedLocationsOptions {
        private List<LearnedLocation> locations;
        private boolean hidden;

        /**
         * Creates a new instance of UpdateLearnedLocationsOptions.
         *
         * @param locations
         *            A list of learned locations that should be hidden/unhidden.
         *            See "hidden" argument for behavior of this parameter.
         *            Cannot be null or empty.
         * @param hidden
         *            True if listed locations should be hidden. False if
         *            listed locations should be unhidden.
         */
        public UpdateLearnedLocationsOptions(List<LearnedLocation> locations,
                boolean hidden) {

            if (null == locations || locations.isEmpty()) {
                throw new LocationsManagerException(LocationsManagerException.LOCATIONS_EMPTY);
            }

            final Set<String> ids = new HashSet<String>();
            for (Location location : locations) {
                if (!ids.add(location.getId())) {
                    throw new LocationsManagerException(LocationsManagerException.LOCATION_IDS_DUPLICATE);
                }
            }

            this.locations = locations;
            this.setHidden(hidden);
        }

        /**
         * Controls whether the learned locations should be hidden or unhidden.
         * @param value
         *            True if locations should be hidden. False if locations
         *            should be unhidden.
         */
        public final void setHidden(final boolean value) {
            this.hidden = value;
        }

        final boolean getHidden() {
            return this.hidden;
        }

        final List<String> getIds() {
            final List<String> ids = new LinkedList<String>();
            for (Location location : locations) {
                ids.add(location.getId());
            }

            return ids;
        }

        final GeoPoint getRegion() {
            return (null != this.locations &&
                !this.locations.isEmpty() &&
                this.locations.get(0) != null) ?
                    this.locations.get(0).getGeoPoint() : null;
        }

        @Override
        public final String toString() {
            return getClass().getSimpleName()
                + " = {" + "hidden: " + "\"" + this.hidden
                + "\", locations=" + Arrays.toString(this.getIds().toArray(new String[this.getIds().size()]))
                + "\"}";
        }
    }

    public ICancellable updateLearnedLocations(
            final UpdateLearnedLocationsOptions options,
            final IUpdateLearnedLocationsListener listener) {
        if (null == options) {
            throw JalterenException.getOptionsRequiredException()
                .as(LocationsManagerException.class);
        } else if (null == listener) {
            throw JalterenException.getCallbackRequiredException()
                .as(LocationsManagerException.class);
        }

        final List<String> ids = options.getIds();
        final boolean hiddenState = options.getHidden();
        final GeoPoint region = options.getRegion();

        return this.factory
            .newRequest(
                JsonRestEntityBase.class,
                new Response.Listener<JsonRestEntityBase>() {
                    @Override
                    public void onResponse(final JsonRestEntityBase result) {
                        listener.onResult((result.getStatusId() == 0) ? true : false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        listener.onError(new Error(error));
                    }
                })
            .setApiName("triplibrarypreferences")
            .setEndpoint(ServerEndpoints.getInstance().getLocationsEndpoint())
            .setRegion(region)
            .setParameter("type", "Terminal")
            .setParameter("ids", TextUtils.join(",", ids))
            .setParameter("hide", hiddenState)
            .setHttpMethod(Request.Method.POST)
            .build()
            .execute();
    }

    @KeepName
    @KeepPublicMembers
    public static final class GetLocationsOptions {}

    /**
     * LocationsManager failure exception.
     */
    @KeepName
    @KeepPublicMembers
    public static final class LocationsManagerException extends JalterenException {

        /** Location Id property is invalid.*/
        public static final int INVALID_LOCATION_ID 									= 6000;
        /**Locations to be updated are not mentioned.*/
        public static final int LOCATIONS_EMPTY                      					= 6001;
        /** Locations to be updated contains duplicate Ids in the list. */
        public static final int LOCATION_IDS_DUPLICATE                      			= 6002;
        /** Location to be updated / inserted is null / invalid. */
        public static final int INVALID_LOCATION                            			= 6003;
        /**
         * Any parameters passed to the GetSavedLocations() method are invalid.
         */
        public static final int INVALID_GET_LOCATIONS_OPTIONS 							= 6004;
        /**
         * Any parameters passed to the GetLearnedLocations() method are invalid.
         */
        public static final int INVALID_GET_LEARNED_LOCATIONS_OPTIONS 					= 6005;

        /** The number of locations provided for deletion exceeds the maximum limit. */
        public static final int TOO_MANY_LOCATIONS_OPTIONS                				= 6006;

        /** Any paramters passed to the updateLearnedLocations() method are invalid. */
        public static final int INVALID_UPDATE_LEARNED_LOCATIONS_OPTIONS                = 6007;

        /**
         * @hide For proguard.
         */
        @Keep
        LocationsManagerException(final int errorCode) {
            super(errorCode);
        }

        /**
         * @hide For proguard.
         */
        @Keep
        LocationsManagerException(final String message, final int errorCode) {
            super(message, errorCode);
        }

        static {
            errorMap.put(INVALID_LOCATION_ID, "Location ID is invalid.");

            errorMap.put(LOCATIONS_EMPTY, "Locations can not be null or empty.");

            errorMap.put(LOCATION_IDS_DUPLICATE, "Duplicate values present in Location IDs.");

            errorMap.put(INVALID_LOCATION, "Location is invalid.");

            errorMap.put(INVALID_GET_LOCATIONS_OPTIONS, GetLocationsOptions.class
                    .getSimpleName() + " must be null.");

            errorMap.put(INVALID_GET_LEARNED_LOCATIONS_OPTIONS, GetLearnedLocationsOptions.class
                    .getSimpleName() + " must be null.");

            errorMap.put(TOO_MANY_LOCATIONS_OPTIONS, "Number of locations exceeds the limit.");

            errorMap.put(INVALID_UPDATE_LEARNED_LOCATIONS_OPTIONS, "No updates specified.");
        }
    }
}
