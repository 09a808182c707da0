package com.samsung.android.rubin.sdk.common

import kotlin.reflect.KClass

/** The mapper that a model field's raw column value goes through. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ContractMapper(val value: KClass<out ContractMapperInterface<Any, Any>>)
