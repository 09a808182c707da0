package com.samsung.android.rubin.sdk.common

import android.util.Log

/** The SDK's logger unless the app sets another: the Android log under "RunestoneSDK". */
class DefaultSDKLogger : RunestoneLogger {
    override fun d(message: String) {
        Log.d(TAG, message)
    }

    override fun i(message: String) {
        Log.i(TAG, message)
    }

    override fun w(message: String) {
        Log.w(TAG, message)
    }

    override fun e(message: String) {
        Log.e(TAG, message)
    }

    private companion object {
        const val TAG = "RunestoneSDK"
    }
}
