package com.samsung.android.rubin.sdk.module.state.model

/** Whether Runestone is on for the apps it supports, and its current condition (null if unknown). */
data class RunestoneState(
    val isEnabledInSupportedApps: Boolean?,
    val currentRubinState: RunestoneEnableCondition?,
)
