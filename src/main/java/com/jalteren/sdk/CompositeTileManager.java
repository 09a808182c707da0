package com.jalteren.sdk;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.model.BoundingBox;
import com.jalteren.sdk.model.CompositeTileMetadata;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.response.CompositeTileMetadataResponse;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The manager offers two types of methods - to generate urls for images and to get
 * information about them.
 */
@KeepName
@KeepPublicMembers
public class CompositeTileManager {

    private static final Logger logger = LoggerFactory.getLogger(CompositeTileManager.class);

    private final RequestFactory factory;

    /**
     * Listener for getMetadata. onResult will be called with CompositeTileMetadata
     * information.
     */
    @Keep
    public interface ICompositeTileMetadataListener extends
        IDataResponseListener<CompositeTileMetadata> {

    }

    /**
     * Available map locales
     */
    @KeepName
    @KeepPublicMembers
    public enum MapLocale {
        /**
         * English
         */
        EN("en"),
        /**
         * German
         */
        DE("de"),
        /**
         * French
         */
        FR("fr"),
        /**
         * Italian
         */
        IT("it"),
        /**
         * Spanish
         */
        ES("es"),
        /**
         * Russian
         */
        RU("ru");

        private final String value;

        MapLocale(final String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }

        /**
         * Creates an {@link MapLocale Locale} from a {@link String String}. Valid
         * values are "en", "de", "fr", "it", "es", "ru". Case insensitive
         *
         * @param locale the ISO 639-1 language code
         *
         * @return {@link MapLocale Locale} The default value is Locale.EN
         */
        public static MapLocale fromString(final String locale) {
            // equalsIgnoreCase returns false for null. Null and any unknown code such as "pt"
            // therefore fall back to EN instead of throwing, unlike ImageSize.fromString.
            for (final MapLocale mapLocale : MapLocale.values()) {
                if (mapLocale.getValue().equalsIgnoreCase(locale)) {
                    return mapLocale;
                }
            }
            return MapLocale.EN;
        }
    }

    /**
     * Class that represents options to get composite tile metadata.
     */
    @KeepName
    @KeepPublicMembers
    public static final class CompositeTileMetadataOptions {

        /**
         * Minimum width of the image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         */
        public static final int MIN_WIDTH = 64;

        /**
         * Maximum width of the image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         */
        public static final int MAX_WIDTH = 1024;

        /**
         * Default width of the image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         */
        public static final int DEFAULT_WIDTH = 256;

        /**
         * Minimum height of the image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         */
        public static final int MIN_HEIGHT = 64;

        /**
         * Maximum height of the image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         */
        public static final int MAX_HEIGHT = 1024;

        /**
         * Default height of the image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         */
        public static final int DEFAULT_HEIGHT = 256;

        /**
         * Min quality of image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         */
        public static final int MIN_QUALITY = 0;

        /**
         * Max quality of image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         */
        public static final int MAX_QUALITY = 100;

        /**
         * Default quality of image that will be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         */
        public static final int DEFAULT_QUALITY = 80;

        /**
         * Day map style
         */
        public static final String MAP_STYLE_DAY = "day";

        /**
         * Night map style
         */
        public static final String MAP_STYLE_NIGHT = "night";

        /**
         * Minimum number of maximum alternative routes
         */
        public static final int MIN_MAX_ALTERNATES = 0;

        /**
         * Maximum number of maximum alternate routes
         */
        public static final int MAX_MAX_ALTERNATES = 1;

        private GeoPoint start;
        private GeoPoint end;
        private int width = DEFAULT_WIDTH;
        private int height = DEFAULT_HEIGHT;
        private int quality = DEFAULT_QUALITY;
        private String mapStyle = MAP_STYLE_DAY;
        private BoundingBox box;
        private MapLocale locale = MapLocale.EN;
        private int maxAlternates = MIN_MAX_ALTERNATES;

        /**
         * Construct options for composite tile metadata (point method)
         *
         * @param start coordinates of tile metadata to find
         *
         * @param end coordinates of end location route metadata end
         *
         * @throws CompositeTileManagerException if start or end is not valid
         */
        public CompositeTileMetadataOptions(final GeoPoint start, final GeoPoint end) {
            // Point form: start is validated before end. When both are invalid, the error reported
            // is INVALID_START.
            setStart(start);
            setEnd(end);
        }

        /**
         * Construct options for composite tile metadata (bounding box method)
         *
         * @param start coordinates of tile metadata to find
         *
         * @param box bounding box of the image returned
         *
         * @throws CompositeTileManagerException if start or box is not valid
         */
        public CompositeTileMetadataOptions(final GeoPoint start, final BoundingBox box) {
            // Box form leaves end null, so getBoundingBox returns the box. A later setEnd makes
            // that box ignored.
            setStart(start);
            setBoundingBox(box);
        }

        /**
         * Set the start location.
         *
         * @param start Required
         *
         * @throws CompositeTileManagerException if start is not valid
         *
         * @return self instance
         */
        public final CompositeTileMetadataOptions setStart(final GeoPoint start) {
            if (!GeoPoint.isValid(start)) {
                throw new CompositeTileManagerException(
                    CompositeTileManagerException.INVALID_START);
            }
            this.start = start;
            return this;
        }

        final GeoPoint getStart() {
            return start;
        }

        /**
         * Set the optional end location of the route.
         *
         * @param end Required
         *
         * @throws CompositeTileManagerException if end is not valid
         *
         * @return self instance
         */
        public final CompositeTileMetadataOptions setEnd(final GeoPoint end) {
            if (!GeoPoint.isValid(end)) {
                throw new CompositeTileManagerException(
                    CompositeTileManagerException.INVALID_END);
            }
            this.end = end;
            return this;
        }

        final GeoPoint getEnd() {
            return end;
        }

        /**
         * Set the optional bounding box of the image. Ignored if an end location is set.
         *
         * @param box Bounding box, NON Required
         *
         * @throws CompositeTileManagerException if box is not valid
         *
         * @return self instance
         */
        public final CompositeTileMetadataOptions setBoundingBox(final BoundingBox box) {
            if (!BoundingBox.isValid(box)) {
                throw new CompositeTileManagerException(CompositeTileManagerException.INVALID_BOUNDING_BOX);
            }
            this.box = box;
            return this;
        }

        final BoundingBox getBoundingBox() {
            // A bounding box is returned only when no end is set. With an end, a box stored
            // through setBoundingBox is kept but never sent, and the request carries location plus
            // destination instead.
            return end != null ? null : box;
        }


        /**
         * Set the width of the image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         *
         * @param width The width of the image. Must be between {@link
         * CompositeTileMetadataOptions#MIN_WIDTH } and {@link CompositeTileMetadataOptions#MAX_WIDTH
         * }
         *
         * @throws CompositeTileManagerException if width is not valid
         *
         * @return self instance
         */
        public final CompositeTileMetadataOptions setWidth(final int width) {
            // Inclusive range 64 to 1024, default 256. The check runs before the assignment, so a
            // rejected value leaves the previous width unchanged.
            if (width < MIN_WIDTH || width > MAX_WIDTH) {
                throw new CompositeTileManagerException(
                    CompositeTileManagerException.INVALID_WIDTH);
            }
            this.width = width;
            return this;
        }

        final int getWidth() {
            return width;
        }

        /**
         * Set the height of the image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         *
         * @param height The height of the image. Must be between {@link
         * CompositeTileMetadataOptions#MIN_HEIGHT } and {@link
         * CompositeTileMetadataOptions#MAX_HEIGHT}
         *
         * @throws CompositeTileManagerException if height is not valid
         *
         * @return self instance.
         */
        public final CompositeTileMetadataOptions setHeight(final int height) {
            // Same inclusive 64 to 1024 range and default of 256 as the width.
            if (height < MIN_HEIGHT || height > MAX_HEIGHT) {
                throw new CompositeTileManagerException(
                    CompositeTileManagerException.INVALID_HEIGHT);
            }

            this.height = height;
            return this;
        }

        final int getHeight() {
            return height;
        }

        /**
         * Set the quality of image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}
         *
         * @param quality The quality of the image. Must be between {@link
         * CompositeTileMetadataOptions#MIN_QUALITY } and {@link
         * CompositeTileMetadataOptions#MAX_QUALITY }
         *
         * @throws CompositeTileManagerException if quality is not valid
         *
         * @return self instance
         */
        public final CompositeTileMetadataOptions setQuality(final int quality) {
            // Inclusive range 0 to 100, so 0 is accepted; the default is 80.
            if (quality < MIN_QUALITY || quality > MAX_QUALITY) {
                throw new CompositeTileManagerException(
                    CompositeTileManagerException.INVALID_QUALITY);
            }

            this.quality = quality;
            return this;
        }

        final int getQuality() {
            return quality;
        }

        /**
         * Set the style of the map image that may be passed to
         * {@link CompositeTileManager#getMetadata(CompositeTileMetadataOptions,
         * ICompositeTileMetadataListener)}. Valid values are "day" and "night", case-insensitive.
         * Default is "day".
         *
         * @param mapStyle Valid values are "day" or "night" (case insensitive)
         *
         * @throws CompositeTileManagerException if mapStyle is not valid
         *
         * @return self instance
         */
        public final CompositeTileMetadataOptions setMapStyle(final String mapStyle) {
            // Checked first so that a null style raises the SDK exception, not a
            // NullPointerException from equalsIgnoreCase below.
            if (TextUtils.isEmpty(mapStyle)) {
                throw new CompositeTileManagerException(
                    CompositeTileManagerException.INVALID_MAP_STYLE);
            }

            if (!(mapStyle.equalsIgnoreCase(MAP_STYLE_DAY) || mapStyle
                .equalsIgnoreCase(MAP_STYLE_NIGHT))) {
                throw new CompositeTileManagerException(
                    CompositeTileManagerException.INVALID_MAP_STYLE);
            }
            // The caller's casing is kept, so "NIGHT" is sent as "NIGHT", not normalized to
            // "night".
            this.mapStyle = mapStyle;
            return this;
        }

        final String getMapStyle() {
            return mapStyle;
        }

        /**
         * Set the locale. Locale is in the ISO 639-1 language code format. Default is {@link
         * MapLocale#EN}. Supported locales:
         *
         * <ul>
         * <li>{@link MapLocale#EN}</li>
         * <li>{@link MapLocale#DE}</li>
         * <li>{@link MapLocale#FR}</li>
         * <li>{@link MapLocale#IT}</li>
         * <li>{@link MapLocale#ES}</li>
         * <li>{@link MapLocale#RU}</li>
         * </ul>
         *
         * @param locale a required value
         *
         * @throws CompositeTileManagerException if locale is not valid
         *
         * @return self instance
         */
        public final CompositeTileMetadataOptions setLocale(final MapLocale locale) {
            // Rejecting null keeps the locale field non-null from its EN default onward, which
            // getLocale relies on when it calls getValue.
            if (locale == null) {
                throw new CompositeTileManagerException(
                    CompositeTileManagerException.INVALID_LOCALE);
            }
            this.locale = locale;
            return this;
        }

        /**
         * Returns the short code such as "de", which is what getMetadata sends as the locale
         * parameter.
         */
        final String getLocale() {
            return locale.getValue();
        }

        /**
         * Set the maximum alternate routes. Default is 0. The maximum possible number is 1.
         *
         * @param maxAlternates Required value
         *
         * @throws CompositeTileManagerException if maxAlternates is not valid
         *
         * @return self instance
         */
        public final CompositeTileMetadataOptions setMaxAlternateRoutes(final int maxAlternates) {
            // Only 0 and 1 are accepted; 0 is the default.
            if (maxAlternates < MIN_MAX_ALTERNATES || maxAlternates > MAX_MAX_ALTERNATES) {
                throw new CompositeTileManagerException(CompositeTileManagerException.INVALID_MAX_ALTERNATES);
            }
            this.maxAlternates = maxAlternates;
            return this;
        }

        final int getMaxAlternateRoutes() {
            return maxAlternates;
        }

        @Override
        public final String toString() {
            // Uses the getters, so boundingBox prints null whenever an end is set, even if a box
            // was stored.
            return this.getClass().getSimpleName() + " = {"
                + "start: \"" + getStart() + "\""
                + ", end: \"" + (getEnd() == null ? "null" : getEnd()) + "\""
                + ", boundingBox: \"" + (getBoundingBox() == null ? "null" : getBoundingBox()) + "\""
                + ", width: \"" + getWidth() + "\""
                + ", height: \"" + getHeight() + "\""
                + ", quality: \"" + getQuality() + "\""
                + ", mapStyle: \"" + getMapStyle() + "\""
                + ", locale: \"" + getLocale() + "\""
                + ", maxAlternates: \"" + getMaxAlternateRoutes() + "\""
                + "}";
        }
    }

    /**
     * Class that represents options to get composite tile
     */
    @KeepName
    @KeepPublicMembers
    public static final class CompositeTileOptions {

        private String imageKey;

        /**
         * Construct options for composite tile
         *
         * @throws CompositeTileManagerException if image key is not valid
         */
        public CompositeTileOptions(final String imageKey) {
            setImageKey(imageKey);
        }

        /**
         * Sets an image key to get composite tile for.
         *
         * @param imageKey an image key to get composite tile for
         *
         * @throws CompositeTileManagerException if image key is null or an empty string
         *
         * @return self instance
         */
        public final CompositeTileOptions setImageKey(final String imageKey) {
            // Rejects only null and ""; any other string, including whitespace, is accepted as the
            // key.
            if (TextUtils.isEmpty(imageKey)) {
                throw new CompositeTileManagerException(
                    CompositeTileManagerException.INVALID_IMAGE_KEY);
            }
            this.imageKey = imageKey;
            return this;
        }

        final String getImageKey() {
            return imageKey;
        }

        @Override
        public final String toString() {
            return this.getClass().getSimpleName() + " = {imageKey: \"" + getImageKey() + "\"}";
        }
    }

    /**
     * Exception that can be thrown by {@link CompositeTileManager CompositeTileManager}.
     */
    @KeepName
    @KeepPublicMembers
    public static final class CompositeTileManagerException extends JalterenException {

        /**
         * The codes 14001 to 14010 are compile-time constants, so reading them does not initialize
         * this class. The messages in the static block are registered only once the class itself
         * is initialized.
         */
        public static final int INVALID_START = 14001;

        public static final int INVALID_END = 14002;

        public static final int INVALID_BOUNDING_BOX = 14003;

        public static final int INVALID_WIDTH = 14004;

        public static final int INVALID_HEIGHT = 14005;

        public static final int INVALID_QUALITY = 14006;

        public static final int INVALID_MAP_STYLE = 14007;

        public static final int INVALID_LOCALE = 14008;

        public static final int INVALID_MAX_ALTERNATES = 14009;

        public static final int INVALID_IMAGE_KEY = 14010;

        static {
            // Map.put replaces an earlier message for the same code, so these codes must not
            // collide with others put into errorMap.
            errorMap.put(INVALID_START, "Invalid start location.");
            errorMap.put(INVALID_END, "Invalid end location.");
            errorMap.put(INVALID_BOUNDING_BOX, "Invalid bounding box value.");
            errorMap.put(INVALID_WIDTH, "Invalid width.");
            errorMap.put(INVALID_HEIGHT, "Invalid height.");
            errorMap.put(INVALID_QUALITY, "Invalid image quality.");
            errorMap.put(INVALID_MAP_STYLE, "Invalid map style.");
            errorMap.put(INVALID_LOCALE, "Invalid locale.");
            errorMap.put(INVALID_MAX_ALTERNATES, "Invalid value for max. alternate routes.");
            errorMap.put(INVALID_IMAGE_KEY, "Invalid image key.");
        }

        /**
         * Kept through shrinking; the class is also passed to JalterenException.as by the argument
         * checks in this file.
         */
        @Keep
        CompositeTileManagerException(final int errorType) {
            super(errorType);
        }

        @Keep
        CompositeTileManagerException(final String message,
                                      final int errorType) {
            super(message, errorType);
        }

    }

    /**
     * Package-private constructor
     */
    CompositeTileManager() {
        this(new RequestFactory());
    }

    /**
     * Package-private constructor
     */
    CompositeTileManager(final RequestFactory factory) {
        // Lets a caller supply the RequestFactory; the no-argument constructor creates a new
        // default one.
        this.factory = factory;
    }

    /**
     * Returns data element for the composite tile image described by the options. The image may be
     * a route or a bounding box.
     *
     * @param options Options of the metadata request
     * @param listener A callback to use in which to return the image data.
     *
     * @return An ICancellable
     */
    public final ICancellable getMetadata(final CompositeTileMetadataOptions options,
                                          final ICompositeTileMetadataListener listener) {
        // Both arguments are checked before any request is built, so a null option or listener
        // never reaches the network.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(CompositeTileManagerException.class);
        }

        if (listener == null) {
            throw JalterenException.getCallbackRequiredException()
                .as(CompositeTileManagerException.class);
        }

        final GeoPoint start = options.getStart();
        final GeoPoint end = options.getEnd();
        // Null whenever an end location is set, so viewport and destination are never both filled
        // from these options.
        final BoundingBox boundingBox = options.getBoundingBox();
        // The primitive getters are boxed here for setParameter; none of these values can be null.
        final Integer width = options.getWidth();
        final Integer height = options.getHeight();
        final Integer quality = options.getQuality();
        final String mapStyle = options.getMapStyle();
        final String locale = options.getLocale();
        final Integer maxAlternates = options.getMaxAlternateRoutes();

        // Built and executed at once. Results arrive through the Volley listeners, and the
        // returned ICancellable is the handle for stopping the request.
        return factory
            .newRequest(
                CompositeTileMetadataResponse.class,
                new Response.Listener<CompositeTileMetadataResponse>() {
                    @Override
                    public final void onResponse(final CompositeTileMetadataResponse response) {
                        listener.onResult(response.getResult());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(final VolleyError error) {
                        listener.onError(new com.jalteren.sdk.Error(error));
                    }
                })
            .setApiName("CompositeImageData")
            .setEndpoint(ServerEndpoints.get().tileEndpoint())
            .setRegion(start)
            .setParameter("location", start)
            .setParameter("destination", end)
            .setParameter("viewport", boundingBox)
            .setParameter("width", width)
            .setParameter("height", height)
            .setParameter("imagequality", quality)
            .setParameter("mapstyleid", mapStyle)
            .setParameter("locale", locale)
            .setParameter("maxalternates", maxAlternates)
            .build()
            .execute();
    }

    /**
     * Generates a URL that may be used to download composite tile bitmap.
     *
     * @param options options to generate a URL
     *
     * @return url to download composite tile image, or <code>null</code> if the
     * authenticator provides no access token.
     */
    public final String getUrl(final CompositeTileOptions options) {
        // Only the options are checked: no listener is involved, because this builds a URL without
        // sending any request.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(CompositeTileManagerException.class);
        }

        String uri = null;

        // Build the URI
        final Uri.Builder builder = new Uri.Builder();
        // The token is read on every call and placed in the query string, so the returned URL
        // carries whichever token was current when it was built.
        final String token = JalterenCore.getAuthenticator().getAccessToken();

        // With no token, nothing is built and null is returned, rather than a URL without an
        // accessToken.
        if (!TextUtils.isEmpty(token)) {
            // encodedPath and appendEncodedPath take their text as already encoded.
            // appendQueryParameter percent-encodes the token and the image key.
            builder.encodedPath(ServerEndpoints.get().tileEndpoint());
            builder.appendEncodedPath("TrafficTileImage");
            builder.appendQueryParameter("accessToken", token);
            builder.appendQueryParameter("imagekey", options.getImageKey());
            uri = builder.toString();
        }

        return uri;
    }
}
