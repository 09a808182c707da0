package com.jalteren.sdk;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.model.AutocompleteMatch;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.LocationMatch;
import com.jalteren.sdk.model.response.AutocompleteResponse;
import com.jalteren.sdk.model.response.PlaceDetailsResponse;
import com.jalteren.sdk.model.response.SearchResponse;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.LocaleUtils;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *
 * The <code>SearchManager</code> class is used to find places given a text query or street address.  It uses the
 * {@link com.jalteren.sdk.model.LocationMatch} data model to store the search results.  The main search
 * methods are: {@link #searchNearby(com.jalteren.sdk.SearchManager.NearbySearchOptions, com.jalteren.sdk.SearchManager.ISearchResponseListener)} and
 * {@link #geocode(com.jalteren.sdk.SearchManager.GeocodeOptions, com.jalteren.sdk.SearchManager.ISearchResponseListener)}.  All search methods in this manager
 * take a listener in order to keep the implementation decoupled from user interface code.
 *
 * Get an instance of the <code>SearchManager</code> with {@link com.jalteren.sdk.JalterenCore#getSearchManager()} and call
 *  {@link #searchNearby(com.jalteren.sdk.SearchManager.NearbySearchOptions, com.jalteren.sdk.SearchManager.ISearchResponseListener)} or
 *  {@link #geocode(com.jalteren.sdk.SearchManager.GeocodeOptions, com.jalteren.sdk.SearchManager.ISearchResponseListener)}
 *
 * Use searchNearby to get locations around a point.
 *
      * <pre>
      * {@code
      * SearchManager searchManager = JalterenCore.getSearchManager();
      * GeoPoint location = new GeoPoint(33.83022200, -124.72600700);
      * NearbySearchOptions options = new NearbySearchOptions("Subway", location);
      * options.setRadius(5000);
      * searchManager.searchNearby(options, new ISearchResponseListener() {
      *
      *      public void onResult(final List<LocationMatch> response) {
      *          // TODO: Do something with response
      *      }
      *
      *      public void onError(Error errorInformation) {
      *          // TODO: Handle this error
      *      }
      * });
      *
      * }
      * </pre>
 *
 * The autocompleteSearch method lets you supply partial search queries
 * and get suggested completions.
 *
 * Like the searchNearby method, it is based around a center point.
 *
 * <pre>
 * {@code
 * SearchManager searchManager = JalterenCore.getSearchManager();
 * GeoPoint location = new GeoPoint(33.83022200, -124.72600700);
 * AutocompleteSearchOptions options = new AutocompleteSearchOptions("Subwa", location);
 * options.setRadius(5000);
 * searchManager.autocompleteSearch(options, new IAutocompleteResponseListener() {
 *
 *      public void onResult(final List<AutocompleteMatch> response) {
 *          // TODO: Do something with response
 *      }
 *
 *      public void onError(Error errorInformation) {
 *          // TODO: Handle this error
 *      }
 * });
 *
 * }
 *
 * </pre>
 *
 * @see com.jalteren.sdk.SearchManager.AutocompleteSearchOptions
 * @see com.jalteren.sdk.SearchManager.NearbySearchOptions
 * @see com.jalteren.sdk.SearchManager.ISearchResponseListener
 */

@KeepPublicMembers
@KeepName
public class SearchManager {

    private static final Logger logger = LoggerFactory.getLogger(SearchManager.class);

    private final RequestFactory factory;

    /**
     * Constructor.  Not intended for public use.
     *
     * @param factory request factory to use.
     */
    SearchManager(RequestFactory factory) {
        // This constructor is package-private, so a different RequestFactory can only be supplied
        // from within com.jalteren.sdk.
        this.factory = factory;
    }

    /**
     * Constructor.
     */
    SearchManager() {
        // Without an injected factory, each manager builds its own RequestFactory.
        factory = new RequestFactory();
    }

    /**
     * Get a list of locations which match a description query and are within a specified radius
     * around a center point.
     *
     * <pre>
     * {@code
     * SearchManager searchManager = JalterenCore.getSearchManager();
     * GeoPoint location = new GeoPoint(33.83022200, -124.72600700);
     * NearbySearchOptions options = new NearbySearchOptions("Subway", location);
     * options.setRadius(5000);
     * searchManager.searchNearby(options, new ISearchResponseListener() {
     *
     *      public void onResult(final List<LocationMatch> response) {
     *          // TODO: Do something with response
     *      }
     *
     *      public void onError(Error errorInformation) {
     *          // TODO: Handle this error
     *      }
     *
     * });
     * }
     * </pre>
     *
     * @param options    the search options.
     * @param listener   listener for results.
     *
     * @return Cancellable search operation
     */
    public ICancellable searchNearby(final NearbySearchOptions options, final ISearchResponseListener listener) {
        // Both checks throw synchronously before any request is built. Options are checked first,
        // so when both arguments are null the options error wins.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(SearchManagerException.class);
        } else if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(SearchManagerException.class);
        }

        options.toString();

        final String searchQuery = options.getQuery();
        // centerPoint and location are the same value. One goes into the "center" parameter as
        // text, the other into setRegion. Both were checked by setCenterPoint, so toString() below
        // is not called on a null point set through the public setters.
        final GeoPoint centerPoint = options.getCenterPoint();
        // This is 150 meters unless setRadius was called.
        final Integer radiusMeters = options.getRadius();
        // A null locale set on the options has already been replaced by the user preference at
        // this point.
        final Locale locale = options.getResultsLocale();
        final GeoPoint location = options.getCenterPoint();
        final Class<SearchResponse> clazz = SearchResponse.class;

        final Response.Listener<SearchResponse> successListener = new Response.Listener<SearchResponse>() {
            public void onResponse(SearchResponse response) {
                listener.onResult(Collections.<LocationMatch>unmodifiableList(response.getResult()));
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                listener.onError(new Error(error));
            }
        };

        // Nearby and autocomplete search do not call tokenRequired(true), unlike geocode and
        // reverseGeocode.
        return factory.createRequestBuilder(clazz, successListener, errorListener)
                .setApiName("TextSearch")
                .setEndpoint(ServerEndpoints.getInstance().getSearchEndpoint())
                .setRegion(location)
                .setParameter("Query", searchQuery)
                .setParameter("center", centerPoint.toString())
                .setParameter("radius", radiusMeters)
                .setParameter("locale", LocaleUtils.getLanguageTag(locale))
                .build().execute();
    }

    /**
     * Get a list of autocomplete matches which correspond to a partial query and are within
     * a specific radius around a center point.
     *
     * @param options    the search options.
     * @param listener   listener for results.
     *
     * @return Cancellable search operation
     */
    public ICancellable autocompleteSearch(final AutocompleteSearchOptions options, final IAutocompleteResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(SearchManagerException.class);
        } else if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(SearchManagerException.class);
        }

        options.toString();

        final String searchQuery = options.getQuery();
        final GeoPoint centerPoint = options.getCenterPoint();
        final Integer radiusMeters = options.getRadius();
        final Locale locale = options.getResultsLocale();
        final GeoPoint location = options.getCenterPoint();
        final Class<AutocompleteResponse> clazz = AutocompleteResponse.class;

        final Response.Listener<AutocompleteResponse> successListener = new Response.Listener<AutocompleteResponse>(){
            public void onResponse(AutocompleteResponse response) {
                final List<AutocompleteMatch> matches = response.getResult().getMatches();
                // A null match list reaches the listener as an empty list, never as null. Either
                // way the listener cannot modify the list it receives.
                listener.onResult(matches != null ? Collections.unmodifiableList(matches) : Collections.<AutocompleteMatch>emptyList());
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                listener.onError(new Error(error));
            }
        };

        return factory.createRequestBuilder(clazz, successListener, errorListener)
                .setApiName("SearchAutocomplete")
                .setEndpoint(ServerEndpoints.getInstance().getSearchEndpoint())
                .setRegion(location)
                .setParameter("Query", searchQuery)
                .setParameter("center", centerPoint.toString())
                .setParameter("radius", radiusMeters)
                .setParameter("locale", LocaleUtils.getLanguageTag(locale))
                .build().execute();
    }

    /**
     * This method returns a LocationMatch object given the place id of an AutocompleteMatch.
     *
     * @param options the search options.
     * @param listener listener for results.
     *
     * @return Cancellable operation.
     */
    public ICancellable getPlaceDetails(final GetPlaceDetailsOptions options, final IGetPlaceDetailsListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(SearchManagerException.class);
        } else if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(SearchManagerException.class);
        }

        options.getPlaceId();
        final String placeId = options.getPlaceId();
        // The place lookup sends only the place id and locale. It has no region or center point.
        final Locale locale = options.getResultsLocale();
        final Class<PlaceDetailsResponse> clazz = PlaceDetailsResponse.class;

        final Response.Listener<PlaceDetailsResponse> successListener = new Response.Listener<PlaceDetailsResponse>() {
            public void onResponse(PlaceDetailsResponse response) {
                listener.onResult(response.getResult());
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                listener.onError(new Error(error));
            }
        };

        return factory.createRequestBuilder(clazz, successListener, errorListener)
                .setApiName("PlaceDetails")
                .setEndpoint(ServerEndpoints.getInstance().getSearchEndpoint())
                .setParameter("PlaceId", placeId)
                .setParameter("locale", LocaleUtils.getLanguageTag(locale))
                .build().execute();
    }

    /**
     * Get a list of locations using an address/text query.
     *
     * @param options {@link com.jalteren.sdk.SearchManager.GeocodeOptions}
     * @param listener callback executed after forwardgeocode request is complete.
     *
     * @return Cancellable geocode operation
     */
    public ICancellable geocode(final GeocodeOptions options, final ISearchResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(SearchManagerException.class);
        } else if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(SearchManagerException.class);
        }

        options.getAddress();
        final String address = options.getAddress();
        final Locale locale = options.getResultsLocale();
        final Class<SearchResponse> clazz = SearchResponse.class;

        final Response.Listener<SearchResponse> successListener = new Response.Listener<SearchResponse>() {
            public void onResponse(SearchResponse response) {
                // Unlike searchNearby, the result list is handed to the listener without an
                // unmodifiable wrapper.
                listener.onResult(response.getResult());
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                listener.onError(new Error(error));
            }
        };

        // Forward and reverse geocoding both mark the request as needing a token; the text
        // searches do not.
        return factory.createRequestBuilder(clazz, successListener, errorListener)
                .setEndpoint(ServerEndpoints.getInstance().getSearchEndpoint())
                .setApiName("forwardgeocode")
                .setParameter("address", address)
                .setParameter("locale", LocaleUtils.getLanguageTag(locale))
                .tokenRequired(true)
                .build().execute();
    }

    /**
     * Get a list of locations given a geo point.
     *
     * @param options {@link com.jalteren.sdk.SearchManager.ReverseGeocodeOptions}
     * @param listener listener for results.
     *
     * @return Cancellable reverse geocode op request.
     */
    public ICancellable reverseGeocode(final ReverseGeocodeOptions options, final ISearchResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(SearchManagerException.class);
        } else if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(SearchManagerException.class);
        }

        options.getPoint().toQueryParam();
        final GeoPoint point = options.getPoint();
        final Locale locale = options.getResultsLocale();
        final Class<SearchResponse> clazz = SearchResponse.class;

        final Response.Listener<SearchResponse> successListener = new Response.Listener<SearchResponse>() {
            public void onResponse(SearchResponse response) {
                listener.onResult(response.getResult());
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                listener.onError(new Error(error));
            }
        };

        return factory.createRequestBuilder(clazz, successListener, errorListener)
                .setEndpoint(ServerEndpoints.getInstance().getSearchEndpoint())
                .setApiName("reversegeocode")
                .setParameter("point", point.toQueryParam())
                .setParameter("locale", LocaleUtils.getLanguageTag(locale))
                .tokenRequired(true)
                .build().execute();
    }

    /**
     * Nearby Search options class.
     */
    @KeepName
    @KeepPublicMembers
    public static class NearbySearchOptions extends QuerySearchOptions<NearbySearchOptions> {
        /**
         * Constructs search options
         *
         * @param searchQuery query
         * @param centerPoint center point of search region
         */
        public NearbySearchOptions(String searchQuery, GeoPoint centerPoint) {
            super(searchQuery, centerPoint);
        }
    }

    /**
     * Query Search options class.
     */
    @KeepName
    @KeepPublicMembers
    static abstract class QuerySearchOptions<T extends QuerySearchOptions<T>> extends BaseOptions<T> {
        /**
         * Defines the default radius for QUERY search results (in meters)
         */
        public static final int DEFAULT_RADIUS = 150;

        /**
         * Defines the maximum radius for QUERY search results (in meters)
         */
        public static final int MAXIMUM_RADIUS = 50000;

        /**
         * A query search that never calls setRadius uses this 150 meter default.
         */
        protected int radiusMeters = DEFAULT_RADIUS;
        protected GeoPoint centerPoint;
        protected String searchQuery;

        /**
         * Constructs search options
         *
         * @param searchQuery query
         * @param centerPoint center point of search region
         */
        QuerySearchOptions(String searchQuery, GeoPoint centerPoint) {
            // The constructor goes through setQuery, so a subclass override of setQuery (as in
            // AutocompleteSearchOptions) already applies during construction. The query is checked
            // before the point, so a bad query reports INVALID_SEARCH_QUERY even when the point is
            // also invalid.
            setQuery(searchQuery);
            setCenterPoint(centerPoint);
        }

        /**
         * Sets the center point. This point will be used as the query center point.
         * The matched locations contained in the response will be within a certain
         * radius of this point.
         *
         * @param geoPoint the geo point.
         * @return this
         */
        public T setCenterPoint(final GeoPoint geoPoint) {
            if (!GeoPoint.isValid(geoPoint)) {
                throw new SearchManagerException(SearchManagerException.INVALID_POINT);
            }

            this.centerPoint = geoPoint;
            // This unchecked cast holds only while every subclass declares T as itself, as
            // NearbySearchOptions and AutocompleteSearchOptions do.
            return (T)this;
        }

        /**
         * Gets the center point used for the search.
         *
         * @return the center point.
         */
        protected GeoPoint getCenterPoint() {
            return centerPoint;
        }

        /**
         * Sets the radius to use for the search.  Only matched locations contained
         * within this radius of the point will be returned.
         *
         * @param radiusMeters a value from 1 - 50000 meters.
         * @return this instance used for method chaining.
         */
        public T setRadius(final int radiusMeters) {
            // The accepted range is 1 to 50000 meters inclusive. 0 and negative values are
            // rejected, 50000 is accepted and 50001 is rejected.
            if (radiusMeters <= 0 || radiusMeters > MAXIMUM_RADIUS) {
                throw new SearchManagerException(SearchManagerException.INVALID_RADIUS);
            }

            this.radiusMeters = radiusMeters;
            return (T)this;
        }

        /**
         * Returns the radius used for the search.
         *
         * @return the radius.
         */
        protected Integer getRadius() {
            return radiusMeters;
        }

        /**
         * Sets the search query to use.
         *
         * @param searchQuery the search query.
         * @return this
         */
        public T setQuery(String searchQuery) {
            // TextUtils.isEmpty rejects null and "", but a whitespace-only query such as " "
            // passes.
            if (TextUtils.isEmpty(searchQuery)) {
                throw new SearchManagerException(SearchManagerException.INVALID_SEARCH_QUERY);
            }

            this.searchQuery = searchQuery;
            return (T)this;
        }

        /**
         * Returns the search query.
         *
         * @return the search query.
         */
        protected String getQuery() {
            return searchQuery;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString(){
            // This prints the raw locale field, so it shows null when the request would actually
            // use the preferred-locale fallback.
            return (getClass().getSimpleName() + "{" +
                    "searchQuery='" + searchQuery + '\'' +
                    ", centerPoint=" + centerPoint +
                    ", radiusMeters=" + radiusMeters +
                    ", locale=" + locale +
                    '}');
        }
    }

    /**
     * Subclass providing AutocompleteSearch
     * options.
     */
    @KeepName
    @KeepPublicMembers
    public static class AutocompleteSearchOptions extends QuerySearchOptions<AutocompleteSearchOptions> {
        public final static int MINIMUM_QUERY_CHARACTERS = 3;

        /**
         * Constructs search options
         *
         * @param query query
         * @param centerPoint center point of search region
         */
        public AutocompleteSearchOptions(String query, GeoPoint centerPoint) {
            super(query, centerPoint);
        }

        @Override
        public AutocompleteSearchOptions setQuery(String searchQuery) {
            // This override does not call the base setQuery, so it does its own null check and
            // must assign the field itself. An empty string is not caught here; the length check
            // below rejects it.
            if (searchQuery == null) {
                throw new SearchManagerException(SearchManagerException.INVALID_SEARCH_QUERY);
            }

            // String.length() counts UTF-16 units, and spaces count too. For example, "Su" (2) is
            // rejected, while "Sub" and "   " (3) are accepted.
            if (searchQuery.length() < MINIMUM_QUERY_CHARACTERS) {
                throw new SearchManagerException(SearchManagerException.INVALID_SEARCH_QUERY_LENGTH);
            }

            // The base setter is skipped, so this is the only place an autocomplete query is
            // stored.
            this.searchQuery = searchQuery;

            return this;
        }
    }

    /**
     * Encapsulates a request to reverse geocode a location.
     */
    @KeepName
    @KeepPublicMembers
    public static class ReverseGeocodeOptions extends BaseOptions<ReverseGeocodeOptions> {
        private GeoPoint point;

        /**
         * Constructs reverse geocode options
         *
         * @param point the point to reverse geocode
         */
        public ReverseGeocodeOptions(GeoPoint point) {
            // The constructor goes through setPoint, so an invalid point fails at construction and
            // the field is only assigned a point that passed GeoPoint.isValid.
            setPoint(point);
        }

        /**
         * Sets the location
         *
         * @param point a location to reverse geocode.
         * @return this
         */
        public ReverseGeocodeOptions setPoint(GeoPoint point) {
            if (!GeoPoint.isValid(point)) {
                throw new SearchManagerException(SearchManagerException.INVALID_POINT);
            }

            this.point = point;
            return this;
        }

        /**
         * Returns the query location.
         *
         * @return the query location.
         */
        protected GeoPoint getPoint() {
            return point;
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("StringBufferReplaceableByString")
        @Override
        public String toString() {
            // This relies on point having passed setPoint; toQueryParam is called on it directly.
            return getClass().getSimpleName() + "{" +
                    "point=" + point.toQueryParam() +
                    ", locale=" + locale +
                    '}';
        }
    }

    /**
     * Encapsulates a request to geocode an address.
     */
    @KeepName
    @KeepPublicMembers
    public static class GeocodeOptions extends BaseOptions<GeocodeOptions> {
        private String address;

        /**
         * Constructs geocode options
         *
         * @param address the address to geocode
         */
        public GeocodeOptions(String address) {
            setAddress(address);
        }

        /**
         * Sets the address.
         *
         * @param address a string containing address to forward geocode.
         * @return this
         */
        public GeocodeOptions setAddress(String address) {
            // The same isEmpty rule applies here: null and "" are rejected, whitespace-only text
            // is accepted.
            if (TextUtils.isEmpty(address)) {
                throw new SearchManagerException(SearchManagerException.INVALID_ADDRESS);
            }

            this.address = address;
            return this;
        }

        /**
         * Returns the address that will be geocoded.
         *
         * @return the address query param value.
         */
        protected String getAddress() {
            return address;
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("StringBufferReplaceableByString")
        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "address='" + address + '\'' +
                    ", locale=" + locale +
                    '}';
        }
    }

    /**
     * Encapsulates geolocation options
     *
     * @param <T> type of request
     */
    @KeepName
    @KeepPublicMembers
    static abstract class BaseOptions<T extends BaseOptions<T>> {
        protected Locale locale;

        /**
         * Sets the preferred results locale (if available).  Not all results have localized content.  If
         * localized versions of results are available then the localized version with the locale most
         * closely matching the preferred locale are returned.  If no locale localized content is
         * available then the default locale content provided by the result will be returned.
         *
         * @param locale locale to indicate the language and associated country for results.
         *
         * @return the options instance, allowing method call chaining.
         */
        public T setResultsLocale(Locale locale) {
            // Passing null is allowed. It makes the options fall back to the user preference
            // again.
            this.locale = locale;
            return (T)this;
        }

        /**
         * Gets the preferred locale.
         *
         * @return the preferred locale.
         */
        protected Locale getResultsLocale() {
            // The fallback is read on every call, so a request uses whatever preference is current
            // when it is sent, not when the options were built.
            return locale != null ? locale : UserPreferences.getPreferredLocale();
        }
    }

    /**
     * The listener interface for receiving search notifications.
     * The class that is interested in processing a search
     * notification implements this interface, and the object created with that
     * class is passed to the search methods of <code>SearchManager</code>. When
     * the search completes, that object's methods are called.
     *
     * @see com.jalteren.sdk.SearchManager
     *
     */
    @Keep
    public interface ISearchResponseListener extends IDataResponseListener<List<LocationMatch>> { }

    /**
     * The listener interface for receiving search response,
     * returning the detailed location about given place id.
     *
     * The class that is interested in process a place details lookup response,
     * implements this interface, the object created with that class
     * should registered with {@code getPlaceDetails} method when the place details lookup response is complete.
     *
     * @see com.jalteren.sdk.SearchManager
     *
     */
    @Keep
    public interface IGetPlaceDetailsListener extends IDataResponseListener<LocationMatch> { }

    /**
     * The listener interface for receiving autocomplete search response.
     * The class that is interested in processing an autocompleteSearch response
     * implements this interface, and the object created with that
     * class is registered with {@code autocompleteSearch} method. The listener will receive the result for the given search query.
     */
    @Keep
    public interface IAutocompleteResponseListener extends IDataResponseListener<List<AutocompleteMatch>> { }

    /**
     * Encapsulates request GetPlaceDetails options
     */
    @KeepName
    @KeepPublicMembers
    public static final class GetPlaceDetailsOptions extends BaseOptions<GetPlaceDetailsOptions> {
        private String placeId;

        /**
         * Constructs GetPlaceDetails options
         *
         * @param locationMatch locationMatch instance contains a place identify code.
         */
        public GetPlaceDetailsOptions(LocationMatch locationMatch) {
            // Both constructors report a null argument under the name "match".
            if (locationMatch == null) {
                throw JalterenException.getParameterNullException("match").as(SearchManagerException.class);
            }

            // Only the place id string is kept; the match object is not referenced after
            // construction.
            this.placeId = locationMatch.getPlaceId();
        }

        public GetPlaceDetailsOptions(AutocompleteMatch autocompleteMatch) {
            if (autocompleteMatch == null) {
                throw JalterenException.getParameterNullException("match").as(SearchManagerException.class);
            }

            this.placeId = autocompleteMatch.getPlaceId();
        }

        final String getPlaceId() {
            return placeId;
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("StringBufferReplaceableByString")
        @Override
        public final String toString() {
            return getClass().getSimpleName() + "{" +
                    "placeId='" + placeId + '\'' +
                    ", locale=" + locale +
                    '}';
        }
    }

    /**
     * SearchManager Exceptions
     */
    @KeepName
    @KeepPublicMembers
    public static final class SearchManagerException extends JalterenException {

        /**
         * The point supplied for a query was `null` or invalid.
         */
        public static final int INVALID_POINT=18000;

        /**
         * The address supplied for a geocode query was `null` or empty.
         */
        public static final int INVALID_ADDRESS=18001;

        /**
         * The search query supplied for a query search was `null` or empty.
         */
        public static final int INVALID_SEARCH_QUERY=18002;

        /**
         * The radius supplied for a query search was <= 0 or above the maximum radius.
         */
        public static final int INVALID_RADIUS=18003;

        /**
         * The search query supplied for an autocomplete search was shorter than 3 chars.
         */
        public static final int INVALID_SEARCH_QUERY_LENGTH=18004;

        @Keep
        SearchManagerException(final int errorId) {
            super(errorId);
        }

        @Keep
        SearchManagerException(final String message, final int errorId) {
            super(message, errorId);
        }

        static {
            // These messages are registered in the inherited errorMap when this class is first
            // initialized, keyed by the ids above.
            errorMap.put(INVALID_POINT, "The point supplied is invalid.");
            errorMap.put(INVALID_ADDRESS, "The address must not be null or an empty string.");
            errorMap.put(INVALID_SEARCH_QUERY, "The search query must not be null or an empty string.");
            errorMap.put(INVALID_SEARCH_QUERY_LENGTH, "The search query must be at least "
                    + AutocompleteSearchOptions.MINIMUM_QUERY_CHARACTERS + " characters long.");
            errorMap.put(INVALID_RADIUS, "The provided radius must be greater than 0.");
        }
    }
}
