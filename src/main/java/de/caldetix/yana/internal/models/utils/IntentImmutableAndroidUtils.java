/*
 * Converts between Android Intents and IntentImmutable, carrying the flags, the data Uri as a
 * string and the extras as a BundleImmutable. An Intent is rebuilt from one made by context and
 * class or by action and Uri, then those three parts are copied onto it.
 */
package de.caldetix.yana.internal.models.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.caldetix.yana.internal.models.BundleImmutable;
import de.caldetix.yana.internal.models.IBundle;
import de.caldetix.yana.internal.models.IntentImmutable;
import de.caldetix.yana.internal.utils.option.Option;

public final class IntentImmutableAndroidUtils {
    private IntentImmutableAndroidUtils() {
    }

    public static Option<IntentImmutable> from(final Intent intent) {
        return Option.ofObj(intent)
            .map(value -> IntentImmutable.create(value.getFlags(), getBundle(value),
                    Option.ofObj(intent)
                        .map(Intent::getData)
                        .map(Uri::toString)));
    }

    public static Intent to(final IntentImmutable intentImmutable,
                            final Context context,
                            final Class<?> cls) {
        return to(new Intent(context, cls), intentImmutable);
    }

    public static Intent to(final IntentImmutable intentImmutable,
                            final String action,
                            final Uri uri) {
        return to(new Intent(action, uri), intentImmutable);
    }

    private static Intent to(final Intent intent, final IntentImmutable immutable) {
        // setFlags replaces any flags the new Intent had rather than adding to them.
        intent.setFlags(immutable.flags());

        // When data is present it overrides the Uri passed to the action-and-Uri constructor.
        immutable.data()
            .ifSome(it -> intent.setData(Uri.parse(it)));

        // Extras are added only if every value converts; otherwise the Intent carries none of
        // them.
        BundleImmutableConverterAndroidUtils
            .to(immutable.bundle())
            .ifSome(intent::putExtras);

        return intent;
    }

    private static IBundle getBundle(final Intent intent) {
        return Option.ofObj(intent.getExtras())
            .flatMap(BundleImmutableConverterAndroidUtils::from)
            .orDefault(() -> BundleImmutable.EMPTY);
    }
}
