package com.samsung.android.rubin.sdk.common

/** Turns a column's raw value into the field's type; null keeps the raw value. */
interface ContractMapperInterface<From, To> {
    fun map(value: From): To?
}
