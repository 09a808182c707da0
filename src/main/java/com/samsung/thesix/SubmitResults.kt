/*
 * Groups an AccountInfo, a results JSON string and a session id, all read-only after construction.
 */
package com.samsung.thesix

class SubmitResults(accountInfo: AccountInfo, resultsJsonString: String, sessionId: String)
{
    val accountInfo = accountInfo
    val resultsJsonString = resultsJsonString
    val sessionId = sessionId
}
