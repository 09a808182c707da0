/*
 * Bundles an AccountInfo with a recap JSON string held as plain text.
 */
package com.samsung.thesix

class RecapData(accountInfo: AccountInfo, recapJsonString: String)
{
    val accountInfo = accountInfo
    val recapJsonString = recapJsonString
}
