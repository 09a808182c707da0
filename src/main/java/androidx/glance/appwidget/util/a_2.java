/*
 * Decides once, at class load, whether the device API level is above 34; a() returns that cached
 * answer.
 */
package androidx.glance.appwidget.util;

import android.os.Build;

public final class a_2 {
    public static final a_2 a = new a_2();
    public static final boolean b;

    static {
        // Strictly greater, so API level 34 itself gives false and 35 or higher gives true.
        b = Build.VERSION.SDK_INT > 34;
    }

    public final boolean a() {
        return b;
    }
}
