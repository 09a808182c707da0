package com.samsung.android.rubin.sdk.module.odm

import com.samsung.android.rubin.sdk.common.ContractKey

/** One result of an on-device model that Runestone ran: its name, version, time and data. */
class RunestoneOdmResult {
    @field:ContractKey(key = "data_name", isMandatory = true)
    var dataName: String = ""

    @field:ContractKey(key = "data_version")
    var dataVersion: String = ""

    @field:ContractKey(key = "analyzed_timestamp")
    var analyzedTimestamp: Long = -1L

    @field:ContractKey(key = "data")
    var data: String = ""
}
