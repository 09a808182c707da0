/*
 * Signals a failed recap fetch; TriviaDataManager answers with the network error dialog.
 */
package com.samsung.thesix

class TriviaRecapFetchFailedEvent(private val accountInfo: AccountInfo)
