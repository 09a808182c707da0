/*
 * Holds the constants for working with the ride app's bound external API service: the component to
 * bind, the endpoint paths sent through it, the status strings its responses carry and the encoded
 * client id.
 */
package com.samsung.android.app.spage.data.broker.uber;

public class UberExApi {

    static final String SERVICE_NAME = "com.ubercab.external_api.v1.UberApiService";

    static final String CURRENT_STATUS_ENDPOINT = "/v1.2/requests/current";
    /**
     * The history size limit of 50 is fixed in the path string.
     */
    static final String HISTORY_ENDPOINT = "/v1.2/history?limit=50";

    static final String APPLICATION_PACKAGE = "com.ubercab";

    /**
     * Trip status values; UberExDataBroker compares only ERROR_STATUS_USER_UNAVAILABLE, and it
     * matches it against the response envelope's status.
     */
    public static final String STATUS_PROCESSING = "processing";
    public static final String STATUS_ACCEPTED = "accepted";
    public static final String STATUS_ARRIVING = "arriving";
    public static final String STATUS_IN_PROGRESS = "in_progress";
    public static final String STATUS_DRIVER_CANCELED = "driver_canceled";
    public static final String STATUS_RIDER_CANCELED = "rider_canceled";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_NO_DRIVERS_AVAILABLE = "no_drivers_available";

    public static final String ERROR_STATUS_USER_UNAVAILABLE = "user_unavailable";

    // encoded client id
    public static final byte[] CLIENT_ID = new byte[] {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };
}
