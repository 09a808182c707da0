// Stand-in for the vendor devices' diagnostic-log agent (a system service that collects an app's
// error logs), which this platform doesn't have: it keeps the service id that the app registers
// and whether the app enabled it, and collects nothing.
package com.sec.android.diagmonagent.log.provider;

import android.content.Context;

public final class DiagMonAgent {
    private static String serviceId;
    private static boolean enabled;

    private DiagMonAgent() {
    }

    public static void setServiceId(Context context, String id) {
        serviceId = id;
    }

    public static void enable(Context context) {
        enabled = serviceId != null;
    }
}
