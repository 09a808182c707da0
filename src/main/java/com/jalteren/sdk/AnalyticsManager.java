/*
 * Builds analytics reports and sends them to the server. ReportDataOptions validates source,
 * version and type, and records the user id, last known location, a UTC timestamp and the SDK and
 * app versions when it is built. It holds a list of parameter maps called entries, which starts as
 * one empty map. Custom parameters are written into every entry. getParameters stamps the common
 * fields into each entry in place, and reportData then posts that list as the payload of a request
 * from a RequestFactory, sending the result or a Volley error to an IReportDataListener.
 */
package com.jalteren.sdk;

import android.location.Location;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.model.ReportDataResult;
import com.jalteren.sdk.model.response.ReportDataResponse;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.JalterenDateUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KeepName
@KeepPublicMembers
public class AnalyticsManager {

	private static final Logger logger = LoggerFactory.getLogger(AnalyticsManager.class);

	@Keep
	public interface IReportDataListener extends IDataResponseListener<ReportDataResult> {}

	@KeepName
	@KeepPublicMembers
	public static class ReportDataOptions {

		public static final String PROPERTY_TIMESTAMP = "timestamp";
		public static final String PROPERTY_SDK_VERSION = "sdkversion";
		public static final String PROPERTY_APP_VERSION = "appversion";
		public static final String PROPERTY_SOURCE = "source";
		public static final String PROPERTY_VERSION = "version";
		public static final String PROPERTY_TYPE = "type";
		public static final String PROPERTY_LATITUDE = "latitude";
		public static final String PROPERTY_LONGITUDE = "longitude";
		public static final String PROPERTY_USER_ID = "userid";

        /**
         * Anchored pattern that accepts one or more ASCII letters, digits, dots or hyphens;
         * "app-1.2" matches, while "app 1" (space) and "app_1" (underscore) fail.
         */
        static final Pattern VALIDATION_PATTERN = Pattern.compile("^[0-9A-Za-z.-]+$");

		private GeolocationController geolocationController;
		private Configuration configuration;

		private String reportDate;
		private String sdkVersion;
		private String appVersion;
		private String source;
		private String version;
		private String userId;
		private String type;
		private double latitude;
		private double longitude;

		/**
		 * Each map becomes one entry in the report payload; setCustomParameters can replace the
		 * list with the caller's maps, and if that list is empty the payload is empty too.
		 */
		private LinkedList<Map<String, Object>> entries = new LinkedList<>();

		public ReportDataOptions(String source, String version, String type) {
			this(JalterenCore.getGeolocationController(), JalterenCore.getConfiguration(), source, version, type);
		}

		ReportDataOptions(GeolocationController geolocationController, Configuration configuration, String source, String version, String type) {
			// The empty seed map must be in place before any addCustomParameter call, so that a
			// report made with the defaults still has one entry to write into.
			this.entries.add(new HashMap<String, Object>());
			this.geolocationController = geolocationController;
			this.configuration = configuration;
			this.setSource(source);
			this.setVersion(version);
			this.setType(type);
			// Needs JalterenCore's authenticator to be available; a null or empty user id is
			// stored as "none".
			this.setUserId(JalterenCore.getAuthenticator().getUserId());

			Location lastLocation = this.geolocationController.getLastLocation();

			// With no last known location the report falls back to latitude 0 and longitude 0.
			double reportLatitude = lastLocation == null ? 0 : lastLocation.getLatitude();
			double reportLongitude = lastLocation == null ? 0 : lastLocation.getLongitude();

			this.setLatitude(reportLatitude);
			this.setLongitude(reportLongitude);
			// The timestamp is taken when the options are built; setReportDate replaces it if the
			// report is sent later.
			this.setReportDate(new Date());
			this.sdkVersion = this.configuration.getSdkVersion();
			this.appVersion = this.configuration.getAppVersion();
		}

                /**
                 * Sets the report source, applied to every entry during report.
                 *
                 * @param source report source, at most 50 characters
                 * @return options for method chaining
                 */
		public ReportDataOptions setSource(String source) {
			// The checks run in order: empty or null, then length over 50, then the pattern; a
			// 60-character string with spaces fails with the length code, not the symbols code.
			if (TextUtils.isEmpty(source)) {
				throw JalterenException.getParameterNullException("value").as(AnalyticsManagerException.class);
			} else if(source.length() > 50){
				throw new AnalyticsManagerException(AnalyticsManagerException.PARAMETER_EXCEEDS_ALLOWED_LIMIT);
			} else if(!ReportDataOptions.VALIDATION_PATTERN.matcher(source).matches()){
				throw new AnalyticsManagerException(AnalyticsManagerException.PARAMETER_CONTAINS_INVALID_SYMBOLS);
			}
			this.source = source;
			return this;
		}

                /**
                 * Sets the report version.
                 *
                 * @param version version, at most 20 characters
                 * @return options for method chaining
                 */
        public ReportDataOptions setVersion(String version) {
			if (TextUtils.isEmpty(version)) {
				throw JalterenException.getParameterNullException("value").as(AnalyticsManagerException.class);
			} else if(version.length() > 20){
				throw new AnalyticsManagerException(AnalyticsManagerException.PARAMETER_EXCEEDS_ALLOWED_LIMIT);
			} else if(!ReportDataOptions.VALIDATION_PATTERN.matcher(version).matches()){
				throw new AnalyticsManagerException(AnalyticsManagerException.PARAMETER_CONTAINS_INVALID_SYMBOLS);
			}
			this.version = version;
			return this;
		}

		ReportDataOptions setUserId(String userId) {
			this.userId = TextUtils.isEmpty(userId) ? "none" : userId;
			return this;
		}

                /**
                 * By default, the timestamp recorded during report creation is passed to the server
                 * with each report. If you create a report some time before sending it, you should update
                 * the report timestamp based on the current datetime.
                 *
                 * @param date Timestamp
                 * @return options for method chaining
                 */
        public ReportDataOptions setReportDate(Date date) {
			// Kept as the UTC string from JalterenDateUtils, which attachCommonParameters puts
			// straight into entries that have no timestamp of their own.
			this.reportDate = JalterenDateUtils.getStringFromDateUtc(date);
			return this;
		}

                /**
                 * Sets the report type.
                 *
                 * @param type type, at most 20 characters
                 * @return options for method chaining
                 */
        public ReportDataOptions setType(String type) {
			if (TextUtils.isEmpty(type)) {
				throw JalterenException.getParameterNullException("value").as(AnalyticsManagerException.class);
			} else if(type.length() > 20){
				throw new AnalyticsManagerException(AnalyticsManagerException.PARAMETER_EXCEEDS_ALLOWED_LIMIT);
			} else if(!ReportDataOptions.VALIDATION_PATTERN.matcher(type).matches()){
				throw new AnalyticsManagerException(AnalyticsManagerException.PARAMETER_CONTAINS_INVALID_SYMBOLS);
			}
			this.type = type;
			return this;
		}

        ReportDataOptions setLatitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

        ReportDataOptions setLongitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		/**
		 * Replaces the entries with a list of custom analytics parameters; each entry is a map from parameter name to value.
		 */
		public ReportDataOptions setCustomParameters(List<Map<String, Object>> parameters) {
			// Clearing also drops the seed map, so after this call the entries are exactly the
			// caller's maps, and the list holds those same map objects.
			this.entries.clear();
			this.entries.addAll(parameters);
			return this;
		}

		/**
		 * Adds a custom parameter to the report.
		 *
		 * @param name parameter name
		 * @param value parameter value
                 *
                 * @return options for method chaining
		 */
        public ReportDataOptions addCustomParameter(String name, String value){
            // Writes the same pair into every entry and overwrites any earlier value under that
            // name; if setCustomParameters left the list empty, nothing is added anywhere.
            for (Map<String, Object> entry:this.entries) {
                entry.put(name, value);
            }
            return this;
        }

		/**
		 * Mutates the entries in place and returns the live list rather than a copy; calling it
		 * again just writes the same common values again.
		 */
		List<Map<String, Object>> getParameters() {
			for (Map<String, Object> entry : this.entries) {
				this.attachCommonParameters(entry);
			}
			return this.entries;
		}

		/**
		 * The first six keys are always overwritten, so addCustomParameter("source", "x") is
		 * replaced by this.source. The timestamp, latitude and longitude are filled only when
		 * absent, so a custom "latitude" value set on an entry is kept.
		 */
		private void attachCommonParameters(Map<String, Object> entry) {
			entry.put(PROPERTY_SDK_VERSION, this.sdkVersion);
			entry.put(PROPERTY_APP_VERSION, this.appVersion);
			entry.put(PROPERTY_SOURCE, this.source);
			entry.put(PROPERTY_VERSION, this.version);
			entry.put(PROPERTY_TYPE, this.type);
			entry.put(PROPERTY_USER_ID, this.userId);
			if (!entry.containsKey(PROPERTY_TIMESTAMP)) {
				entry.put(PROPERTY_TIMESTAMP, this.reportDate);
			}
			if (!entry.containsKey(PROPERTY_LATITUDE)) {
				entry.put(PROPERTY_LATITUDE, this.latitude);
			}
			if (!entry.containsKey(PROPERTY_LONGITUDE)) {
				entry.put(PROPERTY_LONGITUDE, this.longitude);
			}
		}

		/**
		 * Attaches the common fields to copies of the entries, so logging leaves the real entries
		 * unchanged; two entries print as two bracketed arrays side by side inside "options =
		 * {...};".
		 */
		@Override
		public String toString() {
			StringBuilder stringBuilder = new StringBuilder();
			List<Map<String, Object>> parametersForLogging = new LinkedList<>();
			for (Map<String, Object> entry : this.entries) {
				Map<String, Object> parameters = new HashMap<>(entry);
				this.attachCommonParameters(parameters);
				parametersForLogging.add(parameters);
			}
			stringBuilder.append("options = {");
			for (Map<String, Object> parameters : parametersForLogging) {
				stringBuilder.append(Arrays.toString(parameters.entrySet().toArray()));
			}
			stringBuilder.append("};");
			return stringBuilder.toString();
		}
	}

    @KeepName
    @KeepPublicMembers
	public static final class AnalyticsManagerException extends JalterenException {

		/**
		 * Parameter exceeds allowed limit.
		 */
		public static final int PARAMETER_EXCEEDS_ALLOWED_LIMIT = 10000;
		/**
		 * Parameter contains invalid symbols.
		 */
		public static final int PARAMETER_CONTAINS_INVALID_SYMBOLS = 10001;

		static {
			// Registers the message for each code in the errorMap inherited from
			// JalterenException, keyed by code, when this class is first initialized.
			errorMap.put(PARAMETER_EXCEEDS_ALLOWED_LIMIT, "Parameter exceeds allowed limit");
			errorMap.put(PARAMETER_CONTAINS_INVALID_SYMBOLS, "Parameter contains invalid symbols");
		}

        @Keep
		AnalyticsManagerException(int errorCode) {
			super(errorCode);
		}

        @Keep
		AnalyticsManagerException(String message, int errorCode) {
			super(message, errorCode);
		}
	}

	/**
	 * Builds every report request; the no-argument constructor creates its own factory, and the
	 * package constructor lets one be passed in.
	 */
	private final RequestFactory factory;

	AnalyticsManager() {
		this(new RequestFactory());

	}

	AnalyticsManager(RequestFactory factory) {
		this.factory = factory;
	}

	/**
	 * Sends collected analytics data parameters to the server
	 *
         * <pre>
         *			{@code
         *                      ReportDataOptions options = new ReportDataOptions("source", "version", "type");
         *			AnalyticsManager analyticsManager = jalteRen.getAnalyticsManager();
         *			analyticsManager.reportData(options, new ReportDataListener());
	 *			}
	 *		</pre>
     *
	 * {@link AnalyticsManager.IReportDataListener}
	 *
         * @param options report options
	 * @param listener callback to handle result
	 */
	@SuppressWarnings("unchecked")
	public ICancellable reportData(ReportDataOptions options, final IReportDataListener listener) {
		// Options and listener are both required; a null in either throws before any request is
		// built.
		if (options == null) {
			throw JalterenException.getOptionsRequiredException().as(AnalyticsManagerException.class);
		}

		if (listener == null) {
			throw JalterenException.getCallbackRequiredException().as(AnalyticsManagerException.class);
		}
		options.toString();

                RequestFactory requestFactory = factory;
                // The common fields are stamped into the entries at this point, just before the
                // request is built; the raw List carries the maps as the payload.
                List payload = options.getParameters();

                // The chain names the API, takes the endpoint from the ServerEndpoints singleton,
                // attaches the payload, then builds and executes; the returned ICancellable lets
                // the caller cancel the request.
                return requestFactory.createRequest(ReportDataResponse.class, new Response.Listener<ReportDataResponse>() {
                    @Override
                    public void onResponse(ReportDataResponse response) {
					// On success only the result inside the response reaches the listener.
					listener.onResult(response.getResult());
                    }
                }, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley failures are wrapped in the SDK's Error before they reach the
						// listener.
						listener.onError(new Error(error));
					}
				}).setApiName("ReportData")
                        .setEndpoint(ServerEndpoints.getInstance().getReportDataUrl())
                        .setPayload(payload)
                        .build()
                        .execute();

	}
}
