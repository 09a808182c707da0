/*
 * Signals a failed points fetch for an account, which it keeps privately.
 */
package com.samsung.thesix

class TriviaPointsFetchFailedEvent(accountInfo: AccountInfo) {
    private val accountInfo: AccountInfo

    init {
        this.accountInfo = accountInfo
    }
}
