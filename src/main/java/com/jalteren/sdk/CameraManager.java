package com.jalteren.sdk;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.authentication.AuthenticationProvider;
import com.jalteren.sdk.config.CamerasConfig;
import com.jalteren.sdk.model.Camera;
import com.jalteren.sdk.model.CompressedPolyline;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.Route;
import com.jalteren.sdk.model.response.CamerasResponse;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.GeoUtils;
import com.jalteren.sdk.utils.RouteCodec;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>CameraManager provides methods to retrieve traffic cameras on a specified route within a certain radius, within a certain bounding box
 * and within a radius at a specified geographical location. By default, the Camera Manager provides out of service cameras
 * as well. Camera image URLs are built by the @code{CameraManager.getCameraUrl()} method. </p>
 */
@KeepName
@KeepPublicMembers
public class CameraManager extends AreaLimitedManager {

    private static final Logger logger = LoggerFactory.getLogger(CameraManager.class);

    public final static int GEO_POINTS_DEFAULT_COMPRESSION_MODE = 1;
    public final static double CAMERA_RADIUS_IN_MILES_DEFAULT = 0.125;
    /**
     * The query area limit is derived from a 25 mile radius. It is shared by the radius query and
     * the box query through the area checks inherited from AreaLimitedManager.
     */
    final static double CAMERAS_ALLOWED_AREA_SQUARE_MILES = GeoUtils.getAreaOfCircle(25.0d);
    /**
     * One square mile is 1.609344 squared square kilometres times one million, about 2,589,988
     * square meters. So the metric limit describes the same area as the miles limit.
     */
    final static double CAMERAS_ALLOWED_AREA_SQUARE_METERS = CAMERAS_ALLOWED_AREA_SQUARE_MILES * 1.609344
        * 1.609344 * 1000 * 1000;
    private final RequestFactory factory;
    @SuppressWarnings("FieldCanBeLocal")
    private final AuthenticationProvider authenticator;
    private final CamerasConfig camerasConfig;

    CameraManager() {
        // The default constructor takes the authenticator and the cameras configuration from
        // JalterenCore, so JalterenCore must already be configured.
        this(JalterenCore.getAuthenticator(), new RequestFactory(), JalterenCore.getConfiguration().getCamerasConfig());
    }

    CameraManager(AuthenticationProvider authenticator, RequestFactory factory, final CamerasConfig camerasConfig) {
        this.authenticator = authenticator;
        this.factory = factory;
        this.camerasConfig = camerasConfig;
    }

    public CamerasConfig getConfiguration() {
        return camerasConfig;
    }

    public boolean showCameras(float zoom) {
        // Both bounds are inclusive, so a zoom exactly at the minimum or the maximum level shows
        // cameras.
        return ((zoom >= camerasConfig.getDisplayMinZoomLevel()) && (zoom <= camerasConfig.getDisplayMaxZoomLevel()));
    }

    @Override
    public double getAllowedArea(UserPreferences.Unit units) {
        if (units == null) {
            // A null unit throws. Any non-null unit other than MILES yields the square meter
            // limit.
            throw JalterenException.getParameterNullException("units").as(CamerasManagerException.class);
        }
        return units == UserPreferences.Unit.MILES ? CAMERAS_ALLOWED_AREA_SQUARE_MILES : CAMERAS_ALLOWED_AREA_SQUARE_METERS;
    }

    /**
     * Returns the URL of a traffic camera image for the provided options. The camera's location is sent
     * as the @code{region} parameter; width and height are only sent when they are positive.
     * <p>The parameters for the URL are provided in {@link CameraImageOptions} </p>
     *
     * @param options    is a reference to an {@link CameraImageOptions} object
     * @return Url to camera or null if Access token is not loaded
     */
    public String getCameraUrl(final CameraImageOptions options) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(CamerasManagerException.class);
        }

        String url = null;
        Uri.Builder builder = new Uri.Builder();
        String accessToken = this.authenticator.getAccessToken();
        // With no access token the method returns null instead of building a partial URL. Callers
        // must handle a null result.
        if (!TextUtils.isEmpty(accessToken)) {
            // The URL can only be built when an access token is available
            builder.encodedPath(ServerEndpoints.getInstance().getCamerasEndpoint());
            builder.appendEncodedPath("camerasimage");
            // appendQueryParameter encodes each value, so characters in the token or region are
            // escaped in the final URL.
            builder.appendQueryParameter("accessToken", accessToken);
            builder.appendQueryParameter("cameraId", String.valueOf(options.getCamera().getId()));
            builder.appendQueryParameter("region", options.getCamera().getGeoPoint().toQueryParam());
            // The setters reject negative sizes, so only 0 is ever skipped here. 0 means the
            // server chooses the size.
            if (options.getDesiredWidth() > 0) {
                builder.appendQueryParameter("desiredWidth", String.valueOf(options.getDesiredWidth()));
            }
            if (options.getDesiredHeight() > 0) {
                builder.appendQueryParameter("desiredHeight", String.valueOf(options.getDesiredHeight()));
            }
            url = builder.toString();
        }
        return url;
    }

    /**
     * Returns Cameras within a provided radius from a route.
     *
     * @param options   is the reference to {@link CamerasOnRouteOptions} object that provides required and optional parameters of the query.
     * @param listener is a reference to a callback {@link IGetCamerasResponseListener} for handling response from REST API.
     * The {@link IGetCamerasResponseListener#onResult(java.util.List)} callback is called when traffic cameras are read
     * successfully and where {@link java.util.List} of cameras {@link Camera} are passed on.
     * The {@link IGetCamerasResponseListener#onError(com.jalteren.sdk.Error)} callback is called when an error occurred loading the data.
     */
    public ICancellable getCamerasOnRoute(final CamerasOnRouteOptions options, final IGetCamerasResponseListener listener) {
        // Options and listener are both checked before the request is built. No request is sent
        // when either is missing.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(CamerasManagerException.class);
        }

        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(CamerasManagerException.class);
        }

        return this.factory.createRequestBuilder(CamerasResponse.class, new Response.Listener<CamerasResponse>() {
                @Override
                public void onResponse(CamerasResponse response) {
                    // The listener receives a read-only view, so callers cannot change the list
                    // returned by the response.
                    listener.onResult(Collections.unmodifiableList(response.getResult()));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The Volley error is wrapped in the SDK Error type before it reaches the
                    // listener.
                    listener.onError(new Error(error));
                }
            })
            .setApiName("CamerasOnRoute")
            .setEndpoint(ServerEndpoints.getInstance().getCamerasEndpoint())
            .setParameter("distanceInMiles", options.getRadiusInMiles())
            .setParameter("filterOutOfServiceCameras", options.areOutOfServiceCamerasExcluded())
            .setPayload(options.getCompressedPolyline())
            .build().execute();
    }


    /**
     * Returns cameras in provided radius.
     *
     * @param options   is the reference to {@link CamerasInRadiusOptions} object that provides required and optional parameters of the query.
     * @param listener is a reference to a callback {@link IGetCamerasResponseListener} for handling response from REST API.
     * The {@link IGetCamerasResponseListener#onResult(java.util.List)} callback is called when traffic cameras are read
     * successfully and where {@link java.util.List} of cameras {@link Camera} are passed on.
     * The {@link IGetCamerasResponseListener#onError(com.jalteren.sdk.Error)} callback is called when an error occurred loading the data.
     */
    public ICancellable getCamerasInRadius(final CamerasInRadiusOptions options, final IGetCamerasResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(CamerasManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(CamerasManagerException.class);
        }
        // The radius is checked as miles because setRadius has already converted it. Passing the
        // user's unit here would compare a miles value against the meters limit.
        if (!isQueryAreaWithinLimits(options.getRadius(), UserPreferences.Unit.MILES)) {
            throw new CamerasManagerException(CamerasManagerException.QUERY_AREA_EXCEEDED);
        }

        // The values are taken after validation. The request therefore uses the same center and
        // radius that passed the area check.
        final GeoPoint center = options.getCenter();
        final Double radius = options.getRadius();
        return this.factory.createRequestBuilder(CamerasResponse.class, new Response.Listener<CamerasResponse>() {
                @Override
                public void onResponse(CamerasResponse response) {
                    listener.onResult(Collections.unmodifiableList(response.getResult()));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(new Error(error));
                }
            })
            .setApiName("CamerasInRadius")
            .setEndpoint(ServerEndpoints.getInstance().getCamerasEndpoint())
            .setRegion(center)
            .setParameter("latitude", center.getLatitude())
            .setParameter("longitude", center.getLongitude())
            .setParameter("radius", radius)
            .setParameter("filterOutOfServiceCameras", options.areOutOfServiceCamerasExcluded())
            .build().execute();
    }

    /**
     * Returns cameras within a provided rectangle.
     *
     * @param options   is the reference to {@link CamerasInBoxOptions} object that provides required and optional parameters of the query.
     * @param listener is a reference to a callback {@link IGetCamerasResponseListener} for handling response from REST API.
     * The {@link IGetCamerasResponseListener#onResult(java.util.List)} callback is called when traffic cameras are read
     * successfully and where {@link java.util.List} of cameras {@link Camera} are passed on.
     * The {@link IGetCamerasResponseListener#onError(com.jalteren.sdk.Error)} callback is called when an error occurred loading the data.
     */
    public ICancellable getCamerasInBox(final CamerasInBoxOptions options, final IGetCamerasResponseListener listener) {
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(CamerasManagerException.class);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(CamerasManagerException.class);
        }
        // The box is validated from its two corners before any request is built. An oversized box
        // throws QUERY_AREA_EXCEEDED and no network call is made.
        if (!isQueryAreaWithinLimits(options.getCorner1(), options.getCorner2())) {
            throw new CamerasManagerException(CamerasManagerException.QUERY_AREA_EXCEEDED);
        }

        final GeoPoint corner1 = options.getCorner1();
        final GeoPoint corner2 = options.getCorner2();
        return factory.createRequestBuilder(CamerasResponse.class, new Response.Listener<CamerasResponse>() {
                @Override
                public void onResponse(CamerasResponse response) {
                    listener.onResult(Collections.unmodifiableList(response.getResult()));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(new Error(error));
                }
            })
            .setApiName("CamerasInBox")
            .setEndpoint(ServerEndpoints.getInstance().getCamerasEndpoint())
            .setRegion(GeoUtils.getCenter(corner1, corner2))
            .setParameter("startlatitude", corner1.getLatitude())
            .setParameter("startlongitude", corner1.getLongitude())
            .setParameter("endlatitude", corner2.getLatitude())
            .setParameter("endlongitude", corner2.getLongitude())
            .setParameter("filterOutOfServiceCameras", options.areOutOfServiceCamerasExcluded())
            .build().execute();
    }

    /**
     * Defines the {@link com.jalteren.sdk.CameraManager} request parameters for retrieving traffic camera image URLs
     * <p/>
     * <b>Required parameters</b>
     * <ul>
     * <li><i>camera</i> is the reference to {@link Camera} object that describes the traffic camera</li>
     * </ul>
     * <p/>
     * <b>Optional parameters</b>
     * <ul>
     * <li><i>desiredWidth</i> define desired width of returned camera image in pixels. It is only sent when positive.</li>
     * <li><i>desiredHeight</i> define desired height of returned camera image in pixels. It is only sent when positive.</li>
     * </ul>
     */
    @KeepName
    @KeepPublicMembers
    public final static class CameraImageOptions {
        private Camera camera;
        private int desiredWidth;
        private int desiredHeight;

        /**
         * Initializes a new instance of {@link CameraImageOptions}
         *
         * @param camera traffic camera for which url will be generated.
         */
        public CameraImageOptions(Camera camera) {
            if (camera == null) {
                // This throws the generic parameter-null exception without converting it to
                // CamerasManagerException, unlike the other null checks in this file.
                throw JalterenException.getParameterNullException("camera");
            }
            this.camera = camera;
        }

        /**
         * Specify desired width of camera image in pixels. If <code>0</code> then no width is requested.
         *
         * @param width is desired camera image width in pixels
         * @return Self
         */
        public final CameraImageOptions setCameraImageWidth(final int width) {
            // Zero is allowed and means no width is requested. Only negative values are rejected.
            if (width < 0) {
                throw new CamerasManagerException(CamerasManagerException.INVALID_CAMERA_IMAGE_WIDTH);
            }
            this.desiredWidth = width;
            return this;
        }

        /**
         * Specify desired height of camera image in pixels. If <code>0</code> then no height is requested.
         *
         * @param height is desired camera image height in pixels
         * @return Self
         */
        public final CameraImageOptions setCameraImageHeight(final int height) {
            // Zero is allowed and means no height is requested. Only negative values are rejected.
            if (height < 0) {
                throw new CamerasManagerException(CamerasManagerException.INVALID_CAMERA_IMAGE_HEIGHT);
            }
            this.desiredHeight = height;
            return this;
        }

        final int getDesiredHeight() {
            return this.desiredHeight;
        }

        final int getDesiredWidth() {
            return this.desiredWidth;
        }

        final Camera getCamera() {
            return this.camera;
        }
    }

    /**
     * Defines callback-interface of {@link com.jalteren.sdk.CameraManager} for receiving the retrieved cameras
     */
    @Keep
    public interface IGetCamerasResponseListener extends IDataResponseListener<List<Camera>> { }

    /**
     * Defines the {@link com.jalteren.sdk.CameraManager} request parameters for retrieving traffic cameras on the route
     * <p/>
     * <b>Required parameter</b>
     * <ul>
     * <li><i>route</i> provides the way points that define the route</li>
     * </ul>
     * <p/>
     * <b>Optional parameters</b>
     * <ul>
     * <li><i>radius</i> provides the maximum range for which cameras are returned in miles to either side of a route</li>
     * <li><i>excludeOutOfServiceCameras</i> defines whether out of service cameras are filtered out.</li>
     * </ul>
     */
    @KeepName
    @KeepPublicMembers
    public final static class CamerasOnRouteOptions {
        private CompressedPolyline compressedPolyline;
        private boolean excludeOutOfServiceCameras;
        /**
         * The default is already in miles, so it is never converted. It is used as-is when
         * setCameraRadiusOnRoute is not called, even for users whose setting is METERS.
         */
        private double radius = CAMERA_RADIUS_IN_MILES_DEFAULT;

        /**
         * Initializes a new instance of {@link CamerasOnRouteOptions}
         *
         * @param route is a reference to {@link Route} object for which the traffic cameras will be retrieved
         */
        public CamerasOnRouteOptions(Route route) {
            if (route == null) {
                throw JalterenException.getParameterNullException("route").as(CamerasManagerException.class);
            }

            if (!areWayPointsValid(route.getPoints())) {
                throw new CamerasManagerException(CamerasManagerException.INVALID_POINTS);
            }

            RouteCodec codec = new RouteCodec();
            // The route is encoded once here. The options keep only the compressed polyline, not
            // the Route, and compression mode 1 is sent along with it.
            compressedPolyline = new CompressedPolyline(GEO_POINTS_DEFAULT_COMPRESSION_MODE, codec.encode(GeoUtils.pointsToLocations(route.getPoints()), 100000.0d, false));
        }

        /**
         * @param radiusInDefaultUserUnits maximum distance from the route in default user preferences units
         * @return Self
         */
        public final CamerasOnRouteOptions setCameraRadiusOnRoute(final double radiusInDefaultUserUnits) {
            // Zero and negative radii are rejected before the unit conversion, so the check
            // applies to the value in the caller's units.
            if (radiusInDefaultUserUnits <= 0) {
                throw new CamerasManagerException(CamerasManagerException.INVALID_CAMERA_RADIUS);
            }

            this.radius = radiusInDefaultUserUnits;
            // The unit setting is read when the setter runs, and the value is converted and stored
            // in miles. Changing the unit setting later does not rescale a radius that was already
            // set.
            if (UserPreferences.getSettingUnits() == UserPreferences.Unit.METERS) {
                radius = GeoUtils.metersToMI(radius);
            }
            return this;
        }

        final CompressedPolyline getCompressedPolyline() {
            return this.compressedPolyline;
        }

        final double getRadiusInMiles() {
            return this.radius;
        }

        private boolean areWayPointsValid(List<GeoPoint> points) {
            // A null or empty point list is rejected, and so is a route in which any single point
            // fails GeoPoint.isValid.
            if (points == null || points.size() == 0) {
                return false;
            }

            for (GeoPoint point : points) {
                if (!GeoPoint.isValid(point)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Indicates whether the retrieved cameras might be currently out of service.
         *
         * @param isExcluded if <code>true</code> then retrieved cameras must be in service
         * @return Self
         */
        public final CamerasOnRouteOptions setOutOfServiceCamerasExcluded(boolean isExcluded) {
            // This defaults to false, so out of service cameras are returned unless the caller
            // excludes them.
            this.excludeOutOfServiceCameras = isExcluded;
            return this;
        }

        final boolean areOutOfServiceCamerasExcluded() {
            return excludeOutOfServiceCameras;
        }
    }

    /**
     * Defines the {@link com.jalteren.sdk.CameraManager} request parameters for retrieving traffic cameras by radius
     * <p/>
     * <b>Required parameters</b>
     * <ul>
     * <li><i>center</i> defines latitude and longitude center of the geographic region with given radius</li>
     * <li><i>radius</i> defines query radius from center in default user preferences units and must be positive</li>
     * </ul>
     * <p/>
     * <b>Optional parameters</b>
     * <ul>
     * <li><i>excludeOutOfServiceCameras</i> defines whether out of service cameras are filtered out.</li>
     * </ul>
     */
    @KeepName
    @KeepPublicMembers
    public final static class CamerasInRadiusOptions {
        private GeoPoint center;
        private double radius;
        private boolean excludeOutOfServiceCameras;

        /**
         * Initializes a new instance of {@link CamerasInRadiusOptions}
         *
         * @param cameraCenter  geographical location of the radius center
         * @param radiusDefault  query radius from center in default user preferences units
         */
        public CamerasInRadiusOptions(GeoPoint cameraCenter, double radiusDefault) {
            // Both setters validate, so the constructor throws on the first bad argument. The
            // center is checked before the radius, and the radius is converted using the unit
            // setting in effect at construction.
            this.setCenter(cameraCenter);
            this.setRadius(radiusDefault);
        }

        /**
         * Specifies center of the intended geographic region.
         *
         * @param center is a latitude-longitude pair
         * @return Self
         */
        public final CamerasInRadiusOptions setCenter(GeoPoint center) {
            if (!GeoPoint.isValid(center)) {
                throw new CamerasManagerException(CamerasManagerException.INVALID_CENTER);
            }
            this.center = center;
            return this;
        }

        final GeoPoint getCenter() {
            return this.center;
        }

        /**
         * Specifies query radius from center in default units of measurement settings
         *
         * @param radiusDefault is the radius size in default settings of measurement
         * @return Self
         */
        public final CamerasInRadiusOptions setRadius(double radiusDefault) {
            if (radiusDefault <= 0) {
                throw new CamerasManagerException(CamerasManagerException.INVALID_CAMERA_RADIUS);
            }

            this.radius = radiusDefault;
            // The stored radius is always in miles, whatever the user units were at the time of
            // the call. getCamerasInRadius relies on this when it checks the area with Unit.MILES
            // and sends the value as "radius".
            if (UserPreferences.getSettingUnits() == UserPreferences.Unit.METERS) {
                this.radius = GeoUtils.metersToMI(this.radius);
            }
            return this;
        }

        final double getRadius() {
            return this.radius;
        }

        /**
         * Indicates whether the retrieved cameras might be currently out of service.
         *
         * @param isExcluded if <code>true</code> then retrieved cameras are in service
         * @return Self
         */
        public final CamerasInRadiusOptions setOutOfServiceCamerasExcluded(boolean isExcluded) {
            this.excludeOutOfServiceCameras = isExcluded;
            return this;
        }

        final boolean areOutOfServiceCamerasExcluded() {
            return this.excludeOutOfServiceCameras;
        }
    }

    /**
     * Defines the {@link com.jalteren.sdk.CameraManager.CamerasInBoxOptions} for retrieving traffic cameras by bounding box
     * <p/>
     * <b>Required parameter</b>
     * <ul>
     * <li><i>corner1</i> one corner of the geographic bounding box</li>
     * <li><i>corner2</i> the opposite corner of the geographic bounding box</li>
     * </ul>
     * <p/>
     * <b>Optional parameter</b>
     * <ul>
     * <li><i>excludeOutOfServiceCameras</i> defines whether out of service cameras are filtered out.</li>
     * </ul>
     */
    @KeepName
    @KeepPublicMembers
    public final static class CamerasInBoxOptions {
        private GeoPoint corner1;
        private GeoPoint corner2;
        private boolean excludeOutOfServiceCameras;

        /**
         * Initializes a new instance of {@link CamerasInBoxOptions}
         *
         * @param cameraCorner1  one corner of the geographic bounding box
         * @param cameraCorner2  the opposite corner of the geographic bounding box
         */
        public CamerasInBoxOptions(GeoPoint cameraCorner1, GeoPoint cameraCorner2) {
            // Each corner is validated on its own. An invalid corner1 throws INVALID_CORNER1
            // before corner2 is examined.
            this.setCorner1(cameraCorner1);
            this.setCorner2(cameraCorner2);
        }

        /**
         * Specifies the first corner of the geographic bounding box
         *
         * @param corner1 is the first corner of the geographic bounding box
         * @return Self
         */
        public final CamerasInBoxOptions setCorner1(GeoPoint corner1) {
            if (!GeoPoint.isValid(corner1)) {
                throw new CamerasManagerException(CamerasManagerException.INVALID_CORNER1);
            }
            this.corner1 = corner1;
            return this;
        }

        final GeoPoint getCorner1() {
            return this.corner1;
        }

        /**
         * Specifies the opposite corner of the geographic bounding box
         *
         * @param corner2 is the opposite corner of the geographic bounding box
         * @return Self
         */
        public final CamerasInBoxOptions setCorner2(GeoPoint corner2) {
            if (!GeoPoint.isValid(corner2)) {
                throw new CamerasManagerException(CamerasManagerException.INVALID_CORNER2);
            }
            this.corner2 = corner2;
            return this;
        }

        final GeoPoint getCorner2() {
            return this.corner2;
        }

        /**
         * Specifies if out of service cameras could be returned
         *
         * @param isExcluded are the cameras in service
         * @return Self
         */
        public final CamerasInBoxOptions setOutOfServiceCamerasExcluded(boolean isExcluded) {
            this.excludeOutOfServiceCameras = isExcluded;
            return this;
        }

        final boolean areOutOfServiceCamerasExcluded() {
            return this.excludeOutOfServiceCameras;
        }

        @Override
        public final String toString() {
            // The corners are non-null here because the constructor sets both through validating
            // setters.
            return getClass().getSimpleName() + " = {" +
                "corner1: \"" + getCorner1().toString() + "\", " +
                "corner2: \"" + getCorner2().toString() + "\"}";
        }
    }

    /**
     * Class-holder of CamerasManager custom exceptions
     */
    @KeepName
    @KeepPublicMembers
    public static final class CamerasManagerException extends JalterenException {

        /**
         * The codes 20001 to 20008 form this manager's block. Each one needs a message registered
         * in the static block below.
         */
        public final static int INVALID_POINTS = 20001;
        public final static int INVALID_CAMERA_IMAGE_WIDTH = 20002;
        public final static int INVALID_CAMERA_IMAGE_HEIGHT = 20003;
        public final static int INVALID_CAMERA_RADIUS = 20004;
        public final static int INVALID_CENTER = 20005;
        public final static int INVALID_CORNER1 = 20006;
        public final static int INVALID_CORNER2 = 20007;
        public static final int QUERY_AREA_EXCEEDED = 20008;

        static {
            errorMap.put(INVALID_POINTS, "One or more route points is invalid.");
            errorMap.put(INVALID_CAMERA_IMAGE_WIDTH, "Camera image width should be positive.");
            errorMap.put(INVALID_CAMERA_IMAGE_HEIGHT, "Camera image height should be positive");
            errorMap.put(INVALID_CAMERA_RADIUS, "Camera's radius should be positive");
            errorMap.put(INVALID_CENTER, "Invalid center parameter value.");
            errorMap.put(INVALID_CORNER1, "Invalid corner1 parameter value.");
            errorMap.put(INVALID_CORNER2, "Invalid corner2 parameter value.");
            errorMap.put(QUERY_AREA_EXCEEDED, "The geographical area of query exceeds current limits.");
        }

        @Keep
        CamerasManagerException(int errorCode) {
            super(errorCode);
        }
        @Keep
        CamerasManagerException(final String message, final int errorCode) {
            super(message, errorCode);
        }
    }
}
