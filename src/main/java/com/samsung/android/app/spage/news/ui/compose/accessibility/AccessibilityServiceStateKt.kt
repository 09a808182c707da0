/*
 * Exposes two accessibility flags, high text contrast and TalkBack, as Compose State values that
 * follow changes to the secure setting listing enabled accessibility services. Each function seeds
 * its state synchronously, then observes that setting through a ContentObserver only while the
 * lifecycle is at least minActiveState. On each change notification the flag is re-read,
 * duplicates are dropped, and the state is updated.
 */
package com.samsung.android.app.spage.news.ui.compose.accessibility

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.samsung.android.app.spage.common.util.isTalkBackEnabled
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.ui.compose.isHighTextContrastEnabled
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun highContrastTextAsState(initial: Boolean? = null, minActiveState: Lifecycle.State = Lifecycle.State.STARTED): State<Boolean> {
    val owner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // The caller's initial wins when given; otherwise the flag is read now, so the first
    // composition has a real value before the coroutine starts.
    return produceState(initial ?: context.isHighTextContrastEnabled()) {
        // The block runs each time the lifecycle reaches minActiveState and is cancelled when it
        // drops below, so the observer is re-registered and the value re-read on every return to
        // that state.
        owner.repeatOnLifecycle(minActiveState) {
            val uri = Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            // Re-evaluates the setting whenever the observed secure setting changes
            callbackFlow {
                val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
                    override fun onChange(selfChange: Boolean, uri: Uri?) {
                        trySend(context.isHighTextContrastEnabled())
                    }
                }
                // The true argument also delivers changes to URIs under this one.
                context.contentResolver.registerContentObserver(uri, true, observer)
                // Sending once right after registering covers a change made before the observer
                // existed; the trySend result is not checked.
                trySend(context.isHighTextContrastEnabled())
                // Collection is cancelled when the lifecycle leaves minActiveState, which runs
                // this and unregisters the observer.
                awaitClose { context.contentResolver.unregisterContentObserver(observer) }
            }
                .distinctUntilChanged()
                .collectLatest { isChanged ->
                    Log.d(
                        TAG,
                        LogUtils2.indent("isHCFEnabled > $isChanged", 0)
                    )
                    // distinctUntilChanged passes only changed values, so emissions true, true,
                    // false assign true and then false.
                    value = isChanged
                }
        }
    }
}

@Composable
fun talkBackStateAsState(initial: Boolean? = null, minActiveState: Lifecycle.State = Lifecycle.State.STARTED): State<Boolean> {
    val owner = androidx.compose.ui.platform.LocalLifecycleOwner.current
    val context = LocalContext.current
    // Same pattern as highContrastTextAsState, with isTalkBackEnabled as the value source.
    return produceState(initial ?: isTalkBackEnabled(context)) {
        owner.repeatOnLifecycle(minActiveState) {
            val uri = Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            // Re-evaluates the TalkBack state whenever the enabled accessibility services change
            callbackFlow {
                val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
                    override fun onChange(selfChange: Boolean, uri: Uri?) {
                        trySend(isTalkBackEnabled(context))
                    }
                }
                context.contentResolver.registerContentObserver(uri, true, observer)
                trySend(isTalkBackEnabled(context))
                awaitClose { context.contentResolver.unregisterContentObserver(observer) }
            }
                .distinctUntilChanged()
                .collectLatest { isEnabled ->
                    Log.d(
                        TAG,
                        LogUtils2.indent("observeTalkBackState > $isEnabled", 0)
                    )
                    value = isEnabled
                }
        }
    }
}

/**
 * Shared by the log calls in both functions.
 */
private const val TAG = "AccessibilityServiceState"
