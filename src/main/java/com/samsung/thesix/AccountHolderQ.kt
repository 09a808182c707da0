/*
 * Wraps a single AccountInfo, exposed read-only and fixed at construction.
 */
package com.samsung.thesix

class AccountHolderQ(accountInfo: AccountInfo)
{
    val accountInfo = accountInfo
}
