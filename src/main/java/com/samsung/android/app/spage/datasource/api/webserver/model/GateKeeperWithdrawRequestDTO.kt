/*
 * Withdraw request body whose guid Gson serializes under the sa_guid key.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GateKeeperWithdrawRequestDTO(
    @SerializedName("sa_guid") val guid: String,
)
