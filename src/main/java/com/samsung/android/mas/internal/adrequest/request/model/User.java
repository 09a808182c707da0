/*
 * Holds a request user's id and optional consent details. setConsentExt builds an Ext that keeps
 * the consent string and wraps the provider string in a ConsentedProvidersSettings.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

class User {

    private String id;
    private Ext ext;

    public User() {
    }

    /**
     * Each call replaces any earlier Ext with a new one. Until it is called, ext stays null.
     */
    public void setConsentExt(String consent, String consentedProviders) {
        ext = new Ext(consent, consentedProviders);
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class Ext {
        private String consent;
        private ConsentedProvidersSettings ConsentedProvidersSettings;

        public Ext(String consent, String consentedProviders) {
            this.consent = consent;
            this.ConsentedProvidersSettings = new ConsentedProvidersSettings(consentedProviders);
        }
    }

    public static class ConsentedProvidersSettings {
        private String consented_providers;

        public ConsentedProvidersSettings(String consentedProviders) {
            this.consented_providers = consentedProviders;
        }
    }
}
