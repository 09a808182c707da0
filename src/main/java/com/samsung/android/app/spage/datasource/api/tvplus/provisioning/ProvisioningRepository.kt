package com.samsung.android.app.spage.datasource.api.tvplus.provisioning

import com.samsung.android.app.spage.util.AppContext

/**
 * The TV service's provisioning (the service domains that its provisioning server gives), written
 * from the developer settings: reset forgets the answers cached for it (ProvisioningApiCache), so
 * that the next request asks the server that the settings now name.
 */
class ProvisioningRepository private constructor() {

    fun reset() {
        ProvisioningApiCache.ProvisioningApiCacheCompanion.getCache(ProvisioningApiCache.Companion, AppContext.get()).evictAll()
    }

    companion object {
        private val sharedInstance by lazy { ProvisioningRepository() }

        @JvmStatic
        fun getInstance(): ProvisioningRepository = sharedInstance
    }
}
