/*
 * Pairs a public value with an integer code; by default the value is null and the code is 0.
 */
package com.samsung.android.mas.utils;

public class ValueHolder<T> {

    public T value;
    public int code;

    public ValueHolder() {
        code = 0;
    }

    public ValueHolder(T value, int code) {
        this.value = value;
        this.code = code;
    }

}
