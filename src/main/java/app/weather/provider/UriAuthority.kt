package app.weather.provider

/**
 * Gives the authority of the weather app's content provider that this client may read; empty
 * when it may read none.
 */
interface UriAuthority {
    fun getAuthority(): String
}
