package com.samsung.android.app.spage.common.account

import android.content.Context
import android.os.Build

object AccountSourceFactory {

    /**
     * Creates a concrete implementation of `AccountRepository` based on the device's API level.
     *
     * @param context The application context, required by the account repositories for interacting with system services.
     * @param requestInfoProvider Supplies the request information used by the account repository.
     * @return An object conforming to the `AccountRepository` interface based on the API level.
     */
    fun createAccountSource(context: Context, requestInfoProvider: AccountInfo): AccountRepository = when {
        // Devices on API level 29 (Q) or newer get SamsungAccountRepository2; older devices use
        // SamsungAccountRepository.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> SamsungAccountRepository2(context, requestInfoProvider)
        else -> SamsungAccountRepository(context, requestInfoProvider)
    }

}
