/*
 * Interprets the user info response for GameDataListener and splits success into two outcomes. One
 * is an unknown user, signalled by a fixed message string in data; the other is a known user,
 * whose data object is forwarded with the account.
 */
package com.samsung.thesix.util

import com.samsung.thesix.AccountDataHolder
import com.samsung.thesix.AccountInfo
import com.samsung.thesix.ErrorCodes
import com.samsung.thesix.TriviaTypeEvent
import com.samsung.thesix.AccountHolderU
import com.samsung.thesix.AccountHolderT
import com.samsung.thesix.gamedata.GameDataListener
import org.json.JSONObject

class UserInfoCallback(
    private val dataListener: GameDataListener,
    private val accountInfo: AccountInfo
) : TriviaHttpUtil.TriviaCallback() {

    override fun onSuccess(dataString: String) {
        // get throws JSONException when data is missing, so every success body must carry that
        // key.
        val dataPacket = JSONObject(dataString).get("data")
        // For unknown users "data" holds a plain message instead of an object
        if (dataPacket is String && dataPacket == "User ID does not exist") {
            dataListener.onTriviaUserInfoDoesNotExist(AccountHolderT(accountInfo))
        } else {
            // Any data other than that exact string is cast to JSONObject, so this branch requires
            // an object.
            dataListener.onTriviaUserInfoFetched(AccountDataHolder(accountInfo, dataPacket as JSONObject))
        }
    }

    override fun onError(message: String) {
        dataListener.onRemoteRequestError(TriviaTypeEvent(ErrorCodes.userInfoError))
    }

    override fun onFailure() {
        dataListener.onTriviaUserInfoFetchFailed(AccountHolderU(accountInfo))
    }
}
