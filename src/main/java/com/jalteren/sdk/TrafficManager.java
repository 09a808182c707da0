package com.jalteren.sdk;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.config.TrafficQualityConfig;
import com.jalteren.sdk.geolocation.LocationProvider;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.TrafficQuality;
import com.jalteren.sdk.model.WrongTrafficColorReport;
import com.jalteren.sdk.model.response.TrafficQualityResponse;
import com.jalteren.sdk.model.response.WrongTrafficColorReportResponse;
import com.jalteren.sdk.phs.PhsController;
import com.jalteren.sdk.phs.PhsManager;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.JalterenDateUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allows to retrieve traffic quality and report wrong traffic.
 */
@KeepName @KeepPublicMembers
public final class TrafficManager {
	private static final Logger logger = LoggerFactory.getLogger(TrafficManager.class);
	private final PhsController phsController;
	private final RequestFactory requestFactory;
	private final TrafficQualityConfig trafficQualityConfig;
	private final LocationProvider geoLocationController;
	private final Configuration configuration;

	/**
	 * Default wiring reads the shared PhsManager controller, GeolocationController instance and
	 * JalterenCore configuration once, when this manager is created.
	 */
	TrafficManager() {
		this(PhsManager.getController(),
				new RequestFactory(),
				JalterenCore.getConfiguration().getTrafficQualityConfig(),
				GeolocationController.getInstance(),
				JalterenCore.getConfiguration());
	}

	/**
	 * The location provider may be null. Only the no-argument reportWrongTraffic checks it, and it
	 * returns null in that case; the other fields are used without null checks.
	 */
	TrafficManager(final PhsController phsController,
				   final RequestFactory requestFactory,
				   final TrafficQualityConfig trafficQualityConfig,
				   final LocationProvider geoLocationController,
				   final Configuration configuration) {
		this.phsController = phsController;
		this.requestFactory = requestFactory;
		this.trafficQualityConfig = trafficQualityConfig;
		this.geoLocationController = geoLocationController;
		this.configuration = configuration;
	}

	/**
	 * Retrieves current configuration for the Traffic Quality service.
	 *
	 * @return the {@link TrafficQualityConfig}
	 * @see TrafficQualityConfig
	 */
	public TrafficQualityConfig getConfiguration() {
		return trafficQualityConfig;
	}

	/**
	 * Retrieve traffic quality for the specified center location.
	 *
	 * @param options  - Use {@link TrafficQualityOptions} object to specify options
	 * @param listener gets the {@link TrafficQuality} object returned.
	 * @return the {@link ICancellable}
	 */
	public ICancellable getTrafficQuality(final TrafficQualityOptions options,
										  final ITrafficQualityResponseListener listener) {
		// Both checks throw before any request is created, so a missing argument never reaches the
		// network.
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(TrafficManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(TrafficManagerException.class);
		}

		// This point passed GeoPoint.isValid in the options constructor, and the final field
		// cannot be replaced afterwards.
		final GeoPoint location = options.getLocation();
		// May be null when setStartTime was never called or was given null.
		final Date startTime = options.getStartTime();

		// The request is built and executed before this method returns; the returned handle only
		// allows cancelling it.
		return requestFactory.create(TrafficQualityResponse.class,
				new Response.Listener<TrafficQualityResponse>() {
					@Override
					public void onResponse(final TrafficQualityResponse response) {
						// Only the result part of the response is handed to the listener.
						listener.onResult(response.getResult());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						// Transport failures are wrapped, so listeners receive an Error rather
						// than the VolleyError itself.
						listener.onError(new Error(error));
					}
				})
				.setApiName("TrafficQualityv2")
				.setEndpoint(ServerEndpoints.getInstance().getTrafficQualityEndpoint())
				.setRegion(location)
				.setParameter("latitude", location.getLatitude())
				.setParameter("longitude", location.getLongitude())
				.setParameter("starttime", JalterenDateUtils.getStringFromDateUtc(startTime))
				.build()
				.execute();
	}

	/**
	 * Reports the last known location, using the vehicle id from the configuration.
	 * Current location is retrieved using the {@link LocationProvider} API.
	 *
	 * @return the {@link ICancellable}, or null if no location is available
	 */
	public ICancellable reportWrongTraffic() {
		// Having no provider or no last known location gives a null return instead of an
		// exception, so callers of this overload must check for null.
		if (geoLocationController == null || geoLocationController.getLastLocation() == null) {
			return null;
		}

		GeoPoint currentLocation = GeoPoint.fromLocation(geoLocationController.getLastLocation());
		final String vehicleId = configuration.getVehicleId();
		// startWrongTrafficReporting keeps its default of true here, so a successful automatic
		// report is also passed to saveWrongTrafficReport.
		final WrongTrafficReportOptions reportOptions = new WrongTrafficReportOptions(currentLocation).setVehicleId(vehicleId);
		// The outcome of this automatic report is not used.
		return reportWrongTraffic(reportOptions, new IWrongTrafficReportListener() {
			@Override
			public void onResult(final WrongTrafficColorReport result) {
				handleReport(result);
			}

			@Override
			public void onError(final Error error) {
			}

			public void handleReport(final WrongTrafficColorReport report) {
			}
		});
	}

	/**
	 * Report location where the traffic is not according to the corresponding color. For example the traffic segment
	 * is shown as Green though it should be Red.
	 *
	 * @param options  - Use {@link WrongTrafficReportOptions} object to specify the report location
	 * @param listener gets the {@link WrongTrafficColorReport} object returned.
	 * @return the {@link ICancellable}
	 */
	public ICancellable reportWrongTraffic(final WrongTrafficReportOptions options,
										   final IWrongTrafficReportListener listener) {
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(TrafficManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(TrafficManagerException.class);
		}

		final String vehicleId = options.getVehicleId();
		final GeoPoint location = options.getLocation();
		// The session key is read once, here, and sent as the UTF-8 request body. A null key makes
		// getBytes throw NullPointerException before the request is executed.
		final String passengerTrafficKey = phsController.getSessionKey();

		return requestFactory.create(WrongTrafficColorReportResponse.class,
				new Response.Listener<WrongTrafficColorReportResponse>() {
					@Override
					public void onResponse(final WrongTrafficColorReportResponse response) {
						// The flag is read when the response arrives, not when the request is
						// made, so changing it on the same options object in between changes
						// whether the result is saved. Saving happens before the listener is
						// notified.
						if (options.shouldStartWrongTrafficReporting()) {
							phsController.saveWrongTrafficReport(response.getResult());
						}
						listener.onResult(response.getResult());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						listener.onError(new Error(error));
					}
				})
				.setApiName("WrongTrafficColor")
				.setEndpoint(ServerEndpoints.getInstance().getWrongTrafficEndpoint())
				.setRegion(location)
				.setPayload(1, "text/plain", passengerTrafficKey.getBytes(CharsetConstants.UTF_8))
				.setParameter("latitude", location.getLatitude())
				.setParameter("longitude", location.getLongitude())
				.setParameter("vehicleId", vehicleId)
				.build()
				.execute();
	}

	/**
	 * Defines the interface to get the result of a Traffic Quality request.
	 *
	 * @see TrafficQuality
	 */
	@Keep
	public interface ITrafficQualityResponseListener extends IDataResponseListener<TrafficQuality> {
	}

	/**
	 * Defines the interface to get the result of a Wrong Traffic Color Report request.
	 *
	 * @see WrongTrafficColorReport
	 */
	@Keep
	public interface IWrongTrafficReportListener extends IDataResponseListener<WrongTrafficColorReport> {
	}

	/**
	 * Contains all options to be specified when a traffic quality request is made.
	 *
	 * @see TrafficManager
	 */
	@KeepName @KeepPublicMembers
	public final static class TrafficQualityOptions {
		private final GeoPoint center;
		private Date startTime;

		/**
		 * Validation happens here, so an invalid center fails when the options are built rather
		 * than when the request is sent.
		 */
		public TrafficQualityOptions(final GeoPoint center) {
			if (!GeoPoint.isValid(center)) {
				throw new TrafficManagerException(TrafficManagerException.INVALID_GEOPOINT);
			}

			this.center = center;
		}

		GeoPoint getLocation() {
			return center;
		}

		/**
		 * Sets the traffic start time; null leaves it unset.
		 *
		 * @param startTime {@link Date}
		 */
		public void setStartTime(final Date startTime) {
			this.startTime = startTime;
		}

		Date getStartTime() {
			return startTime;
		}

		@Override
		public String toString() {
			// A null start time prints as an empty string.
			return getClass().getSimpleName() + " = {" +
					"center: \"" + center + "\", " +
					"startTime: \"" + (startTime == null ? "" : startTime.toString()) + "\"" +
					"}";
		}
	}

	/**
	 * Contains all options to be specified when a wrong reporting traffic request is made.
	 *
	 * @see TrafficManager
	 */
	@KeepName @KeepPublicMembers
	public final static class WrongTrafficReportOptions {
		private GeoPoint location;
		private String vehicleId;
		/**
		 * Defaults to true, so every successful report saves its result unless the caller opts
		 * out.
		 */
		private boolean startWrongTrafficReporting = true;

		public WrongTrafficReportOptions(final GeoPoint location) {
			setLocation(location);
		}

		final GeoPoint getLocation() {
			return location;
		}

		/**
		 * The constructor also goes through here, so the location can be replaced but never with a
		 * point that fails GeoPoint.isValid.
		 */
		public final WrongTrafficReportOptions setLocation(final GeoPoint location) {
			if (!GeoPoint.isValid(location)) {
				throw new TrafficManagerException(TrafficManagerException.INVALID_GEOPOINT);
			}

			this.location = location;
			return this;
		}

		final String getVehicleId() {
			return vehicleId;
		}

		public final WrongTrafficReportOptions setVehicleId(final String vehicleId) {
			this.vehicleId = vehicleId;
			return this;
		}

		final boolean shouldStartWrongTrafficReporting() {
			return startWrongTrafficReporting;
		}

		/**
		 * Specifies whether a successful report should also start continuous wrong traffic reporting.
		 * Defaults to true.
		 *
		 * @param startWrongTrafficReporting should start auto reporting
		 * @return the {@link WrongTrafficReportOptions}
		 */
		public final WrongTrafficReportOptions setStartWrongTrafficReporting(final boolean startWrongTrafficReporting) {
			this.startWrongTrafficReporting = startWrongTrafficReporting;
			return this;
		}

		@Override
		public final String toString() {
			return getClass().getSimpleName() + " = {" +
					"start : \"" + getLocation() + "\", " +
					"vehicleId: \"" + getVehicleId() + "\", " +
					"startWrongTrafficReporting: \"" + shouldStartWrongTrafficReporting() + "\"" +
					"}";
		}
	}

	/**
	 * This class defines the exception causes for the Traffic Manager.
	 *
	 * @see JalterenException
	 */
	@KeepName @KeepPublicMembers
	public final static class TrafficManagerException extends JalterenException {
		/**
		 * Its message is registered in the static block below.
		 */
		public static final int INVALID_GEOPOINT = 3000;

		/**
		 * Constructs a new {@link TrafficManagerException} with a given code.
		 *
		 * @param code the exception code
		 */
		@Keep
		TrafficManagerException(final int code) {
			super(code);
		}

		/**
		 * Constructs a new {@link TrafficManagerException} with a given message and error code.
		 *
		 * @param message the exception message
		 * @param code    the exception code
		 */
		@Keep
		TrafficManagerException(final String message,
								final int code) {
			super(message, code);
		}

		/**
		 * Static constructor
		 */
		static {
			// Runs once when this class is initialized, so the message for INVALID_GEOPOINT is in
			// place before any instance is created.
			errorMap.append(INVALID_GEOPOINT, "Invalid geopoint value.");
		}
	}
}
