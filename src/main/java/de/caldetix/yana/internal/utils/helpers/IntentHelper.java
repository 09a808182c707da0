package de.caldetix.yana.internal.utils.helpers;

import de.caldetix.yana.internal.models.IntentImmutable;
import de.caldetix.yana.internal.utils.TextUtils;
import de.caldetix.yana.internal.utils.option.Option;

public final class IntentHelper {

    private IntentHelper() {
        throw new AssertionError("No instances allowed.");
    }

    /**
     * A method to check whether a intent is meant to open a article,
     * i.e. its bundle carries a non-empty article value.
     */
    public static boolean isOpenArticleIntent(final Option<IntentImmutable> opIntent) {
        // Yields false when the option is none, the bundle has no OPEN_ARTICLE string, or that
        // string is empty.
        return opIntent
            .map(intent -> intent.bundle())
            .flatMap(bundle -> bundle.getString("OPEN_ARTICLE"))
            .map(TextUtils::isNotEmpty)
            .orDefault(() -> false);
    }
}
