// Stand-in for the vendor platform's system-properties reader, which the framework jar lacks: it
// reads the platform's own system properties; an unset property reads as the given default.
package android.os;

public class SemSystemProperties {
    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static String getSalesCode() {
        return get("ro.csc.sales_code");
    }

    public static String getCountryIso() {
        return get("ro.csc.countryiso_code");
    }
}
