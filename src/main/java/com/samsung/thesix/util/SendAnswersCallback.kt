/*
 * Reports the outcome of posting a user's answers to GameDataListener. Success passes the raw
 * response text on unparsed with the account, an error becomes the send-answers error code, and a
 * failure raises a failed event for the account.
 */
package com.samsung.thesix.util

import com.samsung.thesix.AccountInfo
import com.samsung.thesix.ErrorCodes
import com.samsung.thesix.TriviaResultsSentEvent
import com.samsung.thesix.TriviaResultsSentFailedEvent
import com.samsung.thesix.TriviaTypeEvent
import com.samsung.thesix.gamedata.GameDataListener

class SendAnswersCallback(
    private val dataListener: GameDataListener,
    private val accountInfo: AccountInfo
) : TriviaHttpUtil.TriviaCallback() {

    override fun onSuccess(dataString: String) {
        dataListener.onTriviaResultsSent(TriviaResultsSentEvent(accountInfo, dataString))
    }

    /**
     * The server message is dropped; only the error code reaches the listener.
     */
    override fun onError(message: String) {
        dataListener.onRemoteRequestError(TriviaTypeEvent(ErrorCodes.sendAnswersError))
    }

    override fun onFailure() {
        // Send failures go to onTriviaResultsSentFailed, separate from the onError path.
        dataListener.onTriviaResultsSentFailed(TriviaResultsSentFailedEvent(accountInfo))
    }
}
