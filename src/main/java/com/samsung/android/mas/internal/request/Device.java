/*
 * Collects the device part of the ad request: hardware and OS details, display metrics, connection
 * type and IP addresses in initDeviceInfo, the advertising id and limit-tracking flag in initAdId,
 * and carrier data in initCarrierInfo. Each init step writes its own fields, and AdRequest reads
 * ifa back through getIfa.
 */
package com.samsung.android.mas.internal.request;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.samsung.android.mas.internal.ConfigManager;
import com.samsung.android.mas.internal.ifa.AdIdInfo;
import com.samsung.android.mas.internal.utils.AdPlaybackHelper;
import com.samsung.android.mas.internal.utils.DebugLogger;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

class Device
{
    private static final String TAG = "Device";
    private static final int DEVICE_TYPE_MOBILE_OR_TABLET = 1;

    private int devicetype;
    private int connectiontype;
    private int w;
    private int h;
    private int ppi;
    private int pxratio;
    private String language;
    private String make;
    private String model;
    private String os;
    private String osv;
    private String hwv;
    private String ip;
    private String ipv6;
    private String ifa;
    private String carrier;
    private Geo geo;
    private int lmt;
    private String mccmnc;

    /*package*/ String getIfa()
    {
        return ifa;
    }

    private void loadIpAddresses()
    {
        try
        {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // Walks every interface and address; when several qualify, the last non-loopback IPv4
            // and IPv6 addresses seen overwrite earlier ones.
            while (networkInterfaces.hasMoreElements())
            {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements())
                {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        if (inetAddress instanceof Inet4Address)
                        {
                            ip = inetAddress.getHostAddress();
                        } else if (inetAddress instanceof Inet6Address)
                        {
                            ipv6 = inetAddress.getHostAddress();
                        }
                    }

                }
            }
        } catch (SocketException e)
        {
            // On failure ip and ipv6 keep whatever was found before the exception, which may be
            // null.
            DebugLogger.debug(TAG, e);
        }
    }

    private void loadDisplayMetrics(Context context)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        h = displayMetrics.heightPixels;
        w = displayMetrics.widthPixels;
        ppi = displayMetrics.densityDpi;
        // Density is truncated toward zero, e.g. 2.75 becomes 2 and 1.5 becomes 1.
        pxratio = (int) displayMetrics.density;
    }

    private void loadConnectionType(Context context)
    {
        connectiontype = new AdPlaybackHelper(context).getConnectionType();
    }

    /*package*/ void initDeviceInfo(Context context)
    {
        devicetype = DEVICE_TYPE_MOBILE_OR_TABLET;
        make = Build.MANUFACTURER;
        model = ConfigManager.getInstance().getDeviceModel(context);
        os = "Android";
        osv = Build.VERSION.RELEASE;
        hwv = Build.HARDWARE;
        // Two-letter ISO language code in upper case, e.g. "en" becomes "EN".
        String languageLocal = Locale.getDefault().getLanguage().toUpperCase(Locale.US);
        language = languageLocal;
        loadDisplayMetrics(context);
        loadConnectionType(context);
        loadIpAddresses();
    }

    /*package*/ void initAdId(Context context, AdIdInfo adIdInfo)
    {
        // Null info leaves ifa null and lmt 0, so AdRequest.initUser creates no user.
        if (adIdInfo == null)
            return;

        lmt = adIdInfo.getLmt();
        Boolean adIdAllowed = ConfigManager.getInstance().isAdIdAllowed(context);
        // Limit tracking in the ad id info, or an explicit denial in config, forces ifa to the
        // literal "NULL" and lmt to 1; e.g. lmt 0 with adIdAllowed false gives "NULL" and 1, while
        // a null adIdAllowed leaves the decision to lmt alone.
        if (lmt == 1 || (adIdAllowed != null && !adIdAllowed))
        {
            ifa = "NULL";
            lmt = 1;
        } else
        {
            ifa = adIdInfo.getAdId();
        }
    }

    /*package*/ void initCarrierInfo(Context context)
    {
        AdPlaybackHelper adPlaybackHelper = new AdPlaybackHelper(context);
        mccmnc = adPlaybackHelper.getMccMnc();
        carrier = adPlaybackHelper.getCarrierName();
        // Upper-cased with the US locale so the result does not depend on the device language; a
        // null name stays null.
        carrier = (carrier==null ? null : carrier.toUpperCase(Locale.US));
    }

}
