/*
 * Declares a single call that starts an activity of the given class from an IntentImmutable.
 */
package de.caldetix.yana.internal.providers.interfaces;

import android.support.annotation.NonNull;

import de.caldetix.yana.internal.models.IntentImmutable;

public interface IActivityNavigationProvider {
        void startActivity(
                @NonNull IntentImmutable intent, @NonNull Class<?> cls);
}
