package com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.internalcpi.security.codec.ClientIdDecoder;

public class UberDeepLink {

    // encoded Uber client id
    public static final byte[] CLIENT_ID = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00 };
    /**
     * Keys for View.setTag and getTag; OnClickListenerWithUber reads its ride data under these
     * same ids.
     */
    public static final int TAG_PICK_UP = R.id.tag_pick_up;
    public static final int TAG_DROP_OFF = R.id.tag_drop_off;
    public static final int TAG_DROP_OFF_NICKNAME = R.id.tag_drop_off_name;
    public static final int TAG_ON_GOING_TRIP = R.id.tag_current_ride;

    private static final String KEY_ACTION = "action";
    /**
     * The brackets in these keys are percent-encoded by Uri.Builder when appended.
     */
    private static final String KEY_PICK_UP_LATITUDE = "pickup[latitude]";
    private static final String KEY_PICK_UP_LONGITUDE = "pickup[longitude]";
    private static final String KEY_PICK_UP_NICKNAME = "pickup[nickname]";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_DROP_OFF_NICKNAME = "dropoff[nickname]";
    private static final String KEY_DROP_OFF_LATITUDE = "dropoff[latitude]";
    private static final String KEY_DROP_OFF_LONGITUDE = "dropoff[longitude]";

    private static final String ACTION_SET_PICKUP = "setPickup";
    // scheme prefix
    private static final String UBER_SIMPLE_PREFIX = "uber://";
    /**
     * Decoded once at class initialization; every URI built from this prefix repeats the same
     * client_id.
     */
    private static final String UBER_PREFIX = UBER_SIMPLE_PREFIX + "?client_id="
            + ClientIdDecoder.decode(CLIENT_ID);
    private static final String RIDE_CANCEL_URI = UBER_SIMPLE_PREFIX + "cancelride";

    /**
     * Same package name that OnClickListenerWithUber checks for installation.
     */
    public static final String PACKAGE_NAME = "com.ubercab";
    private static final String DOWNLOAD_URI = "https://m.uber.com/sign-up?client_id=";

    /**
     * Parameters appear in the order action, pick-up, drop-off, product_id, and this variant never
     * sets a drop-off nickname. context is used only when from is non-null, so it may be null when
     * there is no pick-up.
     */
    public static Uri createUri(Context context, String expressPostCode, LatLng from, LatLng to) {
        Uri.Builder builder = Uri.parse(UBER_PREFIX).buildUpon().appendQueryParameter(KEY_ACTION, ACTION_SET_PICKUP);

        if (from != null) {
            String myLocation = context.getString(R.string.my_location);
            builder.appendQueryParameter(KEY_PICK_UP_LATITUDE, String.valueOf(from.latitude))
                    .appendQueryParameter(KEY_PICK_UP_LONGITUDE, String.valueOf(from.longitude))
                    .appendQueryParameter(KEY_PICK_UP_NICKNAME, myLocation);
        }

        if (to != null) {
            builder.appendQueryParameter(KEY_DROP_OFF_LATITUDE, String.valueOf(to.latitude))
                    .appendQueryParameter(KEY_DROP_OFF_LONGITUDE, String.valueOf(to.longitude));
        }

        if (!TextUtils.isEmpty(expressPostCode)) {
            builder.appendQueryParameter(KEY_PRODUCT_ID, expressPostCode);
        }

        return builder.build();
    }

    /**
     * Pick-up coordinates and nickname are always added; drop-off is left out only when both
     * coordinates are exactly 0, so (0, 10) is still sent.
     */
    public static Uri createUri(String expressPostCode, double fromLatitude, double fromLongitude,
                    String fromNickName, double toLatitude, double toLongitude, String toNickName) {
        Uri.Builder builder = Uri.parse(UBER_PREFIX).buildUpon().appendQueryParameter(KEY_ACTION, ACTION_SET_PICKUP)
                        .appendQueryParameter(KEY_PICK_UP_LATITUDE, String.valueOf(fromLatitude))
                        .appendQueryParameter(KEY_PICK_UP_LONGITUDE, String.valueOf(fromLongitude))
                        .appendQueryParameter(KEY_PICK_UP_NICKNAME, fromNickName);

        if (toLatitude != 0 || toLongitude != 0) {
            builder.appendQueryParameter(KEY_DROP_OFF_LATITUDE, String.valueOf(toLatitude))
                            .appendQueryParameter(KEY_DROP_OFF_LONGITUDE, String.valueOf(toLongitude));
        }

        // Null or empty nicknames and product ids are skipped.
        if (!TextUtils.isEmpty(toNickName)) {
            builder.appendQueryParameter(KEY_DROP_OFF_NICKNAME, toNickName);
        }

        if (!TextUtils.isEmpty(expressPostCode)) {
            builder.appendQueryParameter(KEY_PRODUCT_ID, expressPostCode);
        }

        return builder.build();
    }

    public static Uri createSimpleUri() {
        return Uri.parse(UBER_SIMPLE_PREFIX);
    }

    public static Uri createUrlWithSetPickupLocation(double toLatitude, double toLongitude, String toNickName) {
        // Only drop-off parameters are added, so no pick-up coordinates are sent, and the nickname
        // is appended even when empty.
        return Uri.parse(UBER_PREFIX).buildUpon().appendQueryParameter(KEY_ACTION, ACTION_SET_PICKUP)
                .appendQueryParameter(KEY_DROP_OFF_LATITUDE, String.valueOf(toLatitude))
                .appendQueryParameter(KEY_DROP_OFF_LONGITUDE, String.valueOf(toLongitude))
                .appendQueryParameter(KEY_DROP_OFF_NICKNAME, toNickName).build();
    }

    /**
     * Carries no client_id, unlike the ride links.
     */
    public static Uri createCancelUri() {
        return Uri.parse(RIDE_CANCEL_URI);
    }

    public static Intent createDownloadIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The decoded client id is appended to the sign-up link without query encoding;
        // ACTION_VIEW lets any handler of https links open it.
        intent.setData(Uri.parse(DOWNLOAD_URI + ClientIdDecoder.decode(CLIENT_ID)));

        return intent;
    }
}
