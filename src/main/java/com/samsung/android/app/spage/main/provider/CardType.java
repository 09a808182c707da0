package com.samsung.android.app.spage.main.provider;

import com.samsung.android.app.spage.R;

import java.util.Locale;

/**
 * The outside content providers whose cards the card stream shows, with the addresses of their
 * terms and privacy policies (the contents-provider screen links them), their names and the
 * preference that keeps the user's agreement (user.agreed.uber, user.agreed.foursquare: the cards
 * read them, an unset one as agreed).
 */
public final class CardType {

    public enum Provider {
        FOURSQUARE("https://foursquare.com/legal/terms", "https://foursquare.com/legal/privacy", R.string.settings_foursquare),
        UBER("https://www.uber.com/terms", "https://www.uber.com/privacy", R.string.settings_uber);

        final String termsUrl;
        final String privacyUrl;
        private final int titleResId;

        Provider(String termsUrl, String privacyUrl, int titleResId) {
            this.termsUrl = termsUrl;
            this.privacyUrl = privacyUrl;
            this.titleResId = titleResId;
        }

        public int getTitleResId() {
            return titleResId;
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

    /** The provider of the given name (any case), or null where none has it. */
    public static Provider fromName(String name) {
        for (Provider provider : Provider.values()) {
            if (provider.name().equalsIgnoreCase(name)) {
                return provider;
            }
        }
        return null;
    }

    /** The preference that keeps the user's agreement to the provider. */
    public static String prefKey(Provider provider) {
        return "user.agreed." + provider.name().toLowerCase(Locale.ROOT);
    }
}
