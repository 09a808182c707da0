/*
 * Carries the points JSON and account that TriviaDataManager uses after results are sent.
 */
package com.samsung.thesix

class TriviaResultsSentEvent(accountInfo: AccountInfo, pointsJsonString: String) {
    val pointsJson: String
    val accountInfo: AccountInfo

    init {
        this.accountInfo = accountInfo
        pointsJson = pointsJsonString
    }
}
