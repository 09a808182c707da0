package com.jalteren.sdk;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.config.ParkingConfig;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.ParkingInfo;
import com.jalteren.sdk.model.ParkingLot;
import com.jalteren.sdk.model.response.ParkingInfoResponse;
import com.jalteren.sdk.model.response.ParkingLotResponse;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.JalterenRequest;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.Flags;
import com.jalteren.sdk.utils.GeoUtils;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.LocaleUtils;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ParkingManager class APIs returns parking lots/meters information in the given area depending on the input.
 *
 * Your application also needs the ParkingConfig enabled in Core configuration. Below is a sample to demonstrate
 * how to set it.
 *
 * <pre>
 * <code>
 * // Get JalterenCore full configuration
 * JalterenCoreConfig config = JalterenCore.getConfiguration();
 * config.setParkingConfig(new ParkingConfig());
 * </code>
 * </pre>
 * <p/>
 * This manager limits calls to APIs to the area of a 25 miles circle (total square miles = PI * 25^2).
 */

@KeepName
@KeepPublicMembers
public class ParkingManager extends AreaLimitedManager {

    /** The logger. */
    private static final Logger logger = LoggerFactory.getLogger(ParkingManager.class);

    /** Indicates that parking blocks should be returned. */
    public static final int PARKING_TYPE_PARKING_BLOCK = 1 << 1;

    /**
     * Bit 0. This is the default parking type in ParkingOptions.
     */
    public static final int PARKING_TYPE_PARKING_LOT = 1 << 0;

    /** Indicates that the basic info of a parking lot should be returned. */
    public static final int PARKING_OUTPUT_FIELD_BASIC = 1 << 0;

    /** Indicates that the pricing info of a parking lot should be returned. */
    public static final int PARKING_OUTPUT_FIELD_PRICING = 1 << 1;

    /** Indicates that the geometry info of a parking lot should be returned. */
    public static final int PARKING_OUTPUT_FIELD_GEOMETRY = 1 << 2;

    /** Indicates that the dynamic info of a parking lot should be returned. */
    public static final int PARKING_OUTPUT_FIELD_DYNAMIC = 1 << 3;

    /** Indicates that the static info of a parking lot should be returned. */
    public static final int PARKING_OUTPUT_FIELD_STATIC = 1 << 4;

    /** Indicates that all parking lot info should be returned. */
    public static final int PARKING_OUTPUT_FIELD_ALL = 0xFF;

    /**
     * Defines how the result should be sorted.
     */
    @KeepName
    @KeepPublicMembers
    public enum SortBy {
        /** Result should not be sorted. */
        NONE,
        /** Result should be sorted by distance. */
        DISTANCE,
        /** Result should be sorted by price. */
        PRICE
    }

    @Keep
    public interface IParkingLotResponseListener extends IDataResponseListener<ParkingLot> {
    }

    @Keep
    public interface IParkingInfoResponseListener extends IDataResponseListener<ParkingInfo> {
    }

    protected ParkingManager() {
        // Reads the parking configuration from the global core configuration. If none was set,
        // parkingConfig is null, and showParkingLots dereferences it.
        this(new RequestFactory(), JalterenCore.getConfiguration().getParkingConfig());
    }

    // Allowed square area, in total square miles per call
    static final double PARKING_ALLOWED_AREA_SQUARE_MILES = GeoUtils.getAreaOfCircle(25.0);

    /**
     * One mile is 1.609344 km, so one square mile is 1.609344² × 1000² ≈ 2,589,988 square meters.
     * The miles figure is converted rather than recomputed so both constants describe the same
     * 25-mile circle.
     */
    static final double PARKING_ALLOWED_AREA_SQUARE_METERS = PARKING_ALLOWED_AREA_SQUARE_MILES * 1.609344
            * 1.609344 * 1000.0 * 1000.0;

    private final RequestFactory factory;

    private final ParkingConfig parkingConfig;

    /**
     * Lets the request factory and configuration be supplied directly instead of taken from
     * JalterenCore.
     */
    ParkingManager(RequestFactory factory, ParkingConfig parkingConfig) {
        this.factory = factory;
        this.parkingConfig = parkingConfig;
    }
    /** @return The parking configuration */
    public ParkingConfig getConfiguration() {
        return parkingConfig;
    }

    @Override
    public double getAllowedArea(UserPreferences.Unit units) {
        // Null is rejected before the unit comparison, so it never falls through to the meters
        // branch.
        if (units == null) {
            throw JalterenException.getParameterNullException("units").as(ParkingManagerException.class);
        }

        // Any unit other than MILES gets the square-meter figure.
        return units == UserPreferences.Unit.MILES ?
                PARKING_ALLOWED_AREA_SQUARE_MILES : PARKING_ALLOWED_AREA_SQUARE_METERS;
    }

    /**
     *
     * Makes a call to ParkingLotsInRadius.
     *
     * @param options Options used to query for parking information near an area.
     * @param listener        Listener used for catching responses.
     *
     * @return The request referred to as ICancellable.
     */
    public ICancellable getParkingInfoInRadius(ParkingRadiusOptions options,
            final IParkingInfoResponseListener listener) {
        // Options and listener are both checked before any option is read, so a null argument
        // fails before any request is created.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(ParkingManagerException.class);
        }

        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(ParkingManagerException.class);
        }


        final GeoPoint center = options.getCenter();
        final Integer radius = options.getRadius();
        final Date arrivalDate = options.getArrivalDate();
        final UserPreferences.Unit units = options.getUnits();
        final String outputFields = options.getOutputFieldsAsString();
        final String sortBy = options.getSortByAsString();
        final Integer count = options.getCount();
        final String type = options.getParkingTypeAsString();
        final Locale locale = options.getLocale();

        final JalterenRequest.Builder builder = factory.createRequest(ParkingInfoResponse.class,
                new Response.Listener<ParkingInfoResponse>() {
                    @Override
                    public void onResponse(ParkingInfoResponse response) {
                        // Only the result payload is passed to the caller.
                        listener.onResult(response.getResult());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Transport failures reach the caller wrapped in Error, never as a raw
                        // VolleyError.
                        listener.onError(new Error(volleyError));
                    }
                });

        // Units go out as the enum ordinal, so reordering the constants of UserPreferences.Unit
        // changes the value the server receives. The request region is the search center.
        builder.setApiName("ParkingLotsInRadius").setEndpoint(ServerEndpoints.instance().baseUrl())
                .setRegion(center).setParameter("latitude", center.getLatitude()).setParameter("longitude", center.getLongitude())
                .setParameter("radius", radius).setParameter("units", units.ordinal()).setParameter("outputfields", outputFields)
                .setParameter("sort", sortBy).setParameter("count", count)
                .setParameter("type", type).setParameter("locale", LocaleUtils.getLanguageTag(locale));
        // arrivaltime is added only when setArrivalDate was called. The default null leaves the
        // parameter out.
        if (arrivalDate != null) {
            builder.setParameter("arrivaltime", JalterenDateUtils.getStringFromDateUtc(arrivalDate, false));
        }

        // A 30-second timeout with no retries applies to the radius search.
        // getParkingLotInformation sets neither value, so it keeps whatever the builder starts
        // with.
        builder.setTimeout(30000).setRetryCount(0);

        // The returned handle lets the caller cancel the request after it has been started.
        return builder.build().execute();
    }

    /**
     * Makes a call to ParkingLotsInBox
     *
     * @param options Options used to query for parking information within a box.
     * @param listener        listener used for catching responses.
     * @return The request referred to as ICancellable.
     */
    public ICancellable getParkingInfoInBox(ParkingBoxOptions options, final IParkingInfoResponseListener listener) {
        // Options and listener are both checked before any option is read, so a null argument
        // fails before any request is created.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(ParkingManagerException.class);
        }

        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(ParkingManagerException.class);
        }

        final GeoPoint corner1 = options.getCorner1();
        final GeoPoint corner2 = options.getCorner2();
        final Date arrivalDate = options.getArrivalDate();
        final UserPreferences.Unit units = options.getUnits();
        final String outputFields = options.getOutputFieldsAsString();
        final String sortBy = options.getSortByAsString();
        final Integer count = options.getCount();
        final String type = options.getParkingTypeAsString();
        final Locale locale = options.getLocale();

        final JalterenRequest.Builder builder = factory.createRequest(ParkingInfoResponse.class,
                new Response.Listener<ParkingInfoResponse>() {
                    @Override
                    public void onResponse(ParkingInfoResponse response) {
                        listener.onResult(response.getResult());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listener.onError(new Error(volleyError));
                    }
                });

        // The request region is the midpoint of the two corners. The corners themselves are sent
        // as start and end coordinates in the order they were given.
        builder.setApiName("ParkingLotsInBox").setEndpoint(ServerEndpoints.instance().baseUrl())
                .setRegion(GeoUtils.getCenter(corner1, corner2))
                .setParameter("startlatitude", corner1.getLatitude()).setParameter("startlongitude", corner1.getLongitude())
                .setParameter("endlatitude", corner2.getLatitude()).setParameter("endlongitude", corner2.getLongitude())
                .setParameter("units", units.ordinal()).setParameter("outputfields", outputFields).setParameter("sort", sortBy)
                .setParameter("count", count).setParameter("type", type).setParameter("locale", LocaleUtils.getLanguageTag(locale));
        if (arrivalDate != null) {
            builder.setParameter("arrivaltime", JalterenDateUtils.getStringFromDateUtc(arrivalDate, false));
        }

        // Uses the same 30-second timeout and no-retry setting as the radius search.
        builder.setTimeout(30000).setRetryCount(0);

        return builder.build().execute();

    }

    /**
     * Makes a call to ParkingLotsInformation
     *
     * @param options Options used to query for a specific parking lot.
     * @param listener Listener for catching all the responses.
     */
    public final ICancellable getParkingLotInformation(ParkingInfoOptions options, final IParkingLotResponseListener listener) {

        // Options and listener are both checked before any option is read, so a null argument
        // fails before any request is created.
        if (options == null) {
            throw JalterenException.getOptionsRequiredException().as(ParkingManagerException.class);
        }

        if (listener == null) {
            throw JalterenException.getCallbackRequiredException().as(ParkingManagerException.class);
        }

        final Integer id = options.getId();
        final GeoPoint location = options.getLocation();
        final Date arrivalDate = options.getArrivalDate();
        final UserPreferences.Unit units = options.getUnits();
        final String outputFields = options.getOutputFieldsAsString();
        final String sortBy = options.getSortByAsString();
        final Locale locale = options.getLocale();

        final JalterenRequest.Builder builder = factory.createRequest(ParkingLotResponse.class,
                new Response.Listener<ParkingLotResponse>() {
                    @Override
                    public void onResponse(ParkingLotResponse response) {
                        listener.onResult(response.getResult());

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listener.onError(new Error(volleyError));
                    }
                });

        // This call sends no count or type parameters. The region comes from the lot's own
        // location.
        builder.setApiName("ParkingLotsInformation").setEndpoint(ServerEndpoints.instance().baseUrl())
                .setRegion(location).setParameter("parkinglotid", id).setParameter("units", units.ordinal())
                .setParameter("outputfields", outputFields).setParameter("sort", sortBy).setParameter("locale", LocaleUtils.getLanguageTag(locale));

        if (arrivalDate != null) {
            builder.setParameter("arrivaltime", JalterenDateUtils.getStringFromDateUtc(arrivalDate, false));
        }

        return builder.build().execute();
    }

    /**
     * Should parking lots be shown at the given zoom level.
     * @param zoomLevel Current map zoom level.
     * @return True if lots should be returned from API's and rendered at this zoom level.
     */
    public final boolean showParkingLots(float zoomLevel) {
        // Both zoom limits are inclusive. A zoom exactly at the configured minimum or maximum
        // shows lots.
        return zoomLevel >= this.parkingConfig.getDisplayMinZoomLevel()
                && zoomLevel <= this.parkingConfig.getDisplayMaxZoomLevel();
    }

    /**
     * The Class are used as options for the ParkingLotsInBox call.
     */

    @KeepName
    @KeepPublicMembers
    public static final class ParkingBoxOptions extends ParkingOptions<ParkingBoxOptions> {
        /** One of the corners of the box on which to search for parking lots. */
        private GeoPoint corner1;

        /** One of the corners of the box on which to search for parking lots. */
        private GeoPoint corner2;

        /**
         * Instantiates a new parking bounding box options.
         *
         * @param corner1 One of the corners of bounding box.
         * @param corner2 On of the corners of bounding box.
         */
        public ParkingBoxOptions(GeoPoint corner1, GeoPoint corner2) {
            setCorner1(corner1);
            setCorner2(corner2);
        }

        /** The get corner1. */
        final GeoPoint getCorner1() {
            return corner1;
        }

        /**
         * The setter for corner1.
         *
         * @param corner1 The new corner1 value.
         * @return This instance; used for chaining.
         */
        public final ParkingBoxOptions setCorner1(GeoPoint corner1) {
            // An invalid point leaves the previous corner in place and throws. The constructor
            // calls this, so an instance never exists with an invalid first corner.
            if (GeoPoint.isValid(corner1)) {
                this.corner1 = corner1;
                return this;
            }

            throw new ParkingManagerException(ParkingManagerException.INVALID_CORNER1);
        }

        /** The get corner2.*/
        final GeoPoint getCorner2() {
            return corner2;
        }

        /**
         * The setter for corner2.
         *
         * @param corner2 The new corner2 value.
         * @return This instance; used for chaining.
         */
        public final ParkingBoxOptions setCorner2(GeoPoint corner2) {
            // An invalid point leaves the previous corner in place and throws. The constructor
            // calls this, so an instance never exists with an invalid second corner.
            if (GeoPoint.isValid(corner2)) {
                this.corner2 = corner2;
                return this;
            }

            throw new ParkingManagerException(ParkingManagerException.INVALID_CORNER2);
        }

        @Override
        public final String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append(getClass().getSimpleName()).append(" = {");
            builder.append("arrivalDate: \"").append(getArrivalDate());
            builder.append("\", outputFields: \"").append(getOutputFields());
            builder.append("\", sortBy: \"").append(getSortBy());
            builder.append("\", count: \"").append(getCount());
            builder.append("\", units: \"").append(getUnits());
            builder.append("\", corner1: \"").append(getCorner1());
            builder.append("\", corner2: \"").append(getCorner2());
            builder.append("\"}");
            return builder.toString();
        }
    }

    /**
     * This class defines options for the ParkingLotsInRadius call.
     */
    @KeepName
    @KeepPublicMembers
    public static final class ParkingRadiusOptions extends ParkingOptions<ParkingRadiusOptions> {

        /** The center of the radius on which to search for parking lots. */
        private GeoPoint center;

        /** Defines the radius of the bounding box used to search for parking lot information. */
        private int radius;

        /**
         * Instantiates a new Radius Options.
         *
         * @param center The center for the search.
         * @param radius The maximum distance from the center in which to find parking lots.
         */
        public ParkingRadiusOptions(GeoPoint center, int radius) {
            setCenter(center);
            setRadius(radius);
        }

        /** The get center. */
        final GeoPoint getCenter() {
            return center;
        }

        /**
         * The setter for center.
         *
         * @param center The new center value.
         * @return This instance; used for chaining.
         */
        public final ParkingRadiusOptions setCenter(GeoPoint center) {
            // An invalid point leaves the previous center in place and throws. The constructor
            // calls this, so an instance never exists with an invalid center.
            if (GeoPoint.isValid(center)) {
                this.center = center;
                return this;
            }

            throw new ParkingManagerException(ParkingManagerException.INVALID_CENTER);
        }

        /** The get radius. */
        final int getRadius() {
            return radius;
        }

        /**
         * The setter for radius.
         *
         * @param radius The new radius value.
         * @return This instance; used for chaining.
         */
        public final ParkingRadiusOptions setRadius(int radius) {
            // Zero and negative radii are rejected, so a stored radius is always at least 1.
            if (radius > 0) {
                this.radius = radius;
                return this;
            }

            throw new ParkingManagerException(ParkingManagerException.INVALID_RADIUS);
        }

        /**
         * Lists the shared options, the center and the radius. Locale and parking type are not
         * included.
         */
        @Override
        public final String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append(getClass().getSimpleName()).append(" = {");
            builder.append("arrivalDate: \"").append(getArrivalDate());
            builder.append("\", outputFields: \"").append(getOutputFields());
            builder.append("\", sortBy: \"").append(getSortBy());
            builder.append("\", count: \"").append(getCount());
            builder.append("\", units: \"").append(getUnits());
            builder.append("\", center: \"").append(getCenter());
            builder.append("\", radius: \"").append(getRadius());
            builder.append("\"}");
            return builder.toString();
        }
    }

    /**
     * This class defines options for parking lot information call to query for a specific parking lot.
     */
    @KeepName
    @KeepPublicMembers
    public static final class ParkingInfoOptions extends ParkingOptions<ParkingInfoOptions> {

        /** The ParkingLot for which to query for information. */
        private ParkingLot parkingLot;

        /**
         * Instantiates a new parking info options.
         *
         * @param parkingLot The ParkingLot for which to query for information.
         */
        public ParkingInfoOptions(ParkingLot parkingLot) {
            // A null lot is rejected here, so getId and getLocation can dereference it without a
            // check.
            if (parkingLot == null) {
                throw JalterenException.getParameterNullException("parkingLot").as(ParkingManagerException.class);
            }

            // Only positive ids are accepted. The lot is kept as a reference, and its id and
            // location are read when the request is built.
            if (parkingLot.getId() <= 0) {
                throw new ParkingManagerException(ParkingManagerException.INVALID_ID);
            }

            this.parkingLot = parkingLot;
        }

        /** The get id. */
        final int getId() {
            return parkingLot.getId();
        }

        /** The get location. */
        final GeoPoint getLocation() {
            return parkingLot.getGeoPoint();
        }

        /**
         * Prints the lot through its own toString. Count is left out, since the information call
         * never sends it.
         */
        @Override
        public final String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append(getClass().getSimpleName()).append(" = {");
            builder.append("arrivalDate: \"").append(getArrivalDate());
            builder.append("\", outputFields: \"").append(getOutputFields());
            builder.append("\", sortBy: \"").append(getSortBy());
            builder.append("\", units: \"").append(getUnits());
            builder.append("\", parkingLot: \"").append(parkingLot);
            builder.append("\"}");
            return builder.toString();
        }
    }

    /**
     * This class defines all elements that all possible options used for parking lot info calls have in common.
     */
    @KeepName
    @KeepPublicMembers
    @SuppressWarnings("unchecked")
    abstract static class ParkingOptions<T extends ParkingOptions> {

        /**
         * The time at which a user expects to arrive at the parking lot of interest.
         */
        private Date arrivalDate = null;

        /** Defines how location should sort results. */
        private SortBy sortBy = SortBy.NONE;

        /**
         * Defines what information should be returned by a call to the server. Users can add as much or as
         * little parking lot info they want depending on their requirements. See the PARKING_OUTPUT_FIELD_*
         * values.
         */
        private int outputFields = ParkingManager.PARKING_OUTPUT_FIELD_BASIC;

        /** The number of parking lots to return; a negative value means no limit is sent. */
        private Integer count = -1;

        /** The unit type of any distances that maybe in the response. */
        private UserPreferences.Unit units = UserPreferences.getSettingUnits();
        
        /**
         * When null, getLocale falls back to the user's preferred locale each time it is read.
         */
        private Locale locale;

        /** The types of parking to return. See PARKING_TYPE_* fields. */
        private int type = PARKING_TYPE_PARKING_LOT;

        /**
         * The setter for ArrivalDate.
         *
         * @param arrivalDate The new ArrivalDate value.
         * @return this instance; used for chaining.
         */
        public T setArrivalDate(Date arrivalDate) {
            if (arrivalDate == null) {
                throw new ParkingManagerException(ParkingManagerException.INVALID_ARRIVAL_DATE);
            }

            // throw exceptions if arrivalDate is in past
            Date dateNow = new Date();
            // Only a date strictly before now is rejected, so a date equal to the current instant
            // passes. The check runs once, at set time, so the date may already be past when the
            // request is sent.
            if (dateNow.after(arrivalDate)) {
                throw new ParkingManagerException(ParkingManagerException.INVALID_ARRIVAL_DATE);
            }

            this.arrivalDate = arrivalDate;
            return (T) this;
        }

        /**
         * The getter for arrivalDate.
         *
         * @return The ArrivalDate value.
         */
        final Date getArrivalDate() {
            return arrivalDate;
        }

        /**
         * The setter for OutputFields. See the PARKING_OUTPUT_FIELD_* values.
         *
         * @param outputFields The new OutputFields value.
         * @return this instance; used for chaining.
         */
        public T setOutputFields(int outputFields) {
            // Any value from 0 to 0xFF is accepted. Zero matches no named flag, so
            // getOutputFieldsAsString then yields an empty string. Bits 5 to 7 have no name of
            // their own and only count toward the "all" test.
            if ((outputFields >= 0) && (outputFields <= ParkingManager.PARKING_OUTPUT_FIELD_ALL)) {
                this.outputFields = outputFields;
                return (T) this;
            }

            throw new ParkingManagerException(ParkingManagerException.INVALID_OUTPUT_FIELDS);
        }

        /** The get parkingOutputFields. */
        final int getOutputFields() {
            return outputFields;
        }

        /**
         * The setter for SortBy. Determines how the results should be sorted.
         *
         * @param sortBy The new SortBy value.
         * @return this instance; used for chaining.
         */
        public T setSortBy(SortBy sortBy) {
            this.sortBy = sortBy;
            return (T) this;
        }

        /** The get sortBy. */
        final SortBy getSortBy() {
            return this.sortBy;
        }

        /**
         * The setter for count. The number of parking lots to return. Should be a value greater than or equal
         * to zero.
         *
         * @param count The new count value.
         * @return this instance; used for chaining.
         */
        public T setCount(int count) {
            // Any int is stored here. The sign is handled only when the value is read back in
            // getCount.
            this.count = count;
            return (T) this;
        }

        /** The get count. */
        final Integer getCount() {
            // Negative counts, including the default of -1, are reported as null. Zero and
            // positive values pass through unchanged.
            if ((this.count != null) && (this.count < 0)) {
                return null;
            }

            return this.count;
        }

        /**
         * The setter for units.
         *
         * @param units The new units value.
         * @return this instance; used for chaining.
         */
        public T setUnits(UserPreferences.Unit units) {
            if (units == null) {
                throw JalterenException.getParameterNullException("units").as(ParkingManagerException.class);
            }

            this.units = units;
            return (T) this;
        }

        /**
         * The getter for units.
         *
         * @return The units value.
         */
        final UserPreferences.Unit getUnits() {
            return units;
        }

        /**
         * Gets the types of parking to return.
         *
         * @return the parking types joined by commas, or null if none is set.
         */
        final String getParkingTypeAsString() {
            List<String> parkingTypes = new ArrayList<String>();
            // With both bits set the result is "ParkingLots,ParkingBlocks", always in that order.
            if ((this.type & ParkingManager.PARKING_TYPE_PARKING_LOT) == ParkingManager.PARKING_TYPE_PARKING_LOT) {
                parkingTypes.add("ParkingLots");
            }

            if ((this.type & ParkingManager.PARKING_TYPE_PARKING_BLOCK) == ParkingManager.PARKING_TYPE_PARKING_BLOCK) {
                parkingTypes.add("ParkingBlocks");
            }

            // The default type has the lot bit set. Null here therefore needs a type that holds
            // neither lot nor block bit.
            if (parkingTypes.isEmpty()) {
                return null;
            }

            return TextUtils.join(",", parkingTypes);
        }

        /**
         * Sets the types of parking to return. Defaults to only parking lots.
         *
         * @param newType parking type flag. One of PARKING_TYPE_PARKING_LOT, or PARKING_TYPE_PARKING_BLOCK
         * @return The instance being set.
         */
        public T setParkingType(int newType) {
            if (newType < 0) {
                throw new ParkingManagerException(ParkingManagerException.INVALID_PARKING_TYPE);
            }

            Flags flags = new Flags(newType);
            // A non-negative value is refused when neither the lot bit nor the block bit is on.
            // Any other bits are kept but ignored by getParkingTypeAsString.
            if (flags.isOff(ParkingManager.PARKING_TYPE_PARKING_LOT)
                    && flags.isOff(ParkingManager.PARKING_TYPE_PARKING_BLOCK)) {
                throw new ParkingManagerException(ParkingManagerException.INVALID_PARKING_TYPE);
            }

            this.type = newType;

            return (T) this;
        }

        final String getOutputFieldsAsString() {
            final String outputFieldsVal;

            // "all" is sent only when every bit of 0xFF is set. The five named flags together are
            // 0x1F, so they produce the spelled-out list "basic,pricing,geometry,dynamic,static",
            // not "all".
            if ((this.outputFields & ParkingManager.PARKING_OUTPUT_FIELD_ALL) == ParkingManager.PARKING_OUTPUT_FIELD_ALL) {
                // all fields are included / enabled
                outputFieldsVal =  "all";
            } else {
                List<String> outputs = new ArrayList<String>();

                // Names are appended in fixed bit order regardless of how the flags were combined.
                // For example, PRICING | BASIC (0x03) becomes "basic,pricing".
                if ((this.outputFields & ParkingManager.PARKING_OUTPUT_FIELD_BASIC) == ParkingManager.PARKING_OUTPUT_FIELD_BASIC) {
                    outputs.add("basic");
                }

                if ((this.outputFields & ParkingManager.PARKING_OUTPUT_FIELD_PRICING) == ParkingManager.PARKING_OUTPUT_FIELD_PRICING) {
                    outputs.add("pricing");
                }

                if ((this.outputFields & ParkingManager.PARKING_OUTPUT_FIELD_GEOMETRY) == ParkingManager.PARKING_OUTPUT_FIELD_GEOMETRY) {
                    outputs.add("geometry");
                }

                if ((this.outputFields & ParkingManager.PARKING_OUTPUT_FIELD_DYNAMIC) == ParkingManager.PARKING_OUTPUT_FIELD_DYNAMIC) {
                    outputs.add("dynamic");
                }

                if ((this.outputFields & ParkingManager.PARKING_OUTPUT_FIELD_STATIC) == ParkingManager.PARKING_OUTPUT_FIELD_STATIC) {
                    outputs.add("static");
                }

                // join the selected fields into a comma separated string
                outputFieldsVal = TextUtils.join(",", outputs);
            }

            return outputFieldsVal;
        }

        final String getSortByAsString() {

            final String sortByVal;

            switch (this.sortBy) {
            case DISTANCE:
                sortByVal = "distance";
                break;

            case PRICE:
                sortByVal = "price";
                break;

            // NONE and any other value map to "none", so the sort parameter is always sent with a
            // value.
            default:
                sortByVal = "none";
                break;

            }

            return sortByVal;
        }

        /**
         * The setter for locale.
         *
         * @param locale The new locale value.
         * @return this instance; used for chaining.
         */
        public T setLocale(Locale locale) {
            this.locale = locale;
            return (T) this;
        }

        /**
         * @return The locale to use.
         */
        Locale getLocale() {
            // The fallback is looked up on every call, not captured once. A request picks up the
            // preference current at the time it is built.
            return locale != null ? locale : UserPreferences.getPreferredLocale();
        }
    }

    @KeepName
    @KeepPublicMembers
    public static final class ParkingManagerException extends JalterenException {
        /** ArrivalDate is null or a past date.*/
        public static final int INVALID_ARRIVAL_DATE = 5000;

        /** Center parameter is null or invalid.*/
        public static final int INVALID_CENTER = 5001;

        /** Radius parameter is invalid.*/
        public static final int INVALID_RADIUS = 5002;

        /** ID parameter is null or invalid.*/
        public static final int INVALID_ID = 5003;

        /** Output fields value is invalid.*/
        public static final int INVALID_OUTPUT_FIELDS = 5004;

        /** Corner1 parameter is null or invalid. */
        public static final int INVALID_CORNER1 = 5005;

        /**Corner2 parameter is null or invalid. */
        public static final int INVALID_CORNER2 = 5006;

        /** Parking type value is invalid. */
        public static final int INVALID_PARKING_TYPE = 5007;

        /**
         * Defines a mapping from Exception codes to messages.
         */
        static {
            // Messages are keyed by the codes declared above in the shared errorMap, filled once
            // when this class is initialized.
            errorMap.put(INVALID_CENTER, "Center parameter is invalid.");
            errorMap.put(INVALID_RADIUS, "Radius parameter is invalid.");
            errorMap.put(INVALID_ID, "Parking lot id is invalid.");
            errorMap.put(INVALID_ARRIVAL_DATE, "Arrival date is invalid.");
            errorMap.put(INVALID_OUTPUT_FIELDS, "Output fields parameter is invalid.");
            errorMap.put(INVALID_CORNER1, "Corner1 parameter is invalid.");
            errorMap.put(INVALID_CORNER2, "Corner2 parameter is invalid.");
            errorMap.put(INVALID_PARKING_TYPE, "Invalid parking type.");
        }

        /**
         * Constructor that takes an exception code.
         */
        @Keep
        ParkingManagerException(int code) {
            super(code);
        }

        /**
         * Constructor that takes a message and an exception code.
         */
        @Keep
        ParkingManagerException(String message, int code) {
            super(message, code);
        }
    }
}
