/*
 * Ties one key's session state in a shared cache to a lifecycle owner's callbacks. After register,
 * creation evicts expired entries, each resume hands the key's stored state to the listener, each
 * pause removes the key, and destroy clears the cache.
 */
package com.samsung.android.app.spage.news.ui.common.session

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.SessionState
import com.samsung.android.app.spage.news.domain.maintab.repository.MainTabCache
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SessionManager(
    private val key: String,
    private val isChangingConfigurations: () -> Boolean,
    private val onSessionStateChanged: SessionListener,
    private val lifecycleOwner: LifecycleOwner,
) : KoinComponent, DefaultLifecycleObserver {
    private val repository: MainTabCache by inject()

    private val logger by lazy {
        DebugLog().apply {
            tag = "SessionManager[$key]"
        }
    }

    /**
     * No callback below runs until this adds the observer to the owner's lifecycle.
     */
    fun register() {
        logger.d("init")
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        logger.d("onCreate")
        repository.evictExpired()
    }

    fun updateState(newState: SessionState) {
        repository.put(key, newState)
    }

    private fun refreshSession() {
        logger.d("updateSession")
        val state = repository.get(key)
        onSessionStateChanged.onSessionChanged(state)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger.d("onDestroy ${isChangingConfigurations()}")
        // Clearing empties the whole shared cache, not only this key, and is skipped during
        // configuration changes.
        if (!isChangingConfigurations()) {
            repository.clear()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        logger.d("onResume")
        refreshSession()
    }

    override fun onPause(owner: LifecycleOwner) {
        logger.d("onPause ${isChangingConfigurations()}")
        // With the key dropped here, the next resume sees only state stored by updateState after
        // this pause.
        repository.remove(key)
    }
}
