/*
 * Delivers a session's results to GameDataListener as the raw body together with the account and
 * the session id given at construction. This lets the listener know which session the body belongs
 * to without parsing it.
 */
package com.samsung.thesix.util

import com.samsung.thesix.AccountInfo
import com.samsung.thesix.ErrorCodes
import com.samsung.thesix.SubmitResults
import com.samsung.thesix.AccountHolderM
import com.samsung.thesix.TriviaTypeEvent
import com.samsung.thesix.gamedata.GameDataListener

class SessionResultsCallback(
    private val dataListener: GameDataListener,
    private val accountInfo: AccountInfo,
    private val sessionId: String
) : TriviaHttpUtil.TriviaCallback() {

    override fun onSuccess(dataString: String) {
        dataListener.onTriviaResultsFetched(SubmitResults(accountInfo, dataString, sessionId))
    }

    override fun onError(message: String) {
        dataListener.onRemoteRequestError(TriviaTypeEvent(ErrorCodes.sessionResultsError))
    }

    /**
     * The failure event carries only the account, not the session id.
     */
    override fun onFailure() {
        dataListener.onTriviaResultsFetchFailed(AccountHolderM(accountInfo))
    }
}
