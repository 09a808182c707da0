/*
 * Starts an activity by converting an IntentImmutable, together with the held context and the
 * target activity class, into an Android intent and launching it from that same context.
 */
package de.caldetix.yana.internal.providers;

import android.content.Context;

import de.caldetix.yana.internal.models.IntentImmutable;
import de.caldetix.yana.internal.models.utils.IntentImmutableAndroidUtils;
import de.caldetix.yana.internal.providers.interfaces.IActivityNavigationProvider;
import de.caldetix.yana.internal.utils.Preconditions;

/**
 * A ActivityNavigationProvider starts activities.
 */
public class ActivityNavigationProvider implements IActivityNavigationProvider {

    /**
     * Set once in the constructor after a null check; each startActivity call uses it both to
     * build the intent and to launch it.
     */
    private final Context mContext;

    /**
     * The class Constructor.
     * @param context Android context.
     */
    public ActivityNavigationProvider(final Context context) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        mContext = context;
    }

    @Override
    public void startActivity(final IntentImmutable intent,
                              final Class<?> activity) {
        mContext.startActivity(IntentImmutableAndroidUtils.to(intent, mContext, activity));
    }
}
