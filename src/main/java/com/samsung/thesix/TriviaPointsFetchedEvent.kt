/*
 * Carries fetched points JSON, which TriviaDataManager turns into SessionPoints, with the account.
 */
package com.samsung.thesix

class TriviaPointsFetchedEvent(accountInfo: AccountInfo, pointsJsonString: String) {
    private val accountInfo: AccountInfo
    val pointsJson: String

    init {
        this.accountInfo = accountInfo
        pointsJson = pointsJsonString
    }
}
