package com.jalteren.sdk;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.jalteren.sdk.config.GasStationsConfig;
import com.jalteren.sdk.model.CompressedPolyline;
import com.jalteren.sdk.model.GasStation;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.Route;
import com.jalteren.sdk.model.response.GasStationResponse;
import com.jalteren.sdk.model.response.GasStationsResponse;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.GeoUtils;
import com.jalteren.sdk.utils.LocaleUtils;
import com.jalteren.sdk.utils.RouteCodec;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gas Station Manager class. It is responsible for gas stations search, on route queries etc.
 */
@KeepName
@KeepPublicMembers
public class GasStationManager extends AreaLimitedManager {

	private static final Logger logger = LoggerFactory.getLogger(GasStationManager.class);

	/**
	 * Gas Station manager interface for data result callback handling.
	 */
	@Keep
	public interface IGasStationsResponseListener extends IDataResponseListener<List<GasStation>> {
	}

	/**
	 * Gas Station manager interface for data result callback handling.
	 */
	@Keep
	public interface IGasStationResponseListener extends IDataResponseListener<GasStation> {
	}

	/**
	 * The limit is the area of a circle of radius 25 as computed by GeoUtils.getAreaOfCircle, in
	 * square miles.
	 */
	static final double GAS_STATION_ALLOWED_AREA_SQUARE_MILES = GeoUtils.getAreaOfCircle(25);
	/**
	 * One square mile is 1.609344² square kilometers, times 10^6 square meters per square
	 * kilometer, which is 2,589,988.11 square meters.
	 */
	static final double GAS_STATION_ALLOWED_AREA_SQUARE_METERS = GAS_STATION_ALLOWED_AREA_SQUARE_MILES * 1.609344 * 1.609344 * 1000 * 1000;

	/**
	 * Returns geographical area allowed for querying with Gas Station Manager.
	 * @param units Units of measurement for output value.
	 * @return Query area limit.
	 */
	@Override
	public final double getAllowedArea(final UserPreferences.Unit units) {
		if (units == null) {
			throw JalterenException.getParameterNullException("units").as(GasStationManagerException.class);
		}
		// MILES gets square miles; every other unit gets square meters.
		return units == UserPreferences.Unit.MILES ? GAS_STATION_ALLOWED_AREA_SQUARE_MILES
				: GAS_STATION_ALLOWED_AREA_SQUARE_METERS;
	}

	private final GasStationsConfig gasStationsConfig;

	/**
	 * Get config file that is been used by current manager.
	 * @return GasStationsConfig configuration info.
	 */
	public GasStationsConfig getConfiguration() {
		return this.gasStationsConfig;
	}

	/**
	 * Returns true if a passed parameter is between supported map min and max zoom level.
	 * @param zoom leve you want to check.
	 * @return true if a passed parameter is between supported map min and max zoom level.
	 */
	public final boolean showGasStations(final float zoom) {
		// Both zoom bounds are inclusive.
		return zoom >= this.gasStationsConfig.getDisplayMinZoomLevel()
				&& zoom <= this.gasStationsConfig.getDisplayMaxZoomLevel();
	}


	/**
	 * Shared base for all query options. It holds the output-field and product bitmasks, preferred
	 * brands, sort order and locale, which are turned into request parameter strings below.
	 */
	@KeepName
	@KeepPublicMembers
	private abstract static class GasStationsOptions {

		/**
		 * Product types are single-bit flags combined with |. PRODUCT_TYPE_ALL sets all 16 low
		 * bits, one more than the named flags. OR-ing every named flag gives 0x7FFF, which is not
		 * treated as "all" and is sent as the full list of names.
		 */
		public static final int PRODUCT_TYPE_BIODIESEL = 0x0001;
		public static final int PRODUCT_TYPE_DIESEL = 0x0002;
		public static final int PRODUCT_TYPE_DIESEL_PLUS = 0x0004;
		public static final int PRODUCT_TYPE_DIESEL_TRUCK = 0x0008;
		public static final int PRODUCT_TYPE_LPG = 0x0010;
		public static final int PRODUCT_TYPE_METHANE = 0x0020;
		public static final int PRODUCT_TYPE_GASOLINE_REGULAR = 0x0040;
		public static final int PRODUCT_TYPE_GASOLINE_MIDGRADE = 0x0080;
		public static final int PRODUCT_TYPE_GASOLINE_PREMIUM = 0x0100;
		public static final int PRODUCT_TYPE_GASOLINE_E85 = 0x0200;

		public static final int PRODUCT_TYPE_GASOLINE_NORMAL = 0x0400;
		public static final int PRODUCT_TYPE_GASOLINE_SP92 = 0x0800;
		public static final int PRODUCT_TYPE_GASOLINE_SP95 = 0x1000;
		public static final int PRODUCT_TYPE_GASOLINE_SP95_E10 = 0x2000;
		public static final int PRODUCT_TYPE_GASOLINE_SP98 = 0x4000;
		public static final int PRODUCT_TYPE_ALL = 0xFFFF;

		/**
		 * Output fields are single-bit flags combined with |. OUTPUT_FIELDS_ALL sets all eight low
		 * bits. OR-ing the four named flags gives 0x1D, which does not count as "all".
		 */
		public static final int OUTPUT_FIELDS_BRAND = 0x0001;
		public static final int OUTPUT_FIELDS_ADDRESS = 0x0004;
		public static final int OUTPUT_FIELDS_PRODUCTS = 0x0008;
		public static final int OUTPUT_FIELDS_CURRENCY_CODE = 0x0010;
		public static final int OUTPUT_FIELDS_ALL = 0x00FF;

		/**
		 * Enforced by setPreferredBrands and quoted in the MAX_PREFERRED_BRANDS_EXCEEDED message.
		 */
		public static final int MAX_PREFERRED_BRANDS = 5;

		public static final int SORT_BY_DISTANCE = 1;
		public static final int SORT_BY_PREFERENCE = 2;
		public static final int SORT_BY_PREFERENCE_THEN_DISTANCE = 3;

		private List<GasStationBrand> preferredBrands;

		/**
		 * Gas station output fields
		 */
		private int outputFields;
		/**
		 * Gas station product types.
		 */
		private int productTypes;


		/**
		 * Locale that should be used for response.
		 */
		private Locale locale;

		/**
		 * Goes through the setters, which subclasses override. The overrides only delegate back to
		 * these, so running them before subclass fields are set has no further effect.
		 */
		GasStationsOptions(final int outputFields, final int productTypes) {
			setOutputFields(outputFields);
			setProductTypes(productTypes);
		}

		GasStationsOptions() {
			this(OUTPUT_FIELDS_ALL, PRODUCT_TYPE_ALL);
		}

		/**
		 * Defines fields that should be returned in response. In not specified, All fields are returned.
		 * Note: latitude and longitude are always returned.
		 * @param outputFields Fields to return in result. Uses bit mask to define fields.
		 * @return Reference to @GasStationsOptions.
		 */
		public GasStationsOptions setOutputFields(final int outputFields) {
			this.outputFields = outputFields;
			return this;
		}

		/**
		 * Returns GasStationsOption output fields.
		 * @return outputFields
		 */
		final int getOutputFields() {
			// Note: latitude and longitude are always returned.
			return outputFields | 2;
		}

		/**
		 * setSortOrder does not check the value against the SORT_ constants, so any int is sent as
		 * given in the "sort" parameter.
		 */
		private int sortOrder = GasStationManager.GasStationsOptions.SORT_BY_DISTANCE;

		/**
		 * Defines the order in which results should be return.
		 * Distance by default.
		 */
		int getSortOrder(){
			return sortOrder;
		}

		/**
		 * Defined how the results should be sorted.
		 */
		public GasStationsOptions setSortOrder(final int sortOrder) {
			this.sortOrder = sortOrder;
			return this;
		}

		/**
		 * Defines fuel products that should be returned in result. If not specified, all products are returned.
		 * @param productTypes Defines the fuel product of the gas station. Uses bit mask to define fuel product.
		 * @return Reference to @GasStationsOptions.
		 */
		public GasStationsOptions setProductTypes(final int productTypes) {
			this.productTypes = productTypes;
			return this;
		}

		/**
		 * Returns GasStationsOption product types.
		 * @return productTypes
		 */
		final int getProductTypes() {
			return productTypes;
		}

		/**
		 * Transforms gas station numeric output fields into valid request string.
		 * @return comma separated string containing Gas Station fields.
		 */
		final String getOutputFieldsString() {

			String fields;
			List<String> outputFieldsList = new ArrayList<String>();

			// Tests the value as set rather than getOutputFields(), so the always-on bit is not
			// counted. Zero, or every low bit, gives "All". BRAND | ADDRESS (0x05) gives
			// "LatLong,Brand,Address". Names always come out in this fixed order, whatever order
			// the flags were combined in.
			if ((outputFields & GasStationManager.GasStationsOptions.OUTPUT_FIELDS_ALL) == GasStationManager.GasStationsOptions.OUTPUT_FIELDS_ALL || outputFields == 0) {

				fields = "All";

			} else {

				// Latitude and Longitude are always returned.
				outputFieldsList.add("LatLong");

				if ((outputFields & GasStationManager.GasStationsOptions.OUTPUT_FIELDS_BRAND) == GasStationManager.GasStationsOptions.OUTPUT_FIELDS_BRAND) {
					outputFieldsList.add("Brand");
				}
				if ((outputFields & GasStationManager.GasStationsOptions.OUTPUT_FIELDS_ADDRESS) == GasStationManager.GasStationsOptions.OUTPUT_FIELDS_ADDRESS) {
					outputFieldsList.add("Address");
				}
				if ((outputFields & GasStationManager.GasStationsOptions.OUTPUT_FIELDS_PRODUCTS) == GasStationManager.GasStationsOptions.OUTPUT_FIELDS_PRODUCTS) {
					outputFieldsList.add("Products");
				}
				if ((outputFields & GasStationManager.GasStationsOptions.OUTPUT_FIELDS_CURRENCY_CODE) == GasStationManager.GasStationsOptions.OUTPUT_FIELDS_CURRENCY_CODE) {
					outputFieldsList.add("CurrencyCode");
				}

				fields = TextUtils.join(",", outputFieldsList);

			}

			return fields;
		}

		/**
		 * Transforms gas station numeric product types into valid request string.
		 * @return comma separated string containing Gas Station product types.
		 */
		final String getProductTypesString() {

			// Stays null when every product bit or none is set, so no product list is built.
			// DIESEL | LPG (0x12) gives "Diesel,LPG", in the bit order below.
			String types = null;
			List<String> productTypesList = new ArrayList<String>();

			if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_ALL) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_ALL || productTypes == 0) {
				// If not specified get all products.
			} else {

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_BIODIESEL) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_BIODIESEL) {
					productTypesList.add("biodiesel");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_DIESEL) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_DIESEL) {
					productTypesList.add("Diesel");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_DIESEL_PLUS) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_DIESEL_PLUS) {
					productTypesList.add("Dieselplus");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_DIESEL_TRUCK) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_DIESEL_TRUCK) {
					productTypesList.add("truckdiesel");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_LPG) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_LPG) {
					productTypesList.add("LPG");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_METHANE) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_METHANE) {
					productTypesList.add("methane");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_REGULAR) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_REGULAR) {
					productTypesList.add("Regular");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_MIDGRADE) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_MIDGRADE) {

					productTypesList.add("MidGrade");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_PREMIUM) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_PREMIUM) {
					productTypesList.add("Premium");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_E85) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_E85) {
					productTypesList.add("E85");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_NORMAL) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_NORMAL) {
					productTypesList.add("normal");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_SP92) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_SP92) {
					productTypesList.add("SP92");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_SP95) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_SP95) {
					productTypesList.add("SP95");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_SP95_E10) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_SP95_E10) {
					productTypesList.add("SP95_E10");
				}

				if ((productTypes & GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_SP98) == GasStationManager.GasStationsOptions.PRODUCT_TYPE_GASOLINE_SP98) {
					productTypesList.add("SP98");
				}

				types = TextUtils.join(",", productTypesList);

			}

			return types;
		}

		/**
		 * Sets locale that should be used for response. If not set, the preferred locale from UserPreferences is used.
		 * @param locale Locale that should be used for response.
		 */
		public GasStationsOptions setLocale(final Locale locale) {
			this.locale = locale;
			return this;
		}

		/**
		 * returns locale that will be used for results.
		 * @return Locale that was set, otherwise the preferred locale from UserPreferences.
		 */
		final Locale getLocale() {
			// Resolved on every call, so changes to the preferred locale take effect until a
			// locale is set here explicitly.
			return locale != null ? locale : UserPreferences.getPreferredLocale();
		}

		/**
		 * Returns if list of preferred brands was set or not.
		 * If not, returns default, empty list.
		 * @return comma separated brands as string or empty string.
		 */
		String getPreferredBrandsAsString() {
			// Each brand is joined through its toString(). A null list and an empty list both give
			// an empty string.
			String preferredBrandsString = "";

			if (preferredBrands != null && !preferredBrands.isEmpty()) {
				preferredBrandsString = TextUtils.join(",", preferredBrands);
			}
			return preferredBrandsString;
		}

		/**
		 * Adds list of preferred brands that should be in response. Method is optional.
		 * Number of brands should be in range of [0 - 5].
		 * @param preferredBrands Optional parameter filtering results by brand and rating.
		 * @return Reference to @GasStationsOptions.
		 */
		public GasStationsOptions setPreferredBrands(final List<GasStationBrand> preferredBrands) {

			// Null is accepted and clears the preference, while more than five brands throws. The
			// list is stored as given, so the size limit is applied only at this call.
			if (preferredBrands != null && preferredBrands.size() > MAX_PREFERRED_BRANDS) {
				throw new GasStationManagerException(GasStationManagerException.MAX_PREFERRED_BRANDS_EXCEEDED);
			}

			this.preferredBrands = preferredBrands;
			return this;
		}
	}

	/**
	 * Implements Gas station into radius options. It defines list of
	 * properties that may be passed to Gas Station API to define return parameters and can be used for filtering.
	 * E.g.: center lat./long. coordinates, radius of the query search, product types etc.
	 */
	@KeepName
	@KeepPublicMembers
	public static final class GasStationsRadiusOptions extends GasStationsOptions {

		private GeoPoint center;
		private double radius;
		private UserPreferences.Unit units;

		/**
		 * Create new GasStationsRadiusOptions instance.
		 * @param center center location for gas station search.
		 * @param radius radius of the query search.
		 * @param units Units of measurement to use.
		 */
		public GasStationsRadiusOptions(final GeoPoint center, final double radius, final UserPreferences.Unit units) {
			// An invalid center is reported before the radius and units are checked.
			setCenter(center);
			setRadius(radius);
			setUnits(units);
		}

		/**
		 * Create new GasStationsRadiusOptions instance.
		 * @param center center location for gas station search.
		 * @param radius radius of the query search.
		 */
		public GasStationsRadiusOptions(final GeoPoint center, final double radius) {
			// Units are read from user settings once, at construction; later changes to the
			// setting do not affect this instance.
			this(center, radius, UserPreferences.getSettingUnits());
		}

		/**
		 * Create new GasStationsRadiusOptions instance.
		 * @param center center location for gas station search.
		 * @param radius radius of the query search.
		 * @param units Units of measurement to use.
		 * @param outputFields Fields to return in result. Uses bit mask to define fields.
		 * @param productTypes  Defines the fuel product of the gas station. Uses bit mask to define fuel product.
		 */
		public GasStationsRadiusOptions(final GeoPoint center, final double radius, final UserPreferences.Unit units,
										final int outputFields, final int productTypes) {
			super(outputFields, productTypes);
			setCenter(center);
			setRadius(radius);
			setUnits(units);
		}

		/**
		 * Defines fields that should be returned in response. In not specified, All fields are returned.
		 * Note: latitude and longitude are always returned.
		 * @param outputFields Fields to return in result. Uses bit mask to define fields.
		 * @return Reference to @GasStationsRadiusOptions.
		 */
		@Override
		public final GasStationsRadiusOptions setOutputFields(final int outputFields) {
			super.setOutputFields(outputFields);
			return this;
		}

		/**
		 * Defines fuel products that should be returned in result. If not specified, all products are returned.
		 * @param productTypes Defines the fuel product of the gas station. Uses bit mask to define fuel product.
		 * @return Reference to @GasStationsRadiusOptions.
		 */
		@Override
		public final GasStationsRadiusOptions setProductTypes(final int productTypes) {
			super.setProductTypes(productTypes);
			return this;
		}

		/**
		 * Defines center location for gas station search.
		 * @param center center location of query
		 * @return Reference to @GasStationsRadiusOptions.
		 */
		public final GasStationsRadiusOptions setCenter(final GeoPoint center) {
			if (!GeoPoint.isValid(center)) {
				throw new GasStationManagerException(GasStationManagerException.INVALID_CENTER);
			}

			this.center = center;
			return this;
		}

		/**
		 * Returns GasStationsRadiusOptions center location of query
		 * @return center
		 */
		final GeoPoint getCenter() {
			return center;
		}

		/**
		 * Defines radius of the query search (Unit based on specified value in constructor.
		 * @param radius Radius of the query search.
		 * @return Reference to @GasStationsRadiusOptions.
		 */
		public final GasStationsRadiusOptions setRadius(final double radius) {
			// Zero and negative radii throw. There is no upper bound here, because the area limit
			// is checked only when the query runs.
			if (radius <= 0) {
				throw new GasStationManagerException(GasStationManagerException.INVALID_RADIUS);
			}
			this.radius = radius;

			return this;
		}

		/**
		 * Returns radius of the query search.
		 * @return radius
		 */
		final double getRadius() {
			return radius;
		}

		/**
		 * Units of measurement to use.
		 * @param units Units of measurement to use.
		 * @return Reference to @GasStationsRadiusOptions.
		 */
		public final GasStationsRadiusOptions setUnits(final UserPreferences.Unit units) {

			if (units == null) {
				throw JalterenException.getParameterNullException("units").as(GasStationManagerException.class);
			}

			this.units = units;
			return this;
		}

		/**
		 * Returns units of measurement to be used .
		 * @return units
		 */
		final UserPreferences.Unit getUnits() {
			return units;
		}


		@Override
		public final String toString() {

			return this.getClass().getSimpleName() + " = {"
					+ "outputFields: \"" + getOutputFields()
					+ "\", outputFieldsString: \"" + getOutputFieldsString()
					+ "\", productTypes: \"" + getProductTypes()
					+ "\", productTypesString: \"" + getProductTypesString()
					+ "\", center: \"" + getCenter()
					+ "\", radius: \"" + getRadius()
					+ "\", units: \"" + getUnits()
					+ "\"}";
		}
	}

	@KeepName
	@KeepPublicMembers
	public static final class GasStationsBoxOptions extends GasStationsOptions {

		private GeoPoint corner1;
		private GeoPoint corner2;

		/**
		 * Create new GasStationsBoxOptions instance.
		 * @param corner1 Represents north/west point of bounding box
		 * @param corner2 Represents south/east point of bounding box
		 */
		public GasStationsBoxOptions(final GeoPoint corner1, final GeoPoint corner2) {
			this(corner1, corner2, OUTPUT_FIELDS_ALL, PRODUCT_TYPE_ALL);
		}

		/**
		 * Create new GasStationsBoxOptions instance.
		 * @param corner1 Represents north/west point of bounding box
		 * @param corner2 Represents south/east point of bounding box
		 * @param outputFields Fields to return in result. Uses bit mask to define fields.
		 * @param productTypes  Defines the fuel product of the gas station. Uses bit mask to define fuel product.
		 */
		public GasStationsBoxOptions(final GeoPoint corner1,
									 final GeoPoint corner2,
									 final int outputFields,
									 final int productTypes) {
			super(outputFields, productTypes);

			// Each corner is validated on its own; their relative position is not checked here.
			setCorner1(corner1);
			setCorner2(corner2);
		}

		/**
		 * Defines fields that should be returned in response. In not specified, All fields are returned.
		 * Note: latitude and longitude are always returned.
		 * @param outputFields Fields to return in result. Uses bit mask to define fields.
		 * @return Reference to @GasStationsBoxOptions.
		 */
		@Override
		public final GasStationsBoxOptions setOutputFields(final int outputFields) {
			super.setOutputFields(outputFields);
			return this;
		}

		/**
		 * Defines fuel products that should be returned in result. If not specified, all products are returned.
		 * @param productTypes Defines the fuel product of the gas station. Uses bit mask to define fuel product.
		 * @return Reference to @GasStationsBoxOptions.
		 */
		@Override
		public final GasStationsBoxOptions setProductTypes(final int productTypes) {
			super.setProductTypes(productTypes);
			return this;
		}

		/**
		 * Sets Represents north/west point of bounding box.
		 * @param corner point representing north/west point of bounding box.
		 * @return Reference to @GasStationsBoxOptions.
		 */
		public final GasStationsBoxOptions setCorner1(final GeoPoint corner) {

			if (!GeoPoint.isValid(corner)) {
				throw new GasStationManagerException(GasStationManagerException.INVALID_CORNER1);
			}
			this.corner1 = corner;
			return this;
		}

		/**
		 * Returns  point representing north/west point of bounding box.
		 * @return corner1
		 */
		final GeoPoint getCorner1() {
			return this.corner1;
		}

		/**
		 * Sets Represents south/east point of bounding box.
		 * @param corner point representing south/east point of bounding box.
		 * @return Reference to @GasStationsBoxOptions.
		 */
		public final GasStationsBoxOptions setCorner2(final GeoPoint corner) {

			if (!GeoPoint.isValid(corner)) {
				throw new GasStationManagerException(GasStationManagerException.INVALID_CORNER2);
			}

			this.corner2 = corner;
			return this;
		}

		/**
		 * Returns point representing south/east point of bounding box.
		 * @return corner2
		 */
		final GeoPoint getCorner2() {
			return this.corner2;
		}

		@Override
		public final String toString() {

			return this.getClass().getSimpleName() + " = {"
					+ "outputFields: \"" + getOutputFields()
					+ "\", outputFieldsString: \"" + getOutputFieldsString()
					+ "\", productTypes: \"" + getProductTypes()
					+ "\", productTypesString: \"" + getProductTypesString()
					+ "\", corner1: \"" + getCorner1().toString()
					+ "\", corner2: \"" + getCorner2().toString()
					+ "\"}";
		}
	}

	/**
	 * Implements GasStationsOnRoute options. It defines list of
	 * properties that may be passed to Gas Station API to define return parameters and can be used for filtering.
	 * E.g.: Route ID, max detour distance, product types etc.
	 */
	@KeepName
	@KeepPublicMembers
	public static final class GasStationsOnRouteOptions extends GasStationsOptions {

		public static final double DEFAULT_RADIUS_IN_MILES = 1.0;
		/**
		 * Minimums are exclusive and maximums inclusive, both in miles whatever units the options
		 * use.
		 */
		public static final double MIN_RADIUS_IN_MILES = 0.0;
		public static final double MAX_RADIUS_IN_MILES = 10.0;
		public static final double DEFAULT_DISTANCE_IN_MILES = 3.0;
		public static final double MAX_DISTANCE_IN_MILES = 200.0;
		public static final double MIN_DISTANCE_IN_MILES = 0.0;

		private GeoPoint currentLocation;
		private String name;
		private double radius;
		private double distance;
		private UserPreferences.Unit units;
		private String routeId;
		private CompressedPolyline compressedPolyline;
		private List<GeoPoint> pointsList;

		/**
		 * Create new GasStationsOnRouteOptions instance.
		 * @param route represents driving route.
		 */
		public GasStationsOnRouteOptions(final Route route) {
			this.pointsList = route.getPoints();
			this.routeId = route.getId();
			// Units must be set before setRadius and setDistance below, because both read
			// getUnits() to decide whether their argument is in miles or meters. A null route
			// throws NullPointerException on the first line.
			this.units = UserPreferences.getSettingUnits();
			//set default values (1 mile radius, 3 miles distance, given in meters)
			setRadius(GeoUtils.metersToUserPreference(1609.3444978925634));
			// 4828.03349367769 is three times 1609.3444978925634, the meter figure used for one
			// mile above, so the defaults come out as 1 mile and 3 miles.
			setDistance(GeoUtils.metersToUserPreference(4828.03349367769));
		}

		/**
		 * Sets current position of the user  that will be used to find gas stations on route. Optional.
		 * @param currentLocation Position of the user that will be used to find gas stations on route. Optional.
		 */
		public final void setCurrentLocation(final GeoPoint currentLocation) {
			this.currentLocation = currentLocation;
		}

		/**
		 * Gas station brand names that should be matched.
		 * @param name Gas station brand names that should be matched.
		 */
		public final void setBrandName(final String name) {
			this.name = name;
		}

		/**
		 * Defines maximum distance from gas station to route for gas station to include in query.
		 * Must be bigger than 0 and not more than 10 miles.
		 * @param radius defines maximum distance from gas station to route
		 */
		public final void setRadius(final double radius) {
			// Any units value other than MILES, including null, is read as meters and converted
			// before the range check. The radius is stored unconverted, in the caller's units. For
			// example, 8046.72 meters is 5 miles and passes, while 20000 meters is about 12.43
			// miles and is rejected.
			final double valueInMiles = UserPreferences.Unit.MILES.equals(getUnits()) ? radius : GeoUtils.metersToMI(radius);
			// Double.compare rejects exactly 0 and accepts exactly 10. It also orders NaN above
			// every number, so a NaN radius is rejected here.
			if (Double.compare(valueInMiles, MIN_RADIUS_IN_MILES) <= 0 || Double.compare(valueInMiles, MAX_RADIUS_IN_MILES) > 0) {
				throw new GasStationManagerException(GasStationManagerException.INVALID_ROUTE_RADIUS);
			}
			this.radius = radius;
		}

		/**
		 * Defines the distance from current position or if position not specified the start
		 * of the route to any gas station on the route.
		 * If value not specified distance is set to 3 miles. Optional.
		 * @param distance define the distance from current position or if position not specified the start of the route
		 */
		public final void setDistance(final double distance) {

			final double valueInMiles = UserPreferences.Unit.MILES.equals(getUnits()) ? distance : GeoUtils.metersToMI(distance);

			// In miles, a distance must be above 0 and at most 200; 0 itself is rejected and
			// exactly 200 is accepted.
			if (Double.compare(valueInMiles, MIN_DISTANCE_IN_MILES) <= 0 || Double.compare(valueInMiles, MAX_DISTANCE_IN_MILES) > 0) {
				throw new GasStationManagerException(GasStationManagerException.INVALID_DISTANCE);
			}
			this.distance = distance;
		}

		/**
		 * Units of measurement to use.
		 * If value not specified user settings units are set.
		 * @param units measurement to use.
		 */
		public final void setUnits(final UserPreferences.Unit units) {
			// Changing units does not convert or revalidate a stored radius or distance. It only
			// changes how they are read when the request is sent, so set units before radius and
			// distance. Null is accepted here, but getGasStationsOnRoute calls ordinal() on the
			// units and would then throw NullPointerException.
			this.units = units;
		}

		/**
		 * Returns current location if valid, otherwise the first point of the route.
		 * @return current location if valid, otherwise the first point of the route
		 */
		final GeoPoint getRegion() {
			// Falls back to the first route point when the current location is invalid, and to
			// null when the route had no points.
			return GeoPoint.isValid(currentLocation) ? currentLocation : pointsList != null && pointsList.size() > 0 ? pointsList.get(0) : null;
		}

		/**
		 * Returns route ID. As returned in Route manager
		 * @return route ID
		 */
		final String getRouteId() {
			return routeId;
		}

		/**
		 * Returns route points encoded as a compressed polyline.
		 * @return compressed route points
		 */
		final CompressedPolyline getCompressedPolyline() {
			// Encoded on first use and then cached; nothing in this class replaces pointsList
			// after construction. toString() calls this too, so logging the options performs the
			// encoding.
			if (compressedPolyline == null) {
				final RouteCodec routeCodec = new RouteCodec();
				final int precision = 100000;
				compressedPolyline = new CompressedPolyline(1,
						routeCodec.encode(GeoUtils.pointsToLocations(pointsList), precision, false));
			}
			return compressedPolyline;
		}

		/**
		 * Returns current position of the user  that will be used to find gas stations on route.
		 * @return current position of user
		 */
		final GeoPoint getCurrentLocation() {
			return currentLocation;
		}

		/**
		 * Returns gas station brand names that should be matched.
		 * @return gas station brand names
		 */
		final String getName() {
			return name;
		}

		/**
		 * Returns maximum distance from gas station to route for gas station to load.
		 * @return maximum distance
		 */
		final double getRadius() {
			return radius;
		}

		/**
		 * Returns  the distance from current position or if position not specified the start
		 * of the route to any gas station on the route.
		 * @return the distance
		 */
		final double getDistance() {
			return distance;
		}

		/**
		 * Returns   measurement that will be used.
		 * @return measurement that will be used
		 */
		final UserPreferences.Unit getUnits() {
			return units;
		}

		@Override
		public final String toString() {
			return this.getClass().getSimpleName() + " = {"
					+ "outputFields: \"" + getOutputFields()
					+ "\", outputFieldsString: \"" + getOutputFieldsString()
					+ "\", productTypes: \"" + getProductTypes()
					+ "\", productTypesString: \"" + getProductTypesString()
					+ "\", routeId: \"" + getRouteId()
					+ "\", compressedPolyline: \"" + getCompressedPolyline()
					+ "\", currentLocation: \"" + getCurrentLocation()
					+ "\", name: \"" + getName()
					+ "\", buffer: \"" + getRadius()
					+ "\", distance: \"" + getDistance()
					+ "\", units: \"" + getUnits()
					+ "\", locale: \"" + getLocale()
					+ "\"}";
		}
	}

	/**
	 * Implements GasStationInformation options. It defines list of
	 * properties that may be passed to Gas Station API to define return parameters and can be used for filtering.
	 * E.g.: gas station, output fields, product types.
	 */
	@KeepName
	@KeepPublicMembers
	public static final class GasStationInformationOptions extends GasStationsOptions {

		private String id;
		private GeoPoint location;

		/**
		 * Create new GasStationInformationOptions instance.
		 * @param gasStation represents gas station
		 */
		public GasStationInformationOptions(final GasStation gasStation) {
			this(gasStation, OUTPUT_FIELDS_ALL, PRODUCT_TYPE_ALL);
		}

		/**
		 * Create new GasStationInformationOptions instance.
		 * @param gasStation represents gas station
		 * @param outputFields specifies which gas station information should be returned.
		 * @param productTypes  Defines the fuel product of the gas station. Uses bit mask to define fuel product.
		 */
		public GasStationInformationOptions(final GasStation gasStation, final int outputFields, final int productTypes) {
			super(outputFields, productTypes);
			setGasStation(gasStation);
		}

		/**
		 * Defines fields that should be returned in response. In not specified, All fields are returned.
		 * Note: latitude and longitude are always returned.
		 * @param outputFields Fields to return in result. Uses bit mask to define fields.
		 * @return Reference to @GasStationInformationOptions
		 */
		@Override
		public final GasStationInformationOptions setOutputFields(final int outputFields) {
			super.setOutputFields(outputFields);
			return this;
		}

		/**
		 * Defines fuel products that should be returned in result. If not specified, all products are returned.
		 * @param productTypes Defines the fuel product of the gas station. Uses bit mask to define fuel product.
		 * @return Reference to @GasStationInformationOptions
		 */
		@Override
		public final GasStationInformationOptions setProductTypes(final int productTypes) {
			super.setProductTypes(productTypes);
			return this;
		}

		/**
		 * Sets gas station for information query.
		 * @param gasStation represents gas station.
		 * @return Reference to @GasStationInformationOptions
		 */
		public final GasStationInformationOptions setGasStation(final GasStation gasStation) {
			// A null station or an empty ID throws. The location is taken without validation and
			// is used only as the request region.
			if (gasStation == null || TextUtils.isEmpty(gasStation.getId())) {
				throw new GasStationManagerException(GasStationManagerException.INVALID_GAS_STATION_ID);
			}
			this.id = gasStation.getId();
			this.location = gasStation.getGeoPoint();
			return this;
		}

		/**
		 * Returns gas station ID.
		 * @return gas station ID.
		 */
		final String getId() {
			return id;
		}

		/**
		 * Returns gas station location.
		 * @return gas station location.
		 */
		final GeoPoint getLocation() {
			return location;
		}

		@Override
		public final String toString() {
			return this.getClass().getSimpleName() + " = {"
					+ "outputFields: \"" + getOutputFields()
					+ "\", outputFieldsString: \"" + getOutputFieldsString()
					+ "\", productTypes: \"" + getProductTypes()
					+ "\", productTypesString: \"" + getProductTypesString()
					+ "\", id: \"" + getId()
					+ "\", location: \"" + getLocation()
					+ "\"}";
		}
	}

	/**
	 * Creates every request this manager sends, and is supplied through the constructor.
	 */
	private final RequestFactory factory;

	/**
	 * Gas Station Manager Exception, reported on invalid or unsupported operation.
	 */
	@KeepName
	@KeepPublicMembers
	public static final class GasStationManagerException extends JalterenException {

		/**
		 * Error code for GasStationsBoxOptions corner1 parameter on failed validation.
		 */
		public static final int INVALID_CORNER1 = 9002;

		/**
		 * Error code for GasStationsBoxOptions corner2 parameter on failed validation.
		 */
		public static final int INVALID_CORNER2 = 9003;

		/**
		 * Error code for GasStationsRadiusOptions radius parameter on failed validation.
		 */
		public static final int INVALID_RADIUS = 9004;

		/**
		 * Error code for GasStationInformationOptions gas station parameter on failed validation.
		 */
		public static final int INVALID_GAS_STATION_ID = 9000;

		/**
		 * Error code for a query area that is bigger than max area allowed.
		 */
		public static final int QUERY_AREA_EXCEEDED = 9001;

		/**
		 * Error code for GasStationsRadiusOptions center parameter on failed validation.
		 */
		public static final int INVALID_CENTER = 9005;

		/**
		 * Error code for GasStationsOnRouteOptions radius parameter on failed validation.
		 */
		public static final int INVALID_ROUTE_RADIUS = 9006;

		/**
		 * Error code for GasStationsOnRouteOptions distance parameter on failed validation.
		 */
		public static final int INVALID_DISTANCE = 9007;

		/**
		 * Maximum number of preferred brands was exceeded.
		 */
		public static final int MAX_PREFERRED_BRANDS_EXCEEDED = 9008;

		static {
			// Registers the message for each code in the inherited errorMap, used when these
			// exceptions are created by code.
			errorMap.put(INVALID_CORNER1, "Invalid corner1 parameter value.");
			errorMap.put(INVALID_CORNER2, "Invalid corner2 parameter value.");
			errorMap.put(INVALID_RADIUS, "Invalid radius parameter value.");
			errorMap.put(INVALID_GAS_STATION_ID, "Gas station ID is invalid.");
			errorMap.put(QUERY_AREA_EXCEEDED, "The geographical area of query exceeds current limits.");
			errorMap.put(INVALID_CENTER, "Invalid center parameter value.");
			// Formatted with Locale.US so the decimal separator is '.' on every device. %f prints
			// six decimals, for example "0.000000 and equal or less than 10.000000 miles".
			errorMap.put(INVALID_ROUTE_RADIUS, String.format(Locale.US, "Radius should be bigger than %f and equal or less than %f miles.", GasStationsOnRouteOptions.MIN_RADIUS_IN_MILES, GasStationsOnRouteOptions.MAX_RADIUS_IN_MILES));
			errorMap.put(INVALID_DISTANCE, String.format(Locale.US, "Distance should be bigger then %f and equal or less then %f miles.", GasStationsOnRouteOptions.MIN_DISTANCE_IN_MILES, GasStationsOnRouteOptions.MAX_DISTANCE_IN_MILES));
			errorMap.put(MAX_PREFERRED_BRANDS_EXCEEDED, String.format(Locale.US, "Number of preferred brands should not exceed %d", GasStationsOptions.MAX_PREFERRED_BRANDS));
		}

		/**
		 * Instantiates a new gas station manager exception.
		 * @param errorCode the error code
		 */
		@Keep
		GasStationManagerException(final int errorCode) {
			super(errorCode);
		}

		/**
		 * Instantiates a new gas station manager exception.
		 * @param reason the reason
		 * @param errorCode the error code
		 */
		@Keep
		GasStationManagerException(final String reason, final int errorCode) {
			super(reason, errorCode);
		}
	}

	GasStationManager() {
		// The gas station config object is fetched from JalterenCore once, here, and kept for the
		// life of this manager.
		this(new RequestFactory(), JalterenCore.getConfiguration().getGasStationsConfig());
	}

	GasStationManager(final RequestFactory factory, final GasStationsConfig config) {
		this.factory = factory;
		this.gasStationsConfig = config;
	}

	/**
	 * The GasStationInRadius  method can be used to return a list of gas stations spaced at a specific radius
	 * distance from the coordinates sent in the request.
	 * List of most applicable gas station for lat./long and radius.
	 * @param options Implements filter which provides full set of properties that can be used for querying GasStationsInRadius.
	 * @param listener Callback which will be called when response for request returns.
	 * @return Request object that follows ICancellable interface that can be used for cancel, clean up. Throws exception if unsuccessful.
	 */
	public final ICancellable getGasStationsInRadius(final GasStationsRadiusOptions options,
													 final IGasStationsResponseListener listener) {
		// Checks run in this order: options, then listener, then area, and the first failure
		// throws.
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(GasStationManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(GasStationManagerException.class);
		}

		// The area is checked before anything is built, so an oversize query throws synchronously
		// and sends nothing.
		if (!isQueryAreaWithinLimits(options.getRadius(), options.getUnits())) {
			throw new GasStationManagerException(GasStationManagerException.QUERY_AREA_EXCEEDED);
		}

		// units is sent as the enum's ordinal, so reordering UserPreferences.Unit changes the
		// value the server receives. The result list is wrapped unmodifiable before it reaches the
		// listener.
		return this.factory.create(GasStationsResponse.class,
				new Listener<GasStationsResponse>() {
					@Override
					public void onResponse(final GasStationsResponse result) {
						listener.onResult(Collections.unmodifiableList(result.getResult()));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						// Every Volley failure reaches the listener wrapped in the SDK Error type,
						// and nothing is thrown to the caller.
						listener.onError(new Error(error));
					}
				}).setApiName("GasStationInRadius").setEndpoint(ServerEndpoints.getInstance().getUrl()).setRegion(options.getCenter())
				// -- parameters --
				.setParameter("outputFields", options.getOutputFieldsString())
				.setParameter("productType", options.getProductTypesString())
				.setParameter("latitude", options.getCenter().getLatitude())
				.setParameter("longitude", options.getCenter().getLongitude())
				.setParameter("radius", options.getRadius())
				.setParameter("units", options.getUnits().ordinal())
				.setParameter("brands", options.getPreferredBrandsAsString())
				.setParameter("sort", options.getSortOrder())
				.build().execute();
	}


	/**
	 * Returns a list of gas stations within a bounding box specified by the coordinates sent in the request.
	 * @param options Implements filter which provides full set of properties that can be used for querying GasStationsInBox.
	 * @param listener Callback which will be called when response for request returns.
	 * @return Request object that follows ICancellable interface that can be used for cancel, clean up. Throws exception if unsuccessful.
	 */
	public final ICancellable getGasStationsInBox(final GasStationsBoxOptions options,
												  final IGasStationsResponseListener listener) {

		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(GasStationManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(GasStationManagerException.class);
		}

		if (!isQueryAreaWithinLimits(options.getCorner1(), options.getCorner2())) {
			throw new GasStationManagerException(GasStationManagerException.QUERY_AREA_EXCEEDED);
		}

		// The region is the midpoint of the two corners from GeoUtils.getCenter. corner1 is sent
		// as the start point and corner2 as the end point.
		return this.factory.create(GasStationsResponse.class,
				new Listener<GasStationsResponse>() {
					@Override
					public void onResponse(final GasStationsResponse result) {
						listener.onResult(Collections.unmodifiableList(result.getResult()));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						listener.onError(new Error(error));
					}
				}).setApiName("GasStationInBox").setEndpoint(ServerEndpoints.getInstance().getUrl())
				.setRegion(GeoUtils.getCenter(options.getCorner1(), options.getCorner2()))
				// -- parameters --
				.setParameter("outputFields", options.getOutputFieldsString())
				.setParameter("productType", options.getProductTypesString())
				.setParameter("startlatitude", options.getCorner1().getLatitude())
				.setParameter("startlongitude", options.getCorner1().getLongitude())
				.setParameter("endlatitude", options.getCorner2().getLatitude())
				.setParameter("endlongitude", options.getCorner2().getLongitude())
				.setParameter("brands", options.getPreferredBrandsAsString())
				.setParameter("sort", options.getSortOrder())
				.build().execute();
	}

	/**
	 * The getGasStationInformation api returns detailed information for a specific gas station.
	 * @param options Implements filter which provides full set of properties that can be used for querying GasStationInformation
	 * @param listener Callback which will be called when response for request returns.
	 * @return Request object that follows ICancellable interface that can be used for cancel, clean up. Throws exception if unsuccessful.
	 */
	public final ICancellable getGasStationInformation(final GasStationInformationOptions options,
													   final IGasStationResponseListener listener) {
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(GasStationManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(GasStationManagerException.class);
		}

		// There is no area check here, because the query targets one station by ID.
		return this.factory.create(GasStationResponse.class,
				new Listener<GasStationResponse>() {
					@Override
					public void onResponse(final GasStationResponse result) {
						listener.onResult(result.getResult());
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						listener.onError(new Error(error));
					}
				}).setApiName("GasStationInformation").setEndpoint(ServerEndpoints.getInstance().getUrl())
				.setRegion(options.getLocation())
				// -- parameters --
				.setParameter("gasStationId", options.getId())
				.setParameter("outputFields", options.getOutputFieldsString())
				.setParameter("productType", options.getProductTypesString())
				.build().execute();
	}


	/**
	 * Returns a list of gas stations on route specified by the coordinates sent in the request.
	 * @param options Implements filter which provides full set of properties that can be used for querying GasStationsOnRoute.
	 * @param listener Callback which will be called when response for request returns.
	 * @return Request object that follows ICancellable interface that can be used for cancel, clean up. Throws exception if unsuccessful.
	 */
	public final ICancellable getGasStationsOnRoute(final GasStationsOnRouteOptions options, final IGasStationsResponseListener listener) {
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(GasStationManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(GasStationManagerException.class);
		}

		// Sent as POST with the compressed route as the body, and no area limit applies. distance
		// and buffer (the radius) go out in the units held by the options. units is sent as its
		// ordinal, and currentLocation is sent only when one was set.
		return this.factory.create(GasStationsResponse.class,
				new Listener<GasStationsResponse>() {
					@Override
					public void onResponse(final GasStationsResponse result) {
						listener.onResult(Collections.unmodifiableList(result.getResult()));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						listener.onError(new Error(error));
					}
				}).setApiName("GasStationOnRoute")
				.setEndpoint(ServerEndpoints.getInstance().getUrl())
				.setRegion(options.getRegion())
				// -- parameters --
				.setParameter("RouteID", options.getRouteId())
				.setParameter("currentLocation", options.getCurrentLocation() == null ? null : options.getCurrentLocation().toQueryParam())
				.setParameter("outputFields", options.getOutputFieldsString())
				.setParameter("productType", options.getProductTypesString())
				.setParameter("name", options.getName())
				.setParameter("distance", options.getDistance())
				.setParameter("buffer", options.getRadius())
				.setParameter("units", options.getUnits().ordinal())
				.setParameter("locale", LocaleUtils.getLanguageTag(options.getLocale()))
				// payload
				.setPayload(options.getCompressedPolyline())
				.setHttpMethod(Request.Method.POST).build().execute();
	}
}
