/*
 * Gathers a location for the ad request from the last known fix of the best enabled provider that
 * meets coarse, low-power criteria. It then replaces the country and fills in the region by
 * reverse geocoding. The country starts as the network's ISO3 code, so it can be set even when no
 * fix or permission is available. hasLocation lets the caller drop the object when nothing was
 * found.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.mas.utils.CollectionUtils;
import com.samsung.android.mas.utils.ConnectivityInfo;
import com.samsung.android.mas.utils.LocaleUtils;
import com.samsung.android.mas.utils.Logger;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("unused")
class Geo
{
    private static final String TAG = "Geo";

    private Double lat;
    @SerializedName("long")
    private Double lon;
    private Integer type;
    private Integer accuracy;
    private Long lastfix;
    private String country;
    private String region;

    @SuppressLint("MissingPermission")
    public void fetchLastLocation(Context context)
    {

        ConnectivityInfo connectivityInfo = new ConnectivityInfo(context);
        // Set before any of the checks, so every early return below still keeps this country
        // value.
        this.country = connectivityInfo.getNetworkCountryIso3();

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if(locationManager == null)
        {
            return;
        }

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        try
        {
            // Only enabled providers are considered; when none matches the criteria, the lookup
            // ends here.
            String provider = locationManager.getBestProvider(criteria, true);

            if (provider == null)
            {
                return;
            }

            // Either fine or coarse location permission is enough; with neither, no coordinates
            // are read.
            if(androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }

            Location location = locationManager.getLastKnownLocation(provider);

            if (location == null)
            {
                return;
            }

            Logger.logDebug(TAG, "Getting last location with " + provider + " provider");

            this.lat = location.getLatitude();
            this.lon = location.getLongitude();
            // Type 1 marks a fix from the GPS provider, and 2 marks any other provider.
            this.type = provider.equals(LocationManager.GPS_PROVIDER) ? 1 : 2;
            // The accuracy is cut to whole meters, so 12.9 becomes 12.
            this.accuracy = (int) location.getAccuracy();
            this.lastfix = computeFixAge(location);

            resolveAddress(context, location);
        }catch (NullPointerException e)
        {
            Logger.logErrorWithThrowable(TAG, e);
        }
    }


    private void resolveAddress(Context context, Location location)
    {
        Geocoder geocoder = new Geocoder(context);
        try
        {
            // Asks for at most one address for the fix coordinates.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (CollectionUtils.isEmpty(addresses))
            {
                return;
            }

            Address address = addresses.get(0);
            if (address == null)
            {
                return;
            }

            String countryCode = address.getCountryCode();

            if (countryCode != null)
            {
                // A geocoded country code replaces the country taken from the network.
                this.country = LocaleUtils.getIso3Country(countryCode);
            }

            // The region takes the locality, which may be null.
            this.region = address.getLocality();

        }catch (IllegalArgumentException | IOException | ArrayIndexOutOfBoundsException e)
        {
            // Geocoding errors are logged, and the coordinates already set stay in place.
            Logger.logErrorWithThrowable(TAG, e);
        }
    }

    private long computeFixAge(Location location)
    {
        long elapsedRealTimeNs = SystemClock.elapsedRealtimeNanos();
        long fixTimeNs = location.getElapsedRealtimeNanos();
        long fixAgeNs = elapsedRealTimeNs - fixTimeNs;
        // Integer division truncates to whole seconds. A fix at 4,000,000,000 ns with the clock at
        // 10,500,000,000 ns gives an age of 6,500,000,000 ns, reported as 6.
        return  fixAgeNs / 1000000000L;
    }

    public boolean hasLocation() {
        // Any one value is enough, so a country taken from the network alone keeps the object.
        return lat != null || lon != null || accuracy != null || country != null;
    }
}
