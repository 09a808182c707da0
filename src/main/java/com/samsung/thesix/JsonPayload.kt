/*
 * Bundles an AccountInfo with a JSONObject, both read-only after construction.
 */
package com.samsung.thesix

import org.json.JSONObject

class JsonPayload(accountInfo: AccountInfo, dataJson: JSONObject)
{
    val accountInfo = accountInfo
    val dataJson = dataJson
}
