/*
 * Builds content-scheme URIs on the authority of the given provider; callers append a table path
 * such as settings or alert to the returned builder.
 */
package app.weather.provider

import android.content.ContentResolver
import android.net.Uri
import app.weather.signature.DefaultWeatherProvider

class ContentUriBuilder(authorityProvider: DefaultWeatherProvider) {

    /**
     * Compiles only because DefaultWeatherProvider is a UriAuthority.
     */
    private val authority: UriAuthority = authorityProvider

    fun buildSettingsUri(): Uri.Builder {
        return Uri.Builder()
                .authority(authority.getAuthority())
                .scheme(ContentResolver.SCHEME_CONTENT)
    }

    fun buildWeatherInfoUri(): Uri {
        return buildSettingsUri().appendPath("weatherinfo_insight").build()
    }
}
