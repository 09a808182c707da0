/*
 * Converts between Android Bundles or plain maps and BundleImmutable, with results wrapped in
 * Option. Inbound, a Bundle's key/value pairs are copied into a fresh HashMap that BundleImmutable
 * wraps. Outbound, each entry is written into a new Bundle with the typed put that matches its
 * value, and one unsupported value makes the whole conversion yield none.
 */
package de.caldetix.yana.internal.models.utils;

import android.os.Bundle;
import android.os.Parcelable;

import d.a.a_2;

import de.caldetix.yana.internal.models.BundleImmutable;
import de.caldetix.yana.internal.models.IBundle;
import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class BundleImmutableConverterAndroidUtils {
    private BundleImmutableConverterAndroidUtils() {
    }

    public static Option<BundleImmutable> from(final Bundle bundle) {
        return Option.ofObj(bundle)
            .map(BundleImmutableConverterAndroidUtils::getExtras)
            .map(BundleImmutable::new);
    }

    public static Option<BundleImmutable> from(final Map<String, ?> map) {
        return Option.ofObj(map)
            .map(BundleImmutable::new);
    }

    // Returns none as soon as one of the values cannot be put into a Bundle
    public static Option<Bundle> to(final IBundle bundle) {
        final Bundle result = new Bundle();

        final Option<Bundle> bundleOption;

        // The loop stops at the first entry that put rejects, and the partly filled Bundle is
        // discarded.
        for (Map.Entry<String, Object> entry : Preconditions.get(bundle).get().entrySet()) {
            if (!put(result, entry.getKey(), entry.getValue())) {
                bundleOption = Option.none();
                return bundleOption;
            }
        }

        bundleOption = Option.ofObj(result);
        return bundleOption;
    }

    private static boolean put(final Bundle result, final String key, final Object value) {
        // Order matters: String, Integer, Float and Boolean are also Serializable, so they must be
        // tested before the Serializable branch to get typed puts; a null value matches no branch
        // and is rejected.
        if (value instanceof  String) {
            result.putString(key, (String)value);
        } else if (value instanceof Integer) {
            result.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            result.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            result.putBoolean(key, (Boolean) value);
        } else if (value instanceof Serializable) {
            result.putSerializable(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            result.putParcelable(key, (Parcelable) value);
        } else {
            a_2.c("Value of %s is currently not supported by BundleImmutable",
                    value);
            return false;
        }

        return true;
    }

    /**
     * Copies every key of the Bundle into a new map, leaving the Bundle itself unchanged.
     */
    static Map<String, Object> getExtras(final Bundle bundle) {
        final Map<String, Object> result = new HashMap<>();

        for (String key : bundle.keySet()) {
            result.put(key, bundle.get(key));
        }

        return result;
    }
}
