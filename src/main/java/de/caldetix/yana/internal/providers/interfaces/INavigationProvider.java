package de.caldetix.yana.internal.providers.interfaces;

import android.support.annotation.NonNull;

import de.caldetix.yana.internal.models.IntentImmutable;

/**
 * Navigation between screens, either opening an activity or returning to the previous one.
 */
public interface INavigationProvider {

    /**
     * Opens an activity.
     *
     * @param intent The intent with which the activity will be started.
     * @param cls The class of the new activity.
     */
    void openActivity(@NonNull IntentImmutable intent, @NonNull Class<?> cls);

    /**
     * Goes back to the previous screen.
     */
    void goBack();
}
