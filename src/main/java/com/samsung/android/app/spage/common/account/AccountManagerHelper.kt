/*
 * Queries the Android AccountManager for accounts of one fixed type, reporting whether any exist
 * or the first one's name.
 */
package com.samsung.android.app.spage.common.account

import android.accounts.AccountManager
import android.content.Context

object AccountManagerHelper {
    fun getAccountName(context: Context): String {
        val am = AccountManager.get(context)
        val accounts = am.getAccountsByType("com.osp.app.signin")
        // With several matching accounts only the first array entry counts; with none, the result
        // is an empty string.
        return if (accounts.isNotEmpty()) accounts[0].name else ""
    }

    fun hasAccount(context: Context): Boolean {
        val am = AccountManager.get(context)
        val accounts = am.getAccountsByType("com.osp.app.signin")
        return accounts.isNotEmpty()
    }
}
