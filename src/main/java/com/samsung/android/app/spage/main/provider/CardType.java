package com.samsung.android.app.spage.main.provider;

/**
 * The outside content providers whose cards the card stream shows, with the addresses of their
 * terms and privacy policies (the contents-provider screen links them).
 */
public final class CardType {

    public enum Provider {
        FOURSQUARE("https://foursquare.com/legal/terms", "https://foursquare.com/legal/privacy"),
        UBER("https://www.uber.com/terms", "https://www.uber.com/privacy");

        final String termsUrl;
        final String privacyUrl;

        Provider(String termsUrl, String privacyUrl) {
            this.termsUrl = termsUrl;
            this.privacyUrl = privacyUrl;
        }
    }

    private CardType() {
    }

    public static String termsUrl(Provider provider) {
        return provider.termsUrl;
    }

    public static String privacyUrl(Provider provider) {
        return provider.privacyUrl;
    }
}
