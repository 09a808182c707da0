package com.jalteren.sdk;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.jalteren.sdk.authentication.AuthenticationProvider;
import com.jalteren.sdk.config.TrafficTilesConfig;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.ZoomLevel;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides URL's for accessing mapping web services (traffic and weather overlay tiles, etc...)
 */
@KeepName
@KeepPublicMembers
public class TileManager {

    private static final Logger logger = LoggerFactory.getLogger(TileManager.class);

    /** Tile coverage type : historical speeds */
    public static final int TILE_COVERAGE_HISTORICAL = 0x30;
    /** Tile coverage type : all segments */
    public static final int TILE_COVERAGE_ALL = 0xff;
    /** Tile coverage type : real-time core */
    public static final int TILE_COVERAGE_REALTIME_CORE = 0x01;
    /** Tile coverage type : real-time core-extended */
    public static final int TILE_COVERAGE_REALTIME_CORE_EXTENDED = 0x08;
    /** Tile coverage type : real-time extented */
    public static final int TILE_COVERAGE_REALTIME_EXTENDED = 0x04;
    /** Tile coverage type : reference */
    public static final int TILE_COVERAGE_REFERENCE = 0x20;

    /** The Constant for the GIF Format of the Tile **/
    public static final int TILE_FORMAT_GIF = 0x01;

    /** The Constant for the PNG format of the Tile. **/
    public static final int TILE_FORMAT_PNG = 0x00;

    /** Default pen width for lines & arrows */
    public static final int TILE_DEFAULT_PEN_WIDTH = 9;
    /** Default tile height */
    public static final int TILE_DEFAULT_HEIGHT = 256;
    /** Default tile width */
    public static final int TILE_DEFAULT_WIDTH = 256;
    /**
     * Default tile opacity level
     */
    public static final int TILE_DEFAULT_OPACITY = 80;

    /** Tile map layer */
    public static final int TILE_LAYER_MAP = 4;
    /** Traffic tile layers **/
    public static final int TILE_LAYER_TRAFFIC = 1;
    /** Tile weather layer */
    public static final int TILE_LAYER_WEATHER = 2;

    /** In this pull, all segments are returned, including segments with respective FRCs. */
    public static final int TILE_FRC_LEVEL_ALL = 0xff;

    /** Level 0 Road. In Level 0 Road only Motorways Roads will be returned. */
    public static final int TILE_FRC_LEVEL_1 = 0x01;
    /** Level 1 Road. Level 1 Roads + Lower level roads will be returned */
    public static final int TILE_FRC_LEVEL_2 = 0x02;
    /** Level 2 Road. Level 2 Roads + Lower Level roads will be returned */
    public static final int TILE_FRC_LEVEL_3 = 0x04;
    /** Level 3 Road. Level 3 + Lower level roads will be returned */
    public static final int TILE_FRC_LEVEL_4 = 0x08;
    /** Level 4 Road. Level 4 + Lower level roads will be returned */
    public static final int TILE_FRC_LEVEL_5 = 0x10;
    /** Level 5 Road. Level 5 + Lower level roads will be returned */
    public static final int TILE_FRC_LEVEL_6 = 0x20;
    /** Level 6 Road. Level 6 + Lower level roads will be returned */
    public static final int TILE_FRC_LEVEL_7 = 0x40;

    private final AuthenticationProvider authenticator;
    private final TrafficTilesConfig trafficTilesConfig;

    /**
     * Reads the authenticator and tile configuration from JalterenCore once. This instance keeps
     * using those same objects.
     */
    TileManager() {
        this(JalterenCore.getAuthenticator(), //
                JalterenCore.getConfiguration().getTrafficTilesConfig());
    }

    TileManager(AuthenticationProvider authenticationProvider //
            , TrafficTilesConfig trafficTilesConfig) {
        this.authenticator = authenticationProvider;
        this.trafficTilesConfig = trafficTilesConfig;
    }

    /**
     * Returns configuration associated with the TileManager instance.
     *
     * @return configuration associated with the TileManager instance
     */
    public TrafficTilesConfig getConfiguration() {
        return trafficTilesConfig;
    }

    /**
     * Determine if tiles can be displayed at the given zoom level
     *
     * @param zoom
     *            The zoom level to test
     * @return true if we can display tiles at the given zoom level
     */
    public final boolean showTrafficTiles(int zoom) {
        // Both bounds are inclusive.
        return zoom >= trafficTilesConfig.getDisplayMinZoomLevel() && zoom <= trafficTilesConfig.getDisplayMaxZoomLevel();
    }

    /**
     * Given a quadkey and TileOptions, returns the URL of the tile.
     *
     * @param quadkey the quad key of the tile
     * @param options tile options
     * @return URL of the tile, or null if no access token is available
     */
    public final String getTileUrl(final String quadkey, final TileOptions options) {
        // Validation comes first, so an empty or null quadkey throws even when no access token is
        // available and the method would otherwise return null.
        validateQuadKey(quadkey);
        // setup default params
        final Uri.Builder builder = getUriBuilderWithCommonParameters(options);
        // Null means no access token; the caller gets null rather than a URL without credentials.
        if (builder == null) {
            return null;
        }
        // add quadkey
        builder.appendQueryParameter("quadkey", quadkey);
        // add region of the quadkey
        final GeoPoint geoPoint = quadKeyToGeoPoint(quadkey);
        if (null != geoPoint) {
            builder.appendQueryParameter("region", geoPoint.toQueryParam());
        }
        final Uri uri = builder.build();
        return uri.toString();
    }

    /**
     * Returns URL for the specified tile x,y coordinates and zoom level, using default tile options for that zoom level.
     *
     * @param tileX the x coordinate of the tile
     * @param tileY the y coordinate of the tile
     * @param zoom zoom level
     * @return URL of the Tile
     */
    public final String getTileUrl(final int tileX, final int tileY, final int zoom) {
        // Pen width and FRC level come from the zoom via TileOptions(int); all other options keep
        // their defaults.
        final TileOptions options = new TileOptions(zoom);
        return getTileUrl(tileX, tileY, zoom, options);
    }

    /**
     * Returns URL for the specified tile x,y coordinates, zoom level and tile options.
     *
     * @param tileX the x coordinate of the tile
     * @param tileY the y coordinate of the tile
     * @param zoom zoom level
     * @param options tile options
     * @return URL of the Tile
     */
    public String getTileUrl(final int tileX, final int tileY, final int zoom, final TileOptions options) {
        validateZoom(zoom);
        // Tile indexes at zoom z run from 0 to 2^z - 1; for example, zoom 3 allows 0 to 7.
        // validateZoom runs first so this bound is computed only for an accepted zoom.
        if ((tileX < 0) || tileX > ((int) Math.pow(2, zoom) - 1)) {
            throw new TileManagerException(TileManagerException.INVALID_TILE_X);
        }
        if (tileY < 0 || tileY > ((int) Math.pow(2, zoom) - 1)) {
            throw new TileManagerException(TileManagerException.INVALID_TILE_Y);
        }

        final String quadKey = tileXYtoQuadKey(tileX, tileY, zoom);

        return getTileUrl(quadKey, options);
    }

    private Uri.Builder getUriBuilderWithCommonParameters(final TileOptions options) {
        // access token
        final String accessToken = authenticator.getAccessToken();
        // The token is fetched on every call. An empty or null token stops URL building, and
        // getTileUrl passes the null on to its caller.
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }

        // setup default params
        final Uri.Builder builder = new Uri.Builder();
        // encodedPath takes the endpoint string as it is, without percent-encoding. The query
        // parameters below are appended in call order and percent-encoded by Uri.Builder.
        builder.encodedPath(ServerEndpoints.getInstance().getTilesServerEndpoint()); // default server endpoint
        builder.appendQueryParameter("accessToken", accessToken); // access token
        builder.appendQueryParameter("action", "Mobile.Tile");
        builder.appendQueryParameter("layers", options.getLayersAsString());
        builder.appendQueryParameter("opacity", String.valueOf(options.getOpacity()));
        builder.appendQueryParameter("penwidth", String.valueOf(options.getPenWidth()));
        builder.appendQueryParameter("width", String.valueOf(options.getWidth()));
        builder.appendQueryParameter("height", String.valueOf(options.getHeight()));
        builder.appendQueryParameter("format", resolveFormat(options.getFormat()));
        // Coverage, speed bucket and start time are sent only when set, with INVALID_VALUE (-1)
        // marking unset. setCoverage and setStartTime reject -1, so once set, these two cannot be
        // cleared through their setters.
        if (options.getCoverage() != TileOptions.INVALID_VALUE) {
            builder.appendQueryParameter("coverage", String.valueOf(options.getCoverage()));
        }

        if (options.getSpeedBucketId() != TileOptions.INVALID_VALUE) {
            builder.appendQueryParameter("speedbucketid", String.valueOf(options.getSpeedBucketId()));

        }
        // startTime is in milliseconds; the comparison widens -1 to long.
        if (options.getStartTime() != TileOptions.INVALID_VALUE) {
            builder.appendQueryParameter("starttime", resolveStartTime(options.getStartTime()));
        }

        // Both null (all levels) and an empty string skip the frclevel parameter.
        final String frcLevel = resolveFrcLevel(options.getFrcLevel());
        if (!TextUtils.isEmpty(frcLevel)) {
            builder.appendQueryParameter("frclevel", frcLevel);
        }

        return builder;
    }

    /**
     * Transforms quad key into corresponding (latitude, longitude) pair
     *
     * @param quadKey the quad key to transform
     * @return GeoPoint corresponding to the given quadkey
     */
    public static GeoPoint quadKeyToGeoPoint(final String quadKey) {
        // Converting a point to a key and back does not return the original point; it returns the
        // tile's upper-left corner.
        final Pair<Pair<Integer, Integer>, Integer> result = quadKeyToTileXY(quadKey);

        final Pair<Integer, Integer> pixelXY = tileXYToPixelXY(result.first.first, result.first.second);
        return pixelXYToLatLong(pixelXY.first, pixelXY.second, result.second);
    }

    /**
     * Transforms (latitude, longitude) to the corresponding quadkey
     *
     * @param geo The GeoPoint of the Quadkey
     * @param zoom The tile map zoom level
     * @return corresponding quadkey
     */
    public static String geoPointToQuadKey(final GeoPoint geo, final int zoom) {
        // Chains lat/long to pixel, pixel to tile, and tile to key. The same zoom must feed both
        // the pixel step and the key length. Example: (0, 0) at zoom 1 gives "3".
        final Pair<Integer, Integer> pixelXY = latLongToPixelXY(geo.getLatitude(), geo.getLongitude(), zoom);
        final Pair<Integer, Integer> tileXY = pixelXYToTileXY(pixelXY.first, pixelXY.second);
        return tileXYtoQuadKey(tileXY.first, tileXY.second, zoom);
    }

    /**
     * Converts a point from latitude/longitude WGS-84 coordinates (in degrees) into pixel XY coordinates at a specified level of detail.
     *
     * @param latitude Latitude of the point, in degrees.
     * @param longitude Longitude of the point, in degrees.
     * @param zoom Level of detail, from 0 (lowest detail) to 23 (highest detail).
     * @return PixelXY coordinates of the point.
     */
    private static Pair<Integer, Integer> latLongToPixelXY(final double latitude, final double longitude, final int zoom) {
        // Both clips run before any math, so out-of-range input lands on the map edge instead of
        // producing coordinates outside the map.
        final double limitedLatitude = clip(latitude, MIN_LATITUDE, MAX_LATITUDE);
        final double limitedLongitude = clip(longitude, MIN_LONGITUDE, MAX_LONGITUDE);
        final double x = (limitedLongitude + 180) / 360; // transform to [0..1] interval
        final double sinLatitude = Math.sin(limitedLatitude * Math.PI / 180);
        // Mercator y lies in [0, 1], with 0 at the top. At latitude 0, sinLatitude is 0, the log
        // is 0 and y = 0.5. The latitude clip above keeps sinLatitude strictly between -1 and 1.
        // At ±90 the quotient would be zero or a division by zero, and the log would not be
        // finite.
        final double y = 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);

        final int mapSize = mapSize(zoom);
        // Adding HALF before the int cast rounds to the nearest pixel instead of truncating. The
        // upper bound mapSize - 1 keeps longitude 180 (x = 1) on the last pixel rather than one
        // past the map. Example: latitude 0, longitude 0, zoom 1 gives mapSize 512 and x * mapSize
        // + HALF = 256.5, so pixel 256, tile 1 and quadkey "3".
        final int mapX = (int) clip(x * mapSize + HALF, MIN_TILE_X, mapSize - 1); // clip with 0..mapSize
        final int mapY = (int) clip(y * mapSize + HALF, MIN_TILE_Y, mapSize - 1);
        return new Pair<>(mapX, mapY);
    }

    /**
     * Converts pixel XY coordinates into tile XY coordinates of the upper-left pixel of the specified tile.
     *
     * @param pixelX PixelX given in pixel coordinates
     * @param pixelY PixelY given in pixel coordinates
     * @return Tile coordinates of the tile containing the specified pixel.
     */
    private static Pair<Integer, Integer> pixelXYToTileXY(final int pixelX, final int pixelY) {
        // Integer division floors the non-negative pixels produced here: pixel 511 falls in tile 1
        // and pixel 512 in tile 2.
        final int tileX = pixelX / TILE_SIZE;
        final int tileY = pixelY / TILE_SIZE;
        return new Pair<>(tileX, tileY);
    }

    /**
     * Converts tile XY coordinates into a QuadKey at a specified level of detail.
     *
     * @param tileX Tile coordinate X
     * @param tileY Tile coordinate Y
     * @param zoom Level of detail, from 0 (lowest detail) to 23 (highest detail).
     * @return String QuadKey corresponding to tile coordinates X, Y and zoom.
     */
    private static String tileXYtoQuadKey(final int tileX, final int tileY, final int zoom) {
        final StringBuilder quadKey = new StringBuilder();
        // Walks the bits from the most significant (i = zoom) down to bit 0, so the first quadkey
        // character is the coarsest level. Each digit is '0', plus 1 for a set X bit and plus 2
        // for a set Y bit. Example: tileX 3, tileY 5, zoom 3 gives "213". Zoom 0 yields an empty
        // string.
        for (int i = zoom; i > 0; i--) {
            char digit = '0';
            final int mask = 1 << (i - 1);
            if ((tileX & mask) != 0) {
                digit++;
            }
            if ((tileY & mask) != 0) {
                digit++;
                digit++;
            }
            quadKey.append(digit);
        }
        return quadKey.toString();
    }

    /**
     * Converts a QuadKey into tile XY coordinates.
     *
     * @param quadKey QuadKey of the tile.
     * @return Pair &lt; &lt;tileX,tileY&gt;, zoom&gt; on tile with the specified QuadKey.
     */
    private static Pair<Pair<Integer, Integer>, Integer> quadKeyToTileXY(final String quadKey) {
        int tileX = 0;
        int tileY = 0;
        final int zoom = quadKey.length();
        // Mirror of tileXYtoQuadKey: the zoom is the key length, and character zoom - i sets bit i
        // - 1. Example: "213" gives tileX 3, tileY 5 at zoom 3. Any character other than 0 to 3
        // throws INVALID_QUADKEY_SEQUENCE.
        for (int i = zoom; i > 0; i--) {
            final int mask = 1 << (i - 1);
            switch (quadKey.charAt(zoom - i)) {
                case '0':
                    break;

                case '1':
                    tileX |= mask;
                    break;

                case '2':
                    tileY |= mask;
                    break;

                case '3':
                    tileX |= mask;
                    tileY |= mask;
                    break;

                default:
                    throw new TileManagerException(TileManagerException.INVALID_QUADKEY_SEQUENCE);
            }
        }
        final Pair<Integer, Integer> tileXY = new Pair<>(tileX, tileY);
        return new Pair<>(tileXY, zoom);
    }

    /**
     * Converts tile XY coordinates into pixel XY coordinates of the upper-left pixel of the specified tile.
     *
     * @param tileX tile x
     * @param tileY tile y
     * @return PixelXY coordinates of the pixel containing the specified tile.
     */
    private static Pair<Integer, Integer> tileXYToPixelXY(final int tileX, final int tileY) {
        // The result is the tile's upper-left pixel, not its center.
        final Integer pixelX = tileX * TILE_SIZE;
        final Integer pixelY = tileY * TILE_SIZE;
        return new Pair<>(pixelX, pixelY);
    }

    /**
     * Converts a pixel from pixel XY coordinates at a specified level of detail into latitude/longitude WGS-84 coordinates (in degrees).
     *
     * @param pixelX Pixel X given in pixel coordinates.
     * @param pixelY Pixel Y given in pixel coordinates
     * @param zoom Level of detail, from 0 (lowest detail) to 23 (highest detail).
     * @return Latitude/Longitude WGS-84 coordinates (in degrees) of the specified pixel.
     */
    private static GeoPoint pixelXYToLatLong(final int pixelX, final int pixelY, final int zoom) {
        final double mapSize = mapSize(zoom);
        // x is shifted into [-0.5, 0.5) so that 360 * x gives the longitude directly; pixel 0
        // gives -180.
        final double x = clip(pixelX, MIN_TILE_X, mapSize - 1) / mapSize - .5;
        final double y = .5 - clip(pixelY, MIN_TILE_Y, mapSize - 1) / mapSize;
        // Inverse of the y formula in latLongToPixelXY. Here y runs from 0.5 at the top edge to
        // -0.5 at the bottom. For pixel 0 at any zoom, y = 0.5 and exp(-π) ≈ 0.0432; its atan is
        // also about 0.0432 rad, and 360 * 0.0432 / π ≈ 4.95. That gives a latitude of about
        // 85.05, matching MAX_LATITUDE.
        final double latitude = 90 - 360 * Math.atan(Math.exp(-y * MAX_TILE_Y_WGS)) / Math.PI;
        final double longitude = 360 * x; // (-180, 180)
        return new GeoPoint(latitude, longitude);
    }

    /** Maximal latitude */
    private static final double MAX_LATITUDE = 85.05112878;

    /** Minimal longitude */
    private static final double MIN_LONGITUDE = -180.0;

    /** Maximal longitude */
    private static final double MAX_LONGITUDE = 180.0;

    /** Minimal latitude */
    private static final double MIN_LATITUDE = -MAX_LATITUDE;

    /**
     * Used only for pixel/tile math. It stays 256 regardless of the width and height options,
     * which only change the requested image size.
     */
    private static final int TILE_SIZE = 256;

    private static final int MIN_TILE_X = 0;

    private static final int MIN_TILE_Y = 0;

    private static final double HALF = 0.5;

    /**
     * Scales y from [-0.5, 0.5] to [-π, π], the Mercator range that corresponds to clipping
     * latitude at MAX_LATITUDE.
     */
    private static final double MAX_TILE_Y_WGS = 2 * Math.PI;

    /**
     * Clips a number to the specified minimum and maximum values.
     *
     * @param n The number to clip.
     * @param minValue Minimum allowable value.
     * @param maxValue Maximum allowable value.
     * @return The clipped value.
     */
    private static double clip(final double n, final double minValue, final double maxValue) {
        return Math.min(Math.max(n, minValue), maxValue);
    }

    /**
     * Determines the map width and height (in pixels) at a specified level of detail.
     *
     * @param zoom Level of detail, from 0 (lowest detail) to 23 (highest detail).
     * @return The map width and height in pixels.
     */
    private static int mapSize(final int zoom) {
        // Each zoom level doubles the side length: zoom 0 gives 256 pixels per side, and zoom 3
        // gives 2048.
        return TILE_SIZE << zoom;
    }

    /**
     * Validates that opacity value is between [0, 100] interval.
     *
     * @param opacity The opacity value to be validated
     */
    private static void validateOpacity(final int opacity) {
        // Both 0 and 100 are accepted.
        if (opacity < 0 || opacity > 100) {
            throw new TileManagerException(TileManagerException.INVALID_OPACITY);
        }
    }

    /**
     * Validates Quad key.
     *
     * @param quadKey The quadKey to be validated
     */
    private static void validateQuadKey(final String quadKey) {
        if (TextUtils.isEmpty(quadKey)) {
            throw new TileManagerException(TileManagerException.INVALID_QUADKEY_EMPTY);
        }
    }

    /**
     * Validates pen width. Pen width value should not be non-positive.
     *
     * @param penWidth
     *            The penWidth value to be validated
     */
    private static void validatePenWidth(final int penWidth) {
        if (penWidth <= 0) {
            throw new TileManagerException(TileManagerException.INVALID_PEN_WIDTH);
        }
    }

    /**
     * Validates traffic tile format value.
     *
     * @param format
     *            The traffic tile format
     */
    private static void validateFormat(final int format) {
        if (!(format == TILE_FORMAT_GIF || format == TILE_FORMAT_PNG)) {
            throw new TileManagerException(TileManagerException.INVALID_TILE_FORMAT);
        }
    }

    /**
     * Validates the coverage type
     *
     * @param coverage
     *            the coverage to validate
     */
    private static void validateCoverage(final int coverage) {
        if (!(coverage == TILE_COVERAGE_ALL
                || coverage == TILE_COVERAGE_HISTORICAL
                || coverage == TILE_COVERAGE_REALTIME_CORE
                || coverage == TILE_COVERAGE_REALTIME_CORE_EXTENDED
                || coverage == TILE_COVERAGE_REALTIME_EXTENDED || coverage == TILE_COVERAGE_REFERENCE)) {
            throw new TileManagerException(TileManagerException.INVALID_COVERAGE);
        }
    }

    /**
     * Validates the FRC level
     *
     * @param frcLevel
     * @throws com.jalteren.sdk.TileManager.TileManagerException
     */
    private static void validateFrcLevel(final int frcLevel) {
        // FRC LEVEL is a set of flags so any combination of flags is a valid value
        if (frcLevel < 0 || frcLevel > 255) {
            throw new TileManagerException(TileManagerException.INVALID_FRC_LEVEL);
        }
    }

    /**
     * Validate zoom
     *
     * @param zoom
     * @throws com.jalteren.sdk.TileManager.TileManagerException
     */
    private static void validateZoom(final int zoom) {
        // ZoomLevel.valid decides the accepted range. The INVALID_TILE_ZOOM message states a range
        // of its own, so keep the two in step.
        if (!ZoomLevel.valid(zoom)) {
            throw new TileManagerException(TileManagerException.INVALID_TILE_ZOOM);
        }
    }

    private static void validateWidth(final int width) {
        if (width < 0) {
            throw new TileManagerException(TileManagerException.INVALID_TILE_WIDTH);
        }
    }

    private static void validateHeight(final int height) {
        if (height < 0) {
            throw new TileManagerException(TileManagerException.INVALID_TILE_HEIGHT);
        }
    }

    private static void validateStartTime(final long startTime) {
        if (startTime < 0) {
            throw new TileManagerException(TileManagerException.INVALID_START_TIME);
        }
    }

    /**
     * Date takes epoch milliseconds; JalterenDateUtils formats the value as a UTC string.
     */
    private static String resolveStartTime(final long startTime) {
        return JalterenDateUtils.getStringFromDateUtc(new Date(startTime));
    }

    /**
     * <p>
     * Converts the tile format value into the string representation of the format to be used as a query
     * parameter.</p>
     *
     * @param format
     *            The format of the traffic tile be converted in the corresponding string representation.
     *
     * @return The string representation of the format
     */
    private static String resolveFormat(final int format) {
        // Only TILE_FORMAT_PNG maps to "PNG"; every other value, GIF included, maps to "GIF".
        // setFormat admits only these two constants.
        switch (format) {
            case TILE_FORMAT_PNG:
                return "PNG";

            default:
            case TILE_FORMAT_GIF:
                return "GIF";
        }
    }

    /**
     * <p>
     * Options used to construct the traffic tile URL.</p>
     *
     */
    @KeepName
    @KeepPublicMembers
    public static final class TileOptions {

        /** Marks a value that is not set. */
        static final int INVALID_VALUE = -1;

        /**
         * coverage/product for the tiles (TILE_COVERAGE_ALL, TILE_COVERAGE_HISTORICAL, TILE_COVERAGE_REALTIME_EXTENDED, or TILE_COVERAGE_REFERENCE). Not sent
         * unless set.
         */
        private int coverage = INVALID_VALUE;
        /**
         * speed bucket ID/day of week. Only applicable to historical tiles.
         */
        private int speedBucketId = INVALID_VALUE;

        /**
         * starting date & time, in milliseconds, sent in UTC; only applicable to real-time tiles
         */
        private long startTime = INVALID_VALUE;

        /**
         * The layers to be specified. The layers can be combined with ORed bitwise.
         */
        private int layers = TILE_LAYER_TRAFFIC;

        /**
         * the width of the traffic tile.
         */
        private int width = TILE_DEFAULT_WIDTH;

        /**
         * the height of the traffic tile.
         */
        private int height = TILE_DEFAULT_HEIGHT;

        /** the opacity of the traffic tile. */
        private int opacity = TILE_DEFAULT_OPACITY;

        /**
         * The highlight pen width for the traffic tile.
         */
        private int penWidth = TILE_DEFAULT_PEN_WIDTH;

        /** the format of the traffic tile */
        private int format = TILE_FORMAT_PNG;

        /** the FRC Level */
        private int frcLevel = TILE_FRC_LEVEL_ALL;

        /**
         * Creates TileOptions object with default opacity,
         * pen width, and frc level values.
         */
        public TileOptions() {
        }

        /**
         * Creates TileOptions object with default opacity,
         * pen width, and frc level values specific for the provided zoom level.
         *
         * @param zoom the zoom level
         */
        public TileOptions(int zoom) {
            this();
            // pen width
            int penWidth = ZoomLevel.getPenWidth(zoom);
            // A pen width of 0 and an FRC level of Integer.MIN_VALUE are treated as "no value for
            // this zoom", so the defaults from this() stay. Any other value still passes through
            // the setter's check and can throw here.
            if (penWidth != 0) {
                setPenWidth(penWidth);
            }
            // frc level
            int frcLevel = ZoomLevel.getFrcLevel(zoom);
            if (frcLevel != Integer.MIN_VALUE) {
                setFrcLevel(frcLevel);
            }
        }

        /**
         * Copies the properties of the given instance into the new instance.
         *
         * @param copyFrom the instance to copy from
         */
        public TileOptions(final TileOptions copyFrom) {
            // this() applies every default first. Each copied value that is set then goes through
            // its setter and is checked again by that setter's validation.
            this();

            // go through all exist properties and assign them
            setLayers(copyFrom.getLayers());
            setWidth(copyFrom.getWidth());
            setHeight(copyFrom.getHeight());
            setOpacity(copyFrom.getOpacity());
            setPenWidth(copyFrom.getPenWidth());
            setFormat(copyFrom.getFormat());
            setFrcLevel(copyFrom.getFrcLevel());
            if (copyFrom.getCoverage() != INVALID_VALUE) {
                setCoverage(copyFrom.getCoverage());
            }
            setSpeedBucketId(copyFrom.getSpeedBucketId());
            if (copyFrom.getStartTime() != INVALID_VALUE) {
                setStartTime(copyFrom.getStartTime());
            }
        }

        /**
         * <p>
         * Sets the layers of the traffic tile. Non-positive values are ignored.</p>
         *
         * <p>
         * By default, TILE_LAYER_TRAFFIC is used.</p>
         *
         * @param layers
         *            The layers and the values must be one or ORed combination of the following values: 1, 2, or 4, corresponding to TILE_LAYER_TRAFFIC, TILE_LAYER_WEATHER,
         *            or TILE_LAYER_MAP, respectively.
         *
         * @return this TileOptions
         */
        public final TileOptions setLayers(final int layers) {
            // Zero or a negative value keeps the previous layers instead of throwing, unlike the
            // other setters.
            if (layers > 0) {
                this.layers = layers;
            }
            return this;
        }

        /**
         * The layer flags of the tile.
         *
         * @return the layers.
         */
        final int getLayers() {
            return layers;
        }

        /**
         * Return the layers as the string representation.
         *
         * @return the string representations of the layers.
         */
        final String getLayersAsString() {
            final List<String> layersString = new ArrayList<String>();

            // Letters always come out in the order M, T, W, whatever the bit order. Example:
            // layers 3 gives "T,W" and 7 gives "M,T,W". Bits above 4 add nothing.
            if ((layers & TILE_LAYER_MAP) == TILE_LAYER_MAP) {
                layersString.add("M");
            }

            if ((layers & TILE_LAYER_TRAFFIC) == TILE_LAYER_TRAFFIC) {
                layersString.add("T");
            }

            if ((layers & TILE_LAYER_WEATHER) == TILE_LAYER_WEATHER) {
                layersString.add("W");
            }

            return TextUtils.join(",", layersString);
        }

        /**
         * <p>
         * Sets the width of the traffic tile.</p>
         *
         * <p>
         * By default, 256 is used.</p>
         *
         * @param width
         *            The width of the traffic tile.
         *
         * @return this TileOptions
         */
        public final TileOptions setWidth(final int width) {
            validateWidth(width);
            this.width = width;
            return this;
        }

        /**
         * the width of the tile. By default, 256 is used.
         *
         * @return the width of the tile
         *
         */
        final int getWidth() {
            return width;
        }

        /**
         * <p>
         * Sets the height of the traffic tile.</p>
         *
         * <p>
         * By default, 256 is used.</p>
         *
         * @param height
         *            The height of the traffic tile.
         *
         * @return this TileOptions
         */
        public final TileOptions setHeight(final int height) {
            validateHeight(height);
            this.height = height;
            return this;
        }

        /**
         * the height of the tile. By default, 256 is used.
         *
         * @return the height of the tile
         *
         */
        final int getHeight() {
            return height;
        }

        /**
         * Sets the opacity for the trafficTile. The lastly set value will be used.
         *
         * @param opacity
         *            The opacity of the traffic tile.
         *
         * @return this TileOptions
         */
        public final TileOptions setOpacity(final int opacity) {
            validateOpacity(opacity);
            this.opacity = opacity;
            return this;
        }

        /**
         * The opacity of the traffic tile.
         *
         * @return the opacity of the traffic tile
         */
        final int getOpacity() {
            return opacity;
        }

        /**
         * <p>
         * Sets the pen width parameter of the traffic tile. It specifies the base pen width used to draw the traffic lines/arrows. The
         * value must be positive.</p>
         *
         * <p>
         * By default, TILE_DEFAULT_PEN_WIDTH is used, which is 9</p>
         *
         * @param penWidth
         *            The penWidth of the traffic tile.
         *
         * @return this TileOptions
         */
        public final TileOptions setPenWidth(final int penWidth) {
            validatePenWidth(penWidth);
            this.penWidth = penWidth;
            return this;
        }

        /**
         * The pen width use to draw traffic lines/arrows.
         *
         * @return the pen width
         */
        final int getPenWidth() {
            return penWidth;
        }

        /**
         * <p>
         * Sets the format of the returned traffic tile. By default, TILE_FORMAT_PNG is used.</p>
         *
         * @param format
         *            Possible values are: TILE_FORMAT_GIF or TILE_FORMAT_PNG
         *
         * @return this TileOptions
         */
        public final TileOptions setFormat(final int format) {
            validateFormat(format);
            this.format = format;
            return this;
        }

        /**
         * the format of the returned tile, GIF or PNG. By default, TILE_FORMAT_PNG is used.
         *
         * @return the format of the traffic tile.
         *
         */
        final int getFormat() {
            return format;
        }

        /**
         * <p>
         * Sets the road classes that should be in the rendered tile. If it is set to TILE_FRC_LEVEL_ALL,
         * all the segments will be returned.</p>
         *
         * @param frcLevel
         *            The FRC Level of the segments to be returned(multiple levels can be ORed)
         *
         * @return this TileOptions
         * @throws com.jalteren.sdk.TileManager.TileManagerException
         *             if the parameter assignment is not valid.
         */
        public final TileOptions setFrcLevel(final int frcLevel) {
            validateFrcLevel(frcLevel);
            this.frcLevel = frcLevel;
            return this;
        }

        /**
         * The FRC level flags.
         *
         * @return the frclevel.
         */
        final int getFrcLevel() {
            return frcLevel;
        }

        /**
         * <p>
         * Sets the product for the traffic tiles. Not sent unless set.</p>
         * <p>
         * Possible values are:</p>
         * <li>TILE_COVERAGE_HISTORICAL for historical traffic tiles</li><li>TILE_COVERAGE_REFERENCE for reference tiles</li>
         * <li>TILE_COVERAGE_REALTIME_CORE, TILE_COVERAGE_REALTIME_EXTENDED or TILE_COVERAGE_REALTIME_CORE_EXTENDED for real-time tiles</li>
         * <li>TILE_COVERAGE_ALL all traffic tiles</li>
         * <p>
         * The lastly set value will be used.</p>
         *
         * @param coverage
         *            The product of traffic tiles.
         *
         * @return this TileOptions
         * @throws com.jalteren.sdk.TileManager.TileManagerException
         *             if the parameter assignment is not valid.
         */
        public final TileOptions setCoverage(final int coverage) {
            validateCoverage(coverage);
            this.coverage = coverage;
            return this;
        }

        /**
         * product for the tiles, or -1 if not set.
         *
         * @return the coverage.
         */
        final int getCoverage() {
            return coverage;
        }

        /**
         * <p>
         * Sets the day of the week id. Only applicable for historical flow tiles.</p>
         *
         * <p>
         * The lastly set value will be used.</p>
         *
         * <p>
         * By default, no value is sent.</p>
         *
         * @param speedBucketId
         *            , it can be one of the following values: 0 (for Sunday) to 6 for (for Saturday)
         *
         * @return this TileOptions
         */
        public final TileOptions setSpeedBucketId(final int speedBucketId) {
            this.speedBucketId = speedBucketId;
            return this;
        }

        /**
         * day of week Id (0-6), corresponding to Sunday to Saturday; only applicable to historical tiles
         *
         * @return speedBucketID.
         *
         */
        final int getSpeedBucketId() {
            return speedBucketId;
        }

        /**
         * <p>
         * The start time for the flow, in milliseconds. Only applicable for real-time tiles.</p>
         *
         * <p>
         * The lastly set value will be used.</p>
         *
         * <p>
         * By default, no value is sent.</p>
         *
         * @param startTime
         *            StartTime
         *
         * @return this TileOptions
         * @throws com.jalteren.sdk.TileManager.TileManagerException
         *             if the parameter assignment is not valid.
         */
        public final TileOptions setStartTime(final long startTime) {
            validateStartTime(startTime);
            this.startTime = startTime;
            return this;
        }

        /**
         * start time of the query in milliseconds, or -1 if not set; only applicable to real-time tiles
         *
         * @return startTime.
         *
         */
        final long getStartTime() {
            return startTime;
        }

        @Override
        public final String toString() {
            // @formatter:off
            return this.getClass().getSimpleName() + " = {" + //
                            "width: \"" +
                            getWidth() +
                            "\", " +
                            "height: \"" + //
                            getHeight() +
                            "\", " +
                            "opacity: \"" + //
                            getOpacity() +
                            "\", " +
                            "penWidth: \"" + //
                            getPenWidth() +
                            "\", " +
                            "format: \"" + //
                            getFormat() +
                            "\", " +
                            "frcLevel: \"" + //
                            getFrcLevel() +
                            "\", " +
                            "coverage: \"" + //
                            getCoverage() +
                            "\", " +
                            "speedBucketId: \"" + //
                            getSpeedBucketId() +
                            "\", " +
                            "startTime: \"" + //
                            getStartTime() +
                            "\"}";
            // @formatter:on
        }

    }

    /**
     * <p>
     * Converts the FRC level flags to the corresponding comma separated string representation,
     * or null when all levels are set.
     * </p>
     *
     */
    private static String resolveFrcLevel(final int frcLevelFlags) {
        // All eight low bits set means no road-class filtering, so null is returned and frclevel
        // is left out of the URL. Because validateFrcLevel caps the value at 255, only 255 itself
        // takes this path.
        if ((frcLevelFlags & TILE_FRC_LEVEL_ALL) == TILE_FRC_LEVEL_ALL) {
            return null;
        }

        // Levels are listed in ascending order regardless of how the flags were combined. Example:
        // 0x05 gives "1,3" and 0x7f gives "1,2,3,4,5,6,7". Bit 0x80 has no level name, so 0 or
        // 0x80 alone yields an empty string, which also leaves frclevel out of the URL.
        final List<String> frcLevels = new LinkedList<String>();

        if ((frcLevelFlags & TILE_FRC_LEVEL_1) == TILE_FRC_LEVEL_1) {
            frcLevels.add("1");
        }

        if ((frcLevelFlags & TILE_FRC_LEVEL_2) == TILE_FRC_LEVEL_2) {
            frcLevels.add("2");
        }

        if ((frcLevelFlags & TILE_FRC_LEVEL_3) == TILE_FRC_LEVEL_3) {
            frcLevels.add("3");
        }

        if ((frcLevelFlags & TILE_FRC_LEVEL_4) == TILE_FRC_LEVEL_4) {
            frcLevels.add("4");
        }

        if ((frcLevelFlags & TILE_FRC_LEVEL_5) == TILE_FRC_LEVEL_5) {
            frcLevels.add("5");
        }

        if ((frcLevelFlags & TILE_FRC_LEVEL_6) == TILE_FRC_LEVEL_6) {
            frcLevels.add("6");
        }

        if ((frcLevelFlags & TILE_FRC_LEVEL_7) == TILE_FRC_LEVEL_7) {
            frcLevels.add("7");
        }

        return TextUtils.join(",", frcLevels);
    }

    /**
     * Tile Manager Exception class
     *
     */
    @KeepName
    @KeepPublicMembers
    public static final class TileManagerException extends JalterenException {
        // @formatter:off
        public static final int INVALID_OPACITY = 8000;
        public static final int INVALID_QUADKEY_EMPTY = 8001;

        public static final int INVALID_QUADKEY_SEQUENCE = 8002;
        public static final int INVALID_PEN_WIDTH = 8003;
        public static final int INVALID_TILE_FORMAT = 8004;
        public static final int INVALID_COVERAGE = 8005;

        public static final int INVALID_FRC_LEVEL = 8006;
        public static final int INVALID_TILE_CENTER = 8007;
        public static final int INVALID_TILE_CORNER1 = 8008;
        public static final int INVALID_TILE_CORNER2 = 8009;
        public static final int INVALID_TILE_ZOOM = 8010;
        public static final int INVALID_TILE_WIDTH = 8011;
        public static final int INVALID_TILE_HEIGHT = 8012;
        public static final int INVALID_TILE_X = 8013;
        public static final int INVALID_TILE_Y = 8014;
        public static final int INVALID_START_TIME = 8015;
        // @formatter:on

        static {
            // Each error code needs an entry here to carry its message. The codes run from 8000 to
            // 8015 without gaps.
            errorMap.put(INVALID_OPACITY, "Opacity value is out of range. Should be between 0 and 100.");
            errorMap.put(INVALID_QUADKEY_EMPTY, "Quad key value cannot be empty.");
            errorMap.put(INVALID_QUADKEY_SEQUENCE, "Invalid quad key digit sequence.");
            errorMap.put(INVALID_PEN_WIDTH, "Pen width must be a positive value.");
            errorMap.put(INVALID_TILE_FORMAT, "Unsupported traffic tile format.");
            errorMap.put(INVALID_COVERAGE, "Invalid coverage value.");

            errorMap.put(INVALID_FRC_LEVEL, "Invalid FRC level.");
            errorMap.put(INVALID_TILE_CENTER, "Invalid center coordinate.");
            errorMap.put(INVALID_TILE_CORNER1, "Invalid corner 1 coordinate.");
            errorMap.put(INVALID_TILE_CORNER2, "Invalid corner 2 coordinate.");
            errorMap.put(INVALID_TILE_ZOOM, "Invalid zoom level. Must be between 0 and 21.");
            errorMap.put(INVALID_TILE_WIDTH, "Tile width should be positive.");
            errorMap.put(INVALID_TILE_HEIGHT, "Tile height should be positive");
            errorMap.put(INVALID_TILE_X, "Invalid tile X value.");
            errorMap.put(INVALID_TILE_Y, "Invalid tile Y value.");
            errorMap.put(INVALID_START_TIME, "Invalid tile start time value.");
        }

        @Keep
        TileManagerException(final int errorCode) {
            super(errorCode);
        }

        @Keep
        TileManagerException(final String extraMessage, final int errorCode) {
            super(extraMessage, errorCode);
        }
    }
}
