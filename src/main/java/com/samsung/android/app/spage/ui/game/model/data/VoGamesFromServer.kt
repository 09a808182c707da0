/*
 * Wraps a server reply listing games, with the launcher_client_released flag read into
 * isUpdatableGamePlayer.
 */
package com.samsung.android.app.spage.ui.game.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VoGamesFromServer(
    @SerializedName("games") val gameFromServers: List<VoGameFromServer>,
    @SerializedName("launcher_client_released") val isUpdatableGamePlayer: Boolean
) : VoBaseResult()
