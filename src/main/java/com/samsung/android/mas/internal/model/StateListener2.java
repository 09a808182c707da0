/*
 * Callback that receives a boolean open-state value through its single notification method.
 */
package com.samsung.android.mas.internal.model;

public interface StateListener2 {
    void onStateChanged(boolean isOpen);
}
