package de.caldetix.yana.internal.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Provides utility methods for intents.
 */
@SuppressWarnings("checkstyle:finalclass")
public final class IntentAndroidUtils {

    @SuppressWarnings("checkstyle:hideutilityclassconstructor")
    private IntentAndroidUtils() { // restrict object creation
        // Noop
    }

    /**
     * Check if the intent can be handled by at least one activity
     * in the system.
     *
     * @param context
     *        An activity context.
     * @param intent
     *        The intent used to find the activity.
     * @return Return true if an activity exists on the device to
     * handle the given action.
     */
    public static boolean hasLaunchableActivity(final Context context, final Intent intent) {

        Preconditions.checkNotNull(context, "Activity cannot be null.");
        Preconditions.checkNotNull(intent, "Intent cannot be null.");

        // Flags 0 means no MATCH_DEFAULT_ONLY filter. Activities lacking the DEFAULT category
        // therefore also count, even though an implicit startActivity does not reach them.
        return !(context
                .getPackageManager()
                .queryIntentActivities(intent, 0)
                .isEmpty());
    }
}
