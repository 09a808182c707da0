package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model

import com.samsung.android.rubin.sdk.common.ContractKey

/** One inferred trait of the user, such as category "demo.age" with its value. */
class UserProfile {
    @field:ContractKey(key = "category", isMandatory = true)
    var category: String = ""

    @field:ContractKey(key = "value")
    var value: String = ""

    @field:ContractKey(key = "type")
    var type: String = ""
}
