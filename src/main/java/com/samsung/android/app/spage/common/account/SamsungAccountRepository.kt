/*
 * Extends SamsungAccountRepositoryImpl so that account sign-in and sign-out broadcasts trigger a
 * refresh. The init block registers a receiver for two actions, and the receiver calls the
 * inherited observeAccountChange when either action arrives.
 */
package com.samsung.android.app.spage.common.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.samsung.android.app.spage.common.util.debug.DebugLog

class SamsungAccountRepository(context: Context, requestInfoProvider: AccountInfo) :
    SamsungAccountRepositoryImpl(
        context = context,
        requestInfoProvider = requestInfoProvider,
    ) {

    /**
     * A separate reference to the constructor's context, used in init to register the receiver.
     */
    private val context: Context = context

    private val logger2 by lazy { createLogger() }

    // Refreshes the account state whenever the user signs in or out
    private val accountStateReceiver = object : BroadcastReceiver() {
        // The matched actions must stay identical to those added to the filter in init; any other
        // action is only logged.
        override fun onReceive(context: Context?, intent: Intent) {
            getLogger().i("onReceive ${intent.action}")
            when (intent.action) {
                "com.samsung.android.mobileservice.profile.ACTION_PROFILE_LOGIN_MERGE_COMPLETED",
                "com.samsung.android.mobileservice.auth.ACTION_ACCOUNT_SIGN_OUT_COMPLETED",
                -> {
                    getLogger().i("user sign in or out: ${intent.action}")
                    observeAccountChange()
                }
            }
        }
    }

    /**
     * This block runs after accountStateReceiver is initialized because it comes later in the
     * class body, so the registered receiver is never null.
     */
    init {
        getLogger().i("init")
        IntentFilter().apply {
            addAction("com.samsung.android.mobileservice.profile.ACTION_PROFILE_LOGIN_MERGE_COMPLETED")
            addAction("com.samsung.android.mobileservice.auth.ACTION_ACCOUNT_SIGN_OUT_COMPLETED")
        }.also {
            context.registerReceiver(accountStateReceiver, it)
        }
    }

    private fun getLogger() = logger2

    private fun createLogger(): DebugLog {
        return DebugLog().apply { setTag("SamsungAccountRepositoryPos") }
    }
}
