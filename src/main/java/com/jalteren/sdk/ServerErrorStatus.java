package com.jalteren.sdk;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepImplementations;

/**
 * Contains server errors that can be returned from various operations. See the
 * {@link JalterenException} `id` property for a list of error ids and descriptive
 * messages of what the error represents from a high level.
 */
@Keep
@KeepImplementations
public interface ServerErrorStatus {
    /**
     * The unknown service error.
     */
    public static final int UNKNOWN_SERVICE_ERROR = 8;

    /**
     * The location not in database error.
     */
    public static final int LOCATION_NOT_IN_DB = 1080;

    /**
     * This Resource contains a location with this name already
     */
    public static final int LOCATION_NAME_IN_USE = 318;

    /**
     * User must have a valid origin to prevent off-route condition
     */
    public static final int USER_OFF_ROUTE = 546;

    /**
     * Route did not have a set of locations from which a route can be computed
     */
    public static final int UNROUTABLE_WAYPOINT = 121;

    /**
     * Entity could not be found
     */
    public static final int NOT_FOUND = 10;

    /**
     * An account already exists
     */

    public static final int ACCOUNT_ALREADY_EXISTS = 131176;
}
