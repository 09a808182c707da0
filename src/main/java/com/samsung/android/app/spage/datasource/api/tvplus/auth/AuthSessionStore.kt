package com.samsung.android.app.spage.datasource.api.tvplus.auth

import android.content.Context

/**
 * Where the TV service's sign-in session is kept on the device: a preferences file of its own.
 * Written from the developer settings, which clear it when the server they name changes.
 */
object AuthSessionStore {
    private const val PREFERENCES_NAME = "tvplus_auth_session"

    fun clear(context: Context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
