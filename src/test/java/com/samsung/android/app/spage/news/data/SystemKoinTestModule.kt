package com.samsung.android.app.spage.news.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.samsung.android.app.spage.common.data.system.datasource.DefaultDeviceInfoSource
import com.samsung.android.app.spage.common.data.system.datasource.DefaultTelephonyDataSource
import com.samsung.android.app.spage.common.data.system.datasource.DeviceModeChecker
import com.samsung.android.app.spage.common.data.system.datasource.LocaleDataSource
import com.samsung.android.app.spage.common.data.system.datasource.TimeDataSource
import com.samsung.android.app.spage.common.data.system.repository.SystemRepository2Impl
import com.samsung.android.app.spage.common.domain.system.datasource.DeviceInfoSource
import com.samsung.android.app.spage.common.domain.system.datasource.OneUiVersionSource
import com.samsung.android.app.spage.common.domain.system.datasource.SystemInfoSource
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import kotlinx.coroutines.runBlocking
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.lang.reflect.Proxy
import java.util.concurrent.Executors

/** The device facts SystemRepository2Impl reads, on the host's platform sources, for the repository tests. */
fun systemKoinModule(context: Context): Module = module {
    single<OneUiVersionSource> { DefaultDeviceInfoSource() }
    single<DeviceInfoSource> { DefaultTelephonyDataSource(context) }
    single<SystemInfoSource> { LocaleDataSource() }
    single { TimeDataSource() }
    single { DeviceModeChecker(context) }
    single<SystemRepository2> { SystemRepository2Impl() }
}

/** Gives the device a validated network, which the app's calls ask for, over the given [transports]. */
fun validatedNetwork(context: Context, vararg transports: Int) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    transports.forEach { shadowOf(capabilities).addTransportType(it) }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/** Runs [block] on a worker thread while the main looper delivers the network's results (newtrofit's calls answer on the main thread). */
fun <T> onWorker(block: suspend () -> T): T {
    val call = Executors.newSingleThreadExecutor().submit<T> { runBlocking { block() } }
    while (!call.isDone) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return call.get()
}

/** A [T] of which a test's path calls only the named members, each giving its value. */
inline fun <reified T> answering(vararg answers: Pair<String, Any?>): T {
    val byName = answers.toMap()
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        if (method.name in byName) byName[method.name] else error("not used: ${method.name}")
    } as T
}
