/*
 * Starts Koin through AndroidX App Startup, binding the given Android context and registering
 * AppModules.modules. It declares no prerequisite initializers.
 */
package com.samsung.android.app.spage.news.koin

import android.content.Context
import androidx.startup.Initializer
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

class KoinInitializer : Initializer<KoinApplication> {
    override fun create(context: Context): KoinApplication = startKoin {
        androidContext(context)
        modules(AppModules.modules)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
