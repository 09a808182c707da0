package com.jalteren.sdk;

import android.support.v4.e.l;

import com.jalteren.sdk.config.AlertsManagerConfig;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.Incident;
import com.jalteren.sdk.model.ParkingInfo;
import com.jalteren.sdk.model.RequestRouteResults;
import com.jalteren.sdk.model.Route;
import com.jalteren.sdk.model.UpdatedRouteResults;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds incident and route alerts from option objects whose setters reject out-of-range values at
 * set time.
 */
@KeepName
@KeepPublicMembers
public class AlertsManager {

	private static final Logger logger = LoggerFactory.getLogger(AlertsManager.class);

	@KeepName
	@KeepPublicMembers
	private abstract static class AlertOptionsBase<T> {

		protected float speedFactor;
		/**
		 * Held in milliseconds although setInterval takes seconds, so getInterval returns
		 * milliseconds; an interval of 3 is stored as 3000.
		 */
		protected long alertInterval;
		protected Comparator<Incident> comparator;
		protected IFilter<Incident> filter;

		AlertOptionsBase(long interval) {
			this(interval, null);
		}

		AlertOptionsBase(long interval, IFilter<Incident> filter) {
			// Reads the global JalterenCore configuration, so JalterenCore must be configured before
			// options are built through this path.
			this(interval, filter, JalterenCore.getConfiguration().getAlertsManagerConfig());
		}

		/**
		 * setInterval runs first, so an interval of zero or less throws INVALID_INTERVAL before
		 * the filter or config is touched. The speed factor is copied from the config without the
		 * greater-than-zero check that setSpeedFactor applies.
		 */
		@SuppressWarnings("unchecked")
		AlertOptionsBase(long interval, IFilter<Incident> filter, AlertsManagerConfig alertsManagerConfig) {
			this.setInterval(interval);
			this.setFilter(filter);
			this.speedFactor = alertsManagerConfig.getSpeedFactor();
		}


		/**
		 * Zero or negative values throw. Returning this cast to T keeps the subclass type through
		 * chained calls.
		 */
		@SuppressWarnings("unchecked")
		public T setSpeedFactor(float value) {
			if (value <= 0) {
				throw new AlertsManagerException(AlertsManagerException.INVALID_SPEED_FACTOR);
			}
			speedFactor = value;
			return (T) this;
		}

		final float getSpeedFactor() {
			return speedFactor;
		}

		/**
		 * Sets comparator for incidents
		 *
		 * @param comparator comparator
		 * @return options for method chaining
		 */
		@SuppressWarnings("unchecked")
		public T setComparator(Comparator<Incident> comparator) {
			this.comparator = comparator;
			return (T) this;
		}

		final Comparator<Incident> getComparator() {
			return comparator;
		}

		/**
		 * Sets filter for incidents
		 *
		 * @param value filter
		 * @return options for method chaining
		 */
		@SuppressWarnings("unchecked")
		public T setFilter(IFilter<Incident> value) {
			filter = value;
			return (T) this;
		}

		final IFilter<Incident> getFilter() {
			return filter;
		}

		/**
		 * Sets interval, in seconds, between times that the AlertsManager checks for changes
		 *
		 * @param seconds : seconds to set the interval to
		 * @return options for method chaining
		 */
		@SuppressWarnings("unchecked")
		public T setInterval(long seconds) {
			if (seconds <= 0) {
				throw new AlertsManagerException(AlertsManagerException.INVALID_INTERVAL);
			}
			// TimeUnit saturates instead of overflowing, so a huge seconds value becomes
			// Long.MAX_VALUE milliseconds.
			alertInterval = TimeUnit.SECONDS.toMillis(seconds);
			return (T) this;
		}

		final long getInterval() {
			return alertInterval;
		}

	}

	/**
	 * Options to use to create an incident alert.
	 *
	 */
	@KeepName
	@KeepPublicMembers
	public final static class IncidentAlertOptions extends AlertOptionsBase<IncidentAlertOptions> {

		/**
		 * Degrees, 1 to 359 inclusive when set. It stays 0 when built with the interval-only
		 * constructor, because that path never calls setForwardConeAngle.
		 */
		private float forwardConeAngle;

		/**
		 * Sets the timer interval - in seconds
		 *
		 * @param interval timer interval
		 */
		public IncidentAlertOptions(long interval) {
			super(interval);
		}

		/**
		 * Sets the timer interval - in seconds, incident filters and forward cone angle - in degrees
		 *
		 * @param interval         timer interval
		 * @param filter           incident filters
		 * @param forwardConeAngle forward cone angle
		 */
		public IncidentAlertOptions(long interval, IFilter<Incident> filter, float forwardConeAngle) {
			super(interval, filter);
			this.setForwardConeAngle(forwardConeAngle);
		}

		public IncidentAlertOptions(long interval, IFilter<Incident> filter, AlertsManagerConfig alertsManagerConfig) {
			super(interval, filter, alertsManagerConfig);
			// The config angle goes through the same 1 to 359 check, so a config value outside
			// that range makes construction throw.
			this.setForwardConeAngle(alertsManagerConfig.getForwardConeAngle());
		}

		/**
		 * Sets the approximate forward cone angle
		 *
		 * @param angle forward cone angle
		 * @return options for method chaining
		 */
		public final IncidentAlertOptions setForwardConeAngle(final float angle) {
			// Both bounds are inclusive: 1.0 and 359.0 pass, while 0.5 or 360.0 throw
			// INVALID_FORWARD_CONE_ANGLE.
			if (angle < 1.0f || angle > 359.0f) {
				throw new AlertsManagerException(AlertsManagerException.INVALID_FORWARD_CONE_ANGLE);
			}
			forwardConeAngle = angle;

			return this;
		}

		final float getForwardConeAngle() {
			return forwardConeAngle;
		}

		@Override
		public final String toString() {
			return "options = {"
					+ "alertInterval: \"" + getInterval()
					+ "\", speedFactor: \"" + getSpeedFactor()
					+ "\", forwardConeAngle: \"" + forwardConeAngle
					+ "\"}";
		}

	}

	/**
	 * Options to use to create a parking alert
	 */
	@KeepName
	@KeepPublicMembers
	public static class ParkingAlertOptions {

		protected float speedFactor;
		protected int parkingRadius;
		protected int maxResultCount;
		protected boolean isRecurring;

		/**
		 * Radius, max result count and speed factor come from the config through the validating
		 * setters, so a non-positive config value throws here. isRecurring stays false.
		 */
		public ParkingAlertOptions() {
			setParamsFromConfig(JalterenCore.getConfiguration().getAlertsManagerConfig());
		}

		/**
		 * Sets the initial parameters for the ParkingAlertOptions
		 *
		 * @param parkingRadius radius, in meters, around the destination point for the query
		 */
		public ParkingAlertOptions(int parkingRadius) {
			// Only the radius comes from the caller. The max result count and speed factor come
			// from the config, and the alert is not recurring.
			this(parkingRadius, JalterenCore.getConfiguration().getAlertsManagerConfig().getParkingMaxResultCount(), false);
		}

		/**
		 * Sets the initial parameters for the ParkingAlertOptions
		 *
		 * @param parkingRadius   radius, in meters, around the destination point for the query
		 * @param maxResultCount  maximum number of parking lots to be returned by the query
		 * @param isRecurringOnce recurring flag
		 */
		public ParkingAlertOptions(int parkingRadius, int maxResultCount, boolean isRecurringOnce) {
			// Checked in order of radius, count, then speed factor. The first value of zero or
			// less throws the matching error code.
			this.setRadius(parkingRadius);
			this.setMaxResultCount(maxResultCount);
			this.setSpeedFactor(JalterenCore.getConfiguration().getAlertsManagerConfig().getParkingSpeedFactor());
			this.setIsRecurring(isRecurringOnce);
		}

		/**
		 * Sets the multiplier (float) used in calculating the polling interval of the parking timer.
		 * <p/>
		 * Defaults to the value read in from the config file
		 *
		 * @param speedFactor : multiplier
		 * @return options for method chaining
		 */
		public ParkingAlertOptions setSpeedFactor(float speedFactor) {
			if (speedFactor <= 0) {
				throw new AlertsManagerException(AlertsManagerException.INVALID_SPEED_FACTOR);
			}
			this.speedFactor = speedFactor;
			return this;
		}

		/**
		 * Sets the radius in meters around the destination point for the parking query
		 *
		 * @param radius : radius in meters
		 * @return options for method chaining
		 */
		public ParkingAlertOptions setRadius(int radius) {
			if (radius <= 0) {
				throw new AlertsManagerException(AlertsManagerException.INVALID_RADIUS);
			}
			this.parkingRadius = radius;
			return this;
		}

		/**
		 * Maximum number of parking lots to be returned by the query
		 *
		 * @param maxResultCount max count
		 * @return options for method chaining
		 */
		public ParkingAlertOptions setMaxResultCount(int maxResultCount) {
			if (maxResultCount <= 0) {
				throw new AlertsManagerException(AlertsManagerException.INVALID_MAX_RESULT_COUNT);
			}
			this.maxResultCount = maxResultCount;
			return this;
		}

		/**
		 * Sets whether the parking alert is recurring
		 *
		 * @param value is recurring flag
		 * @return options for method chaining
		 */
		public ParkingAlertOptions setIsRecurring(boolean value) {
			this.isRecurring = value;
			return this;
		}

		private void setParamsFromConfig(AlertsManagerConfig config) {
			// Each setter returns this, so instance is always this object.
			ParkingAlertOptions instance = this.setRadius(config.getParkingRadius());
			instance = instance.setMaxResultCount(config.getParkingMaxResultCount());
			instance.setSpeedFactor(config.getParkingSpeedFactor());
		}

		final int getRadius() {
			return parkingRadius;
		}

		final float getSpeedFactor() {
			return speedFactor;
		}

		final int getMaxResultCount() {
			return maxResultCount;
		}

		final boolean isRecurring() {
			return isRecurring;
		}
	}

	/**
	 * Indicates a driving status on route
	 */
	@KeepName
	@KeepPublicMembers
	public static enum OnRouteStatus {

		/**
		 * Undefined status
		 */
		UNDEFINED,

		/**
		 * User at the start point of route
		 */
		AT_START,

		/**
		 * User moving along route from start point to destination point
		 */
		ON_ROUTE,

		/**
		 * User at the destination point of route
		 */
		AT_DESTINATION,

		/**
		 * User leaves route
		 */
		OFF_ROUTE
	}

	/**
	 * Options for requesting a route for route alert
	 */
	@KeepName
	@KeepPublicMembers
	public static class RouteAlertOptions extends AlertOptionsBase<RouteAlertOptions> {

		private RouteManager.RequestRouteOptions routeOptions;
		/**
		 * Null unless setParkingAlertOptions is called. Because the setter rejects null, once set
		 * it can only be replaced, not cleared.
		 */
		private ParkingAlertOptions parkingAlertOptions;

		/**
		 * Copied from config or the setter with no range check.
		 */
		private int retryCount;

		private int onRouteTolerance;

		private int atLocationTolerance;

		public RouteAlertOptions(RouteManager.RequestRouteOptions routeOptions, long interval) {
			this(routeOptions, interval, null);
		}

		public RouteAlertOptions(RouteManager.RequestRouteOptions routeOptions, long interval, IFilter<Incident> filter) {
			this(routeOptions, interval, filter, JalterenCore.getConfiguration().getAlertsManagerConfig());
		}

		/**
		 * Validation order: the interval in super, then routeOptions must be non-null, then the
		 * tolerances and retry count from the config. The first failure throws.
		 */
		RouteAlertOptions(RouteManager.RequestRouteOptions routeOptions, long interval, IFilter<Incident> filter, AlertsManagerConfig alertsManagerConfig) {
			super(interval, filter, alertsManagerConfig);
			this.setRouteOptions(routeOptions);
			this.setParamsFromConfig(alertsManagerConfig);
		}

		private void setParamsFromConfig(AlertsManagerConfig alertsManagerConfig) {
			this.setOnRouteTolerance(alertsManagerConfig.getOnRouteTolerance());
			this.setAtLocationTolerance(alertsManagerConfig.getAtLocationTolerance());
			this.setRetryCount(alertsManagerConfig.getRetryCount());
		}

		public RouteAlertOptions setRouteOptions(RouteManager.RequestRouteOptions routeOptions) {
			if (routeOptions == null) {
				throw JalterenException.getParameterNullException("routeOptions").as(AlertsManagerException.class);
			}
			this.routeOptions = routeOptions;
			return this;
		}

		public RouteAlertOptions setParkingAlertOptions(ParkingAlertOptions parkingAlertOptions) {
			if (parkingAlertOptions == null) {
				throw JalterenException.getParameterNullException("parkingAlertOptions").as(AlertsManagerException.class);
			}
			this.parkingAlertOptions = parkingAlertOptions;
			return this;
		}

		final RouteManager.RequestRouteOptions getRouteOptions() {
			return routeOptions;
		}

		final ParkingAlertOptions getParkingAlertOptions() {
			return parkingAlertOptions;
		}

		final int getRetryCount() {
			return retryCount;
		}

		public void setRetryCount(int retryCount) {
			this.retryCount = retryCount;
		}

		/**
		 * Zero or negative tolerances throw INVALID_DISTANCE. The same rule applies to
		 * atLocationTolerance.
		 */
		public void setOnRouteTolerance(int onRouteTolerance) {
			if (onRouteTolerance <= 0) {
				throw new AlertsManagerException(AlertsManagerException.INVALID_DISTANCE);
			}
			this.onRouteTolerance = onRouteTolerance;
		}

		final int getOnRouteTolerance() {
			return onRouteTolerance;
		}

		public void setAtLocationTolerance(int atLocationTolerance) {
			if (atLocationTolerance <= 0) {
				throw new AlertsManagerException(AlertsManagerException.INVALID_DISTANCE);
			}
			this.atLocationTolerance = atLocationTolerance;
		}

		final int getAtLocationTolerance() {
			return atLocationTolerance;
		}

		@Override
		public String toString() {
			return "options = {"
					+ "routeOptions: \"" + routeOptions
					+ "\", alertInterval: \"" + alertInterval
					+ "\", speedFactor: \"" + speedFactor
					+ "\", onRouteTolerance: \"" + onRouteTolerance
					+ "\", atLocationTolerance: \"" + atLocationTolerance
					+ "\"}";
		}
	}

	@KeepName
	@KeepPublicMembers
	public static final class AlertsManagerException extends JalterenException {

		/**
		 * Interval is invalid.
		 */
		public static final int INVALID_INTERVAL = 11000;

		/**
		 * Speed factor is invalid.
		 */
		public static final int INVALID_SPEED_FACTOR = 11001;

		/**
		 * Forward cone angle is invalid.
		 */
		public static final int INVALID_FORWARD_CONE_ANGLE = 11002;
		/**
		 * Distance is invalid.
		 */
		public static final int INVALID_DISTANCE = 11003;
		/**
		 * Parking lots radius is invalid.
		 */
		public static final int INVALID_RADIUS = 11004;
		/**
		 * Parking result max number is invalid.
		 */
		public static final int INVALID_MAX_RESULT_COUNT = 11005;

		static {
			// Registers messages in the shared errorMap when this class is first initialized.
			errorMap.put(AlertsManagerException.INVALID_INTERVAL, "Interval is invalid.");
			errorMap.put(AlertsManagerException.INVALID_SPEED_FACTOR, "Speed factor is invalid.");
			errorMap.put(AlertsManagerException.INVALID_FORWARD_CONE_ANGLE, "Forward cone angle is invalid.");
			errorMap.put(AlertsManagerException.INVALID_DISTANCE, "Distance is invalid.");
			errorMap.put(AlertsManagerException.INVALID_RADIUS, "Parking lots radius is invalid.");
			errorMap.put(AlertsManagerException.INVALID_MAX_RESULT_COUNT, "Parking result max number is invalid.");
		}

		@Keep
		AlertsManagerException(int errorCode) {
			super(errorCode);
		}

		@Keep
		AlertsManagerException(String message, int errorCode) {
			super(message, errorCode);
		}
	}

	/**
	 * Interface for listening incidents request.
	 */
    @Keep
	public interface IIncidentsAlertListener extends IDataResponseListener<List<Incident>> {
		/**
		 * The method invoked with incidents and their estimated distances.
		 *
		 * @param data contains resulting map of estimated distances by corresponding incidents.
		 */
		void onIncidentWithDistanceResult(l<Incident, Double> data);
	}

	/**
	 * Callback for routing and parking alerts.
	 */
    @Keep
	public static class RouteAlertCallback {

		/**
		 * Called on route starts tracking.
		 *
		 * @param route route to track
		 */
		public void onStartTrackingRoute(Route route) {
		}

		/**
		 * Called when route status changed.
		 *
		 * @param status             result status.
		 * @param currentLocation    current location of user.
		 * @param distanceToEndPoint distance to end point.
		 */
		public void onRouteStatus(OnRouteStatus status, GeoPoint currentLocation, double distanceToEndPoint) {
		}

		/**
		 * Called when requested route results are received.
		 *
		 * @param results route results.
		 */
		public void onRequestedRouteResults(RequestRouteResults results) {
		}

		/**
		 * Called when updated route info is available.
		 *
		 * @param results route results.
		 */
		public void onUpdatedRouteResults(UpdatedRouteResults results) {
		}

		/**
		 * Called with the list of updated routes.
		 *
		 * @param routes list of updated routes
		 */
		public void onUpdatedRouteResults(List<Route> routes) {
		}

		/**
		 * Called when error has occurred.
		 *
		 * @param error {@link com.jalteren.sdk.Error} with an error code and a description
		 */
		public void onRouteError(Error error) {
		}

		/**
		 * Called when parking result come.
		 *
		 * @param parkingInfo {@link com.jalteren.sdk.model.ParkingInfo} parking result
		 */
		public void onParkingAlert(ParkingInfo parkingInfo) {
		}

		/**
		 * Called when error has occurred.
		 *
		 * @param error {@link com.jalteren.sdk.Error} with an error code and a description
		 */
		public void onParkingError(Error error) {
		}

		/**
		 * Notify the incident result.
		 *
		 * @param incidents returned list of incidents
		 */
		public void onIncidentAlertResult(List<Incident> incidents) {
		}

		/**
		 * Notify the incident request results with distances.
		 *
		 * @param incidentsWithDistance contains resulting map of estimated distances by corresponding incidents.
		 */
		public void onIncidentWithDistanceResult(l<Incident, Double> incidentsWithDistance) {
		}
	}

	/**
	 * Returned by getConfiguration. Options built with the public constructors read the JalterenCore
	 * configuration rather than this field.
	 */
	private final AlertsManagerConfig alertsManagerConfig;

	AlertsManager() {
		this(JalterenCore.getConfiguration().getAlertsManagerConfig());
	}

	AlertsManager(AlertsManagerConfig alertsManagerConfig) {
		this.alertsManagerConfig = alertsManagerConfig;
	}

	/**
	 * Gets the current configuration.
	 * <pre>
	 *     {@code
	 *     		AlertsManager alertsManager = jalteRen.getAlertsManager();
	 *     		AlertsManagerConfig config = alertsManager.getConfiguration();
	 *     }
	 * </pre>
	 *
	 * @return configuration object
	 */
	public AlertsManagerConfig getConfiguration() {
		return alertsManagerConfig;
	}

	/**
	 * Creates Incident Alert.
	 * <pre>
	 * 		{@code
	 * 			AlertsManager alertsManager = jalteRen.getAlertsManager();
	 * 			IncidentAlertOptions options = new IncidentAlertOptions(3);
	 * 			IncidentAlert incidentAlert = alertsManager.createIncidentAlert(options, alertListener, true);
	 * 		}
	 * </pre>
	 *
	 * @param options          create options.
	 * @param incidentsListener callback to handle result.
	 * @param forwardCone      defines should we handle forward cone angle.
	 * @return instance of IncidentAlert.
	 * @see com.jalteren.sdk.IncidentAlert
	 * @see com.jalteren.sdk.AlertsManager.IncidentAlertOptions
	 * @see com.jalteren.sdk.AlertsManager.IIncidentsAlertListener
	 */
	public final IncidentAlert createIncidentAlert(final IncidentAlertOptions options,
												   final IIncidentsAlertListener incidentsListener,
												   boolean forwardCone) {
		// Null options or a null listener throw before any alert is constructed. Each call returns
		// a new alert.
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(AlertsManagerException.class);
		}

		if (incidentsListener == null) {
			throw JalterenException.getCallbackRequiredException().as(AlertsManagerException.class);
		}

		// Location comes from the GeolocationController singleton, not from the options.
		return new IncidentAlert(
				incidentsListener,
				JalterenCore.getIncidentsManager(),
				options.getInterval(),
				forwardCone,
				options.getSpeedFactor(),
				options.getFilter(),
				options.getComparator(),
				options.getForwardConeAngle(), GeolocationController.getInstance());
	}

	/**
	 * Creates Route Alert.
	 * <pre>
	 * 		{@code
	 * 			RequestRouteOptions requestRouteOptions = new RequestRouteOptions(new GeoPoint(startLatitude, startLongitude), new GeoPoint(endLatitude, endLongitude));
	 * 			RouteAlertOptions routeAlertOptions = new RouteAlertOptions(requestRouteOptions, 3);
	 * 			RouteAlertCallback callback = new RouteAlertCallback() {
	 * 				public void onStartTrackingRoute(Route route) {
	 * 				}
	 *
	 * 				public void onRouteStatus(OnRouteStatus onRouteStatus, GeoPoint point, double distance) {
	 * 				}
	 *
	 * 				public void onRequestedRouteResults(RequestRouteResults requestRouteResults) {
	 * 				}
	 *
	 * 				public void onUpdatedRouteResults(UpdatedRouteResults updatedRouteResults) {
	 * 				}
	 *
	 * 				public void onUpdatedRouteResults(List<Route> routes) {
	 * 				}
	 *
	 * 				public void onRouteError(Error error) {
	 * 				}
	 * 			};
	 * 			RouteAlert routeAlert = alertsManager.createRouteAlert(routeAlertOptions, callback);
	 * 		}
	 * </pre>
	 *
	 * @param options   create options for a route, optionally with parking alert options.
	 * @param listener  callback to handle route results.
	 * @return RouteAlert instance.
	 * @see com.jalteren.sdk.RouteAlert
	 * @see com.jalteren.sdk.AlertsManager.RouteAlertOptions
	 * @see com.jalteren.sdk.AlertsManager.RouteAlertCallback
	 */
	public final RouteAlert createRouteAlert(final RouteAlertOptions options, RouteAlertCallback listener) {

		//Check required params
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(AlertsManagerException.class);
		}

		if (listener == null) {
			// The listener is required even though every callback method defaults to doing
			// nothing.
			throw JalterenException.getParameterNullException("routeAlertListener").as(AlertsManagerException.class);
		}

		// Route options are non-null because their setter rejects null. Parking options are null
		// when the caller never set them.
		return new RouteAlert(
				options.getRouteOptions(),
				listener,
				options.getParkingAlertOptions(),
				options.getInterval(),
				options.getSpeedFactor(),
				options.getOnRouteTolerance(),
				options.getAtLocationTolerance(),
				options.getRetryCount(),
				options.getFilter(),
				options.getComparator()
		);
	}
}
