/*
 * Signals that sending results failed; its handler shows the network error dialog.
 */
package com.samsung.thesix

class TriviaResultsSentFailedEvent(accountInfo: AccountInfo) {
    private val accountInfo: AccountInfo

    init {
        this.accountInfo = accountInfo
    }
}
