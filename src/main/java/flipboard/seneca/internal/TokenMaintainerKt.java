/*
 * Shared token-handling values: the preference key, the custom-scheme redirect URL, the expected
 * redirect status code, and a debug logger.
 */
package flipboard.seneca.internal;

import android.util.Log;

public final class TokenMaintainerKt {
    static String PREF_FLIPBOARD_TOKEN = "flipboard_token";
    private static String authRedirectUrl = "seneca://authorize.redirect";
    static int STATUS_CODE_REDIRECT = 302;

    public static final String getAuthRedirectUrl() {
        return authRedirectUrl;
    }

    static final int log(String message) {
        return Log.d("seneca_token", message);
    }
}
