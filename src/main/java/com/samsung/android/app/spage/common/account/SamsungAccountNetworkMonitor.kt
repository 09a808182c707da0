/*
 * Signs the account out each time the network comes back.
 */
package com.samsung.android.app.spage.common.account

import com.samsung.android.app.spage.common.network.NetworkStateListener
import com.samsung.android.app.spage.common.util.debug.DebugLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * repository 를 주입받아 onNetworkRecovered 시 signOut 실행.
 */
class SamsungAccountNetworkMonitor(
    private val repository: AccountRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : NetworkStateListener {

    private val logger: DebugLog by lazy {
        DebugLog().apply { setTag("SamsungAccountNetworkState") }
    }

    override fun onNetworkRecovered() {
        logger.i("onNetworkRecovered")
        // Builds a new scope from the dispatcher on every call and returns at once, without
        // waiting for signOut; the launched job is not kept.
        CoroutineScope(dispatcher).launch { repository.signOut() }
    }
}
