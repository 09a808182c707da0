package com.samsung.android.rubin.sdk.common.result

/** The result codes of one API, and the one that stands for an error that has no code of its own. */
interface RunestoneApiResultCode<out C> {
    val resultNotDefinedError: C
}
