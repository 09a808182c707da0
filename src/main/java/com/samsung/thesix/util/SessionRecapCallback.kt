/*
 * Passes the session recap response to GameDataListener unparsed, wrapped with the account in
 * RecapData. Errors collapse to the recap error code and failures raise a recap-failed event for
 * the account.
 */
package com.samsung.thesix.util

import com.samsung.thesix.AccountInfo
import com.samsung.thesix.ErrorCodes
import com.samsung.thesix.RecapData
import com.samsung.thesix.TriviaRecapFetchFailedEvent
import com.samsung.thesix.TriviaTypeEvent
import com.samsung.thesix.gamedata.GameDataListener

class SessionRecapCallback(
    private val dataListener: GameDataListener,
    private val accountInfo: AccountInfo
) : TriviaHttpUtil.TriviaCallback() {

    override fun onSuccess(dataString: String) {
        dataListener.onTriviaRecapFetched(RecapData(accountInfo, dataString))
    }

    override fun onError(message: String) {
        // The message argument is ignored.
        dataListener.onRemoteRequestError(TriviaTypeEvent(ErrorCodes.sessionRecapError))
    }

    override fun onFailure() {
        dataListener.onTriviaRecapFetchFailed(TriviaRecapFetchFailedEvent(accountInfo))
    }
}
