package com.samsung.android.app.spage.datasource.api.tvplus.auth

import com.samsung.android.app.spage.datasource.api.tvplus.TvPlusApiCache
import com.samsung.android.app.spage.util.AppContext

/**
 * The TV service's sign-in, written from the developer settings: logout drops the token of the
 * session and the TV Plus API's cached answers (TvPlusApiCache), which were given to it.
 */
class TvPlusAuthManager private constructor() {
    @Volatile
    private var authToken: AuthToken? = null

    fun logout() {
        authToken = null
        TvPlusApiCache.TvPlusApiCacheCompanion.getCache(TvPlusApiCache.Companion, AppContext.get()).evictAll()
    }

    companion object {
        private val sharedInstance by lazy { TvPlusAuthManager() }

        @JvmStatic
        fun getInstance(): TvPlusAuthManager = sharedInstance
    }
}
