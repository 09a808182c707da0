/*
 * Relays the session points response to GameDataListener as the raw body string paired with the
 * account, and turns failures into a points-fetch-failed event. No parsing of the points happens
 * here.
 */
package com.samsung.thesix.util

import com.samsung.thesix.AccountInfo
import com.samsung.thesix.ErrorCodes
import com.samsung.thesix.TriviaPointsFetchFailedEvent
import com.samsung.thesix.TriviaPointsFetchedEvent
import com.samsung.thesix.TriviaTypeEvent
import com.samsung.thesix.gamedata.GameDataListener

class SessionPointsCallback(
    private val dataListener: GameDataListener,
    private val accountInfo: AccountInfo
) : TriviaHttpUtil.TriviaCallback() {

    override fun onSuccess(dataString: String) {
        dataListener.onTriviaPointsFetched(TriviaPointsFetchedEvent(accountInfo, dataString))
    }

    override fun onError(message: String) {
        // Every callback reports onError through onRemoteRequestError, distinguished only by its
        // ErrorCodes value.
        dataListener.onRemoteRequestError(TriviaTypeEvent(ErrorCodes.sessionPointsError))
    }

    /**
     * The failure event keeps the account, while onError above carries no account at all.
     */
    override fun onFailure() {
        dataListener.onTriviaPointsFetchFailed(TriviaPointsFetchFailedEvent(accountInfo))
    }
}
