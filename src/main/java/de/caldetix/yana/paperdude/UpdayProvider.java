/*
 * Opens screens of another app by building intents from Intents and launching them through a
 * context that is held only weakly. Each open method passes its intent to launch and then
 * startIntent, which asks the package manager whether any activity resolves it and throws
 * RuntimeException when none does. The two methods taking key and value first check that the
 * context is still present and that both arguments are non-null. startUpdayService starts a
 * service rather than an activity, and its intent goes through no resolve check. All public calls
 * are annotated for the main thread.
 */
package de.caldetix.yana.paperdude;

import static de.caldetix.yana.internal.utils.Preconditions.checkNotNull;
import static de.caldetix.yana.internal.utils.Preconditions.checkState;
import static de.caldetix.yana.internal.utils.Preconditions.get;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Class for navigating in Upday application.
 * IMPORTANT: context cannot be null!
 */
final class UpdayProvider implements IUpdayProvider {

    /**
     * The weak reference does not keep the context alive, so it can be cleared while this object
     * still exists; only the two key/value methods check for that before use.
     */
    @NonNull
    private final WeakReference<Context> mContextWeakReference;

    /**
     * Ctor
     *
     * @param context   application context
     */
    UpdayProvider(@NonNull final Context context) {
        mContextWeakReference = new WeakReference<>(get(context));
    }

    @MainThread
    @Override
    public void openHome() {
        // Every open method follows this path: build the intent, then resolve and start it through
        // launch.
        launch(Intents.toHomeScreen());
    }

    @MainThread
    @Override
    public void startUpdayHome(@NonNull final String key, @NonNull final String value) {
        // This runs before the argument checks, so a cleared context is reported first even when
        // key or value is null too.
        checkState(mContextWeakReference.get() != null, "Context cannot be null.");
        checkNotNull(key, "key cannot be null.");
        checkNotNull(value, "value cannot be null.");
        launch(Intents.toHomeScreen(key, value));
    }

    @MainThread
    @Override
    public void openInterests() {
        launch(Intents.toInterests());
    }

    @MainThread
    @Override
    public void openSettings() {
        launch(Intents.toSettings());
    }

    @MainThread
    @Override
    public void openEdition() {
        launch(Intents.toEdition());
    }

    @MainThread
    @Override
    public void openFeedback() {
        launch(Intents.toFeedback());
    }

    @MainThread
    @Override
    public void openLegal() {
        launch(Intents.toLegal());
    }

    @MainThread
    @Override
    public void startUpdayService(@NonNull final String key, @NonNull final String value) {
        checkState(mContextWeakReference.get() != null, "Context cannot be null.");
        checkNotNull(key, "key cannot be null.");
        checkNotNull(value, "value cannot be null.");
        // Unlike the activity paths, no resolve check runs before the service is started.
        final Intent intent = Intents.createFetchIntent(key, value);
        mContextWeakReference.get().startService(intent);
    }

    /**
     * Starts the given intent via {@link UpdayProvider#startIntent(Intent)}
     *
     * @param intent    intent incoming intent
     */
    private void launch(@NonNull final Intent intent) {
        startIntent(intent);
    }

    /**
     * Opens upday application if possible.
     *
     * @param intent  intent to be opened
     */
    private void startIntent(@NonNull final Intent intent) {
        // queryIntentActivities with flags 0 lists the activities able to handle the intent; an
        // empty list means nothing would receive it, so the failure is raised here rather than
        // inside startActivity.
        if (!isIntentSafe(intent)) {
            throw new RuntimeException(
                    "Unable to open Upday. " +
                            "Are you sure that Upday is installed and can be run?");
        }
        mContextWeakReference.get().startActivity(intent);
    }

    /**
     * Checks if start intent is reachable.
     * @param intent    intent incoming intent
     *
     * @return true, if upday can be started via this intent
     *         false, otherwise
     */
    private boolean isIntentSafe(@NonNull final Intent intent) {
        return !mContextWeakReference.get()
                .getPackageManager()
                .queryIntentActivities(intent, 0)
                .isEmpty();
    }
}
