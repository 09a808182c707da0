// Stand-in for the vendor platform's system-properties reader, which the framework jar lacks: it
// reads the platform's own system properties.
package android.os;

public class SemSystemProperties {
    public static String get(String key) {
        return SystemProperties.get(key);
    }
}
