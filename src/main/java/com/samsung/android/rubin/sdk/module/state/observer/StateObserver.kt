package com.samsung.android.rubin.sdk.module.state.observer

import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode

/**
 * Each registered listener receives the new enabled flag as a Boolean through
 * StateListener.onChange.
 */
public interface StateObserver {
    /**
     * Register listener to be called when ICS state changes
     * */
    public fun registerListener(listener: StateListener): ApiResult<Unit, CommonCode>

    /**
     * Unregister listener
     * */
    public fun unregisterListener(listener: StateListener): ApiResult<Unit, CommonCode>
}
