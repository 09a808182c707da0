package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model

/** The time period a user profile covers; ALL asks for every period. */
enum class PeriodType {
    ALL,
    DAILY,
    WEEKLY,
    MONTHLY,
    UNKNOWN_TYPE,
}
