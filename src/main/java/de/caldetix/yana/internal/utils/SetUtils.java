/*
 * Builds a delta map between two sets: true for elements only in the second set and false for
 * those only in the first, while elements in both are left out.
 */
package de.caldetix.yana.internal.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static de.caldetix.yana.internal.utils.Preconditions.checkNotNull;

public final class SetUtils {

    private SetUtils() {
    }

    public static <T> Map<T, Boolean> getDelta(
            final Set<T> first,
            final Set<T> second) {

        checkNotNull(first, "First set cannot be null when computing delta");
        checkNotNull(second, "Second set cannot be null when computing delta");

        // This working copy protects the caller's first set; shared elements are removed from it,
        // leaving only the first-only ones. For example, first {a,b} and second {b,c} give
        // {c=true, a=false}.
        final Set<T> fmin = new HashSet<>(first);

        final Map<T, Boolean> result = new HashMap<>();

        for (final T t : second) {
            if (!fmin.contains(t)) {
                result.put(t, true);

            } else {
                fmin.remove(t);
            }
        }

        // all that are in the first but not in the second were deleted:
        for (final T t : fmin) {
            result.put(t, false);
        }

        return result;
    }
}
