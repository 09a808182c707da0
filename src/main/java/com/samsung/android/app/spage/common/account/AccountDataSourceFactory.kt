package com.samsung.android.app.spage.common.account

import android.content.Context
import android.os.Build

object AccountDataSourceFactory {

    /**
     * This decides which method to fetch account information: Using Samsung Accounts or SemsAccounts.
     *
     * - Samsung Accounts: For Android version **Q** or above.
     * - SemsAccounts: For Android lower than version **Q**.
     *
     * @param context application context.
     * @return [AccountTokenProvider] which will provide the account profile.
     */
    fun createDataSource(context: Context): AccountTokenProvider {
        // Q is API 29. From there the profile provider source is used, and below it the SEMS
        // session source. Each call returns a new instance.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //use samsung account
            SamsungAccountProfileSource(context)
        } else {
            //use sems account
            SemsAccountDataSource(context)
        }
    }
}
