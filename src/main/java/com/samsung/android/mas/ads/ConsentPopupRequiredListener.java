package com.samsung.android.mas.ads;

/**
 * Interface definition for callback methods to be invoked when app needs to ask consent to user to
 * personalize ads.
 */
public interface ConsentPopupRequiredListener {
    /**
     * Called when app is required to show consent popup
     */
    void onConsentPopupRequired();

    /**
     * Called when app does not need to show consent popup
     */
    void onConsentPopupNotRequired();

    /**
     * Called when a GCFv4 consent popup is required
     */
    default void onConsentGcfV4PopupRequired() {

    }

    /**
     * Called when app failed to get consent popup info and should try again
     */
    void onFailedToGetConsentStatus();
}
