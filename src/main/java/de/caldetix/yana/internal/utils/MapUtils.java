package de.caldetix.yana.internal.utils;

import de.caldetix.yana.internal.utils.option.Option;

import java.util.Map;

import rx.c.g;

/**
 * Provides map helper methods.
 */
@SuppressWarnings({
        "checkstyle:hideutilityclassconstructor"
})
public final class MapUtils {

    private MapUtils() {
        // noop
    }

    /**
     * Finds a value in a map based on a given predicate.
     *
     * @param map
     *        The map to search in.
     * @param predicate
     *        The predicate to find the value.
     * @param <K>
     *        The type of key.
     * @param <V>
     *        The type of value.
     * @return Returns the value of the map based on the key-value pair.
     */
    public static <K, V> Option<V> findValue(final Map<K, V> map, final g<K, V, Boolean> predicate) {

        Preconditions.checkNotNull(map, "Map cannot be null.");
        Preconditions.checkNotNull(predicate, "Predicate cannot be null.");

        // Returns the value of the first matching entry in entrySet iteration order. With a
        // HashMap and several matches, which one is found is not fixed.
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (predicate.call(entry.getKey(), entry.getValue())) {
                return Option.ofObj(entry.getValue());
            }
        }

        // An empty map also ends here.
        return Option.NONE;
    }

}
