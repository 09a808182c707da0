/*
 * Returns the device clock when automatic time is on. Otherwise it rebuilds the time from the
 * gsm.nitz system properties: the network time plus the elapsed realtime since it arrived. It also
 * reports the current zone offset in minutes.
 */
package com.samsung.android.mas.internal.utils;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import com.samsung.android.mas.utils.SystemPropertyReader;

import java.util.TimeZone;

public class NetworkTimeUtil {
    /**
     * Network time in milliseconds when the info was
     * found.
     */
    private static long nitzTimeMillis;

    /**
     * The {@link SystemClock#elapsedRealtime()} when the info was
     * found.
     */
    private static long nitzElapsedRealtime;

    /**
     * synchronized guards the two cached static fields; once both are set, the properties are not
     * read again for the life of the process.
     */
    public static synchronized long getNetworkTime(Context context) {
        long time = getAutoTime(context);

        if (time != -1) {
            return time;
        }

        if (NetworkTimeUtil.nitzTimeMillis != 0L && NetworkTimeUtil.nitzElapsedRealtime != 0L) {
            long networkTime = NetworkTimeUtil.nitzTimeMillis;
            // Example: a network time of 1,000,000 recorded at elapsed realtime 5,000, read at
            // elapsed realtime 8,000, gives 1,003,000.
            return networkTime + (SystemClock.elapsedRealtime() - NetworkTimeUtil.nitzElapsedRealtime);
        } else {
            String timeString = SystemPropertyReader.getSystemProperty("gsm.nitz.time");
            String timeElapsedString = SystemPropertyReader.getSystemProperty("gsm.nitz.time-elapsedtime");

            // Missing, empty or zero values fall back to the device clock and leave the cache
            // unset; non-numeric values make parseLong throw NumberFormatException to the caller.
            if (timeString == null || timeString.isEmpty() || timeElapsedString == null ||
                    timeElapsedString.isEmpty()) {
                return System.currentTimeMillis();
            }

            long nitzTime = Long.parseLong(timeString);
            long nitzElapseTime = Long.parseLong(timeElapsedString);

            if (nitzTime == 0L || nitzElapseTime == 0L) {
                return System.currentTimeMillis();
            }

            NetworkTimeUtil.nitzTimeMillis = nitzTime;
            NetworkTimeUtil.nitzElapsedRealtime = nitzElapseTime;

            return nitzTime + (SystemClock.elapsedRealtime() - nitzElapseTime);
        }

    }


    private static long getAutoTime(Context context) {
        String isAuto = Settings.System.getString(context.getContentResolver(),
                Settings.Global.AUTO_TIME);
        // A missing setting counts as automatic, as does "1"; any other value returns the -1
        // sentinel.
        boolean autoTimeDetectionAllowed = isAuto == null || isAuto.contentEquals("1");

        if (autoTimeDetectionAllowed) {
            return System.currentTimeMillis();
        }
        return -1;
    }

    public static int getTimeZoneOffsetMinutes() {
        TimeZone timeZone = TimeZone.getDefault();
        long currentMillis = System.currentTimeMillis();
        int offsetMillis = timeZone.getOffset(currentMillis);
        // The offset includes daylight saving at the current instant; for example 19,800,000 ms
        // becomes 330 minutes.
        return offsetMillis / (60 * 1000);
    }


}
