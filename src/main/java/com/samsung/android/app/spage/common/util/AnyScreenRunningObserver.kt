/*
 * Reports whether any screen is running, through the callback, while a lifecycle owner is alive.
 * onCreate registers one ContentObserver on the system setting "any_screen_running" unless one is
 * already held. onDestroy unregisters it and clears both the observer and the callback. Each
 * change notification passes the value read from DeviceUtil.isAnyScreenRunning, not anything from
 * the notification itself.
 */
package com.samsung.android.app.spage.common.util

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.common.util.device.DeviceUtil

class AnyScreenRunningObserver(appContext: Context, private var callback: ((Boolean) -> Unit)?) : DefaultLifecycleObserver {
    private val context: Context = appContext
    /**
     * Non-null only between onCreate and onDestroy, so onCreate can tell whether it has already
     * registered.
     */
    private var observer: ContentObserver? = null

    class ContentChangeObserver(private val callback: ((Boolean) -> Unit)?, handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            callback?.invoke(DeviceUtil.isAnyScreenRunning)
        }
    }

    private fun unregisterObserver() {
        observer?.let { context.contentResolver.unregisterContentObserver(it) }
        // With the callback cleared, a later call to onCreate() registers a null callback, so no further
        // events reach the caller.
        callback = null
        observer = null
    }

    private fun registerObserver(
        resolver: ContentResolver,
        uri: Uri,
        function: ((Boolean) -> Unit)?,
    ): ContentObserver {
        // Notifications are delivered on the main looper, so the callback always runs on the main
        // thread.
        val handler = Handler(Looper.getMainLooper())
        val observer = ContentChangeObserver(function, handler)
        // The true flag also reports changes to URIs below the setting's URI.
        resolver.registerContentObserver(uri, true, observer)
        return observer
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        observer ?: run {
            observer = registerObserver(context.contentResolver, Settings.System.getUriFor("any_screen_running"), callback)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterObserver()
        super.onDestroy(owner)
    }
}
