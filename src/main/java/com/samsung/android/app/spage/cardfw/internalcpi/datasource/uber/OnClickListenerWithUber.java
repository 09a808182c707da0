/*
 * Handles a tap on a card view that carries ride data in its view tags and leads to one of three
 * outcomes: an app sign-up page, an ongoing-trip toast, or an Uber ride request. onClick copies
 * the tags into fields, then checks in order that the card is supported, the Uber app is
 * installed, no trip is running and the user is logged in. launchUber then builds the ride deep
 * link from those fields. When login is still needed, launchUber runs later from the login
 * callback, so the fields are state shared between the click and that callback.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.util.ActivityUtil;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtil;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifestHelper;
import com.samsung.android.app.spage.common.internal.CardIntentLauncher;

public class OnClickListenerWithUber implements View.OnClickListener {

    private static final String TAG = "OnClickListenerWithUber";
    private static final boolean TEST = false;

    private static final LatLng SEATTLE = new LatLng(47.616278, -122.352327);
    private static final LatLng BELLEVUE = new LatLng(47.607135, -122.153715);

    private int mCardId;
    private Context mContext;
    private LatLng mMyLocationLatLng;
    private LatLng mDestinationLatLng;
    private String mDropOffName;

    /**
     * Computed once when the listener is created; when false, onClick returns without any
     * feedback, whatever the tags hold.
     */
    private final boolean mIsUberSupportedCsc = CardManifestHelper.isCardSupported(2100);

    @Override
    public void onClick(View view) {
        // Every click overwrites these fields, so they always hold the values of the most recent
        // click on this listener.
        mContext = view.getContext();
        mMyLocationLatLng = (LatLng) view.getTag(UberDeepLink.TAG_PICK_UP);
        mDestinationLatLng = (LatLng) view.getTag(UberDeepLink.TAG_DROP_OFF);
        mDropOffName = (String) view.getTag(UberDeepLink.TAG_DROP_OFF_NICKNAME);
        // A missing tag gives null, which the check below treats as no ongoing trip.
        Boolean isForegroundTrip = (Boolean) view.getTag(UberDeepLink.TAG_ON_GOING_TRIP);
        if (mIsUberSupportedCsc) {
            // 1. has uber app?
            PackageManager packageManager = mContext.getPackageManager();
            if (!PackageUtil.isPackageInstalled(packageManager, "com.ubercab")) {
                // Without the app installed the flow stops at the sign-up page, and the trip and
                // login checks are skipped.
                Intent intent = UberDeepLink.createDownloadIntent();
                CardIntentLauncher.getInstance().launch(mCardId, mContext, intent);
            } else if (isForegroundTrip != null && isForegroundTrip) {
                Toast.makeText(mContext, R.string.foursquare_uber_trip_ongoing, Toast.LENGTH_SHORT).show();
            } else {
                // 2. login?
                UberSsoClient client = UberSsoClient.getInstance();
                if (client.getIsAuthenticated()) {
                    launchUber();
                } else {
                    // Login is asynchronous. The ride opens only from this callback, after a
                    // successful login, and reads the fields when it fires, so a later click on
                    // this listener changes what it opens.
                    client.setLoginListener(new UberSsoClient.LoginListener() {
                        @Override
                        public void onLoginSuccess(boolean alreadyConnected) {
                            // A false flag ends the flow here without opening a ride.
                            if (alreadyConnected) {
                                launchUber();
                            }
                        }
                    });
                    // The view's context must be an Activity here; any other context makes this
                    // cast throw ClassCastException.
                    client.login((Activity) mContext);
                }
            }
        }
    }

    private void launchUber() {
        // Both ends are required; if either is null nothing opens, and only which of the two were
        // present is logged.
        if (mDestinationLatLng != null && mMyLocationLatLng != null) {
            // Passing null as the product id leaves product_id out of the URI, and the pick-up is
            // always labelled with the localized my_location string.
            Uri uri = UberDeepLink.createUri(null, mMyLocationLatLng.latitude, mMyLocationLatLng.longitude,
                    mContext.getString(R.string.my_location), mDestinationLatLng.latitude, mDestinationLatLng.longitude,
                    mDropOffName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ActivityUtil.startActivity(mContext, intent);
        } else {
            AppLog2.log(TAG, "mDestinationLatLng", mDestinationLatLng != null, "mMyLocationLatLng", mMyLocationLatLng != null);
        }
    }
}
