package com.samsung.android.bixby.integratedprovision.screen.tos;

/** What the user does on the terms (TermsFragment), for its screen. */
public interface ResultListener {
    /**
     * The user agreed: to the collection terms (privacy), the location terms and the global privacy
     * notice, and to the marketing notices (bgAccount); close ends provisioning with the context
     * service's disclaimer.
     */
    void onTermsAgreed(boolean privacy, boolean close, boolean locations, boolean isGlobalBixby, boolean bgAccount);

    void onMoveToTermDetail(boolean openTermsDetail);
}
