package com.samsung.android.rubin.sdk.common.result

/** Result codes shared by the Runestone APIs. */
enum class CommonCode {
    SUCCESS,
    RESULT_NOT_DEFINED_ERROR,
    RUNESTONE_NOT_AVAILABLE,
    NOT_SUPPORTED;

    companion object : RunestoneApiResultCode<CommonCode> {
        override val resultNotDefinedError: CommonCode get() = RESULT_NOT_DEFINED_ERROR
    }
}
