/*
 * Answers connectivity questions for an Android Context by looking up the active network through
 * the connectivity system service. getNetworkInfo wraps that lookup in an Option, and each public
 * check matches on it, answering false when no network info is present.
 */
package de.caldetix.yana.internal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.caldetix.yana.internal.utils.option.Option;

import static de.caldetix.yana.internal.utils.Preconditions.checkNotNull;

public final class NetworkAndroidUtils {
    private NetworkAndroidUtils() {
    }

    public static Option<NetworkInfo> getNetworkInfo(final Context context) {
        checkNotNull(context, "Context cannot be null.");

        // ofType keeps the service only if it is a ConnectivityManager, so getActiveNetworkInfo
        // runs only on a matching instance.
        return Option
                .ofObj(context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .ofType(ConnectivityManager.class)

                // safe because we've checked the type before.
                .map(cm -> cm.getActiveNetworkInfo());
    }

    public static boolean isConnected(final Context context) {
        checkNotNull(context, "Context cannot be null.");

        return getNetworkInfo(context)
                .match(n -> n.isConnected(), () -> false);
    }

    public static boolean isConnectedWifi(final Context context) {
        checkNotNull(context, "Context cannot be null.");

        return getNetworkInfo(context)
                .match(n -> isConnectedViaWifi(n), () -> false);
    }

    public static boolean isConnectedMobile(final Context context) {
        checkNotNull(context, "Context cannot be null.");

        return getNetworkInfo(context)
                .match(n -> isConnectedViaMobile(n), () -> false);
    }

    /**
     * True only when the network is both connected and of wifi type; a connected mobile network
     * gives false, and isConnectedViaMobile mirrors this for the mobile type.
     */
    static boolean isConnectedViaWifi(final NetworkInfo networkInfo) {
        return networkInfo.isConnected() &&
               networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    static boolean isConnectedViaMobile(final NetworkInfo networkInfo) {
        return networkInfo.isConnected() &&
               networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
