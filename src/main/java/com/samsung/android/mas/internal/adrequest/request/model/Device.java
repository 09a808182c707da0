/*
 * Collects device details for the ad request. populate fills in hardware, OS, language, screen,
 * connection and IP data. The advertising ID, carrier, location, user agent and GCF extension are
 * each added by a separate call. IP and location collection check the blocked-field list first and
 * skip the work when blocked. Errors while reading network interfaces are logged, and whatever was
 * already gathered is kept.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.samsung.android.mas.internal.adrequest.request.fieldblocker.FieldBlocker;
import com.samsung.android.mas.internal.ifa.AdIdInfo;
import com.samsung.android.mas.utils.ConnectivityInfo;
import com.samsung.android.mas.utils.DeviceInfo2;
import com.samsung.android.mas.utils.LocaleUtils;
import com.samsung.android.mas.utils.Logger;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

@SuppressWarnings("unused")
class Device
{
    private static final int DEVICE_TYPE_MOBILE_OR_TABLET = 1;
    private static final String TAG = "Device";

    private int devicetype;
    private String make;
    private String model;
    private String os;
    private String osv;
    private String hwv;
    private int h;
    private int w;
    private int ppi;
    private int pxratio;
    private String language;
    private String carrier;
    private int connectiontype;
    private String ip;
    private String ipv6;
    private Geo geo;
    private String ua;

    private String ifa;
    private int lmt;
    private String mccmnc;

    private GcfExt ext;

    /**
     * Populates connection type into {@link Device#connectiontype} field.
     * @param context Your Context object.
     */
    private void fetchConnectionType(Context context)
    {
        ConnectivityInfo connectivityInfo = new ConnectivityInfo(context);

        this.connectiontype = connectivityInfo.getNetworkType();
    }

    public void populate(Context context)
    {
        this.devicetype = DEVICE_TYPE_MOBILE_OR_TABLET;
        this.make = Build.MANUFACTURER;
        this.model = DeviceInfo2.getDeviceModel(context);
        this.os = "Android";
        this.osv = Build.VERSION.RELEASE;
        this.hwv = Build.HARDWARE;
        // The language is upper-cased with the US locale and trimmed, so a value of "en" becomes
        // "EN".
        this.language = LocaleUtils.getDeviceLanguage().toUpperCase(Locale.US).trim();
        setDisplayMetrics(context);
        fetchConnectionType(context);
        // Runs last and may return early when IP fields are blocked, so the fields above are set
        // either way.
        fetchIpAddresses();
    }

    public int getLmt()
    {
        return lmt;
    }

    private void fetchIpAddresses()
    {

        // Both addresses stay null when the IPv4 and IPv6 entries are both blocked.
        if(FieldBlocker.isIpBlocked()) {
            return;
        }

        try
        {
            // Every interface and every address is visited, and each non-loopback match overwrites
            // the previous one, so the last IPv4 and the last IPv6 address seen are kept.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
            {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); )
                {

                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        if (inetAddress instanceof Inet4Address)
                        {
                            ip = inetAddress.getHostAddress();
                        }
                        else if (inetAddress instanceof Inet6Address)
                        {
                            ipv6 = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        }
        catch (SocketException | NullPointerException e)
        {
            // Addresses found before the error remain set.
            Logger.logErrorWithThrowable(TAG, e);
        }
    }

    public String getIfa()
    {
        return ifa;
    }

    public void populateCarrier(Context context)
    {
        this.mccmnc = DeviceInfo2.getMccMnc(context);
        ConnectivityInfo connectivityInfo = new ConnectivityInfo(context);



        carrier = connectivityInfo.getNetworkOperatorName();
        // The operator name is upper-cased with the US locale; a null name stays null.
        carrier = carrier != null ? carrier.toUpperCase(Locale.US) : null;
    }

    private void setDisplayMetrics(Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        this.h = displayMetrics.heightPixels;
        this.w = displayMetrics.widthPixels;
        this.ppi = displayMetrics.densityDpi;
        // The density is truncated to an int, so 2.75 gives a pixel ratio of 2 and 0.75 gives 0.
        this.pxratio = (int)displayMetrics.density;
    }

    public void updateAdvertisingId(Context context, AdIdInfo info)
    {
        // A null info leaves the previous advertising ID and tracking flag unchanged.
        if(info == null)
        {
            return;
        }

        // Both values come from the resolved result, not from info itself.
        AdIdInfo tracking = info.resolveLimitAdTracking(context);
        this.lmt = tracking.getLimitAdTracking();
        this.ifa = tracking.getAdvertisingId();

    }

    public void populateGeo(Context context)
    {
        if(FieldBlocker.isGeoBlocked()) {
            return;
        }

        // A new Geo is built on each call; when it found nothing it is set to null, which clears
        // any earlier location.
        this.geo = new Geo();
        this.geo.fetchLastLocation(context);
        this.geo = geo.hasLocation() ? geo : null;
    }

    public void setUa(String ua)
    {
        this.ua = ua;
    }

    public void setGcfExt(boolean gcfSupported, boolean gcfConsentRequired)
    {
        this.ext = new GcfExt(gcfSupported, gcfConsentRequired);
    }

    public void setIfa(String ifa)
    {
        // The consent setters pass an empty string here to blank the ID.
        this.ifa = ifa;
    }
}
