/*
 * Builds the Intents that reach the companion app. One is an explicit Intent addressed to its data
 * service by package and class name. The rest are implicit launch Intents, identified only by a
 * custom action plus a launcher-id extra. Several screens share the settings action and are told
 * apart by boolean extras.
 */
package de.caldetix.yana.paperdude;

import android.content.Intent;

final class Intents {

    private static final String APP_ID = "de.caldetix.yana.zeropage";
    private static final String DATA_SERVICE_NAME = "de.caldetix.yana.android.services.DataAndroidService";

    private static final String OPEN_UPDAY_HOME_ACTION = "de.caldetix.yana.OPEN_UPDAY_HOME";
    private static final String OPEN_UPDAY_INTERESTS_ACTION = "de.caldetix.yana.OPEN_UPDAY_INTERESTS";
    private static final String OPEN_UPDAY_SETTINGS_ACTION = "de.caldetix.yana.OPEN_UPDAY_SETTINGS";
    private static final String OPEN_UPDAY_FEEDBACK_ACTION = "de.caldetix.yana.OPEN_UPDAY_FEEDBACK";

    private Intents() {
        // Throwing here, on top of the constructor being private, also blocks instantiation
        // through reflection.
        throw new AssertionError("No instances allowed.");
    }

    static Intent createFetchIntent(String key, String value) {
        // setClassName with the package and the service class makes the Intent explicit, so only
        // that component receives the key/value extra.
        return new Intent(Intent.ACTION_MAIN)
                .setClassName(APP_ID, DATA_SERVICE_NAME)
                .putExtra(key, value);
    }

    static Intent toHomeScreen() {
        return createLaunchIntentTo(OPEN_UPDAY_HOME_ACTION);
    }

    static Intent toHomeScreen(String key, String value) {
        return toHomeScreen().putExtra(key, value);
    }

    static Intent toInterests() {
        return createLaunchIntentTo(OPEN_UPDAY_INTERESTS_ACTION);
    }

    static Intent toSettings() {
        return createLaunchIntentTo(OPEN_UPDAY_SETTINGS_ACTION);
    }

    static Intent toEdition() {
        // Reuses the settings action, and only the "edition" extra set to true separates this from
        // toSettings; toLegal does the same with "onboarding_disclaimer".
        return createLaunchIntentTo(OPEN_UPDAY_SETTINGS_ACTION).putExtra("edition", true);
    }

    static Intent toFeedback() {
        return createLaunchIntentTo(OPEN_UPDAY_FEEDBACK_ACTION);
    }

    static Intent toLegal() {
        return createLaunchIntentTo(OPEN_UPDAY_SETTINGS_ACTION).putExtra("onboarding_disclaimer", true);
    }

    private static Intent createLaunchIntentTo(String action) {
        // No component is set, so which target opens depends on which installed component declares
        // this action.
        return new Intent().setAction(action).putExtra("de.caldetix.yana.extra.LAUNCHER_ID", "de.caldetix.yana.paperdude");
    }
}
