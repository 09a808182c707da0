package com.jalteren.sdk;

import android.location.Location;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalteren.sdk.authentication.AuthenticationProvider;
import com.jalteren.sdk.autotelligent.terminals.TerminalLocation;
import com.jalteren.sdk.autotelligent.terminals.TerminalPayload;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.TripLibrary;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.CollectionUtils;
import com.jalteren.sdk.utils.LocaleUtils;
import com.jalteren.sdk.utils.RouteCodec;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allows to download, upload, append and delete Trip Libraries.
 */
@KeepName @KeepPublicMembers
public class TripLibraryManager {
	private static final Logger logger = LoggerFactory.getLogger(TripLibraryManager.class);
	private final RequestFactory factory;

	/**
	 * Creates a new default instance of {@code TripLibraryManager} object
	 */
	public TripLibraryManager() {
		this(new RequestFactory());
	}

	/**
	 * Creates an instance of {@code TripLibraryManager} with specified factory
	 *
	 * @param factory - {@link RequestFactory} object
	 */
	TripLibraryManager(final RequestFactory factory) {
		this.factory = factory;
	}

	/**
	 * Retrieve the trip library.
	 *
	 * @param options  - Use {@link TripLibraryDownloadOptions} object to specify the current version, hidden trips and locale
	 * @param listener gets the {@link TripLibrary} object returned.
	 * @return the {@link ICancellable}
	 */
	public ICancellable getTripLibrary(final TripLibraryDownloadOptions options,
									   final ITripLibraryDownloadListener listener) {
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(TripLibraryManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(TripLibraryManagerException.class);
		}

		options.toString();
		final String currentVersion = options.getCurrentVersion();
		final boolean includeHidden = options.shouldIncludeHidden();
		final Locale locale = options.getLocale();

		return factory.create(TripLibrary.class,
				new Response.Listener<TripLibrary>() {
					@Override
					public void onResponse(TripLibrary response) {
						listener.onResult(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(new Error(error));
					}
				})
				.setApiName("TripLibrary")
				.setEndpoint(ServerEndpoints.getInstance().getTripLibraryEndpoint())
				.setParameter("currentTripLibraryVersion", currentVersion)
				.setParameter("includeHidden", includeHidden)
				.setParameter("locale", LocaleUtils.getLanguageTag(locale))
				.build()
				.execute();
	}

	/**
	 * Upload trips to the server.
	 * Trips to upload are specified by generating an instance of {@link TripLibraryUploadOptions}
	 *
	 * @param options  - Use {@link TripLibraryUploadOptions} object to specify upload data
	 * @param listener gets the response to decide whether uploading is successful.
	 * @return the {@link ICancellable}
	 */
	public ICancellable uploadTrips(final TripLibraryUploadOptions options,
									final ITripLibraryUploadListener listener) {
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(TripLibraryManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(TripLibraryManagerException.class);
		}

		// toString builds the full payload and serializes it with Gson, so its cost grows with the
		// amount of trip data held.
		options.toString();
		final Map<String, Object> payload = options.getPayload();

		return factory.create(JsonRestEntityBase.class,
				new Response.Listener<JsonRestEntityBase>() {
					@Override
					public void onResponse(JsonRestEntityBase response) {
						listener.onResult(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(new Error(error));
					}
				})
				.setApiName("rawtrips")
				.setEndpoint(ServerEndpoints.getInstance().getTripLibraryEndpoint())
				.setPayload(payload)
				.build()
				.execute();
	}

	/**
	 * Upload known learned locations to the server.
	 *
	 * @param options  - Use {@link TripLibraryUploadLearnedLocationsOptions} object to specify upload data
	 * @param listener gets the response to decide whether uploading is successful.
	 * @return the {@link ICancellable}
	 */
	public ICancellable uploadLearnedLocations(final TripLibraryUploadLearnedLocationsOptions options,
											   final ITripLibraryUploadListener listener) {
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(TripLibraryManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(TripLibraryManagerException.class);
		}

		// toString calls getPayload, which builds and caches the payload, so the next line gets
		// that same cached instance.
		options.toString();
		final TerminalPayload payload = options.getPayload();

		return factory.create(JsonRestEntityBase.class,
				new Response.Listener<JsonRestEntityBase>() {
					@Override
					public void onResponse(JsonRestEntityBase response) {
						listener.onResult(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(new Error(error));
					}
				})
				.setApiName("rawterminals")
				.setEndpoint(ServerEndpoints.getInstance().getTripLibraryEndpoint())
				.setPayload(payload)
				.build()
				.execute();
	}

	/**
	 * Delete trip library corresponding to the specified secure key.
	 *
	 * @param options  - Use {@link TripLibraryDeleteOptions} object to specify the secret key
	 * @param listener gets the {@link IDeleteTripLibraryListener}
	 * @return the {@link ICancellable}
	 */
	public ICancellable deleteTripLibrary(final TripLibraryDeleteOptions options,
										  final IDeleteTripLibraryListener listener) {
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(TripLibraryManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(TripLibraryManagerException.class);
		}

		options.toString();
		final String key = options.getSecretKey();

		return factory.create(JsonRestEntityBase.class,
				new Response.Listener<JsonRestEntityBase>() {
					@Override
					public void onResponse(JsonRestEntityBase response) {
						listener.onResult(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(new Error(error));
					}
				})
				.setApiName("TripLibrary")
				.setEndpoint(ServerEndpoints.getInstance().getTripLibraryEndpoint())
				.setParameter("securityKey", key)
				.setHttpMethod(3)
				.build()
				.execute();
	}

	/**
	 * Append the specified trip library with current library.
	 *
	 * @param options  - Use {@link TripLibraryAppendOptions} object to specify the options for API invocation.
	 * @param listener gets the {@link IAppendTripLibraryListener}
	 * @return the {@link ICancellable}
	 */
	public ICancellable appendTripLibrary(final TripLibraryAppendOptions options,
										  final IAppendTripLibraryListener listener) {
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(TripLibraryManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(TripLibraryManagerException.class);
		}

		options.toString();
		// These bytes are sent as the request body as given; this class does not inspect or copy
		// them.
		final byte[] payload = options.getPayload();
		final String key = options.getSecretKey();
		final GeoPoint region = options.getRegion();

		return factory.create(JsonRestEntityBase.class,
				new Response.Listener<JsonRestEntityBase>() {
					@Override
					public void onResponse(JsonRestEntityBase response) {
						listener.onResult(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(new Error(error));
					}
				})
				.setApiName("TripLibrary")
				.setEndpoint(ServerEndpoints.getInstance().getTripLibraryEndpoint())
				.setRegion(region)
				.setParameter("securityKey", key)
				.setPayload(1, "application/json", payload)
				.build()
				.execute();
	}

	/**
	 * Defines the interface to get the result of a TripLibrary Download request.
	 *
	 * @see TripLibrary
	 */
	@Keep
	public interface ITripLibraryDownloadListener extends IDataResponseListener<TripLibrary> {
	}

	/**
	 * Defines the interface to get the result of a TripLibrary Upload request.
	 *
	 * @see JsonRestEntityBase
	 */
	@Keep
	public interface ITripLibraryUploadListener extends IDataResponseListener<JsonRestEntityBase> {
	}

	/**
	 * Defines the interface to get the result of a TripLibrary Delete request.
	 *
	 * @see JsonRestEntityBase
	 */
	@Keep
	public interface IDeleteTripLibraryListener extends IDataResponseListener<JsonRestEntityBase> {
	}

	/**
	 * Defines the interface to get the result of a TripLibrary Append request.
	 *
	 * @see JsonRestEntityBase
	 */
	@Keep
	public interface IAppendTripLibraryListener extends IDataResponseListener<JsonRestEntityBase> {
	}

	@KeepName @KeepPublicMembers
	public final static class TripLibraryDownloadOptions {
		private String currentVersion;
		private boolean includeHidden;
		private Locale locale;

		/**
		 * Defaults to an empty current version with hidden trips excluded.
		 */
		public TripLibraryDownloadOptions() {
			this("");
		}

		public TripLibraryDownloadOptions(final String currentVersion) {
			this(currentVersion, false);
		}

		public TripLibraryDownloadOptions(final String currentVersion, final boolean includeHidden) {
			this.currentVersion = currentVersion;
			this.includeHidden = includeHidden;
		}

		final String getCurrentVersion() {
			return currentVersion;
		}

		final boolean shouldIncludeHidden() {
			return includeHidden;
		}

		/**
		 * Specifies the locale sent with the request. If not set, the preferred locale is used.
		 *
		 * @param locale specifies local value
		 */
		public final void setLocale(final Locale locale) {
			this.locale = locale;
		}

		final Locale getLocale() {
			// Resolved on every call, so an unset locale follows the preferred locale at request
			// time, not at construction.
			return locale != null ? locale : UserPreferences.getPreferredLocale();
		}

		@Override
		public final String toString() {
			return getClass().getSimpleName() + " = {" +
					"currentVersion: \"" + getCurrentVersion() + "\", " +
					"includeHidden: \"" + shouldIncludeHidden() + "\", " +
					"locale: \"" + getLocale() + "\"" +
					"}";
		}
	}

	@KeepName @KeepPublicMembers
	public final static class TripLibraryUploadOptions {
		private String build;
		private String platform;
		private String tripSensorId;
		private List<String> trips;

		/**
		 * Creates a new instance of {@code TripLibraryUploadOptions} with specified trip data.
		 *
		 * @param trips - specifies trip data as list of locations
		 */
		public TripLibraryUploadOptions(final List<Location> trips) {
			// Uses the global JalterenCore configuration, so the sensor id check below applies to
			// this public constructor as well.
			this(JalterenCore.getConfiguration(), trips);
		}

		/**
		 * Internal API constructor
		 *
		 * @param configuration - specifies {@link Configuration} instance
		 * @param trips         - specifies trip data as list of locations
		 */
		TripLibraryUploadOptions(final Configuration configuration, final List<Location> trips) {
			// Version, platform and install id are copied from the configuration once, at
			// construction; later configuration changes do not affect this object.
			this.build = configuration.getSdkVersion();
			this.platform = configuration.getDevicePlatform();
			this.tripSensorId = configuration.getInstallUniqueId();

			// Checked before the trip list exists, so a missing install id fails with
			// PARAMETER_SENSOR_ID_NULL and no trip is encoded.
			if (this.tripSensorId == null) {
				throw new TripLibraryManagerException(TripLibraryManagerException.PARAMETER_SENSOR_ID_NULL);
			}

			this.trips = new ArrayList<>();
			addTrip(trips);
		}

		/**
		 * Adds new trip data to the collection
		 *
		 * @param newTrip specifies trip data as restored locations
		 */
		public final void addTrip(final List<Location> newTrip) {
			// An empty trip is rejected like a null one. The constructor goes through here, so
			// every options object holds at least one trip.
			if (newTrip == null || newTrip.size() == 0) {
				throw new TripLibraryManagerException(TripLibraryManagerException.PARAMETER_TRIP_DATA_NULL);
			}

			RouteCodec routeCodec = new RouteCodec();
			// Each trip is encoded as soon as it is added. The payload carries one encoded string
			// per addTrip call, in call order.
			String encodedTrip = routeCodec.encode(newTrip);

			this.trips.add(encodedTrip);
		}

		final List<String> getTrips() {
			return trips;
		}

		/**
		 * A new map is built on each call, but "data" refers to the live trips list. Trips added
		 * later also appear in a map returned earlier.
		 */
		final Map<String, Object> getPayload() {
			HashMap<String, Object> payload = new HashMap<>();
			payload.put("data", getTrips());
			payload.put("platform", platform);
			payload.put("build", build);
			payload.put("sensorId", tripSensorId);
			payload.put("type", "compressed_trip");
			payload.put("version", "1.0.0");
			return payload;
		}

		@Override
		public final String toString() {
			final Gson json = new Gson();
			Map<String, Object> payload = getPayload();
			return "TripLibraryUploadOptions" + "{" + json.toJson(payload) + "}";
		}
	}

	@KeepName @KeepPublicMembers
	public final static class TripLibraryUploadLearnedLocationsOptions {
		private final Configuration configuration;
		private final AuthenticationProvider authenticationProvider;
		private final List<Location> historicalLocations;
		private final List<Location> learnedLocations;
		private final RouteCodec codec;
		private TerminalPayload payload;

		/**
		 * Creates a new instance of {@code TripLibraryUploadLearnedLocationsOptions} with specified trip data.
		 *
		 * @param historicalLocations the value indicating a collection of historical locations
		 * @param learnedLocations    the value indicating a collection of learned locations
		 */
		public TripLibraryUploadLearnedLocationsOptions(final List<Location> historicalLocations, final List<Location> learnedLocations) {
			// Configuration and authenticator are taken from JalterenCore at construction, but the
			// user id itself is read only when the payload is first built.
			this(JalterenCore.getConfiguration(), JalterenCore.getAuthenticator(), historicalLocations, learnedLocations);
		}

		/**
		 * Internal API constructor
		 *
		 * @param configuration the value indicating an instance of {@link com.jalteren.sdk.Configuration}
		 * @param provider      the value indicating an instance of {@link AuthenticationProvider}
		 * @param history       the value indicating a collection of historical locations
		 * @param territories   the value indicating a collection of learned locations
		 */
		TripLibraryUploadLearnedLocationsOptions(
				final Configuration configuration,
				final AuthenticationProvider provider,
				final List<Location> history,
				final List<Location> territories) {
			this.configuration = configuration;
			this.authenticationProvider = provider;
			this.historicalLocations = history;
			this.learnedLocations = territories;
			this.codec = new RouteCodec();
		}


		final TerminalPayload getPayload() {
			// Built once on first use and then cached. Later changes to either location list,
			// which are held by reference from the caller, or to the user id are not reflected.
			if (payload == null) {
				String encodedTrips = codec.encode(this.historicalLocations);
				List<TerminalLocation> locations = CollectionUtils.map(this.learnedLocations, new CollectionUtils.IFunction<TerminalLocation, Location>() {
					@Override
					public TerminalLocation apply(final Location location) {
						return new TerminalLocation(location);
					}
				});
				String appId = this.configuration.getAppId();
				String sdkVersion = this.configuration.getSdkVersion();
				String devicePlatform = this.configuration.getDevicePlatform();
				String installUniqueId = this.configuration.getInstallUniqueId();
				String userId = this.authenticationProvider.getUserId();
				// All historical locations are encoded into one string and sent as a
				// single-element list. The learned locations go in as the TerminalLocation list
				// mapped above.
				this.payload = new TerminalPayload("1.0.0", Collections.singletonList(encodedTrips), locations, installUniqueId, userId, appId, devicePlatform, sdkVersion);
			}
			return payload;
		}

		@Override
		public final String toString() {
			final TerminalPayload payload = getPayload();
			// Forces the payload to be built and cached, even when the string is only logged.
			return "TripLibraryUploadLearnedLocationsOptions => { payload = " + payload + " }";
		}
	}

	@KeepName @KeepPublicMembers
	public static final class TripLibraryDeleteOptions {
		private final String secretKey;

		public TripLibraryDeleteOptions() {
			this("");
		}

		/**
		 * Creates a new instance of {@code TripLibraryDeleteOptions} with specified key
		 *
		 * @param secretKey - specifies key to delete required library
		 */
		public TripLibraryDeleteOptions(final String secretKey) {
			// A null key becomes an empty string, so the securityKey parameter sent on delete is
			// never null.
			this.secretKey = secretKey == null ? "" : secretKey;
		}

		final String getSecretKey() {
			return secretKey;
		}

		@Override
		public final String toString() {
			return getClass().getSimpleName() + " = {" +
					"key: \"" + getSecretKey() + "\"" + "}";
		}
	}

	@KeepName @KeepPublicMembers
	public static final class TripLibraryAppendOptions {
		private final String secretKey;
		private final byte[] payload;
		private final GeoPoint region;

		public TripLibraryAppendOptions(final String secretKey, final byte[] payload, final GeoPoint region) {
			// A null key becomes an empty string. The payload and region are kept exactly as
			// given.
			this.secretKey = secretKey == null ? "" : secretKey;
			this.payload = payload;
			this.region = region;
		}

		final String getSecretKey() {
			return secretKey;
		}

		final byte[] getPayload() {
			return payload;
		}

		final GeoPoint getRegion() {
			return region;
		}

		@Override
		public final String toString() {
			return getClass().getSimpleName() + " = {" +
					"key: \"" + getSecretKey() + "\"" + "}";
		}
	}

	/**
	 * This class defines the exception causes for the Trip Library Manager.
	 *
	 * @see JalterenException
	 */
	@KeepName @KeepPublicMembers
	public final static class TripLibraryManagerException extends JalterenException {
		/**
		 * Codes 16001 and 16000; their messages are registered in the static block below.
		 */
		public static final int PARAMETER_SENSOR_ID_NULL = 16001;
		public static final int PARAMETER_TRIP_DATA_NULL = 16000;

		/**
		 * Constructs a new {@link TripLibraryManagerException} with a given code.
		 *
		 * @param code the exception code
		 */
		@Keep
		TripLibraryManagerException(final int code) {
			super(code);
		}

		/**
		 * Constructs a new {@link TripLibraryManagerException} with a given message and error code.
		 *
		 * @param message the exception message
		 * @param code    the exception code
		 */
		@Keep
		TripLibraryManagerException(final String message, final int code) {
			super(message, code);
		}

		/**
		 * Static constructor
		 */
		static {
			// Runs once when this class is initialized, so both codes have messages before any
			// instance is created.
			errorMap.put(PARAMETER_TRIP_DATA_NULL, "Trip data is null or empty.");
			errorMap.put(PARAMETER_SENSOR_ID_NULL, "Northwind SDK has not been initialized yet. Register for ready callback or wait for JalterenCore.isReady().");
		}
	}
}
