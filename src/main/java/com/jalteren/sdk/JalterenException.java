/*
 * Unchecked exception that carries an int error code, and its message comes from a static
 * code-to-text map. A code with no text, or with empty text, gets the message "Unknown error code:
 * N.". Static helpers build common exceptions and a matching VolleyError, and as copies the
 * message and code into another JalterenException subclass by reflection.
 */
package com.jalteren.sdk;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepProtectedMembers;

import java.lang.reflect.Constructor;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KeepName
@KeepProtectedMembers
public class JalterenException extends RuntimeException {

    private static final String UNKNOWN_ERROR_CODE_MESSAGE = "Unknown error code: %d.";

    private static final Logger logger = LoggerFactory.getLogger(JalterenException.class);

    /**
     * Public and mutable; keyed by error code and filled in the static block.
     */
    public static final SparseArray<String> errorMap = new SparseArray<String>();

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    /**
     * General codes start here: NOT_INITIALIZED is 1000 and INVALID_RESPONSE is 1006.
     */
    private static final int BASE = 1000;

    /**
     * This error is thrown when request for API is made before JalterenCore was initialized.
     */
    public static final int NOT_INITIALIZED = BASE;
    /**
     * This error is thrown when options parameter is null where it is required.
     */
    public static final int OPTIONS_REQUIRED = BASE + 1;
    /**
     * This error is thrown when callback UIListener parameter is null where it is required.
     */
    public static final int CALLBACK_REQUIRED = BASE + 2;
    /**
     * This error is thrown when string parameter is null or empty where is shouldn't be.
     */
    public static final int PARAMETER_NULL = BASE + 3;
    /**
     * This error is thrown when invalid GeoPoint value is passed.
     */
    public static final int INVALID_GEOPOINT = BASE + 4;
    /**
     * This error is thrown when API is not supported by SDK.
     */
    public static final int API_NOT_AVAILABLE = BASE + 5;
    /**
     * This error is thrown when SDK receives invalid response
     */
    public static final int INVALID_RESPONSE = BASE + 6;

    /**
     * 1000 + 11000 = 12000; the only area base that has a message in the map.
     */
    protected static final int JALTEREN_CONFIG_BASE_ERROR = BASE + 11000;
    protected static final int ANALYTICS_MANAGER_BASE_ERROR = BASE + 9000;

    protected static final int SDK_CONFIG_BASE_ERROR = BASE + 14000;

    /**
     * Area bases are spaced by thousands above BASE, from 2000 for authentication up to 26000 for
     * city info.
     */
    protected static final int AUTHENTICATION_BASE_ERROR = BASE + 1000;

    protected static final int LOCATIONS_MANAGER_BASE_ERROR = BASE + 5000;
    protected static final int PARKING_MANAGER_BASE_ERROR = BASE + 4000;
    protected static final int ROUTE_MANAGER_BASE_ERROR = BASE + 3000;
    protected static final int USER_PROPERTY_MANAGER_BASE_ERROR = BASE + 23000;
    protected static final int TRAFFIC_MANAGER_BASE_ERROR = BASE + 2000;
    protected static final int TILE_MANAGER_BASE_ERROR = BASE + 7000;
    protected static final int GAS_STATIONS_MANAGER_BASE_ERROR = BASE + 8000;
    protected static final int CITY_INFO_MANAGER_BASE_ERROR = BASE + 25000;
    protected static final int COMPOSITE_TILE_BASE_ERROR = BASE + 13000;
    protected static final int SERVICE_AVAILABILITY_MANAGER_BASE_ERROR = BASE + 16000;
    protected static final int TRIP_LIBRARY_MANAGER_BASE_ERROR = BASE + 15000;
    protected static final int ALERTS_MANAGER_BASE_ERROR = BASE + 10000;
    protected static final int SEARCH_MANAGER_BASE_ERROR = BASE + 17000;
    protected static final int TRIPS_MANAGER_BASE_ERROR = BASE + 18000;
    protected static final int TRAFFIC_CAMERAS_MANAGER_BASE_ERROR = BASE + 19000;
    protected static final int ITINERARY_MANAGER_BASE_ERROR = BASE + 21000;
    protected static final int VEHICLE_STATE_MANAGER_BASE_ERROR = BASE + 22000;
    protected static final int SAVED_TRIPS_BASE_ERROR = BASE + 24000;
    protected static final int CALENDAR_BASE_ERROR = BASE + 20000;

    protected static final int INCIDENTS_MANAGER_BASE_ERROR = BASE + 6000;

    static {
        errorMap.put(NOT_INITIALIZED, "SDK is not initialized.");
        errorMap.put(CALLBACK_REQUIRED, "Callback / listener parameter is required.");
        errorMap.put(OPTIONS_REQUIRED, "Options parameter is required.");
        errorMap.put(PARAMETER_NULL, "Parameter is null or empty.");
        errorMap.put(INVALID_GEOPOINT, "Invalid geopoint value.");
        errorMap.put(API_NOT_AVAILABLE, "This API is not currently supported.");
        errorMap.put(INVALID_RESPONSE, "Received invalid response.");

        errorMap.put(JALTEREN_CONFIG_BASE_ERROR, "RequestExecutor is not initialised!");
    }

    /**
     * The message comes from the map, with the unknown-code fallback.
     */
    public JalterenException(int errorCode) {
        super(getErrorMessageString(errorCode));
        this.errorCode = errorCode;
    }

    /**
     * Keeps the given message as is; as calls this constructor reflectively.
     */
    public JalterenException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Example: code 1002 yields "Callback / listener parameter is required.", while 1010 has no
     * entry and yields "Unknown error code: 1010." formatted in the default locale.
     */
    private static String getErrorMessageString(int errorCode) {
        String message = errorMap.get(errorCode, null);
        if (TextUtils.isEmpty(message)) {
            message = String.format(Locale.getDefault(), UNKNOWN_ERROR_CODE_MESSAGE, errorCode);
        }
        return message;
    }

    /**
     * Gives Volley error listeners the same message text a JalterenException would carry.
     */
    public static VolleyError getVolleyError(int errorCode) {
        return new VolleyError(getErrorMessageString(errorCode));
    }

    static JalterenException getOptionsRequiredException() {
        return new JalterenException(OPTIONS_REQUIRED);
    }

    static JalterenException getCallbackRequiredException() {
        return new JalterenException(CALLBACK_REQUIRED);
    }

    static JalterenException getParameterNullException(final String parameter) {
        // The anonymous subclass keeps code PARAMETER_NULL and appends the parameter to the
        // message, e.g. "Parameter is null or empty. Parameter: 'x'.".
        return new JalterenException(PARAMETER_NULL) {
            @Override
            public String getMessage() {
                return String.format("%s Parameter: '%s'.", super.getMessage(), parameter);
            }
        };
    }

    /**
     * Looks up a (String, int) constructor, even a private one, and passes the current message and
     * code. getMessage is used, so text appended by getParameterNullException carries over. Any
     * failure, such as a missing constructor, returns null.
     */
    final <T extends JalterenException> T as(Class<T> exceptionClass) {
        T result = null;
        try {
            Constructor<T> constructor = exceptionClass.getDeclaredConstructor(
                    String.class, Integer.TYPE);
            constructor.setAccessible(true);
            result = constructor.newInstance(getMessage(), getErrorCode());
        } catch (Exception ex) {
            // returns null when the conversion is not possible
        }
        return result;
    }
}
