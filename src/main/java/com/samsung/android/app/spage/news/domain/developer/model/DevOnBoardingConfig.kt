/*
 * Holds developer onboarding options and a callback, taking any value, that resets onboarding
 * state.
 */
package com.samsung.android.app.spage.news.domain.developer.model

data class DevOnBoardingConfig(
    val onBoardingState: String?,
    val skipSignIn: Boolean,
    val skipAppUpdateDialog: Boolean,
    val gateKeeperEvent: String?,
    val resetOnBoardingState: (Any?) -> Unit,
)
