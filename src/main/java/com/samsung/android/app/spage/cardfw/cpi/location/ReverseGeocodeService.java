/*
 * Turns a latitude and longitude passed as intent extras into one street address on the
 * IntentService worker thread, then reports the outcome through the ResultReceiver passed in the
 * "receiver" extra. On success it sends code 0 with the Address under "address". Every failure
 * goes through sendError, which sends code -1 with a localized message under "error".
 * AddressReceiver is the matching receiver: it turns those two codes into AddressCallback calls.
 */
package com.samsung.android.app.spage.cardfw.cpi.location;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ReverseGeocodeService extends IntentService {
    /**
     * Caller-side outcome of one lookup: at most one of the two methods runs for each delivered
     * result, chosen by the result code.
     */
    public interface AddressCallback {
        void onAddress(Address address);

        void onError(String error);
    }

    @SuppressLint("ParcelCreator")
    private static class AddressReceiver extends ResultReceiver {
        private ReverseGeocodeService.AddressCallback callback;

        protected AddressReceiver() {
            // With no Handler, onReceiveResult runs directly on the thread that delivers send, not
            // on the main thread.
            super((Handler) null);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            Logger.debug("ReverseGeocodeService", "onReceiveResult", Integer.valueOf(resultCode));
            ReverseGeocodeService.AddressCallback addressCallback = this.callback;
            // With no callback set, the result is only logged.
            if (addressCallback != null) {
                if (resultCode == 0) {
                    addressCallback.onAddress((Address) resultData.getParcelable("address"));
                } else if (resultCode == -1) {
                    addressCallback.onError(resultData.getString("error"));
                }
            }
        }
    }

    public ReverseGeocodeService() {
        super("ReverseGeocodeService");
    }

    /**
     * Code -1 and the "error" key are what AddressReceiver expects; the text is the app's generic
     * error string, so the cause is not passed on.
     */
    private void sendError(ResultReceiver receiver) {
        Logger.debug("ReverseGeocodeService", "deliver error ");
        Bundle bundle = new Bundle();
        bundle.putString("error", getString(R.string.error));
        receiver.send(-1, bundle);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<Address> addressList;
        Logger.debug("ReverseGeocodeService", "onHandleIntent");
        if (intent == null) {
            Logger.warn("ReverseGeocodeService", "intent null. ignore");
            return;
        }
        double latitude = intent.getDoubleExtra("latitude", 0.0d);
        double longitude = intent.getDoubleExtra("longitude", 0.0d);
        ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
        // Missing extras default to 0.0, so a request without coordinates is rejected here; a
        // position at exactly 0,0 is rejected as well.
        if (latitude == 0.0d && longitude == 0.0d) {
            Logger.warn("ReverseGeocodeService", "invalid geocode");
            sendError(receiver);
            return;
        }
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            Logger.debug("ReverseGeocodeService", "fetch location");
            // A blocking network lookup, allowed because onHandleIntent runs off the main thread;
            // at most one result is requested.
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            Logger.error("ReverseGeocodeService", e, "error has occurred while reverse geocode");
            sendError(receiver);
            return;
        }
        // The geocoder may return null when no backend service is available
        if (addressList == null || addressList.isEmpty()) {
            sendError(receiver);
            return;
        }
        sendResult(0, receiver, addressList.get(0));
    }

    private void sendResult(int resultCode, ResultReceiver receiver, Address address) {
        Logger.debug("ReverseGeocodeService", "deliver result", Integer.valueOf(resultCode));
        // A null list entry still reaches the caller, as an error rather than an empty success.
        if (address == null) {
            sendError(receiver);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("address", address);
        receiver.send(resultCode, bundle);
    }
}
