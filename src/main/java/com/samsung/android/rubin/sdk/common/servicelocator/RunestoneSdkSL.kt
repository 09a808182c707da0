package com.samsung.android.rubin.sdk.common.servicelocator

import android.content.ContentResolver
import android.content.Context
import android.os.Looper
import com.samsung.android.rubin.sdk.common.DefaultSDKLogger
import com.samsung.android.rubin.sdk.common.RunestoneLogger

/**
 * The SDK's service locator: one instance a type (the app context, the logger, ...), handed out
 * as providers that read the current instance each time they are called.
 */
object RunestoneSdkSL {
    val moduleMap: MutableMap<Class<*>, Any> = mutableMapOf(RunestoneLogger::class.java to DefaultSDKLogger())

    var logger: RunestoneLogger
        get() = moduleMap[RunestoneLogger::class.java] as RunestoneLogger
        set(value) {
            moduleMap[RunestoneLogger::class.java] = value
        }

    fun <T : Any> addSingleton(instance: T, clazz: Class<T>) {
        moduleMap[clazz] = instance
    }

    inline fun <reified T : Any> inject(): Lazy<() -> T> = lazy { get<T>() }

    /** A provider of the instance registered for T; it throws while none is registered. */
    inline fun <reified T : Any> get(): () -> T = {
        moduleMap[T::class.java] as? T ?: throw IllegalStateException("${T::class.java.name} is not registered")
    }
}

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
inline fun <reified T : Any> RunestoneSdkSL.inject(): Lazy<() -> T> = lazy { get<T>() }

fun (() -> RunestoneLogger).d(message: String) = invoke().d(message)

fun (() -> RunestoneLogger).e(message: String) = invoke().e(message)

fun i(logger: () -> RunestoneLogger, message: String) = logger().i(message)

fun (() -> Context).getContentResolver(): ContentResolver = invoke().contentResolver

@JvmName("contentResolverOf")
fun getContentResolver(ctx: () -> Context): ContentResolver = ctx().contentResolver

fun (() -> Context).getMainLooper(): Looper = invoke().mainLooper
