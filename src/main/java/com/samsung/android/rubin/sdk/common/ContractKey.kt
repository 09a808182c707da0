package com.samsung.android.rubin.sdk.common

/** The provider column that a model field is read from; a mandatory field that fails fails the query. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ContractKey(val key: String, val isMandatory: Boolean = false)
