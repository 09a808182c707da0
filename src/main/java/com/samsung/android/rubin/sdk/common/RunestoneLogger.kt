package com.samsung.android.rubin.sdk.common

/** Where the SDK writes its log; an app may set its own through RunestoneSDK.setLogger. */
interface RunestoneLogger {
    fun d(message: String)
    fun i(message: String)
    fun w(message: String)
    fun e(message: String)
}
