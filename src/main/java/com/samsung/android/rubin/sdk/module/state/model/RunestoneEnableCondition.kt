package com.samsung.android.rubin.sdk.module.state.model

/** Why Runestone is or is not working, as its state provider reports it. */
enum class RunestoneEnableCondition {
    OK,
    USER_NOT_ENABLE_RUBIN_IN_DEVICE,
    USER_NOT_CONSENT_TO_COLLECT_DATA,
    CRITICAL_UPDATE_NEEDED,
    ACCOUNT_NOT_SIGNED_IN,
}
