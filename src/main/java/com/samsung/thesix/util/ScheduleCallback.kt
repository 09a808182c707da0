/*
 * Maps the three outcomes of a schedule request onto GameDataListener calls. Success and failure
 * carry the account the request was made for, while errors are reduced to a schedule error code.
 */
package com.samsung.thesix.util

import com.samsung.thesix.AccountInfo
import com.samsung.thesix.ErrorCodes
import com.samsung.thesix.DataRequest
import com.samsung.thesix.AccountHolderO
import com.samsung.thesix.TriviaTypeEvent
import com.samsung.thesix.gamedata.GameDataListener
import org.json.JSONObject

class ScheduleCallback(
    private val dataListener: GameDataListener,
    private val accountInfo: AccountInfo
) : TriviaHttpUtil.TriviaCallback() {

    override fun onSuccess(dataString: String) {
        val dataPacket = JSONObject(dataString)
        // A missing or JSON-null data field yields an empty JSONObject, so the listener never
        // receives null here.
        val scheduleData = TriviaUtil.getObjectFromJson(dataPacket, "data")
        dataListener.onTriviaScheduleFetched(DataRequest(accountInfo, scheduleData))
    }

    override fun onError(message: String) {
        dataListener.onRemoteRequestError(TriviaTypeEvent(ErrorCodes.scheduleError))
    }

    override fun onFailure() {
        dataListener.onTriviaScheduleFetchFailed(AccountHolderO(accountInfo))
    }
}
