/*
 * Stand-in for the vendor platform's SemSystemProperties, which the framework jar lacks: it reads
 * the platform's system properties (android.os.SystemProperties, hidden from the SDK, so reached
 * by reflection); a property that is not set reads as the given default.
 */
package android.os;

import java.lang.reflect.Method;

public final class SemSystemProperties {
    private SemSystemProperties() {
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (ReflectiveOperationException e) {
            return def;
        }
    }

    public static String getSalesCode() {
        return get("ro.csc.sales_code");
    }

    public static String getCountryIso() {
        return get("ro.csc.countryiso_code");
    }
}
