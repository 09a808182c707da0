/*
 * Handles the current-session request and tells GameDataListener whether a session exists. A data
 * object is forwarded as a JsonPayload, while an absent or null data field means no session rather
 * than a failure.
 */
package com.samsung.thesix.util

import com.samsung.thesix.AccountInfo
import com.samsung.thesix.ErrorCodes
import com.samsung.thesix.JsonPayload
import com.samsung.thesix.AccountHolderS
import com.samsung.thesix.AccountHolderQ
import com.samsung.thesix.TriviaTypeEvent
import com.samsung.thesix.gamedata.GameDataListener
import org.json.JSONObject

class SessionCallback(
    private val dataListener: GameDataListener,
    private val accountInfo: AccountInfo
) : TriviaHttpUtil.TriviaCallback() {

    override fun onSuccess(dataString: String) {
        val dataPacket = JSONObject(dataString)
        // isNull is true both for a missing key and for JSON null, so either case leaves
        // sessionData null. Otherwise the helper returns the object, and getJSONObject throws if
        // data is not an object.
        val sessionData = if (dataPacket.isNull("data")) null
                          else TriviaUtil.getObjectFromJson(dataPacket, "data")
        if (sessionData != null) dataListener.onTriviaSessionFetched(JsonPayload(accountInfo, sessionData))
        else dataListener.onTriviaSessionNotAvailable(AccountHolderS(accountInfo))
    }

    override fun onError(message: String) {
        dataListener.onRemoteRequestError(TriviaTypeEvent(ErrorCodes.sessionError))
    }

    override fun onFailure() {
        dataListener.onTriviaSessionFetchFailed(AccountHolderQ(accountInfo))
    }
}
