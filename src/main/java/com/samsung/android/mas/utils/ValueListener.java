package com.samsung.android.mas.utils;

/**
 * notifyUpdated calls onValueUpdated and notifyChanged calls onValueChanged, each with the new
 * holder.
 */
public interface ValueListener {

    void onValueChanged(ValueHolder state);
    void onValueUpdated(ValueHolder state);

}
