/*
 * Turns a latitude and longitude into one postal Address on a background worker and hands it to a
 * callback supplied by the caller. requestAddress puts the coordinates and an AddressReceiver into
 * an intent and starts the service. onHandleIntent then runs on the IntentService worker thread,
 * calls Geocoder, and replies through that receiver with code 0 and an "address" extra, or code -1
 * and an "error" string. The receiver is built on a main-looper Handler, so the callback methods
 * run on the main thread.
 */
package com.samsung.android.app.spage.data.broker.location;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.util.AppLog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ReverseGeocodeService extends IntentService {
    public interface AddressCallback {
        void onAddressFound(Address address);

        void onAddressError(String message);
    }

    public ReverseGeocodeService() {
        super("ReverseGeocodeService");
    }

    public static void requestAddress(Context context, double latitude, double longitude, AddressCallback callback) {
        AppLog.debug("ReverseGeocodeService", "request new reverse geocode service");
        Intent intent = new Intent(context, ReverseGeocodeService.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);

        // Binding to the main looper makes onReceiveResult, and so the callback, run on the main
        // thread whichever thread calls requestAddress.
        AddressReceiver receiver = new AddressReceiver(new Handler(Looper.getMainLooper()));
        receiver.setCallback(callback);
        // The callback stays inside this in-process receiver; the intent carries a parcelled
        // ResultReceiver whose send forwards back to it.
        intent.putExtra("receiver", receiver);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        AppLog.debug("ReverseGeocodeService", "onHandleIntent");
        // Missing extras default to 0, so a request without coordinates ends up in the (0, 0)
        // check below.
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);

        ResultReceiver receiver = intent.getParcelableExtra("receiver");

        // A location of exactly 0, 0 is treated as invalid and gets an error reply instead of
        // being geocoded.
        if (latitude == 0 && longitude == 0) {
            AppLog.error("ReverseGeocodeService", "invalid geocode");
            deliverError(receiver);
            return;
        }

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses;

        try {
            AppLog.debug("ReverseGeocodeService", "fetch location");
            // Asks for at most one match; the call blocks on I/O, which is acceptable on the
            // worker thread.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            AppLog.error("ReverseGeocodeService", e, "error has occurred while reverse geocode");
            deliverError(receiver);
            return;
        }

        // A lookup with no match gets the same -1 error reply as a failed lookup.
        if (addresses == null || addresses.isEmpty()) {
            deliverError(receiver);
        } else {
            Address address = addresses.get(0);
            // 0 is the success code that AddressReceiver checks for.
            int resultCode = 0;
            deliverResult(resultCode, receiver, address);
        }

    }

    private void deliverError(ResultReceiver receiver) {
        AppLog.debug("ReverseGeocodeService", "deliver error ");
        Bundle bundle = new Bundle();
        // The error text is the app's generic error string resource, not the exception message.
        bundle.putString("error", getString(R.string.error));
        receiver.send(-1, bundle);
    }

    private void deliverResult(int resultCode, ResultReceiver receiver, Address address) {
        AppLog.debug("ReverseGeocodeService", "deliver result", resultCode);
        if (address == null) {
            deliverError(receiver);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("address", address);
            receiver.send(resultCode, bundle);
        }
    }

    /**
     * The lint check for a CREATOR is suppressed; unparcelled copies are plain ResultReceiver
     * instances that relay results back to this object.
     */
    @SuppressLint("ParcelCreator")
    private static class AddressReceiver extends ResultReceiver {
        private AddressCallback callback;

        public AddressReceiver(Handler handler) {
            super(handler);
        }

        public void setCallback(AddressCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            AppLog.debug("ReverseGeocodeService", "onReceiveResult", resultCode);
            if (callback != null) {
                // Codes other than 0 and -1 are ignored, and so is any result that arrives when no
                // callback was set.
                if (resultCode == 0) {
                    Address address = resultData.getParcelable("address");
                    callback.onAddressFound(address);
                } else if (resultCode == -1) {
                    String message = resultData.getString("error");
                    callback.onAddressError(message);
                }
            }
        }
    }
}
