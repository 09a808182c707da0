package com.samsung.android.mas.utils;

/**
 * setValue calls onSuccess and setError calls onError, each with the new
 * holder.
 */
public interface ValueListener {

    void onError(ValueHolder state);
    void onSuccess(ValueHolder state);

}
