/*
 * Builds custom-scheme URIs that open the ride app: a full pickup and dropoff request, a bare
 * scheme URI, a dropoff-only request and a ride-cancel URI. Each static method is stateless. The
 * two builders that add query parameters start from a prefix carrying the client id, which is
 * decoded once when the class initializes.
 */
package com.samsung.android.app.spage.data.broker.uber;

import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.app.spage.util.PushUtils;

public class UberDeepLink {

    public static final String PACKAGE_NAME = "com.ubercab";
    private static final String KEY_ACTION = "action";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String ACTION_SET_PICKUP = "setPickup";
    private static final String KEY_PICK_UP_NICKNAME = "pickup[nickname]";
    private static final String KEY_PICK_UP_LATITUDE = "pickup[latitude]";
    private static final String KEY_PICK_UP_LONGITUDE = "pickup[longitude]";
    private static final String KEY_DROP_OFF_NICKNAME = "dropoff[nickname]";
    private static final String KEY_DROP_OFF_LATITUDE = "dropoff[latitude]";
    private static final String KEY_DROP_OFF_LONGITUDE = "dropoff[longitude]";
    /**
     * Computed once at class initialization and shared by createUri and
     * createUrlWithSetPickupLocation.
     */
    private static final String UBER_PREFIX =
            "uber://?client_id=" + PushUtils.decode(UberExApi.CLIENT_ID);
    private static final String UBER_SIMPLE_PREFIX = "uber://";
    private static final String RIDE_CANCEL_URI = "uber://cancelride";

    /**
     * Action, pickup coordinates and pickup nickname are always added; dropoff coordinates,
     * dropoff nickname and product id are added only when supplied. Uri.Builder percent-encodes
     * both the bracketed keys and the values, so nicknames containing spaces or ampersands keep
     * their meaning.
     */
    public static Uri createUri(String product_id,
                                double pickUpLatitude,
                                double pickUpLongitude,
                                String pickUpNickname,
                                double dropOffLatitude,
                                double dropOffLongitude,
                                String dropOffNickname) {

        Uri.Builder builder = Uri.parse(UBER_PREFIX).buildUpon();

        builder.appendQueryParameter(KEY_ACTION, ACTION_SET_PICKUP)
                .appendQueryParameter(KEY_PICK_UP_LATITUDE, String.valueOf(pickUpLatitude))
                .appendQueryParameter(KEY_PICK_UP_LONGITUDE, String.valueOf(pickUpLongitude))
                .appendQueryParameter(KEY_PICK_UP_NICKNAME, pickUpNickname);

        // Zero is treated as absent only when both coordinates are zero: (0, 0) omits both
        // parameters, while (0, 127.0) writes both, including the zero latitude.
        if (dropOffLatitude != 0 || dropOffLongitude != 0) {
            builder.appendQueryParameter(KEY_DROP_OFF_LATITUDE, String.valueOf(dropOffLatitude))
                    .appendQueryParameter(KEY_DROP_OFF_LONGITUDE, String.valueOf(dropOffLongitude));
        }

        // The nickname and product id are checked apart from the coordinates; TextUtils.isEmpty
        // skips both null and empty strings.
        if (!TextUtils.isEmpty(dropOffNickname)) {
            builder.appendQueryParameter(KEY_DROP_OFF_NICKNAME, dropOffNickname);
        }

        if (!TextUtils.isEmpty(product_id)) {
            builder.appendQueryParameter(KEY_PRODUCT_ID, product_id);
        }

        return builder.build();
    }

    /**
     * Carries no parameters and no client id.
     */
    public static Uri createSimpleUri() {
        return Uri.parse(UBER_SIMPLE_PREFIX);
    }

    // uber://?client_id=CLIENT_ID&action=setPickup&dropoff[latitude]=LATITUDE&dropoff[longitude]=LONGITUDE&dropoff[nickname]=NAME
    public static Uri createUrlWithSetPickupLocation(double latitude, double longitude, String nickname) {
        // Adds all four parameters with no zero or empty checks, unlike createUri.
        return Uri.parse(UBER_PREFIX).buildUpon().appendQueryParameter(KEY_ACTION, ACTION_SET_PICKUP)
                .appendQueryParameter(KEY_DROP_OFF_LATITUDE, String.valueOf(latitude))
                .appendQueryParameter(KEY_DROP_OFF_LONGITUDE, String.valueOf(longitude))
                .appendQueryParameter(KEY_DROP_OFF_NICKNAME, nickname).build();
    }

    public static Uri createCancelUri() {
        return Uri.parse(RIDE_CANCEL_URI);
    }
}
