package com.jalteren.sdk;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.model.CityImage;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.LocationMatch;
import com.jalteren.sdk.model.response.CityImageResponse;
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
 * Class to get and search for cities and get images of the cities.
 */
@KeepName
@KeepPublicMembers
public class CityInfoManager {

    private static final Logger logger = LoggerFactory.getLogger(CityInfoManager.class);

    private final RequestFactory factory;

    /**
     * Listener for getImageInformation. onResult will be called with image
     * information for the requested city
     */
    @Keep
    public interface GetImageListener extends IDataResponseListener<CityImage> {
    }

    /**
     * Listener for citySearch. onResult will be called with a list of
     * LocationMatch objects matching the search criteria
     */
    @Keep
    public interface CitySearchResponseListener extends
        IDataResponseListener<List<LocationMatch>> {
    }

    /**
     * Package-private constructor
     */
    CityInfoManager() {
        this(new RequestFactory());
    }

    /**
     * Package-private constructor
     */
    CityInfoManager(final RequestFactory factory) {
        // Lets a caller supply the RequestFactory; the no-argument constructor uses a new default
        // one.
        this.factory = factory;
    }

    /**
     * Returns image information for the particular city in the URI parameters.
     *
     * <p>
     * The city name and the country parameters must be specified.
     * </p>
     *
     * @param options      Options to get image information
     * @param listener A callback to use in which to return the image data.
     *
     * @return An ICancellable.
     */
    public ICancellable getImageInformation(final GetImageOptions options,
                                            final GetImageListener listener) {
        // Both arguments are checked before any request is built, so a null here never reaches the
        // network.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(CityInfoManagerException.class);
        }

        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(CityInfoManagerException.class);
        }

        final String city = options.getCity();
        final String state = options.getState();
        final String country = options.getCountry();
        final String countryCode = options.getCountryCode();
        // An unset size stays null. Otherwise toString yields the single-letter value such as "M",
        // not the enum name "MEDIUM".
        final String imageSize =
            options.getImageSize() == null ? null : options.getImageSize().toString();
        final Locale locale = options.getLocale();

        // The request is built and executed at once. The listener is called later through the
        // Volley listeners below, and the returned ICancellable is the handle for stopping it.
        return factory
            .newRequest(
                CityImageResponse.class,
                new Response.Listener<CityImageResponse>() {
                    @Override
                    public final void onResponse(final CityImageResponse response) {
                        listener.onResult(response.getResult());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(final VolleyError error) {
                        listener.onError(new com.jalteren.sdk.Error(error));
                    }
                })
            .setEndpoint(ServerEndpoints.get().imageEndpoint())
            .setApiName("Image")
            .setParameter("city", city)
            .setParameter("state", state)
            .setParameter("country", country)
            .setParameter("CountryCode", countryCode)
            .setParameter("imagesize", imageSize)
            .setParameter("locale", LocaleUtils.getLanguageTag(locale))
            .tokenRequired(true)
            .build()
            .execute();
    }

    /**
     * Returns a list of LocationMatch objects whose names match the search
     * query. The search will cover only the locations within the given radius
     * of a city.
     *
     * <p>
     * <b>NOTE:</b>  Default value of results locale will be preferred locale - {@link UserPreferences#getPreferredLocale()
     *      UserPreferences#getPreferredLocale()}, you can set
     * custom value using {@link CitySearchOptions#setResultsLocale(Locale)}.
     * </p>
     *
     * @param options      Search options which <b>MUST</b> contain search query
     * @param listener A callback to use in which to return the search results.
     *
     * @return An ICancellable.
     */
    public ICancellable citySearch(final CitySearchOptions options,
                                   final CitySearchResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(CityInfoManagerException.class);
        }

        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(CityInfoManagerException.class);
        }

        final String query = options.getQuery();
        final GeoPoint center = options.getCenter();
        // Never null: the options hold a primitive radius that defaults to 150.
        final Integer radius = options.getRadius();
        final Locale resultsLocale = options.getResultsLocale();

        return factory
            .newRequest(
                SearchResponse.class,
                new Response.Listener<SearchResponse>() {
                    @Override
                    public final void onResponse(final SearchResponse response) {
                        // The listener gets a read-only view of the parsed list, not a copy.
                        // Adding or removing through it throws UnsupportedOperationException.
                        listener.onResult(Collections.unmodifiableList(response.getResult()));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(final VolleyError error) {
                        listener.onError(new com.jalteren.sdk.Error(error));
                    }
                })
            .setEndpoint(ServerEndpoints.get().citySearchEndpoint())
            .setApiName("CitySearch")
            .setParameter("Query", query)
            .setParameter("center", center)
            .setParameter("radius", radius)
            .setParameter("locale", LocaleUtils.getLanguageTag(resultsLocale))
            .tokenRequired(true)
            .build()
            .execute();
    }

    /**
     * The codes 26000 to 26002 are compile-time constants, so reading them does not initialize
     * this class. The static block below registers their messages only when the class is first
     * initialized, for example on first construction.
     */
    @KeepName
    @KeepPublicMembers
    public static final class CityInfoManagerException extends JalterenException {

        public static final int INVALID_SEARCH_QUERY = 26000;

        public static final int INVALID_CENTER = 26001;

        public static final int INVALID_RADIUS = 26002;

        static {
            // Map.put replaces any message already stored under the same code, so these codes must
            // stay distinct from any others put into errorMap.
            errorMap.put(INVALID_SEARCH_QUERY,
                    "The search query must not be null or an empty string.");
            errorMap.put(INVALID_CENTER, "The center is invalid.");
            errorMap.put(INVALID_RADIUS, "The radius must be greater than 0.");
        }

        /**
         * Kept through shrinking; the class is also handed to JalterenException.as by the argument
         * checks in this file.
         */
        @Keep
        CityInfoManagerException(final int errorType) {
            super(errorType);
        }

        @Keep
        CityInfoManagerException(final String message,
                                 final int errorType) {
            super(message, errorType);
        }

    }

    /**
     * A class that represents a size of a city image. Can be 'S' small, 'M' medium, or 'L' large
     */
    @KeepName
    @KeepPublicMembers
    public enum ImageSize {
        /**
         * Small
         */
        SMALL("S"),
        /**
         * Medium
         */
        MEDIUM("M"),
        /**
         * Large
         */
        LARGE("L");

        private final String value;

        ImageSize(final String value) {
            this.value = value;
        }

        /**
         * Creates an {@link ImageSize ImageSize} from a {@link String String}.
         * Users of {@link CityInfoManager#getImageInformation(GetImageOptions,
         * GetImageListener) getImageInformation} can use this method to create
         * an ImageSize from a String. Allowable {@link String String} values
         * are "S", "M" or "L". Case insensitive.
         *
         * @param size a {@link String String} representing the image size
         *
         * @return the ImageSize object.
         *
         * @throws IllegalArgumentException if size is invalid.
         */
        public static ImageSize fromString(final String size) {
            final ImageSize imageSize;

            // A switch on a String calls hashCode on it, so a null size throws
            // NullPointerException, not the IllegalArgumentException below. Only the six
            // single-letter forms listed are accepted; "small" or " S" are rejected.
            switch (size) {
                case "S":
                case "s":
                    imageSize = ImageSize.SMALL;
                    break;
                case "M":
                case "m":
                    imageSize = ImageSize.MEDIUM;
                    break;
                case "L":
                case "l":
                    imageSize = ImageSize.LARGE;
                    break;
                default:
                    throw new IllegalArgumentException("Unexpected value. Should be 'S', 'M' or 'L'.");
            }
            return imageSize;
        }

        @Override
        public final String toString() {
            // This letter is what getImageInformation sends as the imagesize parameter, so
            // changing it changes the request.
            return this.value;
        }
    }

    /**
     * Class that represents options to get image information.
     */
    @KeepName
    @KeepPublicMembers
    public static final class GetImageOptions {

        private String country;
        private String state;
        private String city;
        private String countryCode;
        private ImageSize size;
        private Locale locale;

        /**
         * Construct options to get image information
         *
         * @param address location address to get image for
         */
        public GetImageOptions(final LocationMatch.Address address) {
            // The address must carry a non-empty country and city, or the setters below throw
            // IllegalArgumentException and no options object is built. State and country code may
            // be missing.
            if (address == null) {
                throw JalterenException.getParameterNullException("address").as(CityInfoManagerException.class);
            }

            setCountry(address.getCountry());
            setState(address.getState());
            setCity(address.getCity());
            setCountryCode(address.getCountryCode());
        }

        /**
         * Sets a country to get image for
         *
         * @param country country to get image for
         *
         * @throws IllegalArgumentException if country is null or empty
         */
        public final void setCountry(final String country) {
            // Unlike CitySearchOptions, these setters throw IllegalArgumentException, not
            // CityInfoManagerException.
            if (TextUtils.isEmpty(country)) {
                throw new IllegalArgumentException("country must not be null or empty");
            }
            this.country = country;
        }

        final String getCountry() {
            return country;
        }

        /**
         * Sets a state that contains given city
         *
         * @param state state that contains given city
         */
        public final void setState(final String state) {
            this.state = state;
        }

        final String getState() {
            return state;
        }

        /**
         * Sets a city to get image for
         *
         * @param city city to get image for
         *
         * @throws IllegalArgumentException if city is null or empty
         */
        public final void setCity(final String city) {
            if (TextUtils.isEmpty(city)) {
                throw new IllegalArgumentException("city must not be null or empty");
            }
            this.city = city;
        }

        final String getCity() {
            return city;
        }

        /**
         * Sets a country of the city by its ISO 3166-1 alpha-2 code
         *
         * @param countryCode a country of the city by its ISO 3166-1 alpha-2 code
         */
        public final void setCountryCode(final String countryCode) {
            // Validation runs only for a non-empty code; null and "" are both accepted and stored
            // unchanged.
            if (!TextUtils.isEmpty(countryCode) && !LocaleUtils.isValidCountryCode(countryCode)) {
                throw new IllegalArgumentException(
                    "countryCode must be a valid ISO 3166-1 alpha-2 country code");
            }
            this.countryCode = countryCode;
        }

        final String getCountryCode() {
            return countryCode;
        }

        /**
         * Set image size
         *
         * @param size image size to get
         */
        public final void setImageSize(final ImageSize size) {
            this.size = size;
        }

        final ImageSize getImageSize() {
            return size;
        }

        /**
         * Sets the locale for image results.
         *
         * <p>
         * Note that if locale is not set, then the preferred locale in {@link UserPreferences
         * UserPreferences} will be used.
         * </p>
         *
         * @param locale locale of the results. If set to <code>null</code> preferred locale will be used
         */
        public final void setLocale(final Locale locale) {
            this.locale = locale;
        }

        /**
         * A null locale is resolved on every read. A preferred locale changed after these options
         * were built is still picked up when the request is made.
         */
        final Locale getLocale() {
            return locale != null ? locale : UserPreferences.getPreferredLocale();
        }

        /**
         * Compares the raw locale field, not getLocale(). Options with no locale set are therefore
         * not equal to options set explicitly to the preferred locale, even though both send the
         * same locale tag.
         */
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final GetImageOptions that = (GetImageOptions) o;

            if (country != null ? !country.equals(that.country) : that.country != null) {
                return false;
            }
            if (state != null ? !state.equals(that.state) : that.state != null) {
                return false;
            }
            if (city != null ? !city.equals(that.city) : that.city != null) {
                return false;
            }
            // ImageSize is an enum, so an identity comparison is enough and handles null on either
            // side.
            if (size != that.size) {
                return false;
            }
            if (locale != null ? !locale.equals(that.locale) : that.locale != null) {
                return false;
            }
            return countryCode != null ? countryCode.equals(that.countryCode) : that.countryCode
                == null;

        }

        @Override
        public final int hashCode() {
            // Hashes the same six fields that equals compares, again using the raw locale field,
            // so equal options always give equal hashes.
            int result = country != null ? country.hashCode() : 0;
            result = 31 * result + (state != null ? state.hashCode() : 0);
            result = 31 * result + (city != null ? city.hashCode() : 0);
            result = 31 * result + (size != null ? size.hashCode() : 0);
            result = 31 * result + (locale != null ? locale.hashCode() : 0);
            result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            // Prints the raw locale field. An unset locale shows as null, although requests use
            // the preferred locale.
            return this.getClass().getSimpleName() + " = {"
                + "city='" + city + '\''
                + ", country='" + country + '\''
                + ", state='" + state + '\''
                + ", countryCode=" + countryCode
                + ", size=" + size
                + ", locale=" + locale
                + '}';
        }
    }

    /**
     * Class that represents options to search for cities
     */
    @KeepName
    @KeepPublicMembers
    public static class CitySearchOptions {

        /**
         * Default radius value
         */
        public static final int DEFAULT_RADIUS = 150;

        /**
         * Maximum possible value for radius
         */
        public static final int MAXIMUM_RADIUS = 20000000;

        /**
         * Search radius in meters
         */
        private int radiusMeters = DEFAULT_RADIUS;

        /**
         * Center of the circle to search for cities
         */
        private GeoPoint center;

        private String searchQuery;

        private Locale locale;


        /**
         * Construct options for city search
         *
         * @param query search query to search for cities
         *
         * @throws CityInfoManagerException if query is null or empty
         */
        public CitySearchOptions(final String query) {
            // Routes through setQuery so the constructor applies the same empty-query check.
            setQuery(query);
        }

        /**
         * Set a search query for city search
         * @param query a search query
         *
         * @throws CityInfoManagerException if query is null or empty
         *
         * @return self instance
         */
        public CitySearchOptions setQuery(final String query) {
            // TextUtils.isEmpty rejects only null and ""; a whitespace-only query such as " "
            // passes.
            if (TextUtils.isEmpty(query)) {
                throw new CityInfoManagerException(
                    CityInfoManagerException.INVALID_SEARCH_QUERY);
            }
            this.searchQuery = query;
            return this;
        }

        String getQuery() {
            return searchQuery;
        }

        /**
         * Sets the locale for search results.
         *
         * <p>
         * Note that if locale is not set, then the preferred locale in {@link UserPreferences
         * UserPreferences} will be used.
         * </p>
         *
         * @param locale locale of the results. If set to <code>null</code> preferred locale will be used
         */
        public CitySearchOptions setResultsLocale(final Locale locale) {
            this.locale = locale;
            return this;
        }

        Locale getResultsLocale() {
            // Same fallback as GetImageOptions: null means the preferred locale, looked up at each
            // read.
            return locale != null ? locale : UserPreferences.getPreferredLocale();
        }

        /**
         * Set the center point of the circle to search for cities
         * @param center The center point of the circle to search for cities
         *
         * @throws CityInfoManagerException if center is not valid
         * @return self instance
         */
        public CitySearchOptions setCenter(final GeoPoint center) {
            // The center is optional. If setCenter is never called, getCenter returns null and
            // citySearch passes that on.
            if (!GeoPoint.isValid(center)) {
                throw new CityInfoManagerException(CityInfoManagerException.INVALID_CENTER);
            }
            this.center = center;
            return this;
        }

        GeoPoint getCenter() {
            return center;
        }

        /**
         * Set the radius of the area to search for cities within
         *
         * @param radius The radius of the area to search for cities within. Default value is
         * {@link #DEFAULT_RADIUS}. Radius must not exceed {@link #MAXIMUM_RADIUS}
         *
         * @throws CityInfoManagerException if radius is not greater than 0 or exceeds the maximum
         * @return self instance
         */
        public CitySearchOptions setRadius(final int radius) {
            // A valid radius is 1 to 20,000,000 meters, that is up to 20,000 km; 0 and negatives
            // are rejected. The check runs before the assignment, so a rejected value leaves the
            // previous radius in place.
            if (radius <= 0 || radius > MAXIMUM_RADIUS) {
                throw new CityInfoManagerException(CityInfoManagerException.INVALID_RADIUS);
            }
            this.radiusMeters = radius;

            return this;
        }

        /**
         * Backed by an int field, so this never returns null; options that never call setRadius
         * give the default 150.
         */
        Integer getRadius() {
            return radiusMeters;
        }
    }
}
