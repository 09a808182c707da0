/*
 * Builds ValueHolder results from a code, a value or both. ofValue and emptyResult use code 0, and
 * ofCode leaves the value null.
 */
package com.samsung.android.mas.utils;

public class ResultFactory<T> {

    public ValueHolder<T> ofCode(int result) {
        return new ValueHolder<>(null, result);
    }

    public ValueHolder<T> ofCodeAndValue(int result, T value) {
        return new ValueHolder<>(value, result);
    }

    public ValueHolder<T> ofValue(T value) {
        return new ValueHolder<>(value, 0);
    }

    public static ValueHolder emptyResult() {
        return new ValueHolder<Object>(null, 0);
    }
}
